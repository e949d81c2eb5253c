/*
 * Holds a close type and a time stamp as boxed Integer and Long; both are null until set, and
 * unboxing a null throws NullPointerException.
 */
package com.bellelor.android.superkfc.vo;

public class HorizontalSign {
    private Integer closeType;
    private Long timeStamp;

    public Integer getCloseType() {
        return closeType;
    }

    public void setCloseType(Integer closeType) {
        this.closeType = closeType;
    }

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
