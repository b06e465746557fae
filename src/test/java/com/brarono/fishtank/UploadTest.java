/*
 * Checks that a connected Home posts the tank's status to the server's update endpoint, and that
 * the next upload waits for the delay the server answered.
 */
package com.brarono.fishtank;

import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** While connected the tank's status reaches the server, and the next upload follows. */
public class UploadTest extends AppTestBase {

    @Test
    public void statusIsUploadedAndTheNextUploadScheduled() throws Exception {
        int before = server.uploads().size();
        connectedHome();
        waitFor(() -> server.uploads().size() == before + 1);
        JsonObject upload = server.uploads().get(before);
        assertEquals(SERIAL, upload.get("sn").getAsString());
        // The values match the tank's defaults: 02 06 00 gives 26.0, light times 08 00 and 20 00
        // give 28800 and 72000 seconds, flow 21 hex gives 33, and feed time 09 00 gives 32400.
        assertEquals("26.0", upload.get("temperature").getAsString());
        assertEquals("28800", upload.get("light_on").getAsString());
        assertEquals("72000", upload.get("light_off").getAsString());
        assertEquals("1|1", upload.get("light_state").getAsString());
        assertEquals("33", upload.get("flow").getAsString());
        assertEquals("1", upload.get("pump").getAsString());
        assertEquals("32400", upload.get("feed_time").getAsString());
        assertEquals("8", upload.get("feed_times").getAsString());
        assertEquals("2", upload.get("feed_share").getAsString());

        // No second upload arrives during this idle; it comes only later.
        idleFor(5_000);
        assertEquals(before + 1, server.uploads().size());
        waitFor(() -> server.uploads().size() == before + 2);
    }
}
