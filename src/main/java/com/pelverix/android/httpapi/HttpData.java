/*
 * Holds a response code string and its data string, both set only in the constructor and read
 * through getters.
 */
package com.pelverix.android.httpapi;

/**
 * http请求返回的数据封装
 *
 */
public class HttpData {

    private String code;
    private String data;

    public HttpData(String pcode, String pdata) {
        this.code = pcode;
        this.data = pdata;
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

}
