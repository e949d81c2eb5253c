package com.pelverix.x23lib.model;

/**
 * The device the records come from, as given to X23Lib.startWithAppId.
 */
public class DeviceInfo {
    private final String deviceId;

    public DeviceInfo(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
