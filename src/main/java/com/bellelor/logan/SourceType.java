/*
 * Carries the three strings that LoganUtils.writeLog(SourceType, ...) copies, under the same
 * names, into a record's d object.
 */
package com.bellelor.logan;

/**
 * 一条日志的内容：s 阶段（如 "0" 开始、"1" 结束），sid 事件标识，u 页面或地址。未设置的不写出。
 */
public class SourceType {
    private String s;
    private String sid;
    private String u;

    public void setS(String s) {
        this.s = s;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getS() {
        return s;
    }

    public String getSid() {
        return sid;
    }

    public String getU() {
        return u;
    }
}
