/*
 * Request for mobilet meta with preset defaults for device type, language, platform and data type;
 * the nested Data names the mobiletMeta service.
 */
package com.bellelor.brandkfc.vo;

import java.io.Serializable;

/**
 * mobilet meta更新请求对象,完整版本
 */
public class MobiletMetaRequest implements Serializable {
	public String deviceType = "Phone";
	public String language = "default";
	public String platform = "Android";

	public String mobilet = "";
	public String dataType = "JSON";
	/**
	 * Has no default, so it is null until the caller sets it.
	 */
	public String apkVersion;
	public String resouceVersion;

	public Data data = new Data();

	public static class Data {
		public String serviceName = "mobiletMeta";
		public String pix = "";

		@Override
		public String toString() {
			return "Data [serviceName=" + serviceName + ", pix=" + pix + "]";
		}

	}

	/**
	 * apkVersion and resouceVersion are left out of this string.
	 */
	@Override
	public String toString() {
		return "MobiletMetaRequest [deviceType=" + deviceType + ", language=" + language + ", platform=" + platform
				+ ", mobilet=" + mobilet + ", dataType=" + dataType + ", data=" + data + "]";
	}

}
