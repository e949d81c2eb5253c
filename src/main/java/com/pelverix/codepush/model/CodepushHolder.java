package com.pelverix.codepush.model;

import android.app.Activity;

import org.json.JSONArray;

/**
 * Carries the activity and the parsed ext_getInfo response from the HTTP callback to
 * ExtInfoController's handler.
 */
public class CodepushHolder {
    public Activity activity;
    public JSONArray ja_response;
}
