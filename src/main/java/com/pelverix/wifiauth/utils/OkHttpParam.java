/*
 * Holds the connection settings that an OkHttp-based client reads through IOkHttpParam: timeouts
 * in milliseconds, keystore and certificate-ignore flags, the POST signing flag, the content type
 * and the user agent. Both constructors set the context, connect and read timeouts and the
 * keystore flag, and the longer one also sets signing and certificate-ignore. The write timeout
 * and content type keep their defaults, and signPostmap and loganType are never assigned here.
 */
package com.pelverix.wifiauth.utils;

import android.content.Context;
import android.util.Log;

import com.smart.sdk.android.core.manager.SmartSdkManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.smart.sdk.android.okhttp.IOkHttpParam;

import java.util.Map;

public class OkHttpParam implements IOkHttpParam {

	/**
	 * 服务器连接超时时间，单位毫秒
	 */
	private int CONNECTION_TIMEOUT = 8 * 1000;
	/**
	 * 服务器响应超时时间，单位毫秒
	 */
	private int READ_TIMEOUT = 10 * 1000;
	/**
	 * 服务器请求超时时间，单位毫秒
	 */
	private int WRITE_TIMEOUT = 10 * 1000;

	// 是否使用keystore
	private boolean isKeyStore = true;
	// 是否支持忽略认证证书
	private boolean isSurpportNoCA = false;
	private Context mContext;
	// post是否签名
	private boolean isSign = true;
	// post请求签名需要的map参数
	private Map<String, String> signPostmap;
	// 请求头内容类型
	private String contentType = "application/json; charset=utf-8";
	// 服务器日志类型，未赋值
	private Integer loganType;
	// 服务器识别用户来源的请求头，为空时使用默认值
	private String userAgent;

	/**
	 * 构造传入 连接超时,读取超时和是否使用keystore
	 * 
	 * @param context
	 *            Context
	 * @param pCONNECTION_TIMEOUT
	 *            连接超时时间
	 * @param pREAD_TIMEOUT
	 *            读取超时时间
	 * @param pisKeyStore
	 *            是否使用keystore
	 */
	public OkHttpParam(Context context, int pCONNECTION_TIMEOUT,
			int pREAD_TIMEOUT, boolean pisKeyStore) {
		this.mContext = context;
		// Timeouts are stored as given with no range check, so 0 or a negative value reaches the
		// client unchanged.
		this.CONNECTION_TIMEOUT = pCONNECTION_TIMEOUT;
		this.READ_TIMEOUT = pREAD_TIMEOUT;
		// With this constructor isSign stays true and isSurpportNoCA stays false.
		this.isKeyStore = pisKeyStore;
	}

	/**
	 * 构造传入 连接超时,读取超时,是否使用keystore,是否签名和是否忽略认证证书
	 * 
	 * @param context
	 *            context
	 * @param pCONNECTION_TIMEOUT
	 *            连接超时时间
	 * @param pREAD_TIMEOUT
	 *            读取超时时间
	 * @param pisKeyStore
	 *            是否使用keystore
	 * @param pisSign
	 *            post是否签名
	 * @param pisSurpportNoCA
	 *            是否忽略keystore认证证书
	 */
	public OkHttpParam(Context context, int pCONNECTION_TIMEOUT,
			int pREAD_TIMEOUT, boolean pisKeyStore, boolean pisSign,
			boolean pisSurpportNoCA) {
		this.mContext = context;
		this.CONNECTION_TIMEOUT = pCONNECTION_TIMEOUT;
		this.READ_TIMEOUT = pREAD_TIMEOUT;
		this.isKeyStore = pisKeyStore;
		this.isSign = pisSign;
		this.isSurpportNoCA = pisSurpportNoCA;
	}

	@Override
	public Context getContext() {
		return mContext;
	}

	@Override
	public boolean isSign() {
		return isSign;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public int getCONNECTION_TIMEOUT() {
		return CONNECTION_TIMEOUT;
	}

	@Override
	public boolean isSurpportNoCA() {
		return isSurpportNoCA;
	}

	@Override
	public int getREAD_TIMEOUT() {
		return READ_TIMEOUT;
	}

	@Override
	public int getWRITE_TIMEOUT() {
		return WRITE_TIMEOUT;
	}

	@Override
	public boolean isKeyStore() {
		return isKeyStore;
	}

	@Override
	public Map<String, String> getSignPostmap() {
		// Always null here, because nothing in this class assigns the map.
		return signPostmap;
	}

	@Override
	public Integer getLoganType() {
		return loganType;
	}

	@Override
	public String getUserAgent() {
		try {
			// A null or empty value is replaced by the default on the first call and kept in the
			// field. Later calls skip this branch, so the log line appears at most once per
			// instance.
			if (StringUtils.isEmpty(userAgent)) {
				userAgent = "Android Client";
				if (SmartSdkManager.getInstance().isOpenLog()) {
					Log.i("applog", "------userAgent," + userAgent);
				}
			}
		} catch (Exception e) {
			// The default is assigned before the SDK lookup, so a failure there still returns
			// "Android Client".
			e.printStackTrace();
		}
		return userAgent;
	}

	@Override
	public String toString() {
		// Fixed text that shows no field values.
		return "OkHttpParam []";
	}

}
