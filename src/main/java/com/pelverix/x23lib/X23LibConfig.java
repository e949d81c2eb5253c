/*
 * Holds the values about the user and device that X23Lib copies into each record. The fields are
 * package-private, so X23Lib reads them directly. A field left unset stays null, and X23Lib's
 * putOpt then leaves that key out of the record.
 */
package com.pelverix.x23lib;

/**
 * Who the records are about: city, phone number, device and user. Made through Builder.
 */
public class X23LibConfig {
    String city;
    String phoneNo;
    String deviceIdentifier;
    String userIdentifier;

    private X23LibConfig() {
    }

    public static final class Builder {
        private final X23LibConfig config = new X23LibConfig();

        public Builder setCity(String city) {
            config.city = city;
            return this;
        }

        public Builder setPhoneNo(String phoneNo) {
            config.phoneNo = phoneNo;
            return this;
        }

        public Builder setDeviceIdentifier(String deviceIdentifier) {
            config.deviceIdentifier = deviceIdentifier;
            return this;
        }

        public Builder setUserIdentifier(String userIdentifier) {
            config.userIdentifier = userIdentifier;
            return this;
        }

        public X23LibConfig build() {
            // Returns the Builder's own instance, not a copy, so a setter called after build still
            // changes the config already handed out.
            return config;
        }
    }
}
