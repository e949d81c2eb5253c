/*
 * Keeps one shared manager for store lookups and workout uploads. Store-list responses are cached
 * in SmartStorageManager and read back when a request fails or returns nothing new. Store JSON is
 * turned into Store, StoreAttr and StoreEmap objects with Gson, and the map-service records are
 * converted to and from Store. The class also formats distance, walking time and a five-minute
 * time slot for display. Workouts are uploaded with an MD5 signature built by getSign and sign. A
 * SQLite helper is created the first time it is asked for.
 */
package com.bellelor.android.superkfc.services;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.hp.belderia.persistance.SMSQLiteOpenHelper;
import com.hp.belderia.persistance.WorkoutDao;
import com.hp.belderia.vo.Workout;
import com.bellelor.android.superkfc.vo.Store;
import com.bellelor.android.superkfc.vo.StoreAttr;
import com.bellelor.android.superkfc.vo.StoreEmap;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.FloatUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class AddressManager {
	/**
	 * The single instance, created by the first call to getInstance.
	 */
	private static AddressManager couponManager;
	/**
	 * Appended to the joined key=value string in sign before hashing, so changing it changes every
	 * workout signature.
	 */
	static String SIGNKEY = "01234567890";

	/**
	 * Lazy singleton; synchronized so that two threads calling it first at the same time still
	 * share one instance.
	 */
	public synchronized static AddressManager getInstance() {
		if (couponManager == null) {
			couponManager = new AddressManager();
		}
		return couponManager;
	}

	/**
	 * Returns {"0", body}. The first slot is "0" on every path. When errorCode is 1 or the JSON
	 * cannot be read, body is the cached value. Otherwise body is the response's data object,
	 * which is cached only when its ts differs from the stored one.
	 */
	public String[] getStoreJson(Context context, String res_amapCity, int errorCode) {
		String[] resp_data = { "0", "" };

		if (errorCode == 1) {
			String res_city = SmartStorageManager.getProperty("KEY_STORES_RESP", context);
			resp_data[0] = "0";
			resp_data[1] = res_city;
		} else {
			String res_city = "";
			try {
				JSONObject data = new JSONObject(res_amapCity);
				data = data.getJSONObject("data");

				// 时间戳未变时直接使用本地缓存
				Long ts = data.getLong("ts");
				String lastTs = SmartStorageManager.getProperty("KEY_STORES_TS", context);
				// A missing or empty stored timestamp never matches, so the first response read is
				// always cached.
				if (lastTs != null && !lastTs.equals("") && lastTs.equals(ts + "")) {
					res_city = SmartStorageManager.getProperty("KEY_STORES_RESP", context);
					resp_data[0] = "0";
					resp_data[1] = res_city;
					return resp_data;
				}

				// The timestamp and the body are stored as a pair; the check above trusts
				// KEY_STORES_RESP whenever KEY_STORES_TS matches.
				SmartStorageManager.setProperty("KEY_STORES_TS", ts + "", context);

				SmartStorageManager.setProperty("KEY_STORES_RESP", data.toString(), context);

				res_city = data.toString();
				resp_data[0] = "0";
				resp_data[1] = res_city;
			} catch (Exception e) {
				e.printStackTrace();

				// Covers bad JSON and a missing data or ts key; the caller gets whatever
				// KEY_STORES_RESP holds.
				res_city = SmartStorageManager.getProperty("KEY_STORES_RESP", context);
				resp_data[0] = "0";
				resp_data[1] = res_city;
			}
		}

		return resp_data;
	}

	/**
	 * Builds one StoreAttr per entry of the raw attrs array that getStore attached. An exception
	 * stops the loop but keeps the attributes already added, and a store without attrs gives an
	 * empty list.
	 */
	public List<StoreAttr> getStoreAttrs(Store store) {
		List<StoreAttr> storeAttrs = new ArrayList<StoreAttr>();

		try {
			if (store.getTpattrs() != null) {
				for (int i = 0; i < store.getTpattrs().length(); i++) {
					storeAttrs.add(this.getStoreAttr(store.getTpattrs().getJSONObject(i)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		LogUtils.i("applog", "------storeAttrs.size()," + storeAttrs.size());
		return storeAttrs;
	}

	/**
	 * Gson fills the plain fields. signConstraints and attrs are then copied over as org.json
	 * objects so that getStoreAttrs and getStoreJson can use them. If Gson fails, store stays null
	 * and null is returned.
	 */
	public Store getStore(JSONObject js_coupon) {
		Store store = null;
		try {
			Gson gson = new Gson();
			store = gson.fromJson(js_coupon.toString(), Store.class);

			JSONObject signConstraints = null;
			if (JSONUtils.isJsonHasKey(js_coupon, "signConstraints")) {
				signConstraints = (JSONObject) js_coupon.get("signConstraints");
			}
			store.setTpsignConstraints(signConstraints);

			JSONArray attrs = null;
			if (JSONUtils.isJsonHasKey(js_coupon, "attrs")) {
				attrs = (JSONArray) js_coupon.get("attrs");
			}
			store.setTpattrs(attrs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return store;
	}

	/**
	 * Same pattern as getStore: Gson for the fields, then the raw action object, or null when the
	 * key is absent.
	 */
	public StoreAttr getStoreAttr(JSONObject js_coupon) {
		StoreAttr storeAttr = null;
		try {

			LogUtils.i("applog", "------getStoreAttr," + js_coupon.toString());

			Gson gson = new Gson();
			storeAttr = gson.fromJson(js_coupon.toString(), StoreAttr.class);

			JSONObject action = null;
			if (JSONUtils.isJsonHasKey(js_coupon, "action")) {
				action = (JSONObject) js_coupon.get("action");
			}
			storeAttr.setTpaction(action);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return storeAttr;
	}

	/**
	 * Reverses getStore by writing the listed fields back into a JSONObject. If a getter throws,
	 * the partly filled object is still returned, so callers cannot rely on every key being
	 * present.
	 */
	public JSONObject getStoreJson(Store store) {
		JSONObject js_store = null;
		try {
			js_store = new JSONObject();
			js_store.put("code", store.getCode());
			js_store.put("name", store.getName());
			js_store.put("pic", store.getPic());
			js_store.put("addr", store.getAddr());
			js_store.put("city", store.getCity());
			js_store.put("cityId", store.getCityId());
			js_store.put("lon", store.getLon());
			js_store.put("lat", store.getLat());
			js_store.put("score", store.getScore());

			js_store.put("sign", store.getSign());
			js_store.put("draw", store.getDraw());
			js_store.put("drawId", store.getDrawId());
			js_store.put("signConstraints", store.getTpsignConstraints());
			js_store.put("attrs", store.getTpattrs());

			js_store.put("distance", store.getDistance());
			js_store.put("id", store.getId());
			js_store.put("businessHours", store.getBusinessHours());

			LogUtils.i("applog", "------getStoreJson," + js_store.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js_store;
	}

	/**
	 * Sends a signed GET for nearby stores. A non-empty city switches to the by-city endpoint with
	 * only cityName. Otherwise lon, lat and radius are sent to the range endpoint. A null r throws
	 * at the cap check; that exception is caught, and the request then goes out with an empty
	 * param.
	 */
	public void stores_amapV2(final Context context, String city, Double lon, Double lat, String keyword, int limit, int page,
			String filter, Double r, IHttpRep iHttpRep) {
		try {
			String url_path = "/emap/getByRange";
			String url = AppProps.singleton().getServerCommonUrl() + url_path;
			JSONObject param = new JSONObject();
			try {

				// The radius is capped at 16000 before it is sent, so r = 20000.0 is sent as
				// 16000.
				if (r.doubleValue() > 16000) {
					r = 16000d;
				}

				if (StringUtils.isNotEmpty(city)) {
					param.put("cityName", city);
					url_path = "/emap/getByCityName";
					url = AppProps.singleton().getServerCommonUrl() + url_path;
				}

				else {
					param.put("lon", "" + lon);
					param.put("lat", "" + lat);
					// intValue truncates, so r = 1500.7 is sent as radius 1500.
					int convertDoubleToInt = r.intValue();
					param.put("radius", convertDoubleToInt);
					url = AppProps.singleton().getServerCommonUrl() + url_path;
				}

				if (StringUtils.isNotEmpty(keyword)) {
					param.put("keyword", keyword);
				}
				param.put("includeNotOpenStore", false);
				LogUtils.i("applog", "------stores_amap, url = " + url);
				LogUtils.i("applog", "------stores_amap, params = " + param.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("httpParams", param);
			jsonParam.put("headersParams", new JSONObject());
			int connTimeout = 10 * 1000;
			int readTimeout = 10 * 1000;
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, connTimeout, readTimeout, OkHttpSignUtils.isUrlSSLList(context, url),
					HeadSignUtils.getSignGetMap(url_path, param));
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", jsonParam, okHttpDefaultParam, iHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns {"0", body}. With errCode 0, body is the data array, which also replaces the
	 * KEY_STORES_AMAP_RESP cache. Any other errCode, errorCode 1 or a parse failure returns the
	 * cached array instead.
	 */
	public String[] getStoreJson_amap(Context context, String res_amapCity, int errorCode) {
		String[] resp_data = { "0", "" };

		if (errorCode == 1) {
			String res_city = SmartStorageManager.getProperty("KEY_STORES_AMAP_RESP", context);
			resp_data[0] = "0";
			resp_data[1] = res_city;
		} else {
			String res_city = "";
			try {
				JSONObject dataJson = new JSONObject(res_amapCity);
				if (dataJson.getInt("errCode") == 0) {
					JSONArray rnCity = dataJson.getJSONArray("data");
					SmartStorageManager.setProperty("KEY_STORES_AMAP_RESP", rnCity.toString(), context);

					res_city = rnCity.toString();

					resp_data[0] = "0";
					resp_data[1] = res_city;
				} else {
					res_city = SmartStorageManager.getProperty("KEY_STORES_AMAP_RESP", context);
					resp_data[0] = "0";
					resp_data[1] = res_city;
				}
			} catch (Exception e) {
				e.printStackTrace();

				res_city = SmartStorageManager.getProperty("KEY_STORES_AMAP_RESP", context);
				resp_data[0] = "0";
				resp_data[1] = res_city;
			}
		}

		return resp_data;
	}

    /**
     * Parses the cached array into StoreEmap objects, converts each to a Store and keeps it if it
     * passes the range rule. The result is sorted with Store's natural ordering. An empty or null
     * input string gives an empty list.
     */
    public List<Store> getStores_amap(Context context, String res_coupons_cat, Double latLocal, Double lonLocal, Double r, String filter) {
		List<Store> stores = new ArrayList<Store>();

		Store store;
		try {
			if (StringUtils.isNotEmpty(res_coupons_cat)) {
				JSONArray js_stores = new JSONArray(res_coupons_cat);
				JSONObject js_store = null;

				for (int i = 0; i < js_stores.length(); i++) {
					js_store = js_stores.getJSONObject(i);
					StoreEmap store_emap = this.getStoreEmap(js_store);
					store = this.getStoreByStoreEmap(store_emap);

					try {
						LogUtils.i("applog", "------getStores_amap," + store.toString());
						LogUtils.i("applog", "------getStores_amap,distance," + store.getDistance());
						LogUtils.i("applog", "------getStores_amap,r," + r);
						LogUtils.i("applog", "------getStores_amap,filter," + filter);
						LogUtils.i("applog", "------getStores_amap,Properties," + store.getProperties());
						// A null r or a non-empty filter keeps every store. Otherwise only stores
						// within r are kept, so r = 500 keeps a store at 480 and drops one at 520.
						if (r == null) {
							stores.add(store);
						} else {
							if (StringUtils.isNotEmpty(filter)) {
								stores.add(store);
							} else {
								if (store.getDistance().floatValue() <= r) {
									stores.add(store);
								}
							}
						}
					} catch (Exception e) {
						// A store that throws here, for example because the conversion left its
						// distance null, is skipped and the loop goes on.
						e.printStackTrace();
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when parsing failed part-way, so any partial list is still returned sorted.
		Collections.sort(stores);

		return stores;
	}

	/**
	 * If the record has no label array, getJSONArray throws after Gson has filled storeEmap. The
	 * object is then returned without labels instead of as null.
	 */
	public StoreEmap getStoreEmap(JSONObject js_coupon) {
		StoreEmap storeEmap = null;
		try {
			Gson gson = new Gson();
			storeEmap = gson.fromJson(js_coupon.toString(), StoreEmap.class);

			JSONArray labels = js_coupon.getJSONArray("label");
			storeEmap.setLabels(labels);
		} catch (Exception e) {
			try {
				e.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
		return storeEmap;
	}

	/**
	 * Reduces a store record to {"code":…, "_name":…}; an empty string is returned if either key
	 * is missing or the JSON is invalid.
	 */
	public String getStoreEmapForRn(Context context, String res_coupons_cat) {
		String param = "";
		try {
			JSONObject js_coupon = new JSONObject(res_coupons_cat);

			String code = js_coupon.getString("code");
			String name = js_coupon.getString("name");
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("code", code);
			jsonParam.put("_name", name);

			param = jsonParam.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return param;
	}

	/**
	 * Maps a StoreEmap onto a new Store. The map record has no sign, draw or constraint data, so
	 * fixed defaults are used. Each conversion that can fail has its own try, so one bad value
	 * leaves only that field unset. A null storeEmap gives an empty Store.
	 */
	public Store getStoreByStoreEmap(StoreEmap storeEmap) {
		Store store = new Store();
		try {
			store.setCode(storeEmap.getStoreCode());

			store.setName(storeEmap.getStoreName());
			store.setPic("");

			store.setAddr(storeEmap.getStoreAddress());
			store.setCity(storeEmap.getCityName());

			try {
				// An empty city code leaves cityId unset, and a non-numeric one is caught.
				// "110100" becomes 110100L.
				if (StringUtils.isNotEmpty(storeEmap.getCityCode())) {
					store.setCityId(Long.valueOf(storeEmap.getCityCode()));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Longitude is parsed first; if it fails, latitude is not set either.
				store.setLon(Double.valueOf(storeEmap.getLongitude()));
				store.setLat(Double.valueOf(storeEmap.getLatitude()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			store.setSign(false);
			store.setDraw(false);
			store.setDrawId(0l);
			store.setTpsignConstraints(new JSONObject());

			try {
				store.setTpattrs(storeEmap.getLabels());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The long distance is cast to float, which is the value getStores_amap compares with
			// r.
			store.setDistance((float) storeEmap.getDistance());
			try {
				store.setProperties("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				store.setId("");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				store.setBusinessHours(storeEmap.getBusinessHours());
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return store;
	}

	/**
	 * Inverse of getStoreByStoreEmap. The name goes into storeNameShort, a cityId of 0 leaves
	 * cityCode unset, and coordinates become strings such as "121.47".
	 */
	public StoreEmap getStoreEmapByStore(Store store) {
		StoreEmap storeEmap = new StoreEmap();
		try {
			storeEmap.setStoreCode(store.getCode());
			storeEmap.setStoreNameShort(store.getName());

			storeEmap.setStoreAddress(store.getAddr());
			storeEmap.setCityName(store.getCity());

			try {
				if (store.getCityId() != 0) {
					storeEmap.setCityCode(store.getCityId() + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				storeEmap.setLongitude(store.getLon() + "");
				storeEmap.setLatitude(store.getLat() + "");
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				storeEmap.setLabels(store.getTpattrs());
			} catch (Exception e) {
				e.printStackTrace();
			}

			// longValue truncates, so 123.9 becomes 123.
			storeEmap.setDistance(store.getDistance().longValue());

			try {
				storeEmap.setBusinessHours(store.getBusinessHours());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return storeEmap;
	}

	/**
	 * 获取步行 10 分钟
	 */
	public String getWalkinfo(Store store) {
		// A distance of exactly 0 is treated as unknown and shows nothing.
		if (store.getDistance() == 0f) {
			return "";
		} else {
			// Integer division treats distance as metres at 80 per minute: 800 gives "步行约10分钟",
			// and 79 gives 0 minutes.
			return "步行约" + FloatUtils.floatToInt(store.getDistance()) / 80 + "分钟";
		}
	}

	/**
	 * 获取 (80米)
	 */
	public String getWalkinfo3(Store store) {
		if (store.getDistance() == 0f) {
			return "";
		} else {
			// For example, 356.0 gives "(356米)".
			return "(" + FloatUtils.floatToInt(store.getDistance()) + "米)";
		}
	}

	public String getBusinessHours(Store store) {
		// Null or empty hours give an empty string, so no bare label is shown.
		if (store.getBusinessHours() == null || store.getBusinessHours().equals("")) {
			return "";
		} else {
			return "营业时间" + store.getBusinessHours();
		}
	}

	/**
	 * 获取 10km
	 */
	public String getWalkinfo2(Store store) {
		// Returns kilometres to one decimal place followed by "km", for example 1234 gives
		// "1.2km". A distance of 0 gives "".
		if (store.getDistance() == 0f) {
			return "";
		}
		String str = "";
		try {

			String distance = "0";
			if (store.getDistance() == 0f) {
				distance = "-1";
			} else {

				int distanceInt = FloatUtils.floatToInt(store.getDistance());
				// Anything under 100 is raised to 100, so the smallest value shown is 0.1 km.
				if (distanceInt < 100) {
					distanceInt = 100;
				}

				DecimalFormat df = new DecimalFormat("#.0");
				try {
					str = df.format(distanceInt / (double) 1000);
					if (str.equals(".0")) {
						distance = "0";
					} else {
						// The "#.0" pattern drops a leading zero, so 0.1 becomes ".1"; this puts
						// it back to give "0.1".
						if (str.startsWith(".")) {
							str = "0" + str;
							distance = str;
						} else {
							distance = str;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					distance = str;
				}
			}
			str = distance;
		} catch (Exception e) {
			e.printStackTrace();
		}
		str = str + "km";
		return str;
	}

	/**
	 * 获取 [km]"1.0"
	 */
	public String[] getListDistance(Store store) {
		String str = "";
		String[] distances = new String[2];
		try {

			String distance = "0";
			if (store.getDistance() == 0f) {
				distance = "-1";
				distances[0] = distance;
				distances[1] = "公里";
				return distances;
			}

			int distanceInt = FloatUtils.floatToInt(store.getDistance());
			if (distanceInt < 100) {
				distanceInt = 100;
			}

			DecimalFormat df = new DecimalFormat("#.0");
			try {
				str = df.format(distanceInt / (double) 1000);
				if (str.equals(".0")) {
					distance = "0";
				} else {
					if (str.startsWith(".")) {
						str = "0" + str;
						distance = str;
					} else {
						distance = str;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				distance = str;
			}

			distances[0] = distance;
			distances[1] = "公里";
		} catch (Exception e) {
			e.printStackTrace();
			distances[0] = str;
			distances[1] = "公里";
		}
		return distances;
	}

	/**
	 * Returns the current time rounded up to the next five-minute mark as HH:mm. A time already on
	 * such a mark is returned unchanged.
	 */
	public String getAddresstime() {
		long addressTime = new Date().getTime();
		Date d = new Date(addressTime);
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String addressTimeStr = sdf.format(d);

		if (addressTimeStr.endsWith("0") || addressTimeStr.endsWith("5")) {
			return addressTimeStr;
		} else {
			// Adding five minutes and then forcing the last digit to 0 or 5 rounds up. 12:33
			// becomes 12:38 and then 12:35. 12:37 becomes 12:42 and then 12:40. 12:58 becomes
			// 13:03 and then 13:00.
			long time_5min = new Date().getTime() + 5 * 60 * 1000;
			String addressTime5minStr = sdf.format(new Date(time_5min));
			String a = addressTime5minStr.substring(0, addressTime5minStr.length() - 1);
			String b = addressTime5minStr.substring(addressTime5minStr.length() - 1, addressTime5minStr.length());
			String s = "0";
			if (Integer.valueOf(b).intValue() < 0 || Integer.valueOf(b).intValue() >= 5) {
				s = "5";
			}
			return a + s;
		}
	}

	/**
	 * Returns the last row in findAll order, or null when the table is empty.
	 */
	public Workout getWorkout(WorkoutDao dao) {
		List<Workout> workouts = dao.findAll();
		LogUtils.i("applog", "------workouts.size()," + workouts.size());

		if (workouts.size() > 0) {
			return workouts.get(workouts.size() - 1);
		} else {
			return null;
		}
	}

	/**
	 * POSTs one workout to the run endpoint. The body carries the login token when there is one,
	 * and a workouts array with a single entry that holds speed.avg, the track and the signature.
	 * Errors while building the body are caught, so the request is still sent with whatever fields
	 * were set.
	 */
	public void krun_workout(Context context, Workout workout, IHttpRep iHttpRep) {
		try {

			String url = AppProps.singleton().getServerAllUrl() + "/krun/workout";

			JSONObject httpParams = new JSONObject();
			try {

				UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
				if (userLogin != null) {
					if (StringUtils.isNotEmpty(userLogin.getToken())) {
						httpParams.put("token", userLogin.getToken());
					}
				}
				JSONArray httpWorkouts = new JSONArray();

				JSONObject httpWorkout = new JSONObject();
				httpWorkout.put("type", workout.getType());
				httpWorkout.put("id", workout.getId());
				httpWorkout.put("start", workout.getStart());
				httpWorkout.put("duration", workout.getDuration());
				httpWorkout.put("distance", workout.getDistance());

				JSONObject httpSpeed = new JSONObject();
				httpSpeed.put("avg", workout.getAvg());
				httpWorkout.put("speed", httpSpeed);

				httpWorkout.put("track", workout.getTrack());
				// getSign reads cityId from the same source as the body below, so the signed
				// fields and the sent fields agree.
				httpWorkout.put("sign", this.getSign(context, workout));

				String cityId = HomeManager.getInstance().getCityId2(context);
				if (cityId != null && !cityId.equals("")) {
					httpWorkout.put("cityId", cityId);
				}

				httpWorkouts.put(httpWorkout);

				httpParams.put("workouts", httpWorkouts);
				httpParams.put("openId", "0");

				LogUtils.i("applog", "------/krun/workout," + httpWorkouts.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject jsonParam = new JSONObject();
			jsonParam.put("httpParams", httpParams);
			jsonParam.put("headersParams", new JSONObject());
			int connTimeout = 10 * 1000;
			int readTimeout = 10 * 1000;
			OkHttpDefaultParam okHttpDefaultParam = new OkHttpDefaultParam(context, connTimeout, readTimeout, OkHttpSignUtils.isUrlSSLList(context, url),
					OkHttpSignUtils.getSignmap_2(httpParams, url));
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "POST", jsonParam, okHttpDefaultParam, iHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns {code, text}. "0" gives the data object as a string. 400058 and 400063 give the
	 * server's errMsg2. Other codes get a tip from HomeManager. "100000" with "" means the request
	 * failed (errorCode 1) or the reply could not be parsed.
	 */
	public String[] getKrunWorkout(Context context, String res_workout, int errorCode) {
		String[] resp_data = new String[2];

		if (errorCode == 1) {
			resp_data[0] = "100000";
			resp_data[1] = "";
		} else {
			try {
				JSONObject data = new JSONObject(res_workout);
				int errCode2 = data.getInt("errCode");
				if (errCode2 == 0) {// OK
					resp_data[0] = "0";
					resp_data[1] = data.getJSONObject("data").toString();
				} else if (errCode2 == 400058) {
					resp_data[0] = "400058";
					resp_data[1] = data.getString("errMsg2");
				} else if (errCode2 == 400063) {
					resp_data[0] = "400063";
					resp_data[1] = data.getString("errMsg2");
				} else {
					resp_data[0] = "" + errCode2;
					resp_data[1] = HomeManager.getInstance().getErrorTip(errCode2, data);
				}
			} catch (Exception e) {
				e.printStackTrace();
				resp_data[0] = "100000";
				resp_data[1] = "";
			}
		}

		return resp_data;
	}

	/**
	 * The signature covers start, duration, distance and, when known, cityId. The TreeMap orders
	 * them as cityId, distance, duration, start before sign joins them.
	 */
	private String getSign(Context context, Workout workout) {
		TreeMap<String, String> param = new TreeMap<String, String>();
		param.put("start", String.valueOf(workout.getStart()));
		param.put("duration", String.valueOf(workout.getDuration()));
		param.put("distance", String.valueOf(workout.getDistance()));

		String cityId = HomeManager.getInstance().getCityId2(context);
		if (cityId != null && !cityId.equals("")) {
			param.put("cityId", cityId);
		}

		return sign(param);
	}

	/**
	 * Joins the non-empty entries as key=value&, in the map's order, then drops the final '&',
	 * appends SIGNKEY and returns the lowercase MD5 hex. For example start=100, duration=60 and
	 * distance=500 hash "distance=500&duration=60&start=100" followed by the key.
	 */
	private String sign(Map<String, String> param) {
		StringBuilder sb = new StringBuilder();
		String value;
		for (String key : param.keySet()) {
			value = param.get(key);
			if (value != null && !value.isEmpty()) {
				sb.append(key);
				sb.append('=');
				sb.append(value);
				sb.append('&');
			}
		}
		// getSign always supplies three non-empty values, because String.valueOf never returns an
		// empty string for them, so there is always a trailing '&' to remove here.
		sb.setLength(sb.length() - 1);
		sb.append(SIGNKEY);

		return DigestUtils.md5Hex(sb.toString());
	}

	private SMSQLiteOpenHelper mSMSQLiteOpenHelper;

	/**
	 * Opens database "db_smart_mobile" at version 2. A constructor failure is caught and leaves
	 * the field null.
	 */
	private void initSMSQLiteOpenHelper(Context context) {
		try {
			if (mSMSQLiteOpenHelper == null) {
				mSMSQLiteOpenHelper = new SMSQLiteOpenHelper(context, "db_smart_mobile", 2);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates the helper on first use; it can still return null when initSMSQLiteOpenHelper
	 * failed.
	 */
	public SMSQLiteOpenHelper getSMSQLiteOpenHelper(Context context) {
		if (mSMSQLiteOpenHelper == null) {
			initSMSQLiteOpenHelper(context);
		}
		return mSMSQLiteOpenHelper;
	}

}
