package com.hp.belderia.domain;

/**
 * The device and the app container: device id and type ("phone" or "tablet"), app version and
 * screen size in pixels and dpi.
 */
public class ContainerInfo {

    private final String deviceId;
    private final String deviceType;
    private final String containerVersion;
    private final int screenX;
    private final int screenY;
    private final int dpi;

    public ContainerInfo(String deviceId, String deviceType, String containerVersion, int screenX, int screenY, int dpi) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.containerVersion = containerVersion;
        this.screenX = screenX;
        this.screenY = screenY;
        this.dpi = dpi;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getContainerVersion() {
        return containerVersion;
    }

    public int getScreenX() {
        return screenX;
    }

    public int getScreenY() {
        return screenY;
    }

    public int getDpi() {
        return dpi;
    }
}
