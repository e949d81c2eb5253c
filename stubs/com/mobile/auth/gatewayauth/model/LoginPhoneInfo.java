// Stand-in for the carrier-gateway one-click login SDK: the masked number and the carrier's terms.
package com.mobile.auth.gatewayauth.model;

public class LoginPhoneInfo {
    private final String phoneNumber;
    private final String protocolName;
    private final String protocolUrl;

    public LoginPhoneInfo(String phoneNumber, String protocolName, String protocolUrl) {
        this.phoneNumber = phoneNumber;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    @Override
    public String toString() {
        return "LoginPhoneInfo{phoneNumber=" + phoneNumber + ", protocolName=" + protocolName
                + ", protocolUrl=" + protocolUrl + "}";
    }
}
