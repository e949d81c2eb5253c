/*
 * Carries two optional lists into container init: request codes and default plugin classes. The
 * constructor is private, so configs come from Builder, which copies whatever lists were set, null
 * included, into a new config.
 */
package com.pelverix.android.rncontainer;

import java.util.List;

public class RNContainerConfig {
    /**
     * Package-private so the container implementation reads these fields directly; null means not
     * set, and init then keeps its own list.
     */
    List<Integer> requestCodeList;
    List<Class> defaultRNCTPlugList;

    private RNContainerConfig() {
    }

    public void setRequestCodeList(List<Integer> requestCodeList) {
        this.requestCodeList = requestCodeList;
    }

    public void setDefaultRNCTPlugList(List<Class> defaultRNCTPlugList) {
        this.defaultRNCTPlugList = defaultRNCTPlugList;
    }

    public static final class Builder {
        private List<Integer> requestCodeList;
        private List<Class> defaultRNCTPlugList;

        public Builder setRequestCodeList(List<Integer> requestCodeList) {
            this.requestCodeList = requestCodeList;
            return this;
        }

        public Builder setDefaultRNCTPlugList(List<Class> defaultRNCTPlugList) {
            this.defaultRNCTPlugList = defaultRNCTPlugList;
            return this;
        }

        public RNContainerConfig build() {
            RNContainerConfig rnContainerConfig = new RNContainerConfig();
            rnContainerConfig.setRequestCodeList(requestCodeList);
            rnContainerConfig.setDefaultRNCTPlugList(defaultRNCTPlugList);
            return rnContainerConfig;
        }
    }
}
