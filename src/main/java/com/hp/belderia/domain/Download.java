package com.hp.belderia.domain;

/**
 * One download as its listener sees it. Status: 1 started, 2 in progress, 3 done, 4 failed,
 * 5 aborted. progress is in percent; contentLen is -1 while the length is unknown.
 */
public class Download {

    public static final int STATUS_STARTED = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_DONE = 3;
    public static final int STATUS_FAILED = 4;
    public static final int STATUS_ABORTED = 5;

    private final String uuid;
    private final String url;
    private final String path;
    private volatile int status;
    private volatile int progress;
    private volatile long downloadLen;
    private volatile long contentLen = -1;

    public Download(String uuid, String url, String path) {
        this.uuid = uuid;
        this.url = url;
        this.path = path;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    /** The file the download writes. */
    public String getPath() {
        return path;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public long getDownloadLen() {
        return downloadLen;
    }

    public long getContentLen() {
        return contentLen;
    }

    /** Sets the bytes written and the total, and the progress from them. */
    public void setLengths(long downloadLen, long contentLen) {
        this.downloadLen = downloadLen;
        this.contentLen = contentLen;
        this.progress = contentLen > 0 ? (int) (downloadLen * 100 / contentLen) : 0;
    }
}
