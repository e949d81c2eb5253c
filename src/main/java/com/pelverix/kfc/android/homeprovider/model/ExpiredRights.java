/*
 * Plain holder for one message entry: rule, remind and task codes, main title and subtitle, a
 * target URL and button text, a right type, two show strings, an int display version and an icon.
 * Every field has a getter, but only some also have setters, which replace the value with no
 * checks.
 */
package com.pelverix.kfc.android.homeprovider.model;

/**
 * 临期权益
 */
public class ExpiredRights {

    private String ruleCode;
    private String subtitle;
    private String targetUrl;
    private String mainTitle;
    private String targetBtn;
    private String remindCode;
    private String taskCode;
    private String rightType;
    private String showD;
    private String showE;
    /**
     * An int, so an unset version reads as 0, and code comparing versions cannot tell that from a
     * stored 0.
     */
    private int displayVersion;

    public String getRuleCode() {
        return ruleCode;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public String getTargetBtn() {
        return targetBtn;
    }

    public String getRemindCode() {
        return remindCode;
    }

    public String getRightType() {
        return rightType;
    }

    public void setRightType(String rightType) {
        this.rightType = rightType;
    }

    public String getShowD() {
        return showD;
    }

    public void setShowD(String showD) {
        this.showD = showD;
    }

    public String getShowE() {
        return showE;
    }

    public void setShowE(String showE) {
        this.showE = showE;
    }

    public int getDisplayVersion() {
        return displayVersion;
    }

    public void setDisplayVersion(int displayVersion) {
        this.displayVersion = displayVersion;
    }

    public String getTaskCode() {
        return taskCode;
    }

    // ---- The icon that the older home screen shows beside the message ----
    private String icon;

    /**
     * Returns null until an icon string is stored, and this class offers no setter for it.
     */
    public String getIcon() {
        return icon;
    }
}
