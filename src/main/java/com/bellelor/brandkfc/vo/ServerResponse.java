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

	public Type getType(Type dataType) {

		return TypeToken.getParameterized(ServerResponse.class, dataType).getType();
	}

	/**
	 * Subclassing TypeToken lets Gson read the generic supertype at runtime. Its T stays this
	 * class's unresolved type variable, so getType builds the type from the data type it is given.
	 */
	public class ServerResponseTypeToken extends TypeToken<ServerResponse<T>> {
	}

}
