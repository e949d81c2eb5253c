/*
 * Runs a local HTTP server for tests. The constructor starts it and points the kfc.backend system
 * property at it. handle records each request and replies with the body registered by answer for
 * the matching path prefix. close stops the server and restores the property. Requests arrive on
 * server threads, so the record list and the answer map are guarded for concurrent use.
 */
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A test's own backend on this machine: the program reaches it through the `kfc.backend` setting.
 * Each test says what a path answers; every request is recorded (method, path with query, body).
 */
public final class LocalBackend implements AutoCloseable {

    public static final class Request {
        public final String method;
        public final String path;
        public final String body;
        public final Map<String, List<String>> headers;

        Request(String method, String path, String body, Map<String, List<String>> headers) {
            this.method = method;
            this.path = path;
            this.body = body;
            this.headers = headers;
        }

        @Override
        public String toString() {
            return method + " " + path + " " + body;
        }
    }

    private final HttpServer server;
    /**
     * Kept in insertion order because handle lets the last matching prefix win: with /x23 and then
     * /x23/logs registered, /x23/logs/a gets the second body. Registering a prefix again replaces
     * its body but keeps its place.
     */
    private final Map<String, String> answers = new LinkedHashMap<>();
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /**
     * The property's value before this backend started, put back by close; null means it was
     * unset.
     */
    private final String previous;

    /** Starts on a free port and points `kfc.backend` at it until closed. */
    public LocalBackend() throws Exception {
        // Port 0 lets the system choose a free port, and url reads it back after binding.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        previous = System.getProperty("kfc.backend");
        System.setProperty("kfc.backend", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The body answered (200, JSON) to requests whose path starts with the given prefix; others get 404. */
    public LocalBackend answer(String pathPrefix, String body) {
        synchronized (answers) {
            answers.put(pathPrefix, body);
        }
        return this;
    }

    /**
     * A copy taken under the list's lock, so callers can iterate while the server keeps adding.
     */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The first recorded request whose path starts with the prefix, or null. */
    public Request request(String pathPrefix) {
        for (Request r : requests()) {
            if (r.path.startsWith(pathPrefix)) {
                return r;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        // The URI string keeps the query, so prefixes and recorded paths include it.
        String path = exchange.getRequestURI().toString();
        requests.add(new Request(exchange.getRequestMethod(), path, body.toString(StandardCharsets.UTF_8),
                exchange.getRequestHeaders()));
        String answer = null;
        synchronized (answers) {
            for (Map.Entry<String, String> e : answers.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    answer = e.getValue();
                }
            }
        }
        byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        // Unmatched paths get 404, and an empty registered answer gets 200. A length of -1 tells
        // the server that no body follows.
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges in progress.
        server.stop(0);
        if (previous == null) {
            System.clearProperty("kfc.backend");
        } else {
            System.setProperty("kfc.backend", previous);
        }
    }
}
