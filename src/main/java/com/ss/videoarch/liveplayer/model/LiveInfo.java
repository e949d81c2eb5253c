/*
 * Holds a stream's start and end times, its status code and two optional LiveURL entries parsed
 * from JSON. It can flatten their non-empty main and backup addresses into one ordered array.
 */
package com.ss.videoarch.liveplayer.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class LiveInfo {

    public static final int LIVE_UNKNOWN = 0; // 未知
    public static final int LIVE_END = 1; // 结束
    public static final int LIVE_WAITING = 2; // 等待中
    public static final int LIVE_ONGOING = 3; // 进行中
    public static final int LIVE_FAIL = 4; // 失败
    public static final int LIVE_PULLING = 5; // 拉流中

    public long startTime;
    public long endTime;
    public LiveURL url0;
    public LiveURL url1;
    public int status;


    public static LiveInfo build(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        LiveInfo liveInfo = new LiveInfo();
        // Missing time keys default to 0.
        liveInfo.startTime = jsonObject.optLong("start_time");
        liveInfo.endTime = jsonObject.optLong("end_time");
        // optInt yields 0 when status is missing, which matches LIVE_UNKNOWN.
        liveInfo.status = jsonObject.optInt("status");
        liveInfo.url0 = LiveURL.build(jsonObject.optJSONObject("live_0"));
        liveInfo.url1 = LiveURL.build(jsonObject.optJSONObject("live_1"));
        return liveInfo;
    }

    /**
     * Order is url0 main, url0 backup, url1 main, url1 backup, skipping null entries and empty
     * strings. For example, url0 with only a main address plus url1 with both gives three
     * elements. When nothing qualifies, the result is an empty array, not null.
     */
    public String[] getValuableURLs() {
        List<String> urls = new ArrayList<>();
        if (url0 != null) {
            if (!TextUtils.isEmpty(url0.mainURL)) {
                urls.add(url0.mainURL);
            }
            if (!TextUtils.isEmpty(url0.backupURL)) {
                urls.add(url0.backupURL);
            }
        }
        if (url1 != null) {
            if (!TextUtils.isEmpty(url1.mainURL)) {
                urls.add(url1.mainURL);
            }
            if (!TextUtils.isEmpty(url1.backupURL)) {
                urls.add(url1.backupURL);
            }
        }

        return urls.toArray(new String[urls.size()]);
    }
}
