/*
 * Builds one JSON record per call, stamped with the time and the most recently set phone and city,
 * and appends it as a UTF-8 line to the file for the current local day. Writing and
 * YumSendLogRunnable's upload share the LoganUtils class lock, so no line is appended while a file
 * is being sent or deleted.
 */
package com.bellelor.logan;

import android.content.Context;

import com.pelverix.android.foundation.Foundations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 本地日志：每条记录一行 JSON，追加到 files/logan/yyyyMMdd.log，由 YumSendLogRunnable 发往服务端。
 * 记录含 t（类型）、ts（毫秒时间）、phone、city、detail（调用方给出的是否为明细记录）和 d（内容）。
 * Foundations.install 之前写的记录丢弃。
 */
public class LoganUtils {

    /**
     * Both start empty, and a null passed to a setter is stored as empty, so every record carries
     * a phone string and a city string.
     */
    private static String phoneNo = "";
    private static String city = "";

    public static synchronized void setPhoneNo(String phone) {
        phoneNo = phone == null ? "" : phone;
    }

    public static synchronized void setCity(String cityName) {
        city = cityName == null ? "" : cityName;
    }

    /**
     * Copies the three SourceType fields into d; if building fails, the error is printed and
     * nothing is written.
     */
    public static void writeLog(SourceType sourceType, LoganType type, boolean detail) {
        try {
            JSONObject data = new JSONObject();
            data.put("s", sourceType.getS());
            data.put("sid", sourceType.getSid());
            data.put("u", sourceType.getU());
            writeLog(data, type, detail);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized void writeLog(JSONObject data, LoganType type, boolean detail) {
        File dir = logDir();
        if (dir == null) {
            return;
        }
        try {
            JSONObject record = new JSONObject();
            record.put("t", type.name());
            record.put("ts", System.currentTimeMillis());
            record.put("phone", phoneNo);
            record.put("city", city);
            record.put("detail", detail);
            record.put("d", data);
            dir.mkdirs();
            // Locale.US keeps the digits of the file name ASCII whatever the device language, and
            // records written after midnight go to a new file.
            String name = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
            // The file is opened in append mode and closed after each record.
            try (OutputStream out = new FileOutputStream(new File(dir, name), true)) {
                out.write((record.toString() + "\n").getBytes("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日志目录；应用未登记时为 null。
     */
    static File logDir() {
        Context app = Foundations.getApp();
        return app == null ? null : new File(app.getFilesDir(), "logan");
    }
}
