/*
 * Holds one live stream record, with build mapping the live_id, user_id, encode_provider and
 * nested live_info JSON keys onto public fields.
 */
package com.ss.videoarch.liveplayer.model;

import org.json.JSONObject;

public final class LiveData {

    public String liveID;
    public String userID;
    public boolean encodeProvider;
    public LiveInfo liveInfo;

    /**
     * Returns null for null input. Missing keys become "" or false, and a missing live_info leaves
     * liveInfo null because LiveInfo.build returns null for it.
     */
    public static LiveData build(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        LiveData liveData = new LiveData();
        liveData.liveID = jsonObject.optString("live_id");
        liveData.userID = jsonObject.optString("user_id");
        liveData.encodeProvider = jsonObject.optBoolean("encode_provider");
        JSONObject liveInfoJSONObject = jsonObject.optJSONObject("live_info");
        liveData.liveInfo = LiveInfo.build(liveInfoJSONObject);
        return liveData;
    }

}
