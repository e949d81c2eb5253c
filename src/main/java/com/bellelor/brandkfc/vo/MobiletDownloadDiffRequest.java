/*
 * Public fields describing a diff download request: the mobilet, its local version, platform,
 * language and device type; toString prints all five.
 */
package com.bellelor.brandkfc.vo;

import java.io.Serializable;

/**
 * mobilet差异化配置更新下载Request
 */
public class MobiletDownloadDiffRequest implements Serializable {

	public String mobilet;
	public String localVer;

	public String platform;
	public String language;
	public String deviceType;

	@Override
	public String toString() {
		return "MobiletDownloadDiffRequest [mobilet=" + mobilet + ", localVer=" + localVer + ", platform=" + platform
				+ ", language=" + language + ", deviceType=" + deviceType + "]";
	}

}
