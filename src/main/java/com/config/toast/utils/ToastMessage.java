package com.config.toast.utils;

/**
 * Result of matching a request against the toast rules: code and message of the match, the
 * action type (0 shows nothing; 1 unless set, so a bare message shows), the rule's content text
 * and its flag.
 */
public class ToastMessage {
    private String code;
    private String message;
    private int type = 1;
    private String content;
    private String flag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
