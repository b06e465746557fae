/*
 * Stand-in for the fish tank's web server (the maker's server is not reachable here). It serves the
 * three endpoints that APIService posts to (version, update, check) on 127.0.0.1 and answers
 * {code, info, data} from what was posted. Point the app at it with the system property
 * fishtank.server.url set to url() before the app's first request.
 */
package com.brarono.fishtank.host;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ServerStandIn {
    /** The version code offered and whether its update is forced; a caller may change them. */
    public volatile int latestVersion;
    public volatile boolean force;
    private final int updateSeconds;
    private final Set<String> genuineSerials;
    private final List<JsonObject> uploads = Collections.synchronizedList(new ArrayList<JsonObject>());
    private HttpServer server;

    /**
     * @param latestVersion  the version code the server offers; older apps are told to update
     * @param force          whether that update is forced
     * @param updateSeconds  seconds until the next status upload
     * @param genuineSerials serial numbers that the check answers as genuine
     */
    public ServerStandIn(int latestVersion, boolean force, int updateSeconds, String... genuineSerials) {
        this.latestVersion = latestVersion;
        this.force = force;
        this.updateSeconds = updateSeconds;
        this.genuineSerials = new HashSet<String>(Arrays.asList(genuineSerials));
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        for (final String path : new String[]{"version", "update", "check"}) {
            server.createContext("/" + path, new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    JsonObject reply;
                    try {
                        reply = answer(path, readJsonText(exchange.getRequestBody()));
                    } catch (RuntimeException e) {
                        reply = reply(1, "unreadable request: " + e.getMessage(), null);
                    }
                    byte[] body = reply.toString().getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
        }
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app (fishtank.server.url). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Every status upload received, oldest first. */
    public List<JsonObject> uploads() {
        synchronized (uploads) {
            return new ArrayList<JsonObject>(uploads);
        }
    }

    private JsonObject answer(String path, JsonObject posted) {
        JsonObject data = new JsonObject();
        if ("version".equals(path)) {
            if (posted.get("version").getAsInt() < latestVersion) {
                data.addProperty("url", url() + "fishtank-" + latestVersion + ".apk");
                data.addProperty("force", force ? 1 : 0);
            }
        } else if ("update".equals(path)) {
            uploads.add(posted);
            data.addProperty("update_time", System.currentTimeMillis() / 1000 + updateSeconds);
            data.addProperty("seconds", updateSeconds);
        } else {
            data.addProperty("state", genuineSerials.contains(posted.get("sn").getAsString()) ? 0 : 1);
        }
        return reply(0, "ok", data);
    }

    private static JsonObject reply(int code, String info, JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("info", info);
        reply.add("data", data);
        return reply;
    }

    /** Reads the form field jsonText (URL-encoded JSON) from a form body. */
    private static JsonObject readJsonText(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        for (String pair : buf.toString("UTF-8").split("&")) {
            if (pair.startsWith("jsonText=")) {
                return new JsonParser().parse(URLDecoder.decode(pair.substring(9), "UTF-8")).getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no jsonText");
    }
}
