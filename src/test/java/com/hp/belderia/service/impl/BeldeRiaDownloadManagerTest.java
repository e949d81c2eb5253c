/*
 * Runs BeldeRiaDownloadManager against a local HttpServer and checks the listener's status
 * sequence, its rising progress, the reported lengths and path, and the bytes written. startServer
 * fills a payload from a seeded Random, serves it at one path on a free port and points the
 * kfc.backend property at that server. stopServer stops the server and clears the property, so
 * later tests do not inherit it. The test passes a URL on another host and relies on the request
 * going to the backend setting instead.
 */
package com.hp.belderia.service.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BeldeRiaDownloadManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private HttpServer server;
    /**
     * 300 * 1024 = 307200 bytes, large enough that more than three progress reports are expected.
     */
    private final byte[] payload = new byte[300 * 1024];

    @Before
    public void startServer() throws Exception {
        // Seed 7 gives the same bytes on every run, so a failure can be repeated.
        new Random(7).nextBytes(payload);
        // Port 0 lets the system pick a free port, which is read back below for the property.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/files/story.mp3", exchange -> {
            // The fixed length gives the response a Content-Length, and the last update is
            // expected to report it as the content length.
            exchange.sendResponseHeaders(200, payload.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(payload);
            }
        });
        server.start();
        System.setProperty("kfc.backend", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("kfc.backend");
    }

    @Test
    public void downloadsToTheFileAndReportsProgress() throws Exception {
        // a server-given address: the request goes to the backend setting
        String url = "https://files.example/files/story.mp3";
        File dir = new File(tmp.getRoot(), "downloads");
        final List<Integer> statuses = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        // A one-element array lets the anonymous listener keep the latest update.
        final Download[] last = new Download[1];

        new BeldeRiaDownloadManager(null).download(url, dir.getPath(), new IDownloadManager.DownloadListener() {
            @Override
            public void onDownloadStatusUpdated(Download download) {
                statuses.add(download.getStatus());
                // Progress is sampled only on status 2 updates; those are the values checked to
                // rise to 100.
                if (download.getStatus() == 2) {
                    progress.add(download.getProgress());
                }
                last[0] = download;
            }
        }, "story.mp3", true, null, IDownloadManager.METHOD_GET);

        // These run right after download returns with no wait, so every update must have arrived
        // by then: first status 1, last status 3.
        assertEquals(Integer.valueOf(1), statuses.get(0));
        assertEquals(Integer.valueOf(3), statuses.get(statuses.size() - 1));
        assertTrue("several progress reports: " + progress, progress.size() > 3);
        // The rise must be strict, so a repeated percentage fails the check.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("progress goes up: " + progress, progress.get(i) > progress.get(i - 1));
        }
        assertEquals(Integer.valueOf(100), progress.get(progress.size() - 1));
        assertEquals(payload.length, last[0].getContentLen());
        assertEquals(payload.length, last[0].getDownloadLen());
        File file = new File(dir, "story.mp3");
        // The file is placed under dir with the given name, and the last update's path names it.
        assertEquals(file.getPath(), last[0].getPath());
        assertArrayEquals(payload, Files.readAllBytes(file.toPath()));
    }
}
