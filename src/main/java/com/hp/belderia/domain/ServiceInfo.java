package com.hp.belderia.domain;

/**
 * Settings of the social services and the download folder.
 */
public class ServiceInfo {

    private final String sinaWeiboAppKey;
    private final String tencentWeiboAppId;
    private final String tencentWeiboAppSecret;
    private final String downloadPath;

    public ServiceInfo(String sinaWeiboAppKey, String tencentWeiboAppId, String tencentWeiboAppSecret, String downloadPath) {
        this.sinaWeiboAppKey = sinaWeiboAppKey;
        this.tencentWeiboAppId = tencentWeiboAppId;
        this.tencentWeiboAppSecret = tencentWeiboAppSecret;
        this.downloadPath = downloadPath;
    }

    public String getSinaWeiboAppKey() {
        return sinaWeiboAppKey;
    }

    public String getTencentWeiboAppId() {
        return tencentWeiboAppId;
    }

    public String getTencentWeiboAppSecret() {
        return tencentWeiboAppSecret;
    }

    public String getDownloadPath() {
        return downloadPath;
    }
}
