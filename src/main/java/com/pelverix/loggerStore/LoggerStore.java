/*
 * Stores log records on the device and posts them to the backend's logs endpoint in batches. write
 * only queues a record's JSON text. Each call to init, write or sendNow hands one task to a single
 * worker thread. That task appends the queue to a file with one record per line, then uploads when
 * asked to or when the stored count reaches BATCH. Appends and uploads run only on that worker, so
 * they never overlap. localCount caches the stored count.
 */
package com.pelverix.loggerStore;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelverix.android.httpapi.HttpApiConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps log records on the device and uploads them in batches. A record waits in the write
 * queue until the worker appends it to the local file; the file is uploaded once it holds
 * BATCH records, or at once through sendNow.
 */
public class LoggerStore {

    /**
     * Stored record count at which the worker uploads without waiting for a sendNow.
     */
    private static final int BATCH = 50;
    private static final String PREFS = "com.pelverix.loggerStore";

    /**
     * A concurrent queue, so write can add records from any thread while the worker polls them in
     * flush.
     */
    private static final ConcurrentLinkedQueue<String> writeQueue = new ConcurrentLinkedQueue<String>();
    /**
     * One thread runs the tasks in the order they were handed in, so flush and upload never run at
     * the same time.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static volatile Context appContext;
    /**
     * -1 means not counted yet; getLocalCount then counts the file's lines once.
     */
    private static volatile int localCount = -1;

    private LoggerStore() {
    }

    /**
     * Records written before init wait in the queue and are stored once init has run.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Without this task, records written before init would wait for the next write or sendNow.
        schedule(false);
    }

    public static void write(JSONObject record) {
        // The record's text is taken now, so later changes to the JSONObject don't reach the log.
        writeQueue.add(record.toString());
        schedule(false);
    }

    /**
     * Stores what is queued and uploads everything stored, without waiting for a full batch.
     */
    public static void sendNow() {
        schedule(true);
    }

    public static int getWriteLogQueueSize() {
        return writeQueue.size();
    }

    /**
     * Records stored on the device and not uploaded yet.
     */
    public static int getLocalCount() {
        Context context = appContext;
        if (context == null) {
            return 0;
        }
        if (localCount < 0) {
            // Counts parseable non-empty lines: a line that fails to parse is not counted, though
            // it stays in the file.
            localCount = readLines(logFile(context)).length();
        }
        return localCount;
    }

    /**
     * Records uploaded since the app was installed.
     */
    public static int getAllUpCount() {
        Context context = appContext;
        return context == null ? 0 : prefs(context).getInt("allUpCount", 0);
    }

    private static void schedule(final boolean upload) {
        // Before init there is no context, so the record stays in the queue and no task is made.
        if (appContext == null) {
            return;
        }
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    flush(appContext);
                    // Example: with 48 stored and 3 queued, flush raises the count to 51, which is
                    // at least 50, so this task uploads all 51.
                    if (upload || getLocalCount() >= BATCH) {
                        upload(appContext);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static File logFile(Context context) {
        return new File(context.getFilesDir(), "loggerStore/logs.txt");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void flush(Context context) throws Exception {
        // With nothing queued, the file is not opened.
        if (writeQueue.isEmpty()) {
            return;
        }
        File file = logFile(context);
        file.getParentFile().mkdirs();
        // Read before appending: if localCount is still -1, this counts the existing file, and
        // each new line adds one to that number.
        int count = getLocalCount();
        // Append mode keeps the records that are stored but not yet uploaded.
        OutputStream out = new FileOutputStream(file, true);
        try {
            String line;
            while ((line = writeQueue.poll()) != null) {
                out.write((line + "\n").getBytes("UTF-8"));
                count++;
            }
        } finally {
            out.close();
        }
        localCount = count;
    }

    private static JSONArray readLines(File file) {
        JSONArray records = new JSONArray();
        // With no file yet, the result is an empty array, so the count is 0.
        if (!file.isFile()) {
            return records;
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.length() > 0) {
                        try {
                            records.put(new JSONObject(line));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return records;
    }

    /**
     * Posts the stored records as one JSON array; they are dropped from the device only when the
     * server took them.
     */
    private static void upload(Context context) throws Exception {
        File file = logFile(context);
        JSONArray records = readLines(file);
        String backend = HttpApiConfig.getBackend();
        // With nothing to send or no backend set, this returns and the file stays as it is.
        if (records.length() == 0 || backend == null) {
            return;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(backend + "/x23/logs").openConnection();
        try {
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            try {
                // All stored records go in one request body, however many there are.
                out.write(records.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            // Any 2xx status counts as taken; otherwise, or when the request throws, the file
            // stays and the next upload sends it again.
            if (connection.getResponseCode() / 100 == 2) {
                // No append can come between readLines and this delete, because both run on the
                // worker, so only the records just sent are removed.
                file.delete();
                localCount = 0;
                // Adds the number just sent to the total kept in shared preferences.
                prefs(context).edit().putInt("allUpCount", getAllUpCount() + records.length()).apply();
            }
        } finally {
            connection.disconnect();
        }
    }
}
