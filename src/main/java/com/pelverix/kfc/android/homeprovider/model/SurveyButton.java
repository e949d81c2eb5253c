/*
 * A button with text and an appUrl string, each read through a getter only.
 */
package com.pelverix.kfc.android.homeprovider.model;

public class SurveyButton {
    private String appUrl;
    private String text;

    public String getAppUrl() {
        return appUrl;
    }

    public String getText() {
        return text;
    }
}
