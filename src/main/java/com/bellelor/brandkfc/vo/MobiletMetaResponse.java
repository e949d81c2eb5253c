/*
 * Response to a mobilet meta request. The top level has status, result and error fields plus one
 * container version and URL. The nested Data has separate apk and resource versions, URLs, sizes,
 * labels and minimum supported versions. All fields are public with no setters, and the type only
 * holds values.
 */
package com.bellelor.brandkfc.vo;

import java.io.Serializable;

/**
 * mobilet meta更新响应对象,完整版本
 */
public class MobiletMetaResponse implements Serializable {
	/**
	 * status and result are plain strings and are not parsed or checked here.
	 */
	public String status;
	public String result;
	public String serviceName;

	/**
	 * 错误码
	 */
	public String errorCode;
	/**
	 * 错误信息
	 */
	public String errorMessage;
	/**
	 * 同步时间
	 */
	public String syncTime;

	/**
	 * 更新文件URL
	 */
	public String containerUrl;

	/**
	 * 容器版本
	 */
	public String resouceContainerVersion;
	public String resouceId;
	/**
	 * 提醒次数
	 */
	public int reminderTimes;

	public String androidVersion;

	/**
	 * Created non-null, so reading fields of data on a new instance works before anything fills
	 * it.
	 */
	public Data data = new Data();

	public static class Data {
		public String apkContainerUrl;
		public String resouceContainerUrl;

		/**
		 * apk容器版本
		 */
		public String apkContainerVersion;
		/**
		 * 资源文件容器版本
		 */
		public String resouceContainerVersion;

		public String apkDescription;
		public String resouceDescription;

		/**
		 * apk文件增量大小
		 */
		public long apkDiffSize;
		/**
		 * resouce文件增量大小
		 */
		public long resouceDiffSize;

		public String apkId;
		public String resouceId;
		public String apkLabel;
		public String resouceLabel;

		/**
		 * Full sizes are kept as strings, unlike the diff sizes, which are longs.
		 */
		public String apkSize;
		public String resouceSize;

		/**
		 * 容器apk最低支持版本
		 */
		public String minApkContainerVersion;
		/**
		 * 容器resources最低支持版本
		 */
		public String minResouceVersion;

		@Override
		public String toString() {
			return "Data [apkContainerUrl=" + apkContainerUrl + ", resouceContainerUrl=" + resouceContainerUrl
					+ ", apkContainerVersion=" + apkContainerVersion + ", resouceContainerVersion="
					+ resouceContainerVersion + ", apkDescription=" + apkDescription + ", resouceDescription="
					+ resouceDescription + ", apkDiffSize=" + apkDiffSize + ", resouceDiffSize=" + resouceDiffSize
					+ ", apkId=" + apkId + ", resouceId=" + resouceId + ", apkLabel=" + apkLabel + ", resouceLabel="
					+ resouceLabel + ", minApkContainerVersion=" + minApkContainerVersion + ", minResouceVersion="
					+ minResouceVersion + ", apkSize=" + apkSize + ", resouceSize=" + resouceSize + "]";
		}

	}

	@Override
	public String toString() {
		// syncTime is not part of this string.
		return "MobiletMetaResponse [status=" + status + ", result=" + result + ", serviceName=" + serviceName
				+ ", errorCode=" + errorCode + ", errorMessage=" + errorMessage + ", containerUrl=" + containerUrl
				+ ", resouceContainerVersion=" + resouceContainerVersion + ", resouceId=" + resouceId
				+ ", reminderTimes=" + reminderTimes + ", androidVersion=" + androidVersion + ", data=" + data + "]";
	}

}
