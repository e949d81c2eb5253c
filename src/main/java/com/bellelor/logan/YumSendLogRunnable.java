/*
 * Uploads every file in the log directory, one request per file, through the shared HttpApi
 * client, and deletes a file only after a successful response. run is synchronized on the single
 * instance, so a second send waits for the first to finish.
 */
package com.bellelor.logan;

import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpApiConfig;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 把 LoganUtils 写下的日志文件逐个 POST（text/plain，每行一条）到后端的 /logan/upload，发送成功的文件随即删除。
 */
public class YumSendLogRunnable implements Runnable {

    public static final String UPLOAD_PATH = "/logan/upload";

    private static final YumSendLogRunnable instance = new YumSendLogRunnable();

    public static YumSendLogRunnable getInstance() {
        return instance;
    }

    /**
     * async 为 true 时在新线程上发送，否则在调用线程上发送。
     */
    public void loganSend(boolean async) {
        if (async) {
            new Thread(this, "logan-send").start();
        } else {
            run();
        }
    }

    @Override
    public synchronized void run() {
        File dir = LoganUtils.logDir();
        // A missing directory or a failed listing ends the run with nothing sent.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        String backend = HttpApiConfig.getBackend();
        // With no backend configured the default is used, giving DEFAULT_BACKEND +
        // "/logan/upload".
        String url = (backend == null ? HttpApiConfig.DEFAULT_BACKEND : backend) + UPLOAD_PATH;
        for (File file : files) {
            Request request = new Request.Builder().url(url)
                    .header("logan-file", file.getName())
                    .post(RequestBody.create(MediaType.parse("text/plain; charset=utf-8"), file))
                    .build();
            // 发送和删除期间不写入，免得丢掉新记录
            synchronized (LoganUtils.class) {
                // A failed response or an exception leaves the file in place for the next run.
                try (Response response = HttpApi.client(null).newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
