/*
 * Sends the app's form requests. sendRequest first checks that mobile data or Wi-Fi is connected.
 * It then turns the parameter map into a JSON object string and enqueues the matching APIService
 * call on the shared RestService instance. When offline it shows a toast and calls the callback's
 * onFinish instead, so no request is made.
 */
package com.brarono.fishtank.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.brarono.fishtank.MyApp;
import com.brarono.fishtank.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Callback;

public class ClientNetworkUtils {

    /**
     * True only when the mobile or Wi-Fi network reports CONNECTED. Other network types, and a
     * missing NetworkInfo, count as offline.
     */
    private static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo gprs =cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi=cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State gprsState = gprs != null ? gprs.getState() : null;
        NetworkInfo.State wifiState = wifi != null ? wifi.getState() : null;

        return NetworkInfo.State.CONNECTED == gprsState || NetworkInfo.State.CONNECTED == wifiState;
    }

    /**
     * Every value is stored as a string, so a map holding sn=A1 becomes {"sn":"A1"}. A key whose
     * put throws is left out.
     */
    public static String toJsonString(Map<String, String> params) {
        JSONObject json = new JSONObject();
        for (String key : params.keySet()) {
            try {
                json.put(key, params.get(key).toString());
            } catch (JSONException e) {
            }
        }
        return json.toString();
    }

    /**
     * The offline branch casts callback to BaseCallBack, so callers must pass one. Calling its
     * onFinish lets the caller close any loading dialog it opened before the call.
     */
    public static void sendRequest(Context context, Map<String, String> params,
                                   RequestEnum requestType, Callback callback) {
        if (isNetworkConnected()) {
            APIService apiService = RestService.getInstance();
            switch (requestType) {
                case CHECK:
                    apiService.postCheck(toJsonString(params)).enqueue(callback);
                    break;
                case UPDATE:
                    apiService.postUpdate(toJsonString(params)).enqueue(callback);
                    break;
                case VERSION:
                    apiService.postVersion(toJsonString(params)).enqueue(callback);
                    break;
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.toast_connciton_error), Toast.LENGTH_SHORT).show();
            ((BaseCallBack) callback).onFinish();
        }
    }

    public enum RequestEnum {
        UPDATE, CHECK, VERSION
    }

}
