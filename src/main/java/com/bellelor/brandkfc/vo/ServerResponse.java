package com.bellelor.brandkfc.vo;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 服务器接口返回格式的统一化
 */
public class ServerResponse<T> {

	public  String result;
	public  String message;
	public  String serviceName;

	/**
	 * 返回的对象或者null
	 */
	public  T responseData;

	public Type getType() {

		return new ServerResponseTypeToken().getType();
	}

	/**
	 * Subclassing TypeToken lets Gson read the generic supertype at runtime. A new token is built
	 * on every getType call.
	 */
	public class ServerResponseTypeToken extends TypeToken<ServerResponse<T>> {
	}

}
