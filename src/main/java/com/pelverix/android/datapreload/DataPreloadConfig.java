/*
 * Holds the config-list URL and device id that DataPreloadImpl.init copies. Instances come only
 * from Builder.build, which copies the builder's two fields through the setters.
 */
package com.pelverix.android.datapreload;

public class DataPreloadConfig {
    String preloadAllUrl;/*接口地址*/
    String deviceId;/*设备id*/

    /**
     * The private constructor makes Builder the only way to create a config.
     */
    private DataPreloadConfig() {
    }

    public void setPreloadAllUrl(String pPreloadAllUrl) {
        preloadAllUrl = pPreloadAllUrl;
    }

    public void setDeviceId(String pDeviceId) {
        this.deviceId = pDeviceId;
    }


    /**
     * 建造者模式
     */
    public static final class Builder{
        String preloadAllUrl;/*接口地址*/
        String deviceId;/*设备id*/
        /**
         * 接口地址
         * @param pPreloadAllUrl 接口地址
         * @return Builder
         */
        public Builder setPreloadAllUrl(String pPreloadAllUrl){
            preloadAllUrl = pPreloadAllUrl;
            return this;
        }

        /**
         * 设备id
         * @param pDeviceId 设备id
         * @return Builder
         */
        public Builder setDeviceId(String pDeviceId){
            this.deviceId = pDeviceId;
            return this;
        }

        /**
         * Each call returns a new config. Fields that were never set stay null, and init copies
         * them as they are.
         */
        public DataPreloadConfig build(){
            DataPreloadConfig config = new DataPreloadConfig();
            config.setPreloadAllUrl(this.preloadAllUrl);
            config.setDeviceId(this.deviceId);
            return config;
        }
    }

}
