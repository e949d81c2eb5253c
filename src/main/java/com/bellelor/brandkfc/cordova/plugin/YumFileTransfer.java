/*
 * Overrides the SMFileTransfer payload builder to return a fixed JSON request string. The string
 * holds device, language, platform and data-type fields, plus a nested data object with inputData
 * and an empty serviceName. The returned text is the same on every call.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.hp.belderia.cordova.plugin.SMFileTransfer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YumFileTransfer extends SMFileTransfer {
    @Override
    protected String getDataContent(JSONArray data) throws JSONException {
        JSONObject serviceArgument = new JSONObject();
        serviceArgument.put("deviceType", "Phone");
        serviceArgument.put("language", "zh");
        serviceArgument.put("platform", "Android");
        serviceArgument.put("mobilet", "COMMON");
        serviceArgument.put("dataType", "JSON");

        JSONObject dataJson = new JSONObject();
        JSONObject inputData = new JSONObject();
        inputData.put("imgUrl", "10");
        inputData.put("type", ".jpg");
        inputData.put("downloadType", "post");
        dataJson.put("inputData", inputData);
        dataJson.put("serviceName", "");
        serviceArgument.put("data", dataJson);

        return serviceArgument.toString();
    }
}
