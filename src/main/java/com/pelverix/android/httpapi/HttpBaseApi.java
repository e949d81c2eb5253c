package com.pelverix.android.httpapi;

/**
 * 接口类的公共父类：子类发请求（HttpApi.httpRequest），并把响应拆成 HttpData 和模型。
 */
public class HttpBaseApi {
}
