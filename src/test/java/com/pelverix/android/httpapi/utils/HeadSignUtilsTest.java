/*
 * Sends real HTTP requests through HttpApi to a local JDK HttpServer. It checks that the headers
 * built by HeadSignUtils get signed POST and GET requests accepted, and a POST whose body changed
 * after signing rejected. setUp starts the server on a free port, points the backend property at
 * it and initializes HttpApi with key K and secret S. tearDown stops the server and clears the
 * property. send makes one asynchronous call and blocks on a latch until the callback reports a
 * status.
 */
package com.pelverix.android.httpapi.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpApiConfig;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A local server plays the backend: it recomputes kbsv from its copy of the key and secret and from the
 * request it received, and answers 200 only when the signature matches.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HeadSignUtilsTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the backend
        // property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String expected;
            if ("POST".equals(exchange.getRequestMethod())) {
                // A POST signs tab-joined fields: key, secret, the kbcts header, the path, an
                // empty field and the raw body. That gives
                // K\tS\t<kbcts>\t/fada/adaptation/query\t\t<body>.
                expected = "K\tS\t" + header(exchange, "kbcts") + "\t" + path + "\t\t" + body(exchange);
            } else {
                // A GET signs its query instead. The pairs are URL-decoded and sorted by name, so
                // send order does not matter. For z=1 and a=x y, the string is a=x y&z=1.
                TreeMap<String, String> sorted = new TreeMap<>();
                for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] kv = pair.split("=", 2);
                    sorted.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
                StringBuilder query = new StringBuilder();
                for (Map.Entry<String, String> e : sorted.entrySet()) {
                    query.append(query.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
                }
                // Unlike the POST string, there is no empty field: one tab separates path from
                // query.
                expected = "K\tS\t" + header(exchange, "kbcts") + "\t" + path + "\t" + query;
            }
            // Accepts only when kbck is the client key K and kbsv is the lowercase hex MD5 of the
            // rebuilt string.
            boolean ok = "K".equals(header(exchange, "kbck")) && md5(expected).equals(header(exchange, "kbsv"));
            // A length of -1 sends no body, so the status code alone carries the verdict.
            exchange.sendResponseHeaders(ok ? 200 : 401, -1);
            exchange.close();
        });
        server.start();
        // The property must be set before HttpApi.init, so the client sends to this server.
        System.setProperty(HttpApiConfig.BACKEND_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        HttpApi.init(null, new HttpApiConfig.Builder().setClientKey("K").setClientSec("S").build());
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty(HttpApiConfig.BACKEND_PROPERTY);
    }

    @Test
    public void signedPostIsAcceptedByTheServer() throws Exception {
        // Mixes a string, a number and Chinese text, so the signature must cover the exact UTF-8
        // body that is sent.
        JSONObject params = new JSONObject().put("storeCode", "SH001").put("lat", 31.2).put("name", "中文");
        assertEquals("200", send("POST", "/fada/adaptation/query", params,
                HeadSignUtils.getSignPostMap("/fada/adaptation/query", params)));
    }

    @Test
    public void signedGetIsAcceptedByTheServer() throws Exception {
        // Keys out of order and a value with a space exercise the sorting and decoding on the GET
        // side.
        JSONObject params = new JSONObject().put("z", "1").put("a", "x y");
        assertEquals("200", send("GET", "/lr/messageBox", params, HeadSignUtils.getSignGetMap("/lr/messageBox", params)));
    }

    @Test
    public void changedBodyIsRejected() throws Exception {
        JSONObject params = new JSONObject().put("storeCode", "SH001");
        Map<String, String> sign = HeadSignUtils.getSignPostMap("/fada/adaptation/query", params);
        // The headers were signed over SH001. Sending SH002 makes the server's hash differ, so it
        // answers 401.
        params.put("storeCode", "SH002");
        assertEquals("401", send("POST", "/fada/adaptation/query", params, sign));
    }

    private String send(String method, String path, JSONObject params, Map<String, String> sign) throws Exception {
        // Parameters go in httpParams and headersParams stays empty. The signed headers are passed
        // separately, inside OkHttpDefaultParam.
        JSONObject request = new JSONObject().put("httpParams", params).put("headersParams", new JSONObject());
        // The one-element array lets the anonymous callback hand back the code. countDown before
        // await orders the write before the read.
        final String[] code = new String[1];
        final CountDownLatch done = new CountDownLatch(1);
        // the caller's host is replaced by the kfc.backend server
        HttpApi.httpRequest(HttpApi.generateRequestId(), "https://app.brand-a.example" + path, method, request,
                new OkHttpDefaultParam(null, 3000, 3000, true, sign), new IHttpRep() {
                    @Override
                    public void onComplete(String response) {
                        code[0] = "200";
                        done.countDown();
                    }

                    @Override
                    public void onError(String[] error) {
                        // Per the 401 case, the first error element carries the HTTP status as
                        // text.
                        code[0] = error[0];
                        done.countDown();
                    }
                });
        // Fails if neither callback fires within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return code[0];
    }

    private static String header(HttpExchange exchange, String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /**
     * Reads the whole body in 4096-byte chunks and decodes it as UTF-8, the same text the client
     * hashed.
     */
    private static String body(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                // b & 0xff maps the signed byte to 0-255, so %02x always writes two digits. For
                // example, byte -1 becomes ff.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
