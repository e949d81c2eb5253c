/*
 * Implemented to receive monitoring log JSON and to supply the device ID.
 */
package com.ss.videoarch.liveplayer.log;

import org.json.JSONObject;

public interface ILogUploader {

    void onMonitorLog(JSONObject log);

    String getDeviceID();

}
