/*
 * Holds header settings built only through Builder; the package-private fields are read directly
 * by HttpHeader.
 */
package com.pelverix.android.httpheader;

/**
 * HttpHeader 的设置：品牌、设备号，以及要从响应带回后续请求的头名（headCells）。
 */
public class HttpHeaderConfig {
    String brand;
    String deviceid;
    String[] headCells;

    private HttpHeaderConfig() {
    }

    public static final class Builder {
        private String brand;
        private String deviceid;
        private String[] headCells;

        public Builder() {
        }

        public Builder setBrand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder setDeviceid(String deviceid) {
            this.deviceid = deviceid;
            return this;
        }

        public Builder setHeadCells(String[] headCells) {
            this.headCells = headCells;
            return this;
        }

        public HttpHeaderConfig build() {
            HttpHeaderConfig config = new HttpHeaderConfig();
            config.brand = brand;
            config.deviceid = deviceid;
            // The array is cloned, so later changes to the caller's array leave this config alone;
            // null becomes empty so HttpHeader can loop without a null check.
            config.headCells = headCells == null ? new String[0] : headCells.clone();
            return config;
        }
    }
}
