package com.ss.videoarch.liveplayer.model;

import org.json.JSONObject;

/**
 * One stream of a live room: its main pull URL and a backup. Null input gives null; missing keys
 * give "".
 */
public final class LiveURL {

    public String mainURL;
    public String backupURL;

    public static LiveURL build(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        LiveURL liveURL = new LiveURL();
        liveURL.mainURL = jsonObject.optString("main_url");
        liveURL.backupURL = jsonObject.optString("backup_url");
        return liveURL;
    }
}
