/*
 * Fetches the device's address as the server sees it on a background thread and stores it in
 * private shared preferences. getClientRealIp can then read the latest value synchronously at any
 * later time. The instance holds no state of its own; all data lives in the preferences file.
 */
package com.pelverix.realip.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelverix.android.httpapi.HttpApiConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * The device's address as the server sees it (behind the carrier's or the store's network).
 * registClientRealIp asks the server once per start; getClientRealIp answers the last address
 * the server gave.
 */
public class ClientRealIpManager {

    private static final String PREFS = "com.pelverix.realip";

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile ClientRealIpManager clientRealIpManager;

    private ClientRealIpManager() {
    }

    public static ClientRealIpManager getInstance() {
        if (clientRealIpManager == null) {
            synchronized (ClientRealIpManager.class) {
                if (clientRealIpManager == null) {
                    clientRealIpManager = new ClientRealIpManager();
                }
            }
        }
        return clientRealIpManager;
    }

    /**
     * Asks the server in the background; the answer ({"ip": ...}) is kept for getClientRealIp.
     */
    public void registClientRealIp(Context context, final String appId, final boolean isUAT, final boolean isDebug) {
        // The application context is kept instead of the caller's, so the thread does not hold on
        // to an activity.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                String backend = HttpApiConfig.getBackend();
                // Without a configured backend nothing is fetched, and any stored address stays.
                if (backend == null) {
                    return;
                }
                try {
                    connection = (HttpURLConnection) new URL(backend
                            + "/realip?appId=" + appId + "&env=" + (isUAT ? "uat" : "release")).openConnection();
                    connection.setConnectTimeout(10 * 1000);
                    connection.setReadTimeout(10 * 1000);
                    // Integer division by 100 accepts any 2xx code, e.g. 204 / 100 == 2. Any other
                    // code leaves the stored value untouched.
                    if (connection.getResponseCode() / 100 == 2) {
                        InputStream in = connection.getInputStream();
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                        in.close();
                        String ip = new JSONObject(out.toString("UTF-8")).getString("ip");
                        prefs(appContext).edit().putString("ip", ip).apply();
                    }
                } catch (Throwable e) {
                    if (isDebug) {
                        e.printStackTrace();
                    }
                } finally {
                    // Reached on success and on failure, so the connection is released in both
                    // cases.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * The last address the server gave, or "" before it answered.
     */
    public String getClientRealIp(Context context) {
        return prefs(context).getString("ip", "");
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
