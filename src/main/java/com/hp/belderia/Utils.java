/*
 * Static helpers shared across the app: a file-extension and MIME lookup table, construction of
 * the HTTP client wrapper, digest and fingerprint checks, and the tab-joined strings used for
 * request signatures. They also cover URL path trimming for logs, screen scaling factors kept in
 * persistent storage, package, brightness and foreground queries, and relative-time and date text.
 * The class holds no per-instance state. The only shared state is the static MIME map and the
 * values persisted through SmartStorageManager. The scale and width-rate setters must run before
 * the pixel getters, which parse those stored strings.
 */
package com.hp.belderia;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.http.AndroidHttpClient;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.net.HttpClientProxy;
import com.pelverix.android.common2.device.DeviceUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.log.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Utils {

	/**
	 * Reads the platform's "http.agent" system property and appends a fixed suffix ending in "v",
	 * so getHttpClient can append the app version name directly; a missing property is
	 * concatenated as the text "null".
	 */
	public static final String USER_AGENT = System.getProperties().getProperty("http.agent") + " SuperKFC Mobile Android Client KFCSuperAPP v";

	/**
	 * Keys are lowercase extensions without a dot, so lookups by extension are case-sensitive; the
	 * map is filled once by the static block below and stays mutable.
	 */
	public static final 	HashMap<String, String> MIME_TYPES_MAP= new HashMap<String, String>();
	static {
		MIME_TYPES_MAP.put("avi", "video/x-msvideo");
		MIME_TYPES_MAP.put("bmp", "image/bmp");
		MIME_TYPES_MAP.put("gif", "image/gif");
		MIME_TYPES_MAP.put("jpe", "image/jpeg");
		MIME_TYPES_MAP.put("jpeg", "image/jpeg");
		MIME_TYPES_MAP.put("mov", "video/quicktime");
		MIME_TYPES_MAP.put("mp3", "audio/mpeg");
		MIME_TYPES_MAP.put("mp4", "video/mp4");
		MIME_TYPES_MAP.put("mpeg", "video/mpeg");
		MIME_TYPES_MAP.put("mpga", "audio/mpeg");
		MIME_TYPES_MAP.put("pbm", "image/x-portable-bitmap");
		MIME_TYPES_MAP.put("pcm", "audio/x-pcm");
		MIME_TYPES_MAP.put("pgm", "image/x-portable-graymap");
		MIME_TYPES_MAP.put("pict", "image/pict");
		MIME_TYPES_MAP.put("png", "image/png");
		MIME_TYPES_MAP.put("pnm", "image/x-portable-anymap");
		MIME_TYPES_MAP.put("pntg", "image/x-macpaint");
		MIME_TYPES_MAP.put("ppm", "image/x-portable-pixmap");
		MIME_TYPES_MAP.put("qt", "video/quicktime");
		MIME_TYPES_MAP.put("ra", "audio/x-pn-realaudio");
		MIME_TYPES_MAP.put("ras", "image/x-cmu-raster");
		MIME_TYPES_MAP.put("snd", "audio/basic");
		MIME_TYPES_MAP.put("txt", "text/plain");
		MIME_TYPES_MAP.put("tiff", "image/tiff");
		MIME_TYPES_MAP.put("wav", "audio/x-wav");
		MIME_TYPES_MAP.put("wbmp", "image/vnd.wap.wbmp");
		MIME_TYPES_MAP.put("pdf", "application/pdf");
		MIME_TYPES_MAP.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES_MAP.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES_MAP.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES_MAP.put("doc", "application/msword");
		MIME_TYPES_MAP.put("xls", "application/vnd.ms-excel");
		MIME_TYPES_MAP.put("ppt", "application/vnd.ms-powerpoint");
	};

	public static String getFileExtByMime(String mime) {
		// This is a reverse lookup by value; several extensions share a type ("jpe"/"jpeg",
		// "mov"/"qt", "mp3"/"mpga"), so which key is returned depends on HashMap iteration order,
		// and a null or unknown mime falls through to null.
		for (Map.Entry<String, String> entry : MIME_TYPES_MAP.entrySet()) {
			if (entry.getValue().equalsIgnoreCase(mime)) {
				return entry.getKey();
			}
		}
		return null;
	}

	public synchronized static HttpClientProxy getHttpClient(Context context) {

		// Each call builds a new underlying client tagged with the user agent plus version name;
		// the synchronized modifier only serializes this construction.
		AndroidHttpClient httpclient = AndroidHttpClient.newInstance(USER_AGENT + DeviceUtils.getVersionName(context), context);

		HttpClientProxy httpClient = new HttpClientProxy(httpclient, context);

		return httpClient;
	}

	/**
	 * 计算摘要并转化为以冒号分隔的16进制字符串
	 * 
	 * @param certificate
	 *            证书字节数组
	 * @param algorithm
	 *            摘要算法
	 * 
	 * @return String
	 */
	private static String doFingerprint(byte[] certificate, String algorithm) throws Exception {

		// Throws NoSuchAlgorithmException for an unknown algorithm name, which isSecurity turns
		// into false.
		MessageDigest md = MessageDigest.getInstance(algorithm);
		md.update(certificate);
		byte[] digest = md.digest();

		String toRet = "";
		for (int i = 0; i < digest.length; i++) {
			if (i != 0) toRet += ":";
			// Masking with 0xff turns a negative byte into 0..255 and zero-pads single digits, so
			// bytes {0x0a, 0xff} yield "0a:ff".
			int b = digest[i] & 0xff;
			String hex = Integer.toHexString(b);
			if (hex.length() == 1) toRet += "0";
			toRet += hex;
		}
		return toRet;
	}

	/**
	 * 通过证书指纹判断是否安全
	 * 
	 * @param certificate
	 * @param algorithm
	 * @return
	 */
	public static boolean isSecurity(byte[] certificate, String algorithm) {
		try {
			// Compares the colon-separated lowercase fingerprint with the configured value; any
			// exception, including a null certificate, yields false.
			String _s = doFingerprint(certificate, algorithm).toLowerCase();
			return _s.equals(ServiceConfig.getSECURITY_CODE());
		} catch (Exception e) {
			// 解析错误视为不通过
			return false;
		}
	}

	// 获得字符串的MD5
	public static String stringToMD5(String str) {

		byte[] hash;
		MessageDigest digest;
		try {
			digest = java.security.MessageDigest.getInstance("MD5");

		} catch (Exception e) {

			e.printStackTrace();
			return "";
		}

		try {
			// Returns 16 bytes that become 32 lowercase hex characters; an empty string comes back
			// if MD5 or UTF-8 is unavailable.
			hash = digest.digest(str.getBytes("UTF-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}

		StringBuffer hexString = new StringBuffer();
		for (int i = 0; i < hash.length; i++) {
			// Values below 0x10 get a leading zero so every byte contributes exactly two
			// characters, e.g. 0x07 gives "07".
			if ((0xFF & hash[i]) < 0x10) {
				hexString.append("0" + Integer.toHexString((0xFF & hash[i])));
			}
			else {
				hexString.append(Integer.toHexString(0xFF & hash[i]));
			}
		}

		LogUtils.i("applog", "------MD5iS," + hexString.toString());
		return hexString.toString();
	}

	public static String signatureCode(long nonce, String method, String qstr) {

		// Builds key, secret, nonce, method, an empty field and qstr joined by tabs, e.g. nonce 5,
		// "GET", "a=1" gives "<key>\t<secret>\t5\tGET\t\ta=1"; the string is returned as built,
		// without hashing.
		StringBuilder bd = new StringBuilder(ServiceConfig.getBrandClientKey());
		bd.append('\t').append(ServiceConfig.getBrandClientSec());
		bd.append('\t').append(nonce);
		bd.append('\t').append(method);
		bd.append('\t').append('\t').append(qstr);

		return bd.toString();
	}

	public static String signatureUploadCode(long nonce, String method, String qstr) {

		// Same fields as signatureCode but with no empty field before qstr and with a trailing tab
		// after it.
		StringBuilder bd = new StringBuilder(ServiceConfig.getBrandClientKey());
		bd.append('\t').append(ServiceConfig.getBrandClientSec());
		bd.append('\t').append(nonce);
		bd.append('\t').append(method);
		bd.append('\t').append(qstr);
		bd.append('\t');

		return bd.toString();
	}

	public static String signatureUploadCode_2(long nonce, String method, String qstr) {

		// Same as signatureUploadCode without the trailing tab.
		StringBuilder bd = new StringBuilder(ServiceConfig.getBrandClientKey());
		bd.append('\t').append(ServiceConfig.getBrandClientSec());
		bd.append('\t').append(nonce);
		bd.append('\t').append(method);
		bd.append('\t').append(qstr);

		return bd.toString();
	}

	public static String signatureUploadCode_3(long nonce, String method, String qstr) {

		// Uses the UAT key and secret, with the empty field before qstr as in signatureCode.
		StringBuilder bd = new StringBuilder(ServiceConfig.getBrandClientUatKey());
		bd.append('\t').append(ServiceConfig.getBrandClientUatSec());
		bd.append('\t').append(nonce);
		bd.append('\t').append(method);
		bd.append('\t').append('\t').append(qstr);

		return bd.toString();
	}

	public static String signatureUploadCode_4(long nonce, String method, String qstr) {

		// Uses the UAT key and secret, with single tabs only, as in signatureUploadCode_2.
		StringBuilder bd = new StringBuilder(ServiceConfig.getBrandClientUatKey());
		bd.append('\t').append(ServiceConfig.getBrandClientUatSec());
		bd.append('\t').append(nonce);
		bd.append('\t').append(method);
		bd.append('\t').append(qstr);

		return bd.toString();
	}

	public static String getLogUrl(String url) {

		// Only the first occurrence counts, and 8 is the length of "/KBS/api", so
		// "x/KBS/api/user/info" gives "/user/info"; a null url throws NullPointerException.
		if (url.indexOf("/KBS/api") > -1) {
			String logUrl = url.substring(url.indexOf("/KBS/api") + 8);
			LogUtils.i("applog", "------logUrl," + logUrl);
			return logUrl;
		}

		return null;
	}

	/**
	 * 获得url的路径
	 * 
	 * @param url
	 */
	public static String getLogUrl_forWei(String url) {

		if (url.indexOf("/api") > -1) {
			// Skips the 4 characters of "/api" at its first occurrence, so a host part that
			// already contains "/api" shifts the cut.
			String logUrl = url.substring(url.indexOf("/api") + 4);
			LogUtils.i("applog", "------logUrl," + logUrl);
			return logUrl;
		}

		return null;
	}

	public static int getWidthratePX(float width, Context context) {
		// Rounding is added before the width rate is applied, e.g. width 10, scale 2, rate 0.5
		// gives (20 + 0.5) * 0.5 = 10.25, truncated to 10.
		return (int) ((width * Utils.getScale(context) + 0.5f) * Utils.getWidthrate(context));
	}

	public static int getNormalPX(float width, Context context) {
		return (int) (width * Utils.getScale(context) + 0.5f);
	}

	public static float getWidthrate(Context context) {
		// The stored value is parsed on every call, so a value that is not a number makes
		// Float.valueOf throw NumberFormatException.
		return Float.valueOf(SmartStorageManager.getProperty("widthrate", context));
	}

	public static void setWidthrate(float rate, Context context) {
		SmartStorageManager.setProperty("widthrate", rate + "", context);
	}

	/**
	 * 高度倍率
	 * 
	 * @param heightrate
	 * @param context
	 */
	public static void setHeightrate(float heightrate, Context context) {
		SmartStorageManager.setProperty("heightrate", heightrate + "", context);
	}

	public static float getScale(Context context) {
		return Float.valueOf(SmartStorageManager.getProperty("scale", context));
	}

	public static void setScale(float scale, Context context) {
		SmartStorageManager.setProperty("scale", scale + "", context);
	}

	/**
	 * 设置倍率
	 * 
	 * @param rate
	 * @param context
	 */
	public static void setRate(float rate, Context context) {
		SmartStorageManager.setProperty("rate", rate + "", context);
	}

	/**
	 * 判断某个app是否已安装
	 * 
	 * @param activity
	 * @param uri
	 * @return
	 */
	public static boolean isInstallAPP(final Context activity, String uri) {
		try {
			PackageManager pm = activity.getPackageManager();
			// getPackageInfo throws NameNotFoundException when the package is absent, and the
			// catch below turns that into false.
			PackageInfo info = pm.getPackageInfo(uri, PackageManager.GET_INSTRUMENTATION);
			if (info != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 设置屏幕亮度
	 * 
	 * @param activity
	 * @param value
	 *            1f~0f 白~暗
	 */
	public static void setScreenBrightness(Activity activity, float value) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Sets brightness only for this activity's window, leaving the system setting unchanged.
		lp.screenBrightness = value;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * 获取屏幕亮度
	 */
	public static int getScreenBrightness(Activity activity) {
		int value = 0;
		try {
			// Reads the system-wide setting, not the window override set above; 0 is returned if
			// it cannot be read.
			value = android.provider.Settings.System.getInt(activity.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

	public static boolean isRunningForeground(Context con) {
		try {

			ActivityManager activityManager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
			// An empty task list makes get(0) throw, which the catch turns into false.
			String currentPackageName = activityManager.getRunningTasks(1).get(0).topActivity.getPackageName();
			if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(con.getPackageName()))
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 格式化毫秒成标准时间
	 * 
	 * @param sourcetime
	 * @return
	 */
	public static String getStandardDate(long sourcetime) {

		StringBuffer sb = new StringBuffer();

		try {
			// A sourcetime in the future gives a negative msec, which falls through to the last
			// branch.
			long msec = new Date().getTime() - sourcetime;

			long sec = (long) Math.ceil(msec / 1000L);
			// The long divisions truncate before the float division. For example, 90 minutes ago
			// (5,400,000 ms) gives min 90, hour ceil(1.5) = 2 and day 1, which produces "2小时前".
			long min = (long) Math.ceil(msec / 60L / 1000.0F);
			long hour = (long) Math.ceil(msec / 60L / 60L / 1000.0F);
			long day = (long) Math.ceil(msec / 24L / 60L / 60L / 1000.0F);

			// More than 365 days ago prints the full year; within that, more than 2 days prints
			// month and day only.
			if (msec > (365L * 24 * 60 * 60 * 1000)) {
				Date date = new Date(sourcetime);
				SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				sb.append(simpledateformat.format(date));
			}
			else {
				if (day > 2) { // 2日前
					Date date = new Date(sourcetime);
					SimpleDateFormat simpledateformat = new SimpleDateFormat("MM-dd HH:mm");
					sb.append(simpledateformat.format(date));
				}
				else if (day > 1) {
					sb.append("昨天");
				}
				else if (hour > 1) {
					// Ceiling means hour can reach 24 while day is still 1, e.g. just under a day
					// ago.
					if (hour >= 24) {
						sb.append("今天");
					}
					else {
						sb.append(hour + "小时前");
					}
				}
				else if (min > 1) {
					// At exactly one hour, hour is 1 and fails the check above, so min is 60 and
					// this prints "1小时前" instead of "60分钟前".
					if (min == 60) {
						sb.append("1小时前");
					}
					else {
						sb.append(min + "分钟前");
					}
				}
				else {
					// min <= 1
					sb.append("刚刚");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return sb.toString();
	}

	/**
	 * 优惠券有效期，如 "有效期至2019-07-02"
	 */
	public static String formatDateForCoup(Long end) {
		// A null end yields an empty string rather than throwing while unboxing.
		return end == null ? "" : "有效期至" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(end));
	}

	/**
	 * 是否是OPPOR11
	 * 
	 * @return
	 */
	public static boolean isOPPOR11() {

		try {
			String DEVICE_MANUFACTURER = DeviceUtils.getMANUFACTURER();
			// Both the manufacturer and the model are upper-cased before comparing. The model must
			// contain the short token but not its S-suffixed variant, and any Throwable yields
			// false.
			if (StringUtils.isNotEmpty(DEVICE_MANUFACTURER) && DEVICE_MANUFACTURER.toUpperCase().equals("OPPO")) {
				String DEVICE_MODEL = DeviceUtils.getMODEL();
				if (StringUtils.isNotEmpty(DEVICE_MODEL) && DEVICE_MODEL.toUpperCase().contains("R11") && !DEVICE_MODEL.toUpperCase().contains("R11S")) {
					return true;
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		return false;

	}

	// ---- Members the screens call: escapes in a scanned code, a random pick ----

	/**
	 * The input with every match of regex written in upper case, e.g. "%([a-zA-Z0-9]{2})" turns
	 * "a%2fb" into "a%2Fb". Null passes through.
	 */
	public static String regexMatches(String regex, String input) {
		if (input == null) {
			return null;
		}
		// The pattern is compiled on each call, and an invalid regex throws PatternSyntaxException
		// to the caller.
		java.util.regex.Matcher matcher = java.util.regex.Pattern.compile(regex).matcher(input);
		StringBuffer sb = new StringBuffer();
		while (matcher.find()) {
			// quoteReplacement keeps "$" or "\" inside a match from being read as group
			// references.
			matcher.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(matcher.group().toUpperCase()));
		}
		matcher.appendTail(sb);
		return sb.toString();
	}

	/** A random whole number from min to max, both included. */
	public static Integer getRandomNum(int min, int max) {
		// max - min + 1 must be positive, or nextInt throws IllegalArgumentException; for example,
		// min 3 and max 5 give nextInt(3) results 0 to 2, so the return is 3 to 5. A range wider
		// than int overflows and throws too.
		return min + new java.util.Random().nextInt(max - min + 1);
	}
}
