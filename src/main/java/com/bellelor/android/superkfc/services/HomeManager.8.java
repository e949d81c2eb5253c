package com.bellelor.android.superkfc.services;
import android.content.Context;
import com.hp.belderia.config.ServiceConfig;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.PageComponent;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.log.LogUtils;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页service
 */
public class HomeManager {

	/**
	 * Read by gethome_merger to choose how app6_bootStrapAd is parsed.
	 */
	public boolean isLocationCache = false;

	/**
	 * Builds the per-city home config file URL and starts the request. The result reaches the
	 * caller only through iOKHttpRep. Exceptions are printed and not rethrown.
	 */
	public void home_merger_jsonV2(final Context activity, HomeApp pVo,
			int pCONNECTION_TIMEOUT, int pREAD_TIMEOUT,
			IHttpRep iOKHttpRep) {
		try {

			String cityNewId = "0";
			// tpscopeGb must be a JSONObject for the three-argument call below to compile, so this
			// resolves to the JSONObject overload, which looks up the new city id as a key.
			// Outside that scope the file name uses city "0".
			if (scopeHasCityId(activity, pVo.getTpscopeGb())) {
				cityNewId = HomeManager.getInstance().getCityNewId(activity, null, 1);
			}
			// Any failure in the remap, including an Error, is caught, so the request still goes
			// out with the city id chosen above.
			try {
				// When the stored new city id is "0", the old city id is mapped through
				// getNewCityId. The result is used only if it is not "0" and is itself a key in
				// the scope.
				if (StringUtils.isNotEmpty(
						HomeManager.getInstance().getCityNewId(activity, null, 1))
						&& HomeManager.getInstance().getCityNewId(activity, null, 1)
								.equals("0")) {
					String new_cid = getNewCityId(activity, HomeManager
							.getInstance().getCityId(activity, null, 1));
					if (!new_cid.equals("0")
							&& scopeHasCityId(activity,
									pVo.getTpscopeGb(), new_cid))
						cityNewId = new_cid;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// For example, city "0" and version "12" give "apphome_0_12.json", which is appended
			// to the merge base URL.
			String fileName = "apphome_" + cityNewId + "_"
					+ pVo.getVersion();

			fileName += ".json";

			String url = ServiceConfig.getHomeMergeNew6Url() + fileName;
			LogUtils.i("applog", "------home_merger_json url," + url);

			// The request carries empty parameter and header objects, so it is a plain GET for the
			// file.
			JSONObject json = new JSONObject();
			json.put("httpParams", new JSONObject());
			json.put("headersParams", new JSONObject());

			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET", json,
					new OkHttpDefaultParam(activity,
							pCONNECTION_TIMEOUT,
							pREAD_TIMEOUT, OkHttpSignUtils
									.isUrlSSLList(activity, url), null),
							iOKHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns false when no city id is stored. A non-numeric city id throws NumberFormatException
	 * and a null array throws NullPointerException, and neither is caught here.
	 */
	public boolean scopeHasCityId(Context context,long[] scopeGb) {
			String city_id =  getInstance().getCityId(context, null, 1);
		if (StringUtils.isEmpty(city_id)) return false;
		Long tpscope = Long.valueOf(city_id);
		for (int i = 0; i < scopeGb.length; i++) {
				// Comparing the boxed Long with a primitive long unboxes it, so this is a numeric
				// comparison, not a reference one.
				if(tpscope == scopeGb[i]){
					return true;
				}
			}
		return false;
	}
	/**
	 * Matches the new city id against the keys of the scope object. An empty id never matches.
	 */
	public boolean scopeHasCityId(Context context,JSONObject scopeGb) {
		String city_id =  getInstance().getCityNewId(context, null, 1);
		if (StringUtils.isEmpty(city_id)) return false;
		if (JSONUtils.isJsonHasKey(scopeGb, city_id)) {
			return true;
			}
		return false;
	}
	/**
	 * 判断支持范围是否本地支持
	 * @param context
	 * @param scopeGb
	 * @param city_id
	 * @return
	 */
	public boolean scopeHasCityId(Context context,JSONObject scopeGb,String city_id) {
		if (StringUtils.isEmpty(city_id)) return false;
		if (JSONUtils.isJsonHasKey(scopeGb, city_id)) {
			return true;
			}
		return false;
		}

	/*****
	 * 首页配置接口
	 */
	public String gethome_mergerJson(Context activity,
			String pOKHttpResp, int pRespCode, final String version) {
		// A response code of 1 skips parsing and serves the last cached "data" object.
		if (pRespCode == 1) {
			return SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP",
					activity);
		} else {
			try {

				JSONObject json = new JSONObject(pOKHttpResp);
				JSONObject viewContentJsonObject = json
						.getJSONObject("data");

				// The stored stamp is version + "&" + city id, e.g. version "12" and city "3" give
				// "12&3". It is built from getCityId, not from the getCityNewId used for the
				// request file name.
				String vs = SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_VS",activity);

				// 版本号加城市id一致时直接取缓存，否则更新缓存
				if(null==vs || vs.equals("") ||  !vs.equals(version+"&" +HomeManager.getInstance().getCityId(activity, null, 1))){
					// On a new stamp, the stamp, the "data" object and the full raw response are
					// all stored, and the fresh "data" is returned.
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS",
							version+"&" +HomeManager.getInstance().getCityId(activity, null, 1), activity);
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", viewContentJsonObject
							.toString(), activity);
					SmartStorageManager.setProperty("KEY_HOME", pOKHttpResp, activity);
					return viewContentJsonObject.toString();
				}else{
					// When the stamp matches, the cached "data" is returned and the body just
					// received is not used.
					return SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP",
							activity);
				}


			} catch (Exception e) {
				// A body that is not JSON or has no "data" object also falls back to the cache,
				// and no stored value is changed.
				e.printStackTrace();

				return SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP",
						activity);
			}
		}
	}

	/*****
	 * 返回首页配置
	 *
	 * @param activity
	 * @param contentObject
	 * @return
	 */
	public HomeMerger gethome_merger(final Context activity,
			String contentObject) {
		// Every section is parsed in its own try, so a malformed or mistyped entry drops only that
		// field. A body that is not a JSON object leaves an empty HomeMerger, and the method never
		// returns null.
		HomeMerger homeMerger = new HomeMerger();
		try {
			JSONObject single_json = new JSONObject(contentObject);

			// 送餐配置
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_delivery")) {
					homeMerger.setDelivery(getAdNewLaunch(single_json
							.getJSONObject("app6_delivery")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			/**** 集合创建pageComponentlist *****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "homePageComponent")) {
					homeMerger
					.setHomePageComponent(getPageComponentList(single_json
									.getJSONArray("homePageComponent")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "coupon")) {
					homeMerger.setCoupon(getAdNewLaunch(single_json
							.getJSONObject("coupon")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "vpay")) {
					homeMerger.setVpay(getAdNewLaunch(single_json
							.getJSONObject("vpay")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "membershipCode")) {
					homeMerger.setMembershipCode(getAdNewLaunch(single_json
							.getJSONObject("membershipCode")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_preorderSmall")) {
					homeMerger.setPreorderSmall(getAdNewLaunch(single_json
							.getJSONObject("app6_preorderSmall")));
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_bootStrapAd")) {

					List<AdNewLaunch> ads = null;

					// isLocationCache chooses the parser for the bootstrap ad. Either way only the
					// first ad is kept, and an empty list leaves the field unset.
					if(isLocationCache){
						ads = getCommonAdNewLaunch(single_json
								.getJSONObject("app6_bootStrapAd"));
					}else{
						ads = getAdNewLaunchCountry(single_json
								.getJSONObject("app6_bootStrapAd"));
					}

					if(ads.size() > 0) {
						homeMerger.setBootStrapAd(ads.get(0));
					}

				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_deliverySmall")) {
					homeMerger.setDeliverySmall(getAdNewLaunch(single_json
							.getJSONObject("app6_deliverySmall")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_secondFloor")) {
					List<AdNewLaunch> ads = getCommonAdNewLaunch(single_json
							.getJSONObject("app6_secondFloor"));
					if(ads.size() > 0) {
						homeMerger.setSecondFloor(ads.get(0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "cardBag")) {
					homeMerger.setCardBag(getAdNewLaunch(single_json
							.getJSONObject("cardBag")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_preorder")) {
					homeMerger.setPreorder(getAdNewLaunch(single_json
							.getJSONObject("app6_preorder")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// 会员-黄金
			try {
				if (JSONUtils.isJsonHasKey(single_json, "vGold")) {
					homeMerger.setvGold(getAdNewLaunch(single_json
							.getJSONObject("vGold")));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			/****
			 * 首页活动 **
			 ******/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "headImg")) {
					homeMerger.setHeadImg(getAdNewLaunch(single_json
							.getJSONObject("headImg")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/****
			 * 底部 **
			 ******/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "bottomImg")) {
					homeMerger.setBottomImg(getAdNewLaunch(single_json
							.getJSONObject("bottomImg")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// KCoffee
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_kCoffee")) {
					homeMerger.setkCoffee(getAdNewLaunch(single_json
							.getJSONObject("app6_kCoffee")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// KCoffeeSmall
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_kCoffeeSmall")) {
					homeMerger.setkCoffeeSmall(getAdNewLaunch(single_json
							.getJSONObject("app6_kCoffeeSmall")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**** 系统维护中 配置 ****/
			try {
				if (JSONUtils
						.isJsonHasKey(single_json, "app6_systemMaintainNotice")) {
					homeMerger.setSystemMaintainNotice(getAdNewLaunch(single_json
							.getJSONObject("app6_systemMaintainNotice")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// luckyGame
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_luckyGame")) {
					homeMerger.setLuckyGame(getLuckyGame(single_json.getJSONObject("app6_luckyGame")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**** 活动 模块 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_top1")) {
					homeMerger.setTop1(getAdNewLaunch(single_json
							.getJSONObject("app6_top1")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_top2")) {
					homeMerger.setTop2(getAdNewLaunch(single_json
							.getJSONObject("app6_top2")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_top3")) {
					homeMerger.setTop3(getAdNewLaunch(single_json
							.getJSONObject("app6_top3")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_header1")) {
					homeMerger.setHeader1(getAdNewLaunch(single_json
							.getJSONObject("app6_header1")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_header2")) {
					homeMerger.setHeader2(getAdNewLaunch(single_json
							.getJSONObject("app6_header2")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_header3")) {
					homeMerger.setHeader3(getAdNewLaunch(single_json
							.getJSONObject("app6_header3")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			List<AdNewLaunch> app6_v_fixedConfig4 = null;
			// Both fixed1 sources share one try. A failure while parsing app6_fixed1VeryImport
			// therefore skips app6_fixed1 too and leaves fixed1 unset.
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed1VeryImport")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed1VeryImport");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0) {
						app6_v_fixedConfig4 = new ArrayList<AdNewLaunch>();
						// More than 6 items means at least 7, so subList(0, 7) cannot run past the
						// end. Exactly 7 are kept and fixed1 is set here. With 1 to 6 items the
						// list is only collected, not set, so the block below can add to it.
						if (appPromotionPOList.size() > 6) {
							app6_v_fixedConfig4.addAll(appPromotionPOList
									.subList(0, 7));
							homeMerger.setFixed1(app6_v_fixedConfig4);
						} else {
							app6_v_fixedConfig4.addAll(appPromotionPOList);
						}
						// The flag is set whenever the very-important list is non-empty, whether
						// or not app6_fixed1 later adds items.
						homeMerger.setFixed1VeryImport(true);
					}
				}
				// The fallback list is read only while fixed1 is still unset, which happens when
				// the very-important list had 0 to 6 items. Very-important items stay first and
				// app6_fixed1 tops them up to 7 in total. For example, 3 very-important and 10
				// fixed1 items give 3 + 4 = 7. If app6_fixed1 is missing or empty, the
				// very-important items are used alone.
				if (homeMerger.getFixed1() == null) {
					if (JSONUtils.isJsonHasKey(single_json, "app6_fixed1")) {
						JSONArray appPromotionPO = single_json
								.getJSONArray("app6_fixed1");
						List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
						if (appPromotionPOList.size() > 0) {
							if (app6_v_fixedConfig4 == null)
								app6_v_fixedConfig4 = new ArrayList<AdNewLaunch>();
							for (int i = 0; i < appPromotionPOList.size()
									&& app6_v_fixedConfig4.size() < 7; i++) {
								app6_v_fixedConfig4.add(appPromotionPOList.get(i));
							}
							if (app6_v_fixedConfig4.size() > 0)
								homeMerger.setFixed1(app6_v_fixedConfig4);
						} else if (app6_v_fixedConfig4 != null
								&& app6_v_fixedConfig4.size() > 0)
							homeMerger.setFixed1(app6_v_fixedConfig4);
					} else if (app6_v_fixedConfig4 != null
							&& app6_v_fixedConfig4.size() > 0)
						homeMerger.setFixed1(app6_v_fixedConfig4);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed2")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed2");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed2(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed3")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed3");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed3(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed4")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed4");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed4(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_fixed5")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_fixed5");
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList_fix(appPromotionPO);
					if (appPromotionPOList.size() > 0)
						homeMerger.setFixed5(appPromotionPOList);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab1
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab1")) {
					homeMerger.setTabSelecter1(getTabSelecter(single_json
							.getJSONObject("app6_tab1")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab2
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab2")) {
					homeMerger.setTabSelecter2(getTabSelecter(single_json
							.getJSONObject("app6_tab2")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab3
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab3")) {
					homeMerger.setTabSelecter3(getTabSelecter(single_json
							.getJSONObject("app6_tab3")));
					// app6_tab3 is parsed twice, once for each setter.
					homeMerger.setTabSelecter3_normal(getTabSelecter(single_json
							.getJSONObject("app6_tab3")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab4
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab4")) {
					homeMerger.setTabSelecter4(getTabSelecter(single_json
							.getJSONObject("app6_tab4")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab3_1")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_tab3_1");
					// For these array-valued keys only the first element is used. An empty array
					// leaves the field unset.
					if (appPromotionPO.length() > 0) {
						homeMerger.setTabSelecter3_1(getTabSelecter(appPromotionPO
								.getJSONObject(0)));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab3_2")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_tab3_2");
					if (appPromotionPO.length() > 0) {
						homeMerger.setTabSelecter3_2(getTabSelecter(appPromotionPO
								.getJSONObject(0)));

					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// app6_tab5
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_tab5")) {
					homeMerger.setTabSelecter5(getTabSelecter(single_json
							.getJSONObject("app6_tab5")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			/**** 引导页 模块 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "guide")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("guide");
					if (appPromotionPO.length() > 0) {
						homeMerger.setGuide(getAdNewLaunch(appPromotionPO
								.getJSONObject(0)));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			// vGoldAsMoney
			try {
				if (JSONUtils.isJsonHasKey(single_json, "vGoldAsMoney")) {
					JSONArray appPromotionPO = single_json.getJSONArray("vGoldAsMoney");
					if (appPromotionPO.length() > 0) {
						homeMerger.setvGoldAsMoney(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			//app6_registerGift
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_registerGift")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_registerGift");
					if (appPromotionPO.length() > 0) {
						homeMerger.setRegisterGift(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			/**** 新版首页广告 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "headImgs")) {
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList(single_json.getJSONArray("headImgs"));
					if (appPromotionPOList.size() > 0)
						homeMerger.setHeadImgs(appPromotionPOList);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_promotionalEvent")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_promotionalEvent");
					if (appPromotionPO.length() > 0) {
						homeMerger.setPromotionalEvent(getAdNewLaunchList(appPromotionPO));
					}
				}
			}catch(Throwable e) {
				e.printStackTrace();
			}
			/**** app6_carePop 模块 ****/
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_carePop")) {
					// The care popup is kept as the raw JSONObject, not converted.
					homeMerger.setCarePop(single_json
							.getJSONObject("app6_carePop"));
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_messageBox")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_messageBox");
					if (appPromotionPO.length() > 0) {
						homeMerger.setMessageBox(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			}catch(Throwable e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_bigPromotionGrid")) {
					List<AdNewLaunch> appPromotionPOList = getAdNewLaunchList(single_json.getJSONArray("app6_bigPromotionGrid"));
					if (appPromotionPOList.size() > 0)
						homeMerger.setBigPromotionGrid(appPromotionPOList);
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_recommend")) {
					JSONArray appPromotionPO = single_json
							.getJSONArray("app6_recommend");
					// Fewer than 4 recommend items are filled out by followUpHomeJonsGrid, and an
					// empty list gets the default grid. If the key is absent the field stays
					// unset.
					List<AdNewLaunch> recommend = getAdNewLaunchList_fix(appPromotionPO);
					if (recommend.size() > 0) {
						homeMerger.setRecommend(recommend);
						if(recommend.size()<4){
							// 加入显示默认的活动
							homeMerger.setRecommend(followUpHomeJonsGrid(recommend));
						}else{
							homeMerger.setRecommend(recommend);
						}
					}else{
						homeMerger.setRecommend(getDefaultHomeJonsGrid());
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
				// Any failure while reading app6_recommend also falls back to the default grid.
				homeMerger.setRecommend(getDefaultHomeJonsGrid());
			}

			//氛围图
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_atmosphere")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_atmosphere");
					if (appPromotionPO.length() > 0) {
						homeMerger.setAtmosphere(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

			//dian条
			try {
				if (JSONUtils.isJsonHasKey(single_json, "app6_trabecula")) {
					JSONArray appPromotionPO = single_json.getJSONArray("app6_trabecula");
					if (appPromotionPO.length() > 0) {
						homeMerger.setTrabecula(getAdNewLaunch(appPromotionPO.getJSONObject(0)));
					}
				}
			}catch(Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeMerger;
	}

	public List<PageComponent> getPageComponentList(
			JSONArray arr_homePageComponent) {
		// Items are added in order. A failure stops the loop and returns what was parsed so far,
		// never null.
		List<PageComponent> list = new ArrayList<PageComponent>();
		try {
			for (int i = 0; i < arr_homePageComponent.length(); i++) {
				list.add(getPageComponent(arr_homePageComponent
						.getJSONObject(i)));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return list;
	}

}
