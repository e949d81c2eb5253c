/*
 * Holds the title click listener for the scan module. The constructor is private, so a config is
 * made through Builder, and ScanImpl.init reads the package-private field directly.
 */
package com.pelverix.android.scan;

import android.view.View;

public class ScanConfig {
    View.OnClickListener titleClick;

    private ScanConfig() {}

    public void setTitleClick(View.OnClickListener titleClick) {
        this.titleClick = titleClick;
    }

    public static final class Builder {
        View.OnClickListener titleClick;

        public Builder() {}

        public ScanConfig.Builder setTitleClick(View.OnClickListener titleClick) {
            this.titleClick = titleClick;
            return this;
        }

        /**
         * Copies the builder's listener, which may still be null, into a fresh config.
         */
        public ScanConfig build() {
            ScanConfig scanConfig = new ScanConfig();
            scanConfig.setTitleClick(titleClick);
            return scanConfig;
        }
    }
}
