/*
 * Downloads a per-city, per-version JSON file, caches its "data" object and maps it to an
 * ElderHomeMerger. getHttpData prefers the fresh response and stores it under
 * KEY_HOME_ELDER_MERGERNEW_RESP. If the source is LOCAL or parsing fails, it serves that cached
 * copy. getHttpApiModel fills ten ad slots through getAdNewLaunch, keeps the first guide entry,
 * and picks one ElderFixed block: the first in-range one from fixed1 to fixed3, otherwise fixed4.
 */
package com.pelverix.kfc.android.elder.httpapi;

import android.content.Context;

import com.google.gson.Gson;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.HttpData;
import com.pelverix.android.httpapi.HttpDataSource;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.elder.config.ElderServiceConfig;
import com.pelverix.kfc.android.elder.model.ElderFixed;
import com.pelverix.kfc.android.elder.model.ElderHomeMerger;
import com.pelverix.kfc.android.elder.model.ElderProduct;
import com.pelverix.kfc.android.elder.utils.ElderDateUtil;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunchCaseB;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeMergerJsonApi {

	public void httpRequest(Context mContext, String cityId,String versionId, IHttpRep response) {
		try {
			// Example: cityId "10" and versionId "3" request care_10_3.json appended to the home
			// merge base. A null argument appears literally as "null" in the file name.
			String jsonName = "care_"+cityId+"_"+versionId+".json";
			String url_str = ElderServiceConfig.getHomeMergeUrl()+jsonName;

            LogUtils.i("applog","---elder---home_merge_json url,"+url_str);

			JSONObject request = new JSONObject();
			request.put("httpParams", new JSONObject());
			request.put("headersParams", new JSONObject());
			// Unsigned (null sign map), with 3000 timeouts instead of the 10000 used by the signed
			// APIs.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url_str, "GET",  request, new OkHttpDefaultParam(mContext, 3000, 3000, true,null),response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public HttpData getHttpData(Context mContext, HttpDataSource httpDataSource, String modelString) {
		// LOCAL never parses modelString and only serves the cached string if it is non-empty.
		if(httpDataSource== HttpDataSource.LOCAL){
			try {
				String data= SmartStorageManager.getProperty(ElderServiceConfig.KEY_HOME_ELDER_MERGERNEW_RESP, mContext);
				if(StringUtils.isNotEmpty(data)){
					return new HttpData("0",data);
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}else{
			try {
				JSONObject js_data = new JSONObject(modelString).getJSONObject("data");
				if(js_data!=null){
					// The cache is written before returning, so a later LOCAL call or a failed
					// remote parse can reuse this copy. Each success overwrites the previous
					// entry.
					SmartStorageManager.setProperty(ElderServiceConfig.KEY_HOME_ELDER_MERGERNEW_RESP,js_data.toString() , mContext);
					return new HttpData("0",js_data.toString());
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		// fall back to the cached response
		try {
			String data= SmartStorageManager.getProperty(ElderServiceConfig.KEY_HOME_ELDER_MERGERNEW_RESP, mContext);
			if(StringUtils.isNotEmpty(data)){
				return new HttpData("0",data);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Reached only when neither the response nor the cache gives non-empty data.
		return new HttpData("-1","");
	}

	/**
	 * Each key is parsed in its own try, so a malformed slot leaves only that field unset. The
	 * outer catch covers modelString not being JSON, and then an empty ElderHomeMerger is
	 * returned, never null.
	 */
	public ElderHomeMerger getHttpApiModel(String modelString) {
		ElderHomeMerger elderHomeMerger = new ElderHomeMerger();
		try {
			JSONObject js_elderHomeMerger = new JSONObject(modelString);
			try {
				// header1 to header3, top1 to top3, careDelivery, careTake, tab1 and tab2 all
				// follow this pattern. An absent key leaves the setter uncalled, while a present
				// key whose Gson conversion fails sets null.
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "header1")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("header1");
					elderHomeMerger.setHeader1(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "header2")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("header2");
					elderHomeMerger.setHeader2(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "header3")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("header3");
					elderHomeMerger.setHeader3(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "top1")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("top1");
					elderHomeMerger.setTop1(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "top2")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("top2");
					elderHomeMerger.setTop2(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "top3")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("top3");
					elderHomeMerger.setTop3(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "careDelivery")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("careDelivery");
					elderHomeMerger.setCareDelivery(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "careTake")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("careTake");
					elderHomeMerger.setCareTake(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "tab1")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("tab1");
					elderHomeMerger.setTab1(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "tab2")) {
					JSONObject js_ad = js_elderHomeMerger.getJSONObject("tab2");
					elderHomeMerger.setTab2(getAdNewLaunch(js_ad));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Only the first element of the guide array is kept, and an empty array leaves
				// guide unset.
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "guide")) {
					JSONArray GUIDE = js_elderHomeMerger.getJSONArray("guide");

					if(GUIDE.length()>0){
						elderHomeMerger.setGuide(GUIDE.getJSONObject(0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}


			// fixed1..fixed3 apply only within their dayPartRange; fixed4 is the unconditional fallback
			try {
				if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "fixed1")) {
					JSONArray FIXED1 = js_elderHomeMerger.getJSONArray("fixed1");

					if(FIXED1.length()>0){
						JSONObject js_fixed = FIXED1.getJSONObject(0);
						// A missing dayPartRange makes getString throw, which is caught, so that
						// group is skipped instead of being treated as in range.
						if(ElderDateUtil.inNowDate(js_fixed.getString("dayPartRange"))){
							// getElderFixed can return a partly filled object. Because that object
							// is non-null, it still counts as a match and stops the later groups.
							elderHomeMerger.setElderFixed(getElderFixed(js_fixed));
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}


			// This check runs after each group, so the first group whose first entry is in range
			// wins. Example: if fixed1's range excludes now and fixed2's includes it, fixed2 is
			// used and fixed3 and fixed4 are never read.
			if(elderHomeMerger.getElderFixed()==null){
				try {
					if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "fixed2")) {
						JSONArray FIXED1 = js_elderHomeMerger.getJSONArray("fixed2");

						if(FIXED1.length()>0){
							JSONObject js_fixed = FIXED1.getJSONObject(0);
							if(ElderDateUtil.inNowDate(js_fixed.getString("dayPartRange"))){
								elderHomeMerger.setElderFixed(getElderFixed(js_fixed));
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}


			if(elderHomeMerger.getElderFixed()==null){
				try {
					if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "fixed3")) {
						JSONArray FIXED1 = js_elderHomeMerger.getJSONArray("fixed3");

						if(FIXED1.length()>0){
							JSONObject js_fixed = FIXED1.getJSONObject(0);
							if(ElderDateUtil.inNowDate(js_fixed.getString("dayPartRange"))){
								elderHomeMerger.setElderFixed(getElderFixed(js_fixed));
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			// No dayPartRange is read for fixed4, so its entries need no such key.
			if(elderHomeMerger.getElderFixed()==null){
				try {
					if (JSONUtils.isJsonHasKey(js_elderHomeMerger, "fixed4")) {
						JSONArray FIXED4 = js_elderHomeMerger.getJSONArray("fixed4");
						if(FIXED4.length()>0){
							JSONObject js_fixed = FIXED4.getJSONObject(0);
							elderHomeMerger.setElderFixed(getElderFixed(js_fixed));
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
        return elderHomeMerger;

	}


    /**
     * Fields are read in the order dayPart, action, products, positionId, id. A failure at any
     * step returns the object with only the earlier fields set. action is optional, but a missing
     * dayPart or products skips everything after it.
     */
    private ElderFixed getElderFixed(JSONObject js_fixed){
        ElderFixed elderFixed = null;
        try {
            elderFixed = new ElderFixed();
            elderFixed.setDayPart(js_fixed.getString("dayPart"));
			if (JSONUtils.isJsonHasKey(js_fixed, "action")) {
				elderFixed.setTpaction(js_fixed.getJSONObject("action"));
			}
            elderFixed.setElderProductList(getElderProductList(js_fixed.getJSONArray("products")));
            elderFixed.setPositionId(js_fixed.getString("positionId"));
            elderFixed.setId(js_fixed.getString("id"));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return elderFixed;
    }


	/**
	 * Gson fills the plain fields first, then nested objects are attached raw through the Tp
	 * setters. A Gson failure returns null. A failure on action skips all later parts, because
	 * action has no try of its own, while each later part fails alone.
	 */
	public AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch){
		AdNewLaunch adNewLaunch = null;
		try {
			adNewLaunch = new Gson().fromJson(js_adNewLaunch.toString(),AdNewLaunch.class);
			if (JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
				adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
			}

			try {
				if (JSONUtils.isJsonHasKey(js_adNewLaunch,"case_b")){
					// case_b is converted the same way, through getAdNewLaunchCaseB.
					adNewLaunch.setCaseb(getAdNewLaunchCaseB(js_adNewLaunch.getJSONObject("case_b")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_adNewLaunch,"versions")){
					adNewLaunch.setTpversions(js_adNewLaunch.getJSONObject("versions"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_adNewLaunch,"androidVersions")){
					adNewLaunch.setTpandroidVersions(js_adNewLaunch.getJSONObject("androidVersions"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_adNewLaunch,"jsonExtraValue")){
					adNewLaunch.setTpjsonExtraValue(js_adNewLaunch.getJSONObject("jsonExtraValue"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_adNewLaunch,"rateTime")){
					adNewLaunch.setTpRateTime(js_adNewLaunch.getJSONObject("rateTime"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return adNewLaunch;
	}

	/**
	 * Works like getAdNewLaunch but attaches only the action object, and returns null when Gson
	 * fails.
	 */
	public AdNewLaunchCaseB getAdNewLaunchCaseB(JSONObject js_adNewLaunch){
		AdNewLaunchCaseB adNewLaunch = null;
		try {
			adNewLaunch = new Gson().fromJson(js_adNewLaunch.toString(),AdNewLaunchCaseB.class);
			if (JSONUtils.isJsonHasKey(js_adNewLaunch,"action")){
				adNewLaunch.setTpaction(js_adNewLaunch.getJSONObject("action"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adNewLaunch;
	}

	/**
	 * A null from getElderProduct is still added, so positions match the array. A non-object entry
	 * ends the loop, and the products before it are returned.
	 */
	public List<ElderProduct> getElderProductList(JSONArray js_small){
		List<ElderProduct> cardList = new ArrayList<ElderProduct>();
		try {
			for(int i = 0 ;i < js_small.length();i++){
				JSONObject js_adNewLaunch = js_small.getJSONObject(i);
				ElderProduct cardItemInfo = getElderProduct(js_adNewLaunch);
				cardList.add(cardItemInfo);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cardList;
	}

	/**
	 * Catches Throwable, so any Gson failure yields null instead of propagating.
	 */
	public ElderProduct getElderProduct(JSONObject js_adNewLaunch){
		ElderProduct adNewLaunch = null;
		try {
			adNewLaunch = new Gson().fromJson(js_adNewLaunch.toString(),ElderProduct.class);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return adNewLaunch;
	}
}
