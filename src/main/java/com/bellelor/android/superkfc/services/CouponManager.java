/*
 * Serves the coupon page. It sends signed GET requests for coupons, banner ads and categories, and
 * dataJson keeps each answer's data in SmartStorageManager under a fixed key. The getCoupons,
 * getCouponADs and getCouponCats parsers then turn that kept JSON into Daypart, Coupon, CouponAD
 * and CouponCat objects. Favourites are one stored JSON array, and setFavCoupons rewrites the card
 * bag count beside it on every change. Sounds, films and pictures are downloaded on worker threads
 * into the "downloads" folder, and a stored property keyed by the full URL points to each file.
 * The loaders return what is already on disk and report new downloads through the caller's
 * Handler.
 */
package com.bellelor.android.superkfc.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hp.belderia.domain.Download;
import com.hp.belderia.service.IDownloadManager;
import com.bellelor.android.superkfc.vo.BaseImageObj;
import com.bellelor.android.superkfc.vo.Coupon;
import com.bellelor.android.superkfc.vo.CouponAD;
import com.bellelor.android.superkfc.vo.CouponCat;
import com.bellelor.android.superkfc.vo.Daypart;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.google.gson.Gson;
import com.pelverix.android.common2.graphics.BitmapUtils;
import com.pelverix.android.common2.lang.FileUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.smart.sdk.android.http.net.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class CouponManager {

	/**
	 * The one instance, created lazily by getInstance under the class lock; it holds no other
	 * state.
	 */
	private static CouponManager couponManager = null;

	/** 单例模式，获取实例 */
	public synchronized static CouponManager getInstance() {
		// Because the method is synchronized, two threads cannot both see null here and build two
		// managers.
		if (couponManager == null) {
			couponManager = new CouponManager();
		}
		return couponManager;
	}

	/**
	 * 静态替换网址前缀
	 */
	public String getHttpUrlByUrl(String url) {
		if (url == null) {
			return "";
		}
		try {
			// A relative path gets the resource base and a slash: "img/a.jpg" becomes base +
			// "/img/a.jpg". A leading slash is kept, so "/a.jpg" gives base + "//a.jpg", whereas
			// loadDownImage joins such paths without the second slash.
			if (!url.startsWith("http://")&&!url.startsWith("https://")) {
				url = AppProps.singleton().getResAllUrl() + "/" + url;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// If the resource base cannot be read, the caller gets an empty string rather than the
			// relative path.
			url = "";
		}
		return url;
	}


	// ---- The coupon page: coupons by place, banner ads, categories and favourites ----

	/** 优惠券，按使用场景 placeId（11 店内、12 外送、13 预订）：{"dayparts": [{"coupons": [券]}]} */
	public void coupons(Context context, String token, Integer placeId, RequestListener listener) {
		// params drops null values, so a null token or placeId is not sent at all rather than sent
		// as null.
		request(context, "/coupons", "GET", params("token", token, "placeId", placeId), listener);
	}

	/** 优惠券页横幅：{"ads": [{name, pageName, path, action}]} */
	public void coupons_ad(Context context, RequestListener listener) {
		// The empty parameter object is still passed through request, which signs it with the URL.
		request(context, "/coupons/ad", "GET", new JSONObject(), listener);
	}

	/** 优惠券分类：{"cats": [{id, name, iconPath}]} */
	public void coupons_cat(Context context, String token, Integer placeId, RequestListener listener) {
		request(context, "/coupons/cat", "GET", params("token", token, "placeId", placeId), listener);
	}

	/** Mode 2 parses and keeps the answer of place placeId; mode 1 gives the kept one. */
	public String[] getCouponJson(Context context, String response, int mode, Integer placeId) {
		// The place id is part of the key, so each place keeps its own answer: placeId 12 uses
		// "KEY_COUPONS_12_RESP", and a null placeId uses "KEY_COUPONS_null_RESP".
		return dataJson(context, "KEY_COUPONS_" + placeId + "_RESP", response, mode);
	}

	/**
	 * One key for all places, since the banner request takes no place.
	 */
	public String[] getCouponAdJson(Context context, String response, int mode) {
		return dataJson(context, "KEY_COUPONSAD_RESP", response, mode);
	}

	public String[] getCouponCatJson(Context context, String response, int mode) {
		return dataJson(context, "KEY_COUPONSCAT_RESP", response, mode);
	}

	/**
	 * Parses the data part kept by dataJson into one Daypart per "dayparts" entry. A daypart
	 * without "coupons" gets an empty list. A parse error stops the loop and returns the dayparts
	 * read so far, so null or malformed data gives an empty list.
	 */
	public List<Daypart> getCoupons(Context context, String data) {
		List<Daypart> dayparts = new ArrayList<Daypart>();
		try {
			JSONArray js_dayparts = new JSONObject(data).getJSONArray("dayparts");
			for (int i = 0; i < js_dayparts.length(); i++) {
				List<Coupon> coupons = new ArrayList<Coupon>();
				JSONArray js_coupons = js_dayparts.getJSONObject(i).optJSONArray("coupons");
				// The null check sits in the loop condition, so a missing array just skips the
				// inner loop.
				for (int j = 0; js_coupons != null && j < js_coupons.length(); j++) {
					coupons.add(getCoupon(js_coupons.getJSONObject(j)));
				}
				Daypart daypart = new Daypart();
				daypart.setCoupons(coupons);
				dayparts.add(daypart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dayparts;
	}

	/** The coupons of all dayparts that serve place placeId and, when cid is given, category cid. */
	public List<Coupon> getCouponList(List<Daypart> dayparts, Integer cid, Integer placeId) {
		List<Coupon> coupons = new ArrayList<Coupon>();
		// A null list, or a daypart with null coupons, adds nothing. The result follows daypart
		// order and then position inside each daypart, and a coupon listed in two dayparts appears
		// twice.
		for (int i = 0; dayparts != null && i < dayparts.size(); i++) {
			List<Coupon> daypartCoupons = dayparts.get(i).getCoupons();
			for (int j = 0; daypartCoupons != null && j < daypartCoupons.size(); j++) {
				Coupon coupon = daypartCoupons.get(j);
				// Example: with placeId 12 and cid null, a coupon with pids [11, 12] is kept. A
				// coupon whose pids is null is dropped, because isCouponPid answers false for a
				// null list.
				if ((placeId == null || isCouponPid(coupon.getTppids(), placeId))
						&& (cid == null || isCouponPid(coupon.getTpcids(), cid))) {
					coupons.add(coupon);
				}
			}
		}
		return coupons;
	}

	/** Whether the id list (a coupon's "pids" or "cids") holds id. */
	public boolean isCouponPid(JSONArray ids, int id) {
		for (int i = 0; ids != null && i < ids.length(); i++) {
			// optInt also turns a numeric string such as "12" into 12. An entry that is not a
			// number reads as Integer.MIN_VALUE, which matches only an id of that same value.
			if (ids.optInt(i, Integer.MIN_VALUE) == id) {
				return true;
			}
		}
		return false;
	}

	/** A coupon of the answer, or of getCouponJson(Coupon): "cids" and "pids" are its id lists. */
	public Coupon getCoupon(JSONObject js_coupon) {
		Coupon coupon = new Coupon();
		// The has() checks leave an absent id, start, end or memberOnly as null rather than 0 or
		// false. An absent price becomes 0, and absent strings become null through the null
		// default.
		coupon.setId(js_coupon.has("id") ? js_coupon.optLong("id") : null);
		coupon.setCode(js_coupon.optString("code", null));
		coupon.setDesc(js_coupon.optString("desc", null));
		coupon.setDetail(js_coupon.optString("detail", null));
		coupon.setStart(js_coupon.has("start") ? js_coupon.optLong("start") : null);
		coupon.setEnd(js_coupon.has("end") ? js_coupon.optLong("end") : null);
		coupon.setPrice((float) js_coupon.optDouble("price", 0));
		coupon.setPicLarge(js_coupon.optString("picLarge", null));
		coupon.setPicSmall(js_coupon.optString("picSmall", null));
		coupon.setPicSuAppSmall(js_coupon.optString("picSuAppSmall", null));
		coupon.setMemberOnly(js_coupon.has("memberOnly") ? js_coupon.optBoolean("memberOnly") : null);
		coupon.setTpcids(js_coupon.optJSONArray("cids"));
		coupon.setTppids(js_coupon.optJSONArray("pids"));
		return coupon;
	}

	/**
	 * Mirror of getCoupon, used by addFavCoupon to store a favourite. org.json drops a key whose
	 * value is null, so a null id or date is simply absent and getCoupon reads it back as null.
	 */
	public JSONObject getCouponJson(Coupon coupon) {
		JSONObject js_coupon = new JSONObject();
		try {
			js_coupon.put("id", coupon.getId());
			js_coupon.put("code", coupon.getCode());
			js_coupon.put("desc", coupon.getDesc());
			js_coupon.put("detail", coupon.getDetail());
			js_coupon.put("start", coupon.getStart());
			js_coupon.put("end", coupon.getEnd());
			// Price is widened to double here and narrowed back to float by getCoupon.
			js_coupon.put("price", (double) coupon.getPrice());
			js_coupon.put("picLarge", coupon.getPicLarge());
			js_coupon.put("picSmall", coupon.getPicSmall());
			js_coupon.put("picSuAppSmall", coupon.getPicSuAppSmall());
			js_coupon.put("memberOnly", coupon.isMemberOnly());
			js_coupon.put("cids", coupon.getTpcids());
			js_coupon.put("pids", coupon.getTppids());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js_coupon;
	}

	/**
	 * Gson fills each ad's plain fields. The nested "action" object is attached separately as a
	 * JSONObject through setTpaction. A parse error returns the ads read so far.
	 */
	public List<CouponAD> getCouponADs(Context context, String data) {
		List<CouponAD> couponADs = new ArrayList<CouponAD>();
		try {
			JSONArray js_ads = new JSONObject(data).getJSONArray("ads");
			for (int i = 0; i < js_ads.length(); i++) {
				CouponAD couponAD = new Gson().fromJson(js_ads.getJSONObject(i).toString(), CouponAD.class);
				couponAD.setTpaction(js_ads.getJSONObject(i).optJSONObject("action"));
				couponADs.add(couponAD);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponADs;
	}

	/**
	 * Same pattern as getCouponADs, using Gson only, with no nested object to attach.
	 */
	public List<CouponCat> getCouponCats(Context context, String data) {
		List<CouponCat> couponCats = new ArrayList<CouponCat>();
		try {
			JSONArray js_cats = new JSONObject(data).getJSONArray("cats");
			for (int i = 0; i < js_cats.length(); i++) {
				couponCats.add(new Gson().fromJson(js_cats.getJSONObject(i).toString(), CouponCat.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return couponCats;
	}

	/** The banner is one row of the list when there are ads. */
	public int getbannerCount(List<CouponAD> couponADs) {
		// Example: three ads give 1 and an empty or null list gives 0, whatever the number of ads.
		return couponADs != null && couponADs.size() > 0 ? 1 : 0;
	}

	/** The ads' pictures in the ads' order, as the banner's click reads couponADs by position. */
	public List<String> bannerUrlList(List<CouponAD> couponADs) {
		List<String> urls = new ArrayList<String>();
		for (int i = 0; couponADs != null && i < couponADs.size(); i++) {
			// Relative paths are resolved through getHttpUrlByUrl, and a null path becomes an
			// empty string, so the list keeps one entry per ad.
			urls.add(getHttpUrlByUrl(couponADs.get(i).getPath()));
		}
		return urls;
	}

	/** Sizes a view inside a LinearLayout. */
	public void setLinearLayoutLayoutParams(View view, Integer width, Integer height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		// Existing layout params are reused, so margins and rules already set on them survive; new
		// ones of the parent's type are made only when the view has none.
		setLayoutParams(view, lp != null ? lp : new LinearLayout.LayoutParams(width, height), width, height);
	}

	/** Sizes a view inside a RelativeLayout. */
	public void setRelativeLayoutLayoutParams(View view, Integer width, Integer height) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		setLayoutParams(view, lp != null ? lp : new RelativeLayout.LayoutParams(width, height), width, height);
	}

	private void setLayoutParams(View view, ViewGroup.LayoutParams lp, Integer width, Integer height) {
		// Integer is unboxed here, so a null width or height throws NullPointerException.
		lp.width = width;
		lp.height = height;
		// Setting the params again is what makes the view request a new layout with the new size.
		view.setLayoutParams(lp);
	}

	/** 获得Map对象用于TC点击统计 */
	public Map getTCMapForCard(Coupon coupon) {
		// Each key is added only when its value is present, so a null coupon gives an empty map.
		Map map = new HashMap();
		if (coupon != null && coupon.getId() != null) {
			map.put("CouponID", "" + coupon.getId());
		}
		if (coupon != null && StringUtils.isNotEmpty(coupon.getDesc())) {
			map.put("CouponName", coupon.getDesc());
		}
		return map;
	}

	/** Favourites go into the card bag: kept as a list of coupons, their count beside it. */
	public boolean isFavCoupon(Context context, Long id) {
		// A linear scan of the stored array, read from storage on each call. A null id always
		// answers false.
		JSONArray favs = getFavCoupons(context);
		for (int i = 0; id != null && i < favs.length(); i++) {
			if (id.longValue() == favs.optJSONObject(i).optLong("id")) {
				return true;
			}
		}
		return false;
	}

	public void addFavCoupon(Context context, Coupon coupon) {
		// A coupon whose id is already stored is not added twice. A coupon with a null id is
		// appended on every call, since isFavCoupon answers false for null.
		if (!isFavCoupon(context, coupon.getId())) {
			JSONArray favs = getFavCoupons(context);
			favs.put(getCouponJson(coupon));
			// Writing through setFavCoupons also resets the card bag count to the new array
			// length.
			setFavCoupons(context, favs);
		}
	}

	public void deleteFavCoupon(Context context, Long id) {
		// Rebuilds the array without the matching entries. A null id keeps every entry but still
		// rewrites the list and the count.
		JSONArray favs = getFavCoupons(context);
		JSONArray kept = new JSONArray();
		for (int i = 0; i < favs.length(); i++) {
			if (id == null || id.longValue() != favs.optJSONObject(i).optLong("id")) {
				kept.put(favs.optJSONObject(i));
			}
		}
		setFavCoupons(context, kept);
	}

	/**
	 * A missing, empty or unparsable value gives an empty array, so callers never get null.
	 */
	private JSONArray getFavCoupons(Context context) {
		try {
			String favs = SmartStorageManager.getProperty("KEY_COUPONS_FAVOURITE", context);
			if (StringUtils.isNotEmpty(favs)) {
				return new JSONArray(favs);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONArray();
	}

	private void setFavCoupons(Context context, JSONArray favs) {
		// Both keys are written together, so the card bag count equals the number of favourites
		// until one of the clear methods removes just one of them.
		SmartStorageManager.setProperty("KEY_COUPONS_FAVOURITE", favs.toString(), context);
		SmartStorageManager.setProperty("KEY_CARDBAGS_COUNT", "" + favs.length(), context);
	}

	// ---- Sounds, films and pictures kept in the downloads folder ----

	/**
	 * The file of a sound downloaded before; otherwise null, and the download starts: handler
	 * then gets what=1 with a BaseMP3Obj of position and the file.
	 */
	public String loadDownMp3(Context context, IDownloadManager downloadMgr, boolean isActive, String url, Integer position, Handler handler) {
		// A file already on disk is returned at once, and no handler message follows in that case.
		String path = getDownUrlByUrl(context, url);
		if (path == null && url != null) {
			// Every miss downloads under a new random name. Mp3DownloadListener then stores URL to
			// path so that the next getDownUrlByUrl call finds the file.
			Mp3DownloadTask task = new Mp3DownloadTask();
			task.downloadMgr = downloadMgr;
			task.url = getHttpUrlByUrl(url);
			task.downloadDir = FileUtils.getExternalDir(context, "downloads", 0);
			task.fileName = UUID.randomUUID().toString() + ".mp3";
			task.position = position;
			task.handler = handler;
			task.context = context;
			new Thread(task).start();
		}
		return path;
	}

	/** As loadDownMp3, for a film. */
	public String loadDownMp4(Context context, IDownloadManager downloadMgr, boolean isActive, String url, Integer position, Handler handler) {
		String path = getDownUrlByUrl(context, url);
		if (path == null && url != null) {
			// The same setup as loadDownMp3 but with an .mp4 name. Mp3RepeatDownloadListener sends
			// the same what=1 message with a BaseMP3Obj.
			Mp3RepeatDownloadTask task = new Mp3RepeatDownloadTask();
			task.downloadMgr = downloadMgr;
			task.url = getHttpUrlByUrl(url);
			task.downloadDir = FileUtils.getExternalDir(context, "downloads", 0);
			task.fileName = UUID.randomUUID().toString() + ".mp4";
			task.position = position;
			task.handler = handler;
			task.context = context;
			new Thread(task).start();
		}
		return path;
	}

	/** The file that url was downloaded to, while it is there; else null. */
	public String getDownUrlByUrl(Context context, String url) {
		// A null url returns before storage is read.
		if (url == null) {
			return null;
		}
		String fullUrl = getHttpUrlByUrl(url);
		// The key is the full URL; the download listeners store their paths under
		// download.getUrl().
		String path = SmartStorageManager.getProperty(fullUrl, context);
		if (path != null && new File(path).exists()) {
			return path;
		}
		if (path != null) {
			// The file is gone, so the stale mapping is removed and the next load downloads again.
			SmartStorageManager.removeProperty(fullUrl, context);
		}
		return null;
	}

	/**
	 * As loadDownImage, but a picture that is already shown elsewhere is read again rather than
	 * taken from bitmapMap; a download in progress for the same file is joined.
	 */
	public Bitmap loadDownImageCanRepeat(Context context, IDownloadManager downloadMgr, boolean isActive,
										 Integer targetWidth, Integer targetHeight, String url, Integer position,
										 Map<String, Bitmap> bitmapMap, Handler handler) {
		if (url == null) {
			return null;
		}
		String path = getDownUrlByUrl(context, url);
		if (path != null) {
			// A stored file that fails to decode has its mapping cleared, and the method falls
			// through to a fresh download.
			Bitmap bitmap = BitmapUtils.getBitmapByPath(path, targetWidth, targetHeight);
			if (bitmap != null) {
				return bitmap;
			}
			SmartStorageManager.removeProperty(getHttpUrlByUrl(url), context);
		}
		ImageDownloadTask task = new ImageDownloadTask();
		task.downloadMgr = downloadMgr;
		task.url = getHttpUrlByUrl(url);
		task.downloadDir = FileUtils.getExternalDir(context, "downloads", 0);
		// nameUUIDFromBytes gives the same name for the same URL bytes, so repeated downloads of
		// one URL write to one file instead of piling up random names.
		task.fileName = UUID.nameUUIDFromBytes(task.url.getBytes()).toString() + ".jpg";
		task.targetWidth = targetWidth;
		task.targetHeight = targetHeight;
		// This path is the key that ImageDownloadListener uses when it puts the decoded bitmap
		// into bitmapMap.
		task.target = task.downloadDir + "/" + task.fileName;
		task.position = position;
		task.bitmapMap = bitmapMap;
		task.handler = handler;
		task.context = context;
		new Thread(task).start();
		// Whenever a download is started the result is null; the bitmap then arrives as a what=1
		// handler message.
		return null;
	}

	// ---- Requests of this manager and KidsManager ----

	/** Name/value pairs; null values are left out. */
	private JSONObject params(Object... pairs) {
		JSONObject httpParams = new JSONObject();
		try {
			// Reads pairs two at a time, so a trailing name without a value is ignored. Example:
			// params("token", null, "placeId", 12) gives {"placeId":12}. A name that is not a
			// String throws ClassCastException, which is caught and returns the pairs added so
			// far.
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (pairs[i + 1] != null) {
					httpParams.put((String) pairs[i], pairs[i + 1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return httpParams;
	}

	/** Sent as KidsManager.shares_wx_app sends: signed params, 10 s timeouts. */
	void request(Context context, String path, String method, JSONObject httpParams, final RequestListener listener) {
		try {
			// The server base plus the path, for example base + "/coupons/cat".
			String url = AppProps.singleton().getServerAllUrl() + path;
			JSONObject jsonObject = new JSONObject();
			// HttpApi takes the parameters wrapped as httpParams beside an empty headersParams
			// object.
			jsonObject.put("httpParams", httpParams);
			jsonObject.put("headersParams", new JSONObject());
			// 10,000 ms connect and read timeouts. The signature map is computed from the same
			// httpParams and url that are sent.
			OkHttpDefaultParam okHttpParam = new OkHttpDefaultParam(context, 1000 * 10, 1000 * 10,
					OkHttpSignUtils.isUrlSSLList(context, url), OkHttpSignUtils.getSignmap_2(httpParams, url));
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, method, jsonObject, okHttpParam, RequestListener.toHttpRep(listener));
		} catch (Exception e) {
			// An error before the request is sent is only printed, and the listener is never
			// called.
			e.printStackTrace();
		}
	}

	/**
	 * Mode 2 parses an answer {errCode, data} and keeps its data under key; mode 1 gives the kept
	 * data. [0] is "0" with the data in [1], the errCode with its errMsg, or "100000" when there
	 * is nothing usable.
	 */
	String[] dataJson(Context context, String key, String response, int mode) {
		// Mode 1 ignores response and reads only storage; any other mode parses response.
		if (mode == 1) {
			String kept = SmartStorageManager.getProperty(key, context);
			return StringUtils.isNotEmpty(kept) ? new String[]{"0", kept} : new String[]{"100000", ""};
		}
		try {
			JSONObject json = new JSONObject(response);
			// A missing or non-numeric errCode throws and ends in "100000".
			int errCode = json.getInt("errCode");
			if (errCode != 0) {
				return new String[]{"" + errCode, json.optString("errMsg")};
			}
			// data must be a JSON object; an array or a missing data field ends in "100000" and
			// nothing is stored. Only success writes, so an error answer leaves the previously
			// kept data in place.
			String data = json.getJSONObject("data").toString();
			SmartStorageManager.setProperty(key, data, context);
			return new String[]{"0", data};
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[]{"100000", ""};
	}

	/**
	 * Looks in bitmapMap first, then decodes the stored file for the URL. With no stored file it
	 * downloads on a new thread under a random name and returns null; the bitmap follows through
	 * handler what=1, or what=2 on failure.
	 */
	public Bitmap loadDownImage(final Context context, final IDownloadManager downloadMgr, final boolean isActive,
								final Integer targetWidth, final Integer targetHeight, String url, final Integer position,
								final Map<String, Bitmap> bitmapMap, final Handler handler) {

		Bitmap bitmap = null;
		if (url != null) {

			if (bitmapMap != null) {

				if (bitmapMap.get(position) != null) {
					bitmap = bitmapMap.get(position);
					return bitmap;
				}
			}

			// A leading slash is handled: both "/a.jpg" and "a.jpg" become base + "/a.jpg".
			if (!url.startsWith("http://")&&!url.startsWith("https://")) {
				if (url.startsWith("/")) {
					url = AppProps.singleton().getResAllUrl() + url;
				} else {
					url = AppProps.singleton().getResAllUrl() + "/" + url;
				}
			}

			// The file path recorded by an earlier finished download of this URL, or null.
			final String target = SmartStorageManager.getProperty(url, context);

			LogUtils.i("applog", "------fileURL," + url + "," + target);

			if (target != null) {
				// bitmapMap is also keyed by file path, so positions that show the same file share
				// one decoded bitmap.
				if (bitmapMap != null && bitmapMap.get(target) != null) {
					return bitmapMap.get(target);
				}
				bitmap = BitmapUtils.getBitmapByPath(target, targetWidth, targetHeight);

				LogUtils.i("applog", "------bitmap_1," + url + "," + bitmap);

				// An unreadable file loses its mapping and null is returned. No download starts on
				// this call; the next call finds no mapping and downloads.
				if (bitmap == null) {
					// 如果读取不到，移除
					SmartStorageManager.removeProperty(url, context);
				} else {
					if (bitmapMap != null) {
						bitmapMap.put(target, bitmap);
					}
				}

			} else {
				final String downloadDir = FileUtils.getExternalDir(context, "downloads", 0);
				// Each miss uses a new random name, unlike loadDownImageCanRepeat's name derived
				// from the URL.
				final String fileName = UUID.randomUUID().toString() + ".jpg";

				final String finalUrl = url;
				new Thread(new Runnable() {
					@Override
					public void run() {
						downloadMgr.downloadRepeat(finalUrl, downloadDir, new IDownloadManager.DownloadListener() {

							// position is unboxed here, so it must not be null when a download is
							// started.
							final int position_now = position;

							// 下载Bitmap
							@Override
							public void onDownloadStatusUpdated(Download download) {
								download.getStatus();
								if (download.getStatus() == 3) {
									SmartStorageManager.setProperty(download.getUrl(), download.getPath(), context);
									LogUtils.i("applog", "------下载完成,网址：" + download.getUrl() + ",路径" + download.getPath());
									LogUtils.i("applog","------position,"+position_now);
									Message message = new Message();
									Bitmap bitmap = null;
									BaseImageObj baseImageObj = new BaseImageObj();
									bitmap = BitmapUtils.getBitmapByPath(download.getPath(), targetWidth, targetHeight);
									baseImageObj.setBitmap(bitmap);
									baseImageObj.setPosition(position_now);
									if (bitmapMap != null) {
										bitmapMap.put(download.getPath(), bitmap);
									}

									if (handler != null) {
										message.what = 1;
										message.obj = baseImageObj;
										handler.sendMessage(message);
									}

								}
								// Statuses 4 and 5 both send what=2 with no object, so the handler
								// learns only the what code.
								if (download.getStatus() == 4) {
									if (handler != null) {
										Message message = new Message();
										message.what = 2;
										handler.sendMessage(message);
									}
									LogUtils.i("applog", "------下载失败,网址：" + download.getUrl());
									LogUtils.i("applog","------position,"+position_now);

								}
								if (download.getStatus() == 5) {
									LogUtils.i("applog", "------下载终止,网址：" + download.getUrl());
									LogUtils.i("applog","------position,"+position_now);

									if (handler != null) {
										Message message = new Message();
										message.what = 2;
										handler.sendMessage(message);
									}

								}

							};

						}, fileName, true, null, 2);
					}
				}).start();
			}
		}
		return bitmap;
	}


	public void clearFavCoupon(final Context context) {
		try {
			// Only the favourite list is removed; the card bag count stays until clearCardbagCount
			// runs.
			SmartStorageManager.removeProperty("KEY_COUPONS_FAVOURITE", context);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void clearCardbagCount(final Context context){
		try {
			SmartStorageManager.removeProperty("KEY_CARDBAGS_COUNT", context);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 获得Map对象用于TC点击统计
	 */
	public Map getTCMapForTittle(String tittle) {
		Map map = new HashMap();
		// A null or empty title gives an empty map.
		if (StringUtils.isNotEmpty(tittle)) {
			map.put("ADTitle", tittle);
		}

		return map;
	}

	// ---- The card bag count that the home screen shows (cleared by clearCardbagCount) ----
	public int getCardbagCount(final Context context) {
		try {
			String count = SmartStorageManager.getProperty("KEY_CARDBAGS_COUNT", context);
			// The value is trimmed before parsing; a value that is not a number falls into the
			// catch and reads as 0.
			return StringUtils.isNotEmpty(count) ? Integer.parseInt(count.trim()) : 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
