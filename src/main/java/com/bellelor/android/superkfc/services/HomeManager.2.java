package com.bellelor.android.superkfc.services;

import android.content.Context;
import com.google.gson.Gson;
import com.hp.belderia.Utils;
import com.hp.belderia.config.ServiceConfig;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.vo.CrmGold;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.android.superkfc.vo.UserMsg;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeManager {

	/***CRM积分****/
	public String[] getCrmGoldJson(final Context context,String res_coupon,String userphone,int isOffline){

		if(isOffline == 1){
			res_coupon = SmartStorageManager.getProperty("KEY_K_GOLD_"+userphone, context);
		}else{
			try{
				JSONObject json = new JSONObject(res_coupon);
				JSONObject dataJson = json.getJSONObject("data");
				// The response is written under both the shared key and the per-phone key. Only
				// the per-phone key is read back here.
				SmartStorageManager.setProperty("KEY_K_GOLD",dataJson.toString(),context);
				SmartStorageManager.setProperty("KEY_K_GOLD_"+userphone,dataJson.toString(),context);
				res_coupon = dataJson.toString();
			}catch (Exception e){
				e.printStackTrace();
				res_coupon = SmartStorageManager.getProperty("KEY_K_GOLD_"+userphone, context);
			}
		}

		String[] str = new String[2];
		str[0] = "0";
		str[1] = res_coupon;
		return  str;

	}

	public CrmGold getCrmGold(String res_coupon){
		CrmGold crmGold = null;
		Gson gson = new Gson();
		try {
			crmGold = gson.fromJson(res_coupon,CrmGold.class);
		}catch (Exception e){
			e.printStackTrace();
		}

		return crmGold;
	}


	/***判断是否需要处理订单评论（一分钟内不重复）****/
	public Boolean isdo_order_comment(final Context context){
		Boolean isdo_order_comment = true;
		try{
			String jpush_id = getJpushRegId(context);
			if(StringUtils.isEmpty(jpush_id)){
				isdo_order_comment = false;
			}else{
				String ts = SmartStorageManager.getProperty("KEY_ORDERCOMMENT_TS", context);
				if(StringUtils.isNotEmpty(ts)){
					long last_ts = Long.valueOf(ts);
					if(System.currentTimeMillis() - last_ts < 60*1000){
						isdo_order_comment = false;
					}else{
						isdo_order_comment = true;
					}
				}else{
					isdo_order_comment = true;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return isdo_order_comment;
	}




	/***用户消息****/
	public void user_msgV2(final Context context,String userphone, IHttpRep iHttpRep){
		try {
			String url = ServiceConfig.getMsgUrl() + "/user/msg";
			JSONObject requestParams =new JSONObject();
			try {
				String ts = SmartStorageManager.getProperty("KEY_USERMSG_TS", context);
				if (StringUtils.isNotEmpty(ts)){
					// ts is sent only once a response has been stored. The first request goes
					// without it.
					requestParams.put("ts", Long.valueOf(ts));
				}
				if (StringUtils.isNotEmpty(userphone)){
					requestParams.put("token", userphone);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			JSONObject params = new JSONObject();
			params.put("httpParams", requestParams);
			params.put("headersParams", new JSONObject());
			// The same requestParams object feeds both the query and the signature map, and the
			// signed path must equal the URL suffix. Change one and the other must follow.
			HttpApi.httpRequest(HttpApi.generateRequestId(), url, "GET",params, new OkHttpDefaultParam(context,10000,10000,OkHttpSignUtils.isUrlSSLList(context,url), HeadSignUtils.getSignGetMap("/user/msg",requestParams)), iHttpRep);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	public String[] getUserMsgJson(final Context context,String res_coupon,int isOffline){

		if(isOffline == 1){
			res_coupon = SmartStorageManager.getProperty("KEY_USERMSG_RESP",context);
		}else{
			try {
				JSONObject dataJson = new JSONObject(res_coupon);
				JSONObject data = dataJson.getJSONObject("data");
				// getLong throws when "data" has no ts. The catch then falls back to the cached
				// body instead of the fresh one.
				Long ts = data.getLong("ts");
				String last_ts = SmartStorageManager.getProperty("KEY_USERMSG_TS", context);
				// The stored copy and KEY_USERMSG_TS change only when the server ts differs from
				// the stored one. An equal ts reuses the cached body, so a repeat response with
				// the same ts never overwrites it. The ts written here is the one user_msgV2 sends
				// next time.
				if(last_ts == null ||  last_ts.equals("") || !last_ts.equals(""+ts)){
					SmartStorageManager.setProperty("KEY_USERMSG_TS",""+ts,context);
					SmartStorageManager.setProperty("KEY_USERMSG_RESP",data.toString(),context);
					res_coupon = data.toString();
				}else{
					res_coupon = SmartStorageManager.getProperty("KEY_USERMSG_RESP",context);
				}
			}catch (Exception e){
				e.printStackTrace();
				res_coupon = SmartStorageManager.getProperty("KEY_USERMSG_RESP",context);
			}
		}

		String[] str = new String[2];
		str[0] = "0";
		str[1] = res_coupon;
		return  str;

	}

	public String[] getUserMsgJsonByPhone(final Context context, String userphone){
		String res_coupon = SmartStorageManager.getProperty(userphone+"KEY_USERMSG_RESP",context);
		String[] str = new String[2];
		str[0] = "0";
		str[1] = res_coupon;
		return  str;
	}

	public List<UserMsg> getUserMsgs(final Context context,String res_coupon){
		List<UserMsg> userMsgs = new ArrayList<>();
		try {
			JSONObject json = new JSONObject(res_coupon);
			JSONArray array = json.getJSONArray("msgs");
			for (int i=0;i<array.length();i++){
				// An element that fails to parse comes back as null and is still added. Sorting
				// can then throw, and the catch returns the list unsorted.
				UserMsg usermsg = getUserMsg(context,array.getJSONObject(i));
				userMsgs.add(usermsg);
			}
			// Sorting by UserMsg's natural order and then reversing leaves the list in descending
			// order.
			Collections.sort(userMsgs);
			Collections.reverse(userMsgs);
		}catch (Exception e){
			e.printStackTrace();
		}
		return userMsgs;
	}

	public UserMsg getUserMsg(final Context context,JSONObject usermsg){
		UserMsg userMsg = null;
		try {
			Gson gson = new Gson();
			userMsg = gson.fromJson(usermsg.toString(), UserMsg.class);
			if(JSONUtils.isJsonHasKey(usermsg,"action")){
				userMsg.setTpaction(usermsg.getJSONObject("action"));
			}

			if(JSONUtils.isJsonHasKey(usermsg,"newLinkAction")){
				// newLinkAction is applied after action, so it wins when both are present.
				// getUserMsgJson writes tpaction back under "newLinkAction" only, so a saved list
				// no longer carries "action".
				userMsg.setTpaction(usermsg.getJSONObject("newLinkAction"));
			}
			if (JSONUtils.isJsonHasKey(usermsg, "extraParam")){
				userMsg.setTpextraParam(usermsg.getJSONObject("extraParam"));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return userMsg;
	}

	/**
	 * Entries of userMsgs_2 are kept as they are, along with their read and delete flags. Entries
	 * of userMsgs_1 are added only when their id is not in userMsgs_2, and each one added fires
	 * one SiteSms_Receive event. userMsgs_2 must not be null, because size() is called outside the
	 * try.
	 */
	public List<UserMsg> getLastList(final Context context,List<UserMsg> userMsgs_1,List<UserMsg> userMsgs_2){
		List<UserMsg> userMsgs_3 = new ArrayList<>();
		LogUtils.i("applog","------userMsgs_2.size(),"+userMsgs_2.size());
		if(userMsgs_2.size()>0){
			for(UserMsg userMsg:userMsgs_2){
				LogUtils.i("applog","------getLastList,userMsg,"+userMsg.toString());
				userMsgs_3.add(userMsg);
			}
		}

		LogUtils.i("applog","------userMsgs_3.size(),"+userMsgs_3.size());

		try{
			if (userMsgs_1!=null){
				for(UserMsg userMsg:userMsgs_1){
					if(!isContainsById(userMsgs_2,userMsg.getId())){
						userMsgs_3.add(userMsg);
						TCAgent.onEvent(context, "SiteSms_Receive", "SiteSms_Receive", getTCMapSiteSms(userMsg.getTitle(), userMsg.getId()));
					}
				}
			}
			Collections.sort(userMsgs_3);
			Collections.reverse(userMsgs_3);
		}catch (Exception e){
			e.printStackTrace();
		}

		return userMsgs_3;
	}


	/**
	 * Deleted messages are always dropped. With isNew set, read messages are dropped too.
	 */
	public List<UserMsg> getUnDeleteList(List<UserMsg> userMsgs_1,boolean isNew){
		List<UserMsg> userMsgs_3 = new ArrayList<>();
		try{
			if (userMsgs_1!=null&&userMsgs_1.size()>0){
				for(UserMsg userMsg:userMsgs_1){
					if(!userMsg.isDelete()){
						if (isNew){
							if (!userMsg.isRead()){
								userMsgs_3.add(userMsg);
							}
						}else {
							userMsgs_3.add(userMsg);
						}
					}
				}
			}
			Collections.sort(userMsgs_3);
			Collections.reverse(userMsgs_3);
		}catch (Exception e){
			e.printStackTrace();
		}

		return userMsgs_3;
	}

	/**
	 * Entries with a null id never match, so a null id always gives false.
	 */
	private boolean isContainsById(List<UserMsg> userMsgs_2,String id){
		boolean flag = false;
		try{
			for(UserMsg userMsg:userMsgs_2){
				if(userMsg.getId()!=null&&userMsg.getId().equals(id)){
						flag = true;
						break;
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return flag;
	}

	public void saveUserMsgList(final Context context,List<UserMsg> userMsgs_3,String userPhone){

		try{
			JSONObject data = new JSONObject();
			JSONArray userMsgArray = new JSONArray();
			for(UserMsg userMsg:userMsgs_3){
				LogUtils.i("applog","------saveUserMsgList,"+userMsg.toString());
				JSONObject msgJson = getUserMsgJson(userMsg);
				userMsgArray.put(msgJson);
			}
			data.put("msgs",userMsgArray);
			// The phone comes before the key name here, which makes this entry distinct from the
			// shared KEY_USERMSG_RESP. getUserMsgJsonByPhone reads it back.
			SmartStorageManager.setProperty(userPhone+"KEY_USERMSG_RESP",data.toString(),context);
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	public void saveUserMsgList2(final Context context,List<UserMsg> userMsgs_3,String userPhone){

		try{
			JSONObject data = new JSONObject();
			JSONArray userMsgArray = new JSONArray();
			for(UserMsg userMsg:userMsgs_3){
				// This changes the caller's objects: every read message is marked deleted before
				// the list is stored.
				if (userMsg.isRead()){
					userMsg.setDelete(true);
				}
				LogUtils.i("applog","------saveUserMsgList,"+userMsg.toString());
				JSONObject msgJson = getUserMsgJson(userMsg);
				userMsgArray.put(msgJson);
			}
			data.put("msgs",userMsgArray);
			SmartStorageManager.setProperty(userPhone+"KEY_USERMSG_RESP",data.toString(),context);
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/*标记消息已读*/
	public void readUserMsg(List<UserMsg> userMsgs_3,String id){

		try{
			for(UserMsg userMsg:userMsgs_3){
				if(userMsg.getId()!=null&&userMsg.getId().equals(id)){
						userMsg.setRead(true);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/*标记所有消息已读*/
	public void readUserMsgAll(List<UserMsg> userMsgs_3){

		try{
			for(UserMsg userMsg:userMsgs_3){
				userMsg.setRead(true);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}


	public void deleteUserMsg(List<UserMsg> userMsgs_3,String id){

		try{
			for(UserMsg userMsg:userMsgs_3){
				if(userMsg.getId()!=null&&userMsg.getId().equals(id)){
					LogUtils.i("applog","------deleteUserMsg,"+id);
					userMsg.setDelete(true);
				}
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Never returns null. If a put throws, the fields written up to that point are kept.
	 */
	public JSONObject getUserMsgJson(UserMsg userMsg){
		JSONObject usermsgJson = null;
		try{
			usermsgJson = new JSONObject();
			usermsgJson.put("id",userMsg.getId());
			usermsgJson.put("title",userMsg.getTitle());
			usermsgJson.put("content",userMsg.getContent());
			usermsgJson.put("time",userMsg.getTime());
			usermsgJson.put("read",userMsg.isRead());
			usermsgJson.put("newLinkAction",userMsg.getTpaction());
			usermsgJson.put("messageType",userMsg.getMessageType());
			usermsgJson.put("imgUrl",userMsg.getImgUrl());
			usermsgJson.put("isDelete",userMsg.isDelete());
			usermsgJson.put("extraParam",userMsg.getTpextraParam());
		}catch(Exception ex){
			ex.printStackTrace();
		}


		return usermsgJson;
	}


	public String getMsgTime(long time){
		return Utils.getStandardDate(time);
	}

	//TD事件统计
	public Map getTCMapSiteSms(String title,String id){
		Map map = new HashMap();

		// Both fields are set only when the title is non-empty. Otherwise the map is empty, and
		// the id is dropped too.
		if (StringUtils.isNotEmpty(title)){
			map.put("siteSms",title);
			map.put("msgId",id);
		}
		return map;
	}

	/**
	 * The key here is "userCode". Most other builders in this class use "usercode", so the two
	 * spellings reach the analytics events as different fields.
	 */
	public Map getTCMapUserCode(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("userCode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}



	public Map getTCMapUserCodeNew(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapUserCode_loginstatus(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		// "login" is set only when tpsu is present. If reading userCode throws, the map ends up
		// with no loginstatus at all.
		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					map.put("loginstatus","login");
					LogUtils.i("applog","------usercode,"+usercode);
				}else{
					map.put("loginstatus","logout");
				}
			}else{
				map.put("loginstatus","logout");
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}



	public Map getTCMapUserCode_Cid_ActivityId(final Context context,String cid,String newActivityId){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

			if (StringUtils.isNotEmpty(cid)){
				map.put("cid",cid);
			}
			if(StringUtils.isNotEmpty(newActivityId)){
				map.put("activityid",newActivityId);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapPrime(final Context context,int type){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}

			}

			// Types 1 to 5 each set primeid and primestatus. Any other type adds neither.
			if(type == 1){
				map.put("primeid",21);
				map.put("primestatus","inforce");
			}else if(type == 2){
				map.put("primeid",1);
				map.put("primestatus","inforce");
			}else if(type == 3){
				map.put("primeid",2);
				map.put("primestatus","inforce");
			}else if(type == 4){
				map.put("primeid",0);
				map.put("primestatus","neveropened");

			}else if(type == 5){
				map.put("primeid",0);
				map.put("primestatus","expired");

			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapCity(final Context context){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		// Name and id are looked up with cityType 1. A null result becomes "", so both keys are
		// always present.
		Integer cityType = 1;
		String cityNameTem = (String) getCityName(context,null,cityType);
		String cityName = "";
		if(cityNameTem==null){
			cityName = "";
		}else{
			cityName = (String) getCityName(context,null,cityType);
		}
		String cityId = "";
		if(getCityId(context,null,cityType)!=null){
			cityId = (String) getCityId(context,null,cityType);
		}
		Map map = new HashMap();
		try {
			map.put("cityName",cityName);
			map.put("cityId",cityId);
			LogUtils.i("applog","------cityName="+cityName+"，cityId="+cityId);
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode );
				}

			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}


	public Map getTCMapADCode(final Context context,String adName){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(adName)){
				map.put("AdName",adName);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("userCode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapStoreName(final Context context,String storeName){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			// storename is always present and is "" when empty or null.
			if (StringUtils.isNotEmpty(storeName)){
				map.put("storename", storeName);
				LogUtils.i("applog","------storeName,"+storeName);
			}else{
				map.put("storename", "");
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapDynamicadTrac(Context context,Boolean popup,boolean islogin,String type,String title,String id){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if(popup!=null){
				map.put("popup", popup.booleanValue());
			}

			// logintype is always sent. popup is sent only when it is non-null.
			map.put("logintype",islogin);

			if(StringUtils.isNotEmpty(type)){
				map.put("adtype",type);
			}
			if (StringUtils.isNotEmpty(title)){
				map.put("title",title);
			}
			if(StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapIdCode(final Context context,String id){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapIdCodeAndNum(final Context context,String id,String num){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			if (StringUtils.isNotEmpty(num)){
				map.put("num",num);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapFeeds(final Context context, int position, String id, String title){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if (StringUtils.isNotEmpty(title)){
				map.put("title",title);
			}
			if(StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			map.put("position",position);
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapFeeds(final Context context, int position,int scdpostion, String id, String title){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();
		try {
			if (StringUtils.isNotEmpty(title)){
				map.put("title",title);
			}
			if(StringUtils.isNotEmpty(id)){
				map.put("id",id);
			}
			map.put("position",position);
			// The key "scdpostion" is spelled as the events expect it and must stay unchanged.
			map.put("scdpostion",scdpostion);
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

	public Map getTCMapGesOpen(final Context context,String iuuid,String orderId){
		UserLogin userLogin = LoginManager.getInstance().geUserLogin(context);
		Map map = new HashMap();

		try {
			if (StringUtils.isNotEmpty(iuuid)){
				map.put("iuuid",iuuid);
			}
			if (StringUtils.isNotEmpty(orderId)){
				map.put("orderId",orderId);
			}
			if(userLogin!=null){
				if(userLogin.getTpsu()!=null){
					String usercode = userLogin.getTpsu().getString("userCode");
					map.put("usercode",usercode);
					LogUtils.i("applog","------usercode,"+usercode);
				}
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		return map;
	}

}
