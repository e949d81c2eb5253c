package com.bellelor.android.superkfc.services;

import android.content.Context;
import com.google.gson.Gson;
import com.hp.belderia.config.ServiceConfig;
import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.vo.CouponOffer;
import com.bellelor.android.superkfc.vo.CrmPlaceCoupon;
import com.bellelor.android.superkfc.vo.DeliveryEvaluate;
import com.bellelor.android.superkfc.vo.Evaluate;
import com.bellelor.brandkfc.AppProps;
import com.bellelor.utils.okhttp.OkHttpSignUtils;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.android.httpapi.HttpApi;
import com.pelverix.android.httpapi.interfaces.IHttpRep;
import com.pelverix.android.httpapi.okhttp.OkHttpDefaultParam;
import com.pelverix.android.httpapi.utils.HeadSignUtils;
import com.pelverix.android.log.LogUtils;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

	/**
	 * Reads a JSON string stored under key and returns true only when its "value" is exactly the
	 * lowercase string "true". If "appVer" is present and non-empty, the installed version must
	 * also match it through DeviceTools.isVersionIn. For example, {"value":"true","appVer":""} is
	 * on for every version, and {"value":"TRUE"} is off. A missing entry, malformed JSON or a
	 * missing "value" all give false.
	 */
	public boolean getAppConfigKeyValue3(Context context, Map<String, String> mKusoulakeyValueMap, String key) {
		try {
			if (mKusoulakeyValueMap != null) {
				String value = mKusoulakeyValueMap.get(key);
				if (value != null) {
					JSONObject jsonobj = new JSONObject(value);
					String value2 = jsonobj.getString("value");
					String appVer = "";
					if (JSONUtils.isJsonHasKey(jsonobj,"appVer"))
						appVer = jsonobj.getString("appVer");
					LogUtils.i("applog", "------getAppConfigKeyValue3,key," + key + ",value," + value2);
					if (StringUtils.isNotEmpty(appVer)) {
						if (value2 != null && value2.equals("true") && DeviceTools.isVersionIn(context, appVer)) {
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
							return true;
						}
					} else // 默认不区分版本
					{
						if (value2 != null && value2.equals("true")) {
							LogUtils.i("applog", "------get_appconfig_switch-开关打开------," + key);
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public String getAppConfigKeyAppVer(Context context, Map<String, String> mKusoulakeyValueMap, String key) {
		try {
			if (mKusoulakeyValueMap != null) {
				String value = mKusoulakeyValueMap.get(key);
				if (value != null) {
					JSONObject jsonobj = new JSONObject(value);
					// Unlike getAppConfigKeyValue3, a missing "appVer" throws here, so the method
					// returns null rather than an empty string.
					String appVer = jsonobj.getString("appVer");
					LogUtils.i("applog", "------getAppConfigKeyAppVer,"+appVer);
					return appVer;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void crm_placeCoupon(final Context context,String token, String activityId,
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getServerAddress_coupon() + "/crm/placeCoupon";
			
			JSONObject postBody = new JSONObject();
			try {
				if (StringUtils.isNotEmpty(token)) {
					postBody.put("token", token);
				}
				if (StringUtils.isNotEmpty(activityId)) {
					postBody.put("activityId", activityId);
				}
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			// The signature is computed from the path and the finished body, so it must come after
			// every put into postBody. Fields added afterwards would be sent but not signed.
			Map<String, String> mapHead = HeadSignUtils.getSignPostMap("/crm/placeCoupon", postBody);
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(	context, 10000, 10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer), mapHead), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns {code, payload}. "0" carries the data object as a string, a server errCode carries
	 * its number and the tip text, and every other case uses "100000" with an empty payload. When
	 * iStatus is 1 the body is never parsed.
	 */
	public String[] getCrmPlaceCouponJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {

			JSONObject jsonObject = new JSONObject(json);
			int errCode = jsonObject.getInt("errCode");

			if (errCode == 0) {
				// A success response without a "data" object throws here and ends in the "100000"
				// result.
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			} else {
				return new String[] { "" + errCode, getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Returns null when Gson cannot map the data.
	 */
	public CrmPlaceCoupon getCrmPlaceCoupon(String data) {
		CrmPlaceCoupon crmPlaceCouponOBJ;
		try {
			crmPlaceCouponOBJ = new Gson().fromJson(data, CrmPlaceCoupon.class);
		} catch (Exception e) {
			e.printStackTrace();
			crmPlaceCouponOBJ = null;
		}
		return crmPlaceCouponOBJ;
	}

	/**
	 * The evaluation-URL calls wrap their payload in an interfaceName/methodName/data envelope and
	 * pass null in place of signed headers.
	 */
	public void evaluation_evaluationOffers(final Context context, String para, 
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {
					postBody.put("interfaceName", "coupon");
					postBody.put("methodName", "couponInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", para);
					data.put("channel", "jpush");
					data.put("brand", "KFC");
					postBody.put("data", data);
					LogUtils.i("applog","------request,getEvaluateOffer,"+postBody.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getEvaluation_offerJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A response with "success" false falls through to the generic "100000" result and
			// drops any server message. Compare getEvaluation_sendCouponInfoJson.
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Elements parsed before a failing one are kept, so a bad entry truncates the list rather than
	 * emptying it. A missing "couponList" gives an empty list, never null.
	 */
	public List<CouponOffer> getCouponOffers(String json) {
		List<CouponOffer> labelList = new ArrayList<CouponOffer>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			JSONArray array = jsonObject.getJSONArray("couponList");
			for (int i = 0; i < array.length(); i++) {
				labelList.add(new Gson().fromJson(	array.getString(i),	CouponOffer.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return labelList;
	}
	
	//发送优惠信息evaluation->sendCouponInfo
	public void evaluation_sendCouponInfo(final Context context, String iuuid, String coupon_name, String coupon_id,
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {				
					postBody.put("interfaceName", "coupon");
					postBody.put("methodName", "sendCouponInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", iuuid);
					data.put("channel", "jpush");
					data.put("brand", "KFC");
					data.put("couponName", coupon_name);
					data.put("couponId", coupon_id);
					postBody.put("data", data);
					LogUtils.i("applog","------request,submitOffer,"+postBody.toString());
			} catch (Exception e) {
					e.printStackTrace();
			}
			
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getEvaluation_sendCouponInfoJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				return new String[] { "0", "" };
			}else
			{
				// Unlike the other evaluation parsers, this one returns the server "message" text
				// when the call fails.
				return new String[] { "100000", jsonObject.getString("message") };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	//评论接口evaluation->evaluationInfo
	public void evaluation_evaluationInfo(final Context context, String para, String displayNps,
			IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {				
					postBody.put("interfaceName", "evaluation");
					postBody.put("methodName", "evaluationInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", para);
					// The literal text "null" is treated like an empty value and leaves
					// "displayNps" out of the request.
					if (StringUtils.isNotEmpty(displayNps) && !displayNps.equals("null"))
						data.put("displayNps", displayNps);
					postBody.put("data", data);
			} catch (Exception e) {
					e.printStackTrace();
			}
			
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getEvaluation_evaluationInfoJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Always returns an Evaluate object, never null. Fields whose keys are missing or malformed
	 * are left unset.
	 */
	public Evaluate getEvaluate(String json) {
		Evaluate evaluate = new Evaluate();
		try {
			JSONObject jsonObject = new JSONObject(json);
		
			try {
				evaluate.setKfcAnswer(jsonObject.getString("kfcAnswer"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				// These three setters share one try block, so a missing "kfcAnswerInfo" also skips
				// "kfcEvaluation" and "levels". In getDeliveryEvaluate each field has its own
				// block instead.
				evaluate.setTpkfcAnswerInfo(jsonObject.getJSONObject("kfcAnswerInfo"));
				evaluate.setTpkfcEvaluation(jsonObject.getJSONObject("kfcEvaluation"));
				evaluate.setTplevels(jsonObject.getJSONArray("levels"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				evaluate.setNps(jsonObject.getJSONObject("nps"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return evaluate;
	}
	public void evaluation_deliveryEvaluationInfo(final Context context, String para, String displayNps, IHttpRep okHttpRep) {
		try {
			String urlServer = ServiceConfig.getEvaluateUrl();
			JSONObject postBody = new JSONObject();
			try {				
					postBody.put("interfaceName", "evaluation");
					postBody.put("methodName", "deliveryEvaluationInfo");
					JSONObject data = new JSONObject();
					data.put("uuid", para);
					if (StringUtils.isNotEmpty(displayNps) && !displayNps.equals("null"))
						data.put("displayNps", displayNps);
					postBody.put("data", data);
			} catch (Exception e) {
					e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer, new OkHttpDefaultParam(
					context,
					10000,
					10000,
					OkHttpSignUtils.isUrlSSLList(context, urlServer),
					null), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String[] evaluation_deliveryEvaluationInfoJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			boolean result = jsonObject.getBoolean("success");
			if (result) {
				String data = jsonObject.getJSONObject("data").toString();
				if (data == null || data == "")
					return new String[] { "100000", "" };
				return new String[] { "0", data };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}

	/**
	 * Always returns a DeliveryEvaluate object. Each field is read independently, so one bad key
	 * does not drop the others.
	 */
	public DeliveryEvaluate getDeliveryEvaluate(String json) {
		DeliveryEvaluate evaluate = new DeliveryEvaluate();
		try {
			JSONObject jsonObject = new JSONObject(json);
		
			try {
				evaluate.setDeliveryAnswer(jsonObject.getString("deliveryAnswer"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTpdeliveryAnswerInfo(jsonObject.getJSONObject("deliveryAnswerInfo"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTpdeliveryEvaluation(jsonObject.getJSONObject("deliveryEvaluation"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTplevels(jsonObject.getJSONArray("levels"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setTpriderlevels(jsonObject.getJSONArray("riderlevels"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
			try {
				evaluate.setNps(jsonObject.getJSONObject("nps"));
			} catch (Exception e) {
				e.printStackTrace();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return evaluate;
	}
	
	/**
	 * Posts an evaluation to /ges/evaluation; empty arguments are left out of the request.
	 */
	public void evaluation_updateEvaluation(final Context context, String token, String uuid, String orderId, String labelId, String levelId, String content
			,String npsId ,String npsAnswerId,IHttpRep okHttpRep) {
		try {
			String urlServer = 	AppProps.singleton().getServerCommonUrl()+ "/ges/evaluation";
		
			
			JSONObject postBody = new JSONObject();
			try {
				if (StringUtils.isNotEmpty(token)) {
					postBody.put("token", token);
				}
				if (StringUtils.isNotEmpty(uuid)) {
					postBody.put("uuid", uuid);
				}
				if (StringUtils.isNotEmpty(orderId)) {
					postBody.put("orderId", orderId);
				}
				if (StringUtils.isNotEmpty(labelId)) {
					postBody.put("labelId", labelId);
				}
				if (StringUtils.isNotEmpty(levelId)) {
					postBody.put("levelId", levelId);
				}
				if (StringUtils.isNotEmpty(content)) {
					postBody.put("content", content);
				}
				if (StringUtils.isNotEmpty(npsId)) {
					postBody.put("npsId", npsId);
				}
				// "displayNps" is sent as "2" only together with an "npsAnswerId". "sc" is always
				// sent as false, whatever the arguments.
				if (StringUtils.isNotEmpty(npsAnswerId)) {
					postBody.put("npsAnswerId", npsAnswerId);
					postBody.put("displayNps", "2");	
				}
				postBody.put("sc", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			// Signed over the same postBody that is sent, so the two must stay the same object.
			Map<String, String>	mapHead = HeadSignUtils.getSignPostMap("/ges/evaluation",
					postBody);
	
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer,
					new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, urlServer),
							mapHead), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getEvaluation_updateEvaluationJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "100000", "" };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				String data = jsonObject.getJSONObject("data").toString();
				// errCode 0 with an empty "data" string falls through to "100000".
				if (StringUtils.isNotEmpty(data))
					return new String[] { "0", data };
			} else {
				return new String[] { "" + errCode, getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
	
	/**
	 * Same contract as evaluation_updateEvaluation, plus the lowercase "riderlabelid" and
	 * "riderlevelid" keys, which are sent exactly as spelled.
	 */
	public void evaluation_updateDeliveryEvaluation(final Context context, String token, String uuid, String orderId, String labelId, String levelId, String riderlabelid, String riderlevelid, String content
			,String npsId ,String npsAnswerId,IHttpRep okHttpRep) {
		try {
			String urlServer = 	AppProps.singleton().getServerCommonUrl()+ "/ges/deliveryEvaluation";
			
			JSONObject postBody = new JSONObject();
			try {
				if (StringUtils.isNotEmpty(token)) {
					postBody.put("token", token);
				}
				if (StringUtils.isNotEmpty(uuid)) {
					postBody.put("uuid", uuid);
				}
				if (StringUtils.isNotEmpty(orderId)) {
					postBody.put("orderId", orderId);
				}
				if (StringUtils.isNotEmpty(labelId)) {
					postBody.put("labelId", labelId);
				}
				if (StringUtils.isNotEmpty(levelId)) {
					postBody.put("levelId", levelId);
				}
				if (StringUtils.isNotEmpty(riderlabelid)) {
					postBody.put("riderlabelid", riderlabelid);
				}
				if (StringUtils.isNotEmpty(riderlevelid)) {
					postBody.put("riderlevelid", riderlevelid);
				}
				if (StringUtils.isNotEmpty(content)) {
					postBody.put("content", content);
				}
				if (StringUtils.isNotEmpty(npsId)) {
					postBody.put("npsId", npsId);
				}
				if (StringUtils.isNotEmpty(npsAnswerId)) {
					postBody.put("npsAnswerId", npsAnswerId);
					postBody.put("displayNps", "2");	
				}
				postBody.put("sc", false);
				LogUtils.i("applog", "------evaluateUpdateDelivery json=," + postBody.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject requestServer = new JSONObject();
			requestServer.put("httpParams", postBody);
			requestServer.put("headersParams", new JSONObject());
			// Built after postBody is complete so the signature covers every field that is sent.
			Map<String, String>	mapHead = HeadSignUtils.getSignPostMap("/ges/deliveryEvaluation",
					postBody);
	
			HttpApi.httpRequest(HttpApi.generateRequestId(), urlServer, "POST", requestServer,
					new OkHttpDefaultParam(context, 10000, 10000, OkHttpSignUtils.isUrlSSLList(context, urlServer),
							mapHead), okHttpRep);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveEvaluateUuidList(final Context context,String iuuid) {
		try {
			JSONObject jsonObject = null;
			String evaluateuuids = SmartStorageManager.getProperty("KEY_EVALUATE_UUIDS", context);	
			if (StringUtils.isNotEmpty(evaluateuuids)) {
				jsonObject = new JSONObject(evaluateuuids);
				JSONArray array = jsonObject.getJSONArray("iuuids");
				// Uuids are appended without a duplicate check and never removed, so the stored
				// list only grows. isOpenEvaluate tolerates repeats.
				array.put(iuuid);
				jsonObject.put("iuuids", array);
				SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);	
			}else{
				jsonObject = new JSONObject();
				JSONArray array = new JSONArray();
				array.put(iuuid);
				jsonObject.put("iuuids", array);
				// Created empty so that later getJSONArray("openiuuids") calls find the key
				// instead of throwing.
				jsonObject.put("openiuuids", new JSONArray());
				SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);	
			}
			LogUtils.i("applog", "------saveEvaluateUuidList,"+jsonObject);
			SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveOpenEvaluateUuidList(final Context context,String iuuid) {
		try {
			JSONObject jsonObject = null;
			String evaluateuuids = SmartStorageManager.getProperty("KEY_EVALUATE_UUIDS", context);	
			if (StringUtils.isNotEmpty(evaluateuuids)) {
				jsonObject = new JSONObject(evaluateuuids);
				JSONArray array = jsonObject.getJSONArray("openiuuids");
				array.put(iuuid);
				jsonObject.put("openiuuids", array);
			}else{
				jsonObject = new JSONObject();
				// Created empty for the same reason, so isOpenEvaluate can read "iuuids" after the
				// first open.
				jsonObject.put("iuuids", new JSONArray());
				JSONArray array = new JSONArray();
				array.put(iuuid);
				jsonObject.put("openiuuids", array);
			}
			LogUtils.i("applog", "------saveOpenEvaluateUuidList,"+jsonObject);
			SmartStorageManager.setProperty("KEY_EVALUATE_UUIDS", jsonObject.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// False once the uuid is stored in either "openiuuids" or "iuuids".
	public boolean isOpenEvaluate(final Context context,String iuuid) {
		try {
			JSONObject jsonObject = null;
			String evaluateuuids = SmartStorageManager.getProperty("KEY_EVALUATE_UUIDS", context);	
			if (StringUtils.isNotEmpty(evaluateuuids)) {
				jsonObject = new JSONObject(evaluateuuids);
				JSONArray array = jsonObject.getJSONArray("openiuuids");
				for (int i = 0; i < array.length(); i++) {
					String iuuids = array.getString(i);
					if (StringUtils.isNotEmpty(iuuids) && iuuids.equals(iuuid)) {
					   return false;
					}
				}
				int	iSameCount=0;
				JSONArray array2 = jsonObject.getJSONArray("iuuids");
				for (int i = 0; i < array2.length(); i++) {
					String iuuids = array2.getString(i);
					if (StringUtils.isNotEmpty(iuuids) && iuuids.equals(iuuid)) {
						iSameCount++;
					}
				}
				// A single match is enough; the count only records that a duplicate entry was
				// seen.
				if(iSameCount>=1)
					return false;							
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * When iStatus is 1, the last cached data is returned with code "0" and the response is not
	 * parsed. A successful response overwrites that cache before returning.
	 */
	public String[] getevaluateGamePicJson(final Context context, String json, int iStatus) {
		if (iStatus == 1) {
			return new String[] { "0", SmartStorageManager.getProperty("KEY_COMMONCITIES_EVALUATE_GAME_PIC", context) };
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			int errCode = jsonObject.getInt("errCode");
			if (errCode == 0) {
				String data = jsonObject.getJSONObject("data").toString();
				if (StringUtils.isNotEmpty(data)) {
					SmartStorageManager.setProperty("KEY_COMMONCITIES_EVALUATE_GAME_PIC", data, context);
					return new String[] { "0", data };
				}
			} else {
				return new String[] { "" + errCode, getInstance().getErrorTip(errCode, jsonObject) };
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[] { "100000", "" };
	}
}
