/*
 * Holds the home screen's configuration and routing logic in one process-wide singleton. It
 * fetches an index and a per-city JSON bundle, caches the response in SmartStorageManager, and
 * parses it key by key into a HomeMerger kept in memory. Entries of that model are AdNewLaunch
 * objects whose action JSON becomes navigation through gotoAdNewLaunch, which may pick an A or B
 * variant and then hands off to sysSchemeAction, the dispatcher for the t1/t2/t3/t5 app-link
 * prefixes. A second group of methods requests pop-up ads and records, per pop-up type, which ad
 * ids were shown for the day or for good, so that isPopAdForPeople can suppress them. Layout
 * helpers size grids and banner indicators from the screen width, and stored timestamps drive the
 * background-restart check and the delivery-preload window; most methods catch every exception,
 * print it and return a default, null, an empty value or a fallback route.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.adhoc.adhocsdk.AdhocTracker;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.hp.belderia.IServiceLocator;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.config.ServiceConfig;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.pelverix.android.common2.device.DeviceUtils;
import com.smart.sdk.android.http.auth.HttpParameters;
import com.smart.sdk.android.http.net.RequestListener;
import com.smart.sdk.android.http.net.RequestV2Listener;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.belderia.android.date.DateTools;
import com.belderia.android.device.DeviceTools;
import com.belderia.android.device.StringTools;
import com.belderia.android.lang.DoubleTools;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.shrunning.activity.SHRunSplashActivity;
import com.bellelor.android.superkfc.reactnative.ReactNativeUtil;
import com.bellelor.android.superkfc.ui.AddressListActivity;
import com.bellelor.android.superkfc.ui.CouponMainActivity;
import com.bellelor.android.superkfc.ui.Games99PlayActivity;
import com.bellelor.android.superkfc.ui.HomeGesPopupDialog;
import com.bellelor.android.superkfc.ui.LoginVerityCodeActivity;
import com.bellelor.android.superkfc.ui.MsgActivity;
import com.bellelor.android.superkfc.ui.MycodeActivity2;
import com.bellelor.android.superkfc.ui.live.LiveActivity;
import com.bellelor.android.superkfc.ui.v2.HomeV2Activity;
import com.bellelor.android.superkfc.utils.AsyncHttpRunner;
import com.bellelor.android.superkfc.utils.GpsUtils;
import com.bellelor.android.superkfc.utils.HttpParam;
import com.bellelor.android.superkfc.utils.HttpTools;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.bellelor.android.superkfc.utils.PackageUtil;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunch;
import com.pelverix.kfc.android.homeprovider.model.AdNewLaunchCaseB;
import com.bellelor.android.superkfc.vo.DynamicadTrac;
import com.bellelor.android.superkfc.vo.HeadImg;
import com.pelverix.kfc.android.homeprovider.model.HomeApp;
import com.bellelor.android.superkfc.vo.HomeMerger;
import com.bellelor.android.superkfc.vo.LuckyGame;
import com.bellelor.android.superkfc.vo.PageComponent;
import com.bellelor.android.superkfc.vo.TabSelecter;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.bellelor.brandkfc.SplashAct;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.internal.Version;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every caller goes through getInstance, so the fields below are shared state for the whole
 * process; the cached HomeMerger in particular is read by the open* shortcuts and extended in
 * place by paging.
 */
public class HomeV2Manager {
	
	/*
	 * 获取首页配置
	 */
	private static HomeV2Manager homeV2Manager=null;
	/**
	 * Parsed home configuration: loaded lazily from the stored response by getHomeMerger, replaced
	 * through setHomeMerger, and grown in place by setMoreHomePageComponent.
	 */
	private HomeMerger home_merger=null;
	public boolean isInitRN=false;
	public boolean canOpenRN=true;
	/**
	 * When true, gethome_merger builds the boot-strap ad from local entries followed by country
	 * entries; when false, from country entries only.
	 */
	public boolean isLocationCache=false;
	public boolean needReInitRN=false;
	public String rnDownContent="主bundle热更新情况：无更新";
	/**
	 * Row number of the last component received by setMoreHomePageComponent; it is left unchanged
	 * when that component reports -1.
	 */
	public int mlastId=0;
	public boolean canMore=true;
	/**
	 * Synchronized lazy creation, so concurrent first calls still end up with a single instance.
	 */
	public static synchronized HomeV2Manager getInstance()
	{
		if(homeV2Manager==null)
		{
			homeV2Manager = new HomeV2Manager();
		}
		return homeV2Manager;
	}
	
	public void setHomeMerger(HomeMerger homeMerger)
	{
			home_merger=homeMerger;
	}
	
	/**
	 * Returns the in-memory model and loads it from the stored response (mode 1 of
	 * gethome_mergerJson) only while it is still null. If nothing is stored or the load throws,
	 * the field stays null and the next call tries again.
	 */
	public HomeMerger getHomeMerger(Context context)
	{
		try {
				if(home_merger==null)
				{
					String res_home_merger_json=gethome_mergerJson(context,null,1,"");
					if(res_home_merger_json!=null && res_home_merger_json!="")
					{
						home_merger=getInstance().gethome_merger(context, res_home_merger_json);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		return home_merger;
	}
	
	/**
	 * Last result of getAppConfigSwitchMap; if a refresh throws, the previous map stays in place.
	 */
	public Map<String,String> appConfigSwitchMap;
	/*
	 * 获取配置启用开关
	 */
	public  Map<String,String> getAppConfigSwitchMap(Context context)
	{
		try {
			// Delegates to HomeManager with mode 1 and keeps the map in the field, which
			// gotoAdNewLaunch reads right after calling this.
			appConfigSwitchMap = HomeManager.getInstance().getAppconfigSwitchMap(context, "", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appConfigSwitchMap;
	}
	
	/**
	 * Lays the items out in two rows: the column count is half the item count rounded up, and each
	 * column is a fifth of the screen wide. Taking the division as a plain quotient, 7 items on a
	 * 1080-pixel screen give 4 columns and 864 pixels, and 6 items give 3 columns and 648 pixels.
	 * Zero items collapse the view to width 0 with no columns.
	 */
	public  void setGridViewWidth(int gridviewCount,int screenWidth,GridView home_view_me_gridview1)
	{
		try {
		// The cast requires a LinearLayout parent; any other parent throws ClassCastException,
		// which is caught, and the view keeps its old size.
		LinearLayout.LayoutParams lp_home_view_me_gridview1 = (LinearLayout.LayoutParams) home_view_me_gridview1
				.getLayoutParams();
		if(gridviewCount==0)
		{
			lp_home_view_me_gridview1.width=0;
			home_view_me_gridview1.setNumColumns(0);
		}else 
		{
			if(gridviewCount % 2 == 0)
			{
				home_view_me_gridview1.setNumColumns(gridviewCount/2);
				lp_home_view_me_gridview1.width= (int)((DoubleTools.divisionForInt(screenWidth,5)) * (gridviewCount/2));
			}else
			{
				home_view_me_gridview1.setNumColumns(gridviewCount/2+1);
				lp_home_view_me_gridview1.width=(int)((DoubleTools.divisionForInt(screenWidth,5)) * (gridviewCount/2+1));
			}
		}
		
		home_view_me_gridview1.setLayoutParams(lp_home_view_me_gridview1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Estimates the height of the home component list from the cached model. Each component adds
	 * 33dp, plus 48dp when it has a title, plus one large-image height when it has a large path,
	 * plus one small-card height when it has small items. Only the height is set; when the count
	 * is zero, width and height both become 0.
	 */
	public  void setSecondViewHeight(Context context,int gridviewCount,int screenWidth,GridView home_view_me_gridview2)
	{
		try {
			RelativeLayout.LayoutParams lp_home_view_me_gridview2 = (RelativeLayout.LayoutParams) home_view_me_gridview2
					.getLayoutParams();
			if(gridviewCount==0)
			{
				lp_home_view_me_gridview2.width=0;
				lp_home_view_me_gridview2.height=0;
			}else 
			{
				int height=0;
				// getHomeMerger can return null; the resulting NullPointerException is caught
				// before setLayoutParams, so the view keeps its previous size.
				if(getInstance().getHomeMerger(context).getHomePageComponent()!=null)
				{

						{
							
							// Worked numbers for a 1080-pixel screen, taking each division as a
							// plain quotient: small card width 1080*137/360 = 411, card height
							// 411*178/137 = 534, and large-image height 996*144/345 = 415 after
							// the inner 1080*332/360 = 996 is truncated.
							int width_small=Double.valueOf(screenWidth *DoubleTools.divisionForInt(137, 360).doubleValue()).intValue();
							int width_height=Double.valueOf(width_small *DoubleTools.divisionForInt(178, 137).doubleValue()).intValue();
							int height144=Double.valueOf(Double.valueOf(screenWidth *DoubleTools.divisionForInt(332, 360).doubleValue()).intValue()*DoubleTools.divisionForInt(144, 345).doubleValue()).intValue();
							// Null entries add nothing, while a component with a title, a large
							// image and small items adds all four amounts.
							for (PageComponent pageComponent : getInstance().getHomeMerger(context).getHomePageComponent()) {
								if(pageComponent!=null)
								{
									height=height+DeviceUtils.dip2px(context, 33);
								}
								if(pageComponent!=null && StringUtils.isNotEmpty(pageComponent.getTitle()))
								{
									height=height+DeviceUtils.dip2px(context, 48);
								}
								if(pageComponent!=null && pageComponent.getLarge()!=null  && StringUtils.isNotEmpty(pageComponent.getLarge().getPath()))
								{
									height=height+height144;
								}
								if(pageComponent!=null && pageComponent.getSmall()!=null && pageComponent.getSmall().size()>0)
								{
									height=height+width_height;
								}
							}
				
							
						}
				}
				
				lp_home_view_me_gridview2.height=height;
			}
			home_view_me_gridview2.setLayoutParams(lp_home_view_me_gridview2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sizes a single-row horizontal strip with one column per item. The width is count small cards
	 * plus a 12dp gap between neighbours, and the height is one card height. With 3 items on a
	 * 1080-pixel screen the width is 3*411 pixels plus 2*12dp and the height is 534.
	 */
	public  void setSecondCreenViewWidth(Context context,int gridviewCount,int screenWidth,GridView home_item_secondcreen_gridv_1)
	{
		try {
			LinearLayout.LayoutParams lp_home_view_me_gridview1 = (LinearLayout.LayoutParams) home_item_secondcreen_gridv_1
					.getLayoutParams();
			if(gridviewCount==0)
			{
				lp_home_view_me_gridview1.width=0;
				lp_home_view_me_gridview1.height=0;
				home_item_secondcreen_gridv_1.setNumColumns(0);
			}else 
			{
				home_item_secondcreen_gridv_1.setNumColumns(gridviewCount);
				int width=(Double.valueOf(screenWidth *DoubleTools.divisionForInt(137, 360).doubleValue()).intValue())*gridviewCount+ DeviceUtils.dip2px(context, 12)*(gridviewCount-1);
				lp_home_view_me_gridview1.width= width;
				int width_small=Double.valueOf(screenWidth *DoubleTools.divisionForInt(137, 360).doubleValue()).intValue();
				lp_home_view_me_gridview1.height=Double.valueOf(width_small *DoubleTools.divisionForInt(178, 137).doubleValue()).intValue();
			}
			
			home_item_secondcreen_gridv_1.setLayoutParams(lp_home_view_me_gridview1);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	
	/**
	 * Rebuilds the indicator only when its child count differs from the requested count, so
	 * repeated calls with the same count keep the current selection drawn by bannerLineSelect.
	 */
	public void setBannerViewLine(Context context,int gridviewCount,LinearLayout homev2_view_me_rt_9)
	{
		if(gridviewCount!=homev2_view_me_rt_9.getChildCount())
		{
			try {
				RelativeLayout.LayoutParams lp_homev2_view_me_rt_9 = (RelativeLayout.LayoutParams) homev2_view_me_rt_9
					.getLayoutParams();
				if(gridviewCount==0)
				{
					lp_homev2_view_me_rt_9.width=0;
				}else 
				{
					// Each indicator is 10dp wide with a 4dp gap between neighbours, so 3 banners
					// give 3*10dp + 2*4dp = 38dp.
					int width=DeviceUtils.dip2px(context, 10)*(gridviewCount)+DeviceUtils.dip2px(context, 4)*(gridviewCount-1);
					lp_homev2_view_me_rt_9.width=width;
				}
				
				homev2_view_me_rt_9.setLayoutParams(lp_homev2_view_me_rt_9);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				homev2_view_me_rt_9.removeAllViews();
				// The first indicator gets the same resource id that bannerLineSelect uses for the
				// selected position and has no left margin. All the others get the unselected id
				// and a 4dp margin, which matches the width computed above.
				for (int i = 0; i < gridviewCount; i++) {
					if(i==0)
					{
						
						final ImageView line=new ImageView(context);
						line.setImageResource(2131166019);
						LinearLayout.LayoutParams lp_mline = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_mline.width=DeviceUtils.dip2px(context, 10);
						lp_mline.height=DeviceUtils.dip2px(context, 2);
						lp_mline.leftMargin=0;
						line.setLayoutParams(lp_mline);
						homev2_view_me_rt_9.addView(line);
					}else
					{

						final ImageView line=new ImageView(context);
						line.setImageResource(2131166020);
						LinearLayout.LayoutParams lp_mline = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp_mline.width=DeviceUtils.dip2px(context, 10);
						lp_mline.height=DeviceUtils.dip2px(context, 2);
						lp_mline.leftMargin=DeviceUtils.dip2px(context, 4);
						line.setLayoutParams(lp_mline);
						homev2_view_me_rt_9.addView(line);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Assumes every child is an ImageView, as setBannerViewLine creates them; a position outside
	 * the range leaves all indicators in the unselected image.
	 */
	public void bannerLineSelect(Context context,int position,LinearLayout homev2_view_me_rt_9)
	{
		try {
			for (int i = 0; i < homev2_view_me_rt_9.getChildCount(); i++) {
				ImageView line=(ImageView)homev2_view_me_rt_9.getChildAt(i);
				if(i==position)
				{
					line.setImageResource(2131166019);
				}else 
				{
					line.setImageResource(2131166020);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Moves a scroll indicator in proportion to the scroll: leftMargin = 10dp * scrollX /
	 * (scrollWidth - screenWidth). So scrollX 0 gives 0, and the largest scroll offset gives 10dp.
	 * An exception from the division helper or the cast is caught, and the margin stays as it was.
	 */
	public  void setGridViewLine(Context context,int scrollWidth,int screenWidth,int scrollX,ImageView homev2_view_me_iv_11)
	{
		try {
			RelativeLayout.LayoutParams lp_homev2_view_me_iv_11 = (RelativeLayout.LayoutParams) homev2_view_me_iv_11
					.getLayoutParams();
			lp_homev2_view_me_iv_11.leftMargin=DoubleTools.divisionForInt((DeviceUtils.dip2px(context, 10) * scrollX), scrollWidth-screenWidth).intValue();
			homev2_view_me_iv_11.setLayoutParams(lp_homev2_view_me_iv_11);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Requests the index file that names the current home bundle; getHomeApp parses its answer,
	 * which home_merger_json then needs.
	 */
	public void home_merger_v(Context context, RequestListener listener) {

		HttpParameters parameters = new HttpParameters();
		
		String url = ServiceConfig.getHomeMergeNewUrl()+"index.json";
		AsyncHttpRunner.requestAndHeadJsonSign(context, url, parameters, new HashMap<String, String>(),
				"GET", listener);
	}
	
	/**
	 * Same index request, made through HttpTools with a RequestV2Listener; the file name doubles
	 * as the method string.
	 */
	public void home_merger_vV2(Context context, RequestV2Listener listener) {

		HttpParameters parameters = new HttpParameters();
		String method="index.json";
		String url = ServiceConfig.getHomeMergeNewUrl()+method;
		
		HttpTools.doHttpGetPost(context, url, method, parameters,
				"GET", new HttpParam(context,500,500), listener);
	}
	
	/**
	 * Maps the apphome object of the index response with Gson; returns null when the text is not
	 * JSON or lacks apphome.
	 */
	public HomeApp getHomeApp(Context context,String res_home_merger_v)
	{
		HomeApp homeApp=null;
		try {
			JSONObject js_res = new JSONObject(res_home_merger_v);
			JSONObject js_apphome= js_res.getJSONObject("apphome");
			Gson gson = new Gson();
			homeApp = gson.fromJson(js_apphome.toString(), HomeApp.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeApp;
	}

	/**
	 * Builds the bundle file name from city and version, using city 0 unless the current city id
	 * appears in the app's scope list. For example, current city 310 listed in scope with version
	 * 12 gives apphome_310_12.json, and an unlisted city gives apphome_0_12.json. homeApp must not
	 * be null, since nothing here catches the exception.
	 */
	public void home_merger_json(Context context,HomeApp homeApp, RequestListener listener) {

		HttpParameters parameters = new HttpParameters();
		String cityId="0";
		if(scopeHasCityId(context,homeApp.getScope()))
		{
			cityId=HomeManager.getInstance().getCityId(context,null,1);
		}
		String json_name="apphome_"+cityId+"_"+homeApp.getVersion()+".json";
		String url = ServiceConfig.getHomeMergeNewUrl()+json_name;
		AsyncHttpRunner.requestAndHeadJsonSign(context, url, parameters, new HashMap<String, String>(),
				"GET", listener);
	}
	
	/**
	 * Same file-name rule as home_merger_json, sent through HttpTools; homeApp must likewise be
	 * non-null.
	 */
	public void home_merger_jsonV2(Context context,HomeApp homeApp, RequestV2Listener listener) {

		HttpParameters parameters = new HttpParameters();
		String cityId="0";
		if(scopeHasCityId(context,homeApp.getScope()))
		{
			cityId=HomeManager.getInstance().getCityId(context,null,1);
		}
		String json_name="apphome_"+cityId+"_"+homeApp.getVersion()+".json";
		String url = ServiceConfig.getHomeMergeNewUrl()+json_name;
		
		HttpTools.doHttpGetPost(context, url, json_name, parameters,
				"GET", new HttpParam(context,500,500), listener);
	}
	
	/**
	 * Searches the scope ids linearly for the current city id. An empty city id returns false
	 * without touching the array. A city id that is not a number throws NumberFormatException to
	 * the caller.
	 */
	public boolean scopeHasCityId(Context context,long[] cityids)
	{
		boolean hasCity=false;
		String cityId=HomeManager.getInstance().getCityId(context,null,1);
		if(!StringUtils.isEmpty(cityId))
		{
			Long cityIdL=Long.valueOf(cityId);
			 for (int i = 0; i < cityids.length; i++) {
				if(cityIdL.longValue()==cityids[i])
				{
					hasCity=true;
					break;
				}
			}
		}
		return hasCity;
	}

	/**
	 * Mode 1 returns the stored response and ignores the other arguments. Otherwise the data
	 * object of the new response is stored only when the stored version key differs from vs plus
	 * the current city, for example "12_310". When the key matches, the stored copy is returned
	 * instead of the new one, and any parse failure also falls back to the stored copy.
	 */
	public String  gethome_mergerJson(Context context,String response_data,int response_type,String vs)
	{
		String res_home_merger_json;
		if(response_type==1)
		{
			res_home_merger_json=SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", context);
		}else
		{
			try {
				JSONObject js_res = new JSONObject(response_data);
				JSONObject js_data= js_res.getJSONObject("data");
				String vsold=SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_VS", context);
				if((vsold==null || vsold.equals("")) || !vsold.equals(vs+"_"+HomeManager.getInstance().getCityId(context,null,1)))
				{
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_VS", vs+"_"+HomeManager.getInstance().getCityId(context,null,1), context);
					// Both the data part and the full response are written, so later mode-1 calls
					// and getHomeMerger see the bundle that was just accepted.
					SmartStorageManager.setProperty("KEY_HOME_MERGERNEW_RESP", js_data.toString(), context);
					SmartStorageManager.setProperty("KEY_HOME", response_data, context);
					res_home_merger_json=js_data.toString();
				}else
				{
					res_home_merger_json=SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", context);
				}
			} catch (Exception e) {
				e.printStackTrace();
				res_home_merger_json=SmartStorageManager.getProperty("KEY_HOME_MERGERNEW_RESP", context);
			}
		}
		return res_home_merger_json;
	}
	
	/**
	 * 解析首页数据
	 * @param context
	 * @param res_data
	 * @return 
	 */
	public HomeMerger gethome_merger(Context context,String res_data) {
		// Each key is parsed inside its own try block, so a malformed section leaves only that
		// field unset. Text that is not JSON at all still yields an empty HomeMerger, never null.
		HomeMerger homeMerger = new HomeMerger();
		try {
			JSONObject js_data = new JSONObject(res_data);

			try {
				if (JSONUtils.isJsonHasKey(js_data, "delivery")) {
					homeMerger.setDelivery(getAdNewLaunch(js_data.getJSONObject("delivery")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_data, "homePageComponent")) {
					JSONArray js_homePageComponent=js_data.getJSONArray("homePageComponent");
					   List<PageComponent> arr_homePageComponent=getPageComponentList(js_homePageComponent);
					homeMerger.setHomePageComponent(arr_homePageComponent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_data, "coupon")) {
					homeMerger.setCoupon(getAdNewLaunch(js_data.getJSONObject("coupon")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "vpay")) {
					homeMerger.setVpay(getAdNewLaunch(js_data.getJSONObject("vpay")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_data, "membershipCode")) {
					homeMerger.setMembershipCode(getAdNewLaunch(js_data.getJSONObject("membershipCode")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_data, "preorderSmall")) {
					homeMerger.setPreorderSmall(getAdNewLaunch(js_data.getJSONObject("preorderSmall")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "bootStrapAd")) {
					List<AdNewLaunch> bootStrapAd=null;
					// The flag decides whether local entries are included ahead of country ones;
					// in both cases only the first ad of the resulting list is kept.
					if(isLocationCache){
						bootStrapAd=getCommonAdNewLaunch(js_data.getJSONObject("bootStrapAd"));
					}else
					{
						bootStrapAd=getAdNewLaunchCountry(js_data.getJSONObject("bootStrapAd"));
					}
					
					if(bootStrapAd.size()>0)
					{
						homeMerger.setBootStrapAd(bootStrapAd.get(0));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_data, "deliverySmall")) {
					homeMerger.setDeliverySmall(getAdNewLaunch(js_data.getJSONObject("deliverySmall")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "secondFloor")) {
					// The second floor always merges local then country entries and keeps only the
					// first.
					List<AdNewLaunch> bootStrapAds=getCommonAdNewLaunch(js_data.getJSONObject("secondFloor"));
					if(bootStrapAds.size()>0)
					{
						AdNewLaunch secondFloor = bootStrapAds.get(0);
						homeMerger.setSecondFloor(secondFloor);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_data, "grid")) {
					JSONArray js_grid=js_data.getJSONArray("grid");
					   List<AdNewLaunch> arr_grid=getGridList(getAdNewLaunchList(js_grid));
					homeMerger.setGrid(arr_grid);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				if (JSONUtils.isJsonHasKey(js_data, "homePageFsad")) {
					JSONArray js_homePageFsad=js_data.getJSONArray("homePageFsad");
					   List<AdNewLaunch> arr_homePageFsad=getAdNewLaunchList(js_homePageFsad);
					homeMerger.setHomePageFsad(arr_homePageFsad);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "cardBag")) {
					homeMerger.setCardBag(getAdNewLaunch(js_data.getJSONObject("cardBag")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "preorder")) {
					homeMerger.setPreorder(getAdNewLaunch(js_data.getJSONObject("preorder")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "vGold")) {
					homeMerger.setvGold(getAdNewLaunch(js_data.getJSONObject("vGold")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "headImg")) {
					homeMerger.setHeadImg(getHeadImg(js_data.getJSONObject("headImg")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "bottomImg")) {
					homeMerger.setBottomImg(getHeadImg(js_data.getJSONObject("bottomImg")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "tabImg")) {
					JSONArray js_homePageComponent=js_data.getJSONArray("tabImg");
					   List<TabSelecter> arr_tabselecter=getTabSelecters(js_homePageComponent);
					homeMerger.setTabImg(arr_tabselecter);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "rightTopImg")) {
					JSONArray js_rightTopImg=js_data.getJSONArray("rightTopImg");
					   List<AdNewLaunch> arr_rightTopImg=getAdNewLaunchList(js_rightTopImg);
					homeMerger.setRightTopImg(arr_rightTopImg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "kCoffee")) {
					homeMerger.setkCoffee(getAdNewLaunch(js_data.getJSONObject("kCoffee")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "kCoffeeSmall")) {
					homeMerger.setkCoffeeSmall(getAdNewLaunch(js_data.getJSONObject("kCoffeeSmall")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "deliveryNew")) {
					homeMerger.setDeliveryNew(getAdNewLaunch(js_data.getJSONObject("deliveryNew")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "preorderNew")) {
					homeMerger.setPreorderNew(getAdNewLaunch(js_data.getJSONObject("preorderNew")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (JSONUtils.isJsonHasKey(js_data, "systemMaintainNotice")) {
					homeMerger.setSystemMaintainNotice(getAdNewLaunch(js_data.getJSONObject("systemMaintainNotice")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_data, "luckyGame")) {
					homeMerger.setLuckyGame(getLuckyGame(js_data.getJSONObject("luckyGame")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}

		return homeMerger;
	}
	
	/**
	 * Puts even-indexed items first and odd-indexed items after them, so [a,b,c,d,e] becomes
	 * [a,c,e,b,d]. Under the two-row layout of setGridViewWidth (3 columns for 5 items), the first
	 * row then shows a,c,e and the second b,d. Each original pair such as a,b therefore ends up
	 * stacked in one column.
	 */
	public List<AdNewLaunch> getGridList(List<AdNewLaunch> arr_grid){
		List<AdNewLaunch> coupons_cat = new ArrayList<AdNewLaunch>();
		try {
			List<AdNewLaunch> arr_2= new ArrayList<AdNewLaunch>();
	        for (int i = 0; i < arr_grid.size(); i++) {
	        		if(i%2==0){
	        			coupons_cat.add(arr_grid.get(i));
	        		}else{
	        			arr_2.add(arr_grid.get(i));
	        		}
				
			}
	        coupons_cat.addAll(arr_2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return coupons_cat;
	
	}
	
	/**
	 * Stops at the first entry that is not an object; the components parsed up to that point are
	 * still returned.
	 */
	public List<PageComponent> getPageComponentList(JSONArray arr_homePageComponent){
		List<PageComponent> coupons_cat = new ArrayList<PageComponent>();
		try {
	        for (int i = 0; i < arr_homePageComponent.length(); i++) {
				JSONObject js_daypart = arr_homePageComponent.getJSONObject(i);
				PageComponent daypart = getPageComponent(js_daypart);
				coupons_cat.add(daypart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coupons_cat;
	}
	
	/**
	 * Fields are read one at a time, so a missing or mistyped key leaves only that field at its
	 * default.
	 */
	public PageComponent getPageComponent(JSONObject js_pageComponent){
		PageComponent coupons_cat = new PageComponent();
		try {
			try {
				if (JSONUtils.isJsonHasKey(js_pageComponent, "id")) {
					coupons_cat.setId(js_pageComponent.getLong("id"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_pageComponent, "title")) {
					coupons_cat.setTitle(js_pageComponent.getString("title"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_pageComponent, "large")) {
					coupons_cat.setLarge(getAdNewLaunch(js_pageComponent.getJSONObject("large")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_pageComponent, "small")) {
					coupons_cat.setSmall(getAdNewLaunchList(js_pageComponent.getJSONArray("small")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if (JSONUtils.isJsonHasKey(js_pageComponent, "rownum")) {
					coupons_cat.setRownum(js_pageComponent.getInt("rownum"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return coupons_cat;
	}
	
	/**
	 * Gson maps the plain fields, and then the raw action object is attached separately with
	 * setTpaction. A case_b object becomes the B variant that gotoAdNewLaunch may choose. If Gson
	 * fails the result is null, and that null then sits in any list built from it.
	 */
	public AdNewLaunch getAdNewLaunch(JSONObject js_adNewLaunch){
		AdNewLaunch coupon = null;
		try {
			Gson gson = new Gson();

			coupon = gson.fromJson(js_adNewLaunch.toString(),
					AdNewLaunch.class);
			if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
				coupon.setTpaction(js_adNewLaunch
						.getJSONObject("action"));
			}
			try {
				if (JSONUtils.isJsonHasKey(js_adNewLaunch, "case_b")) {
					coupon.setCaseb(getAdNewLaunchCaseB(js_adNewLaunch
							.getJSONObject("case_b")));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return coupon;
	
	}
	
	
	public AdNewLaunchCaseB getAdNewLaunchCaseB(JSONObject js_adNewLaunch){
		AdNewLaunchCaseB coupon = null;
		try {
			Gson gson = new Gson();

			coupon = gson.fromJson(js_adNewLaunch.toString(),
					AdNewLaunchCaseB.class);
			if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
				coupon.setTpaction(js_adNewLaunch
						.getJSONObject("action"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return coupon;
	
	}
	
	/**
	 * Stops at the first entry that is not an object and returns what was collected; entries can
	 * be null when getAdNewLaunch fails.
	 */
	public List<AdNewLaunch> getAdNewLaunchList(JSONArray js_small){
		List<AdNewLaunch> coupons_cat = new ArrayList<AdNewLaunch>();
		try {
			for (int i = 0; i < js_small.length(); i++) {
				JSONObject js_daypart = js_small.getJSONObject(i);
				AdNewLaunch daypart = getAdNewLaunch(js_daypart);
				coupons_cat.add(daypart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return coupons_cat;
	}
	
	/**
	 * Returns an empty list when the country key is missing or its array cannot be read.
	 */
	public List<AdNewLaunch> getAdNewLaunchCountry(JSONObject js_data){
		List<AdNewLaunch> coupons_cat = new ArrayList<AdNewLaunch>();
		try {
			if(JSONUtils.isJsonHasKey(js_data, "country")){
				JSONArray js_dayparts = js_data.getJSONArray("country");
				for (int i = 0; i < js_dayparts.length(); i++) {
					JSONObject js_daypart = js_dayparts.getJSONObject(i);
					AdNewLaunch daypart = getAdNewLaunch(js_daypart);
					coupons_cat.add(daypart);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return coupons_cat;
	
	}
	
	public List<AdNewLaunch> getAdNewLaunchLocal(JSONObject js_data){
		List<AdNewLaunch> coupons_cat = new ArrayList<AdNewLaunch>();
		try {
			if(JSONUtils.isJsonHasKey(js_data, "local")){
				JSONArray js_dayparts = js_data.getJSONArray("local");
				for (int i = 0; i < js_dayparts.length(); i++) {
					JSONObject js_daypart = js_dayparts.getJSONObject(i);
					AdNewLaunch daypart = getAdNewLaunch(js_daypart);
					coupons_cat.add(daypart);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return coupons_cat;
	
	}
	
	/**
	 * The order matters: callers that take element 0 get a local ad in preference to a country
	 * one.
	 */
	public List<AdNewLaunch> getCommonAdNewLaunch(JSONObject js_data){
		List<AdNewLaunch> adLaunchs = new ArrayList<AdNewLaunch>();
		try {
			adLaunchs=getAdNewLaunchLocal(js_data);
			List<AdNewLaunch> adLaunchCountry=getAdNewLaunchCountry(js_data);
			adLaunchs.addAll(adLaunchCountry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adLaunchs;
	}
	
	public List<TabSelecter> getTabSelecters(JSONArray arr_tabSelecter){
		List<TabSelecter> tabSelecters = new ArrayList<TabSelecter>();
		try {
	        for (int i = 0; i < arr_tabSelecter.length(); i++) {
				JSONObject js_daypart = arr_tabSelecter.getJSONObject(i);
				TabSelecter tabSelecter = getTabSelecter(js_daypart);
				tabSelecters.add(tabSelecter);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tabSelecters;
	}
	/**
	 * Same two-step mapping as getAdNewLaunch: Gson fields, then the raw action object.
	 */
	public TabSelecter getTabSelecter(JSONObject js_adNewLaunch){
		TabSelecter tabSelecter = null;
		try {
			Gson gson = new Gson();

			tabSelecter = gson.fromJson(js_adNewLaunch.toString(),
					TabSelecter.class);
			if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
				tabSelecter.setTpaction(js_adNewLaunch
						.getJSONObject("action"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return tabSelecter;
	
	}
	
	/**
	 * Used for both headImg and bottomImg, with the same Gson-plus-action mapping; the result is
	 * null when mapping fails.
	 */
	public HeadImg getHeadImg(JSONObject js_adNewLaunch){
		HeadImg headImg = null;
		try {
			Gson gson = new Gson();

			headImg = gson.fromJson(js_adNewLaunch.toString(),
					HeadImg.class);
			if (JSONUtils.isJsonHasKey(js_adNewLaunch, "action")) {
				headImg.setTpaction(js_adNewLaunch
						.getJSONObject("action"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return headImg;
	
	}

	/**
	 * Takes the first local entry when there is one, and otherwise the first country entry. With
	 * neither, or on error, an empty LuckyGame comes back rather than null.
	 */
	public LuckyGame getLuckyGame(JSONObject js_data){
		LuckyGame luckyGame = new LuckyGame();
		try {
			if(JSONUtils.isJsonHasKey(js_data, "local"))
			{
				JSONArray js_dayparts = js_data.getJSONArray("local");
				if(js_dayparts!=null && js_dayparts.length()>0)
				{
					JSONObject js_daypart = js_dayparts.getJSONObject(0);
					Gson gson = new Gson();
					luckyGame = gson.fromJson(js_daypart.toString(), LuckyGame.class);
					return  luckyGame;
				}
			}

			if(JSONUtils.isJsonHasKey(js_data, "country"))
			{
				JSONArray js_dayparts = js_data.getJSONArray("country");
				if(js_dayparts!=null && js_dayparts.length()>0)
				{
					JSONObject js_daypart = js_dayparts.getJSONObject(0);
					Gson gson = new Gson();
					luckyGame = gson.fromJson(js_daypart.toString(), LuckyGame.class);
					return  luckyGame;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return luckyGame;
	}

	/**会员码
	 * @param context
	 */
	public void gotoMycodeActivity(Context context)
	{
		 // Without a logged-in user this opens login instead; otherwise the code page receives the
		 // option JSON from getMycodeOption.
		 try {
			 UserLogin userLogin=LoginManager.getInstance().geUserLogin(context);
				if(userLogin==null)
				{
					gotoLogin(context);
				}else
				{
					Intent intent = new Intent(context, MycodeActivity2.class);
					String option=getMycodeOption(context);
					intent.putExtra("option", option);
					context.startActivity(intent);
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Produces {"code": userCode} from the login's tpsu object; returns null when there is no user
	 * or no userCode.
	 */
	public String getMycodeOption(Context context) {
		String option=null;
		try {
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(context);
			JSONObject options = new JSONObject();
			options.put("code",userLogin.getTpsu().getString("userCode"));
			option=options.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return option;
	}
	
	
	/**
	 * 消息中心
	 * @param context
	 */
	
	public void gotoMsg(Context context)
	{
		// Same login gate as gotoMycodeActivity before the message list opens.
		try {
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(context);
			if(userLogin==null)
			{
				gotoLogin(context);
			}else
			{
				Intent intent = new Intent(context, MsgActivity.class);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**登录
	 * @param context
	 */
	public void gotoLogin(Context context)
	{
		Intent intent = new Intent(context, LoginVerityCodeActivity.class);
		context.startActivity(intent);
	}
	
	/**滑块跳转
	 * @param context
	 * @param adNewLaunch
	 */
	public void gotoAdNewLaunch(Context context,AdNewLaunch adNewLaunch)
	{

		// Chooses between the A route (the ad itself) and the B route (its case_b), but only when
		// case_b exists and the switch map has loaded. If delivery_abnewstrategy is on with a
		// non-empty app-version value, deliveryABnewstrategyRN decides, and its bucket 1 leads to
		// B. Otherwise, if delivery_apphomescreen is on, the AdhocTracker flag named by experParam
		// decides: 0 means A, anything else B. Every other case, and any exception, goes to A.
		try {
			if(adNewLaunch.getCaseb()!=null)
			{
				getAppConfigSwitchMap(context);
				if(appConfigSwitchMap!=null)
				{
					// The app-version value of this switch is reused as the number of minutes
					// during which a drawn bucket stays valid.
					if(HomeManager.getInstance().getAppConfigKeyValue2(context, appConfigSwitchMap,"delivery_abnewstrategy") && StringUtils.isNotEmpty(HomeManager.getInstance().getAppConfigKeyAppVer(context, appConfigSwitchMap, "delivery_abnewstrategy")))
					{

						if(deliveryABnewstrategyRN(context,HomeManager.getInstance().getAppConfigKeyAppVer(context, appConfigSwitchMap, "delivery_abnewstrategy")))
						{
							AdNewLaunchCaseB adNewLaunchCaseB=adNewLaunch.getCaseb();

							{

								gotoAdNewLaunchB(context, adNewLaunchCaseB);
							}
						}else {

							gotoAdNewLaunchA(context, adNewLaunch);
						}
					}
					else if(HomeManager.getInstance().getAppConfigKeyValue2(context, appConfigSwitchMap,"delivery_apphomescreen"))
					{
						AdNewLaunchCaseB adNewLaunchCaseB=adNewLaunch.getCaseb();
						String experParam=adNewLaunchCaseB.getExperParam();
						String optimIndic=adNewLaunchCaseB.getOptimIndic();
						// The indicator is incremented by 1 on every pass through this branch,
						// whichever variant follows.
						AdhocTracker.track(optimIndic, 1);
						int experParam_value=AdhocTracker.getFlag(experParam, 0);
						
						if(experParam_value==0)
						{
							gotoAdNewLaunchA(context, adNewLaunch);
						}else
						{
							gotoAdNewLaunchB(context, adNewLaunchCaseB);
						}
					}else
					{
						gotoAdNewLaunchA(context, adNewLaunch);
					}
				}else
				{
					
					gotoAdNewLaunchA(context, adNewLaunch);
				}
			}else
			{

				gotoAdNewLaunchA(context, adNewLaunch);
			}
		} catch (Exception e) {

			e.printStackTrace();
			gotoAdNewLaunchA(context, adNewLaunch);
		}
		
	}
	/**
	 * An ad flagged needLogin sends a logged-out user to login. Otherwise getNewTpaction rewrites
	 * the action, and sysSchemeAction dispatches it together with the page/type/query/body
	 * parameters from getParseUriJson. The tdId events are sent in both cases, plus a second event
	 * suffixed _preload or _nopreload according to isClickDeliverypreload.
	 */
	public void gotoAdNewLaunchA(Context context,AdNewLaunch adNewLaunch)
	{
		UserLogin userLogin=LoginManager.getInstance().geUserLogin(context);
		if(userLogin==null && adNewLaunch.isNeedLogin())
		{
			gotoLogin(context);
		}else
		{
			// The parameters are derived from the action as it was before the rewrite; only the
			// dispatched action carries the changed h5.
			sysSchemeAction(context, getNewTpaction(context, adNewLaunch.getTpaction()), getParseUriJson(adNewLaunch.getTpaction(),context));
		}

		if(adNewLaunch.getTdId()!=null)
		{
			TCAgent.onEvent(context, adNewLaunch.getTdId(), null);
			if(isClickDeliverypreload(context))
			{
				TCAgent.onEvent(context,  adNewLaunch.getTdId()+"_preload", null);
			}else {
				TCAgent.onEvent(context,  adNewLaunch.getTdId()+"_nopreload", null);
			}
		}
	}
	
	/**
	 * Same flow as gotoAdNewLaunchA, using the B variant's own action, login flag and tdId.
	 */
	public void gotoAdNewLaunchB(Context context,AdNewLaunchCaseB adNewLaunchCaseB)
	{
		UserLogin userLogin=LoginManager.getInstance().geUserLogin(context);
		if(userLogin==null && adNewLaunchCaseB.isNeedLogin())
		{
			gotoLogin(context);
		}else
		{
			sysSchemeAction(context, getNewTpaction(context, adNewLaunchCaseB.getTpaction()), getParseUriJson(adNewLaunchCaseB.getTpaction(),context));
		}

		if(adNewLaunchCaseB.getTdId()!=null)
		{
			TCAgent.onEvent(context, adNewLaunchCaseB.getTdId(), null);
			if(isClickDeliverypreload(context))
			{
				TCAgent.onEvent(context,  adNewLaunchCaseB.getTdId()+"_preload", null);
			}else {
				TCAgent.onEvent(context,  adNewLaunchCaseB.getTdId()+"_nopreload", null);
			}
		}
	}
	
	/*
	 * 跳转 获取参数 jsonobject action
	 */
	public JSONObject getParseUriJson(JSONObject readableMap,Context context)
	{
		// Builds {page, type, query, body} from an action. A null action, or one without url,
		// gives empty page and type, an empty query object and an empty body. The query here is
		// built with the AB-test suffix from getAddAbTestEndUrl, unlike the one-argument overload.
		JSONObject params=new JSONObject();
		try {
			
			String url="";
			if(readableMap!=null)
			{
				try {
					if(JSONUtils.isJsonHasKey(readableMap, "url"))
					{
						url=readableMap.getString("url");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				String page=getSchemePage(url);
				params.put("page", page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				String type=getSchemeType(url);
				params.put("type", type);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				params.put("query", getSchemeQueryJson(url,context));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject jpush_body=new JSONObject();
				if(readableMap!=null && 
						JSONUtils.isJsonHasKey(readableMap, "body"))
				{
					jpush_body = readableMap.getJSONObject("body");
				}
				// body is always present and defaults to an empty object, so consumers can read it
				// without a key check.
				params.put("body", jpush_body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}


	/**
	 * Turns the query part of the URL into a JSON object through StringTools, passing along the
	 * current AB suffix; a URL without a query gives an empty object.
	 */
	public JSONObject getSchemeQueryJson(String url,Context context)
	{
		JSONObject params=new JSONObject();
		try {
			String param=StringTools.getURLParam(url);
			if(StringUtils.isNotEmpty(param))
			{
				params=StringTools.getURLParamJSONObject(param,getAddAbTestEndUrl(context));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * Rewrites only t2 actions whose body.h5 has a non-empty portalSource value. A new action is
	 * built with the same url and a copy of body in which that value has the AB suffix appended;
	 * for portalSource=home and suffix Vandroid it becomes homeVandroid. Every other case returns
	 * the original object, which is never modified.
	 */
	public JSONObject getNewTpaction(Context context,JSONObject js_action)
	{
		try {
			JSONObject params = new JSONObject();
			String url_1=js_action.getString("url");
			if (StringUtils.isNotEmpty(url_1) && url_1.startsWith("kfcapplinkurl://t2")) {
				String url_s = getBodyH5(js_action.getJSONObject("body"));
				if(StringUtils.isNotEmpty(url_s) && url_s.contains("portalSource")){
					String portalSource_value=StringTools.getURLParamValue(StringTools.getURLParam(url_s), "portalSource");
					if(StringUtils.isNotEmpty(portalSource_value))
					{
						url_s= StringTools.replacePortalSource(url_s, "portalSource",portalSource_value+getAddAbTestEndUrl(context));
						params.put("url", js_action.getString("url"));
						JSONObject js_body_old = js_action.getJSONObject("body");
						JSONObject js_body_new=new JSONObject ();
						Iterator<String> it = js_body_old.keys();
						while (it.hasNext()) {
							   String key = it.next().toString();
							   // Every body value is read with getString and put back as a string,
							   // so non-string values reach the new action in string form.
							   String vol = js_body_old.getString(key);
							   if(key.equals("h5"))
							   {
								   js_body_new.put(key,url_s);
							   }else
							   {
								   js_body_new.put(key,vol);
							   }
							}
						params.put("body", js_body_new);
						return params;
					}
					
				}else
				{
					return js_action;
				}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return js_action;
	}
	
	/**
	 * Appends "android" to the version name, and "_preload" after that when isClickDeliverypreload
	 * holds, so version V gives Vandroid or Vandroid_preload. On error the result is the empty
	 * string, which leaves any value it is appended to unchanged.
	 */
	public String getAddAbTestEndUrl(Context context)
	{
		String endUrlStr="";
		try {
			if(isClickDeliverypreload(context))
			{
				endUrlStr=PackageUtil.getLocalVersionName(context)+"android"+"_preload";
			}else
			{
				endUrlStr=PackageUtil.getLocalVersionName(context)+"android";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return endUrlStr;
	}
	
	/**
	 * Same portalSource rewrite as getNewTpaction applied to a bare URL; a URL without a non-empty
	 * portalSource is returned as given.
	 */
	public String getH5PortalSourceNewUrl(String oldUrl,Context context)
	{
		String newUrl = oldUrl;
		try {
			if (oldUrl.contains("portalSource")) {
				String portalSource_value = StringTools.getURLParamValue(
						StringTools.getURLParam(oldUrl), "portalSource");
				if (StringUtils.isNotEmpty(portalSource_value)) {
					newUrl = StringTools.replacePortalSource(oldUrl,
							"portalSource",
							portalSource_value
									+ getAddAbTestEndUrl(context));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return newUrl;
	}
	
	/**
	 * 跳转99Games
	 * @param context
	 */
	public void gotoGames99Activity(Context context)
	{
		Intent intent = new Intent(context, Games99PlayActivity.class);
		context.startActivity(intent);
	}
	
	/*
	 * 跳转萌宝
	 */
	public void gotoKids(Context context,int idx){
		try {
			// Relies on the static home activity reference; if that is not set, the
			// NullPointerException is caught and nothing opens.
			HomeV2Activity.homeActivity.gotoKids(idx);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**附近
	 * @param context
	 */
	public void gotoAddressListActivity(Context context)
	{
		try {
			Intent intent = new Intent(context, AddressListActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * kRun
	 */
	public void gotoKRun(Context context){
		try {
			Intent intent = new Intent(context, SHRunSplashActivity.class);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**优惠券列表
	 * @param context
	 */
	public void gotoCouponMainActivity(Context context)
	{
		try {
			// In cities flagged by the home activity, the coupon page opens through
			// openReactActivityOrGrid with the text after '?', that is type=1&pagename=couponHome.
			// Everywhere else the native coupon activity starts.
			if(HomeV2Activity.homeActivity.isRnCouponCity())
			{
				String rst="kfcapplinkurl://menu/pageiconsph?type=1&pagename=couponHome";
				String param=rst.substring(rst.indexOf("?")+1);
				HomeManager.getInstance().openReactActivityOrGrid(context, param);
			}else
			{
				Intent intent = new Intent(context, CouponMainActivity.class);
				context.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**跳转直播
	 * @param context
	 */
	public void gotoLive(Context context,JSONObject jsonObject)
	{
		// Requires login. The room id comes from query.roomID of the parsed parameters, and a
		// missing value shows a toast instead of opening the live page.
		try {
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(context);
			if(userLogin==null)
			{
				gotoLogin(context);
			}else
			{
				String roomID="";
				if(jsonObject!=null)
				{
					JSONObject query;
					try {
						query = jsonObject.getJSONObject("query");
						roomID=query.getString("roomID");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(StringUtils.isNotEmpty(roomID))
				{
					Intent intent = new Intent(context, LiveActivity.class);
					intent.putExtra("roomID", roomID);
					context.startActivity(intent);
				}else
				{
					Toast.makeText(context, "缺少roomID", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * 系统内部跳转
	 */
	public void sysSchemeAction(Context context,JSONObject js_action,JSONObject js_param)
	{
		// Dispatches an action by the prefix of its url. A missing url throws inside the try, and
		// nothing happens. An unknown prefix, or a t3 page that is not in the list, is ignored as
		// well.
		try {

			String url_1=js_action.getString("url");
			if(StringUtils.isNotEmpty(url_1) && url_1.startsWith("kfcapplinkurl://t3"))//t3 url
			{
				String param="";
				if(url_1.contains("?"))
				{
					// The t3 page is the text between the prefix-plus-slash and '?', so
					// t3/vipCode?x=1 gives vipCode. Matching is case-insensitive for every page
					// except gesPopup, which must match exactly.
					param=url_1.substring("kfcapplinkurl://t3/".length(), url_1.indexOf("?"));
				}else
				{
					param=url_1.substring("kfcapplinkurl://t3/".length());
				}

				if(param.equals("gesPopup"))
				{
					if(JSONUtils.isJsonHasKey(js_action, "body"))
					{
						openHomeGesPopupDialog(context,js_action.getJSONObject("body"));
					}
				}else if(param.toLowerCase().equals("vipcode"))
				{
					gotoMycodeActivity(context);
				}else if(param.toLowerCase().equals("sitesms"))
				{
					gotoMsg(context);
				}else if(param.toLowerCase().equals("coupon"))
				{
					gotoCouponMainActivity(context);
				}else if(param.toLowerCase().equals("run"))
				{
					gotoKRun(context);
				}else if(param.toLowerCase().equals("nearby"))
				{
					gotoAddressListActivity(context);
				}else if(param.toLowerCase().equals("wowgame"))
				{
					gotoGames99Activity(context);
				}else if(param.toLowerCase().equals("kids"))
				{
					gotoKids(context, 0);
				}else if(param.toLowerCase().equals("live"))
				{
					gotoLive(context, js_param);
				}
			}else if(StringUtils.isNotEmpty(url_1) && url_1.startsWith("kfcapplinkurl://t2"))//t2 url
			{
				// t2 opens a web container. The optional title query parameter is URL-decoded as
				// UTF-8, the address comes from body.h5, and an empty address opens nothing.
				String param=StringTools.getURLParam(url_1);
				String title=StringTools.getURLParamValue(param, "title");
				if(StringUtils.isNotEmpty(title))
				{
					title=URLDecoder.decode(title, "UTF-8");
				}
				
				String url="";
				try {
					String url_s=getBodyH5(js_action.getJSONObject("body"));
					if(StringUtils.isNotEmpty(url_s))
					{
						url=url_s;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if(StringUtils.isNotEmpty(url))
				{
					HomeManager.getInstance().openSysContainer(context, url,title);
				}
			}else if(StringUtils.isNotEmpty(url_1) && url_1.startsWith("kfcapplinkurl://t1"))//t1 url
			{
				// t1 routes to a React Native page and needs the parsed parameters, which are
				// passed on as text. Appids containing taro in any case require API level 21 or
				// newer, and older devices get a toast instead. Without an appid, the generic
				// container opens with the same parameters.
				if(js_param!=null)
				{
					try {
						String appid=getSchemeAppid(url_1);
						if(StringUtils.isNotEmpty(appid))
						{
							if(StringUtils.isNotEmpty(appid) && appid.toLowerCase().contains("taro"))
							{

								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									ReactNativeManager.getInstance().openRNActivity(context, appid, js_param.toString());
								}else
								{
									Toast.makeText(context, "本功能需要在Android 5.0以上运行", Toast.LENGTH_SHORT).show();
								}

							}else
							{
								ReactNativeManager.getInstance().openRNActivity(context, appid, js_param.toString());
							}
						}else{
							ReactNativeUtil.openRNV2Activity(context, js_param.toString());
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else if(StringUtils.isNotEmpty(url_1) && url_1.startsWith("kfcapplinkurl://t5"))//t5 url
			{
				//path
				String path= StringTools.getURLPath(url_1);
				//param
				String param= StringTools.getURLParam(url_1);
				//userName
				String userName=StringTools.getURLParamValue(param,"userName");
				//miniProgramType
				String miniProgramType=StringTools.getURLParamValue(param,"miniProgramType");
				// miniProgramType is optional; a non-numeric value is logged, and the launch
				// proceeds with null.
				Integer miniProgramType_int=null;
				try {
					if(StringUtils.isNotEmpty(miniProgramType))
					{
						miniProgramType_int=Integer.valueOf(miniProgramType);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				try {
					// t5 launches a mini program through the service looked up by name, using the
					// URL path and the userName query parameter; a failed lookup or cast is
					// caught.
					IServiceLocator sLocator = BeldeRia.singleton().getServiceLocator();
					TencentWeiXinService service = (TencentWeiXinService) sLocator.lookupService("TENCENT_WEIXIN_SERVICE");	
					service.wxLaunchMini(userName, path, miniProgramType_int);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * For a t1 URL the appid is the first path segment, so t1/shop/detail?x=1 gives shop. A
	 * single-segment path such as t1/walletHome contains no slash and gives an empty appid, which
	 * sysSchemeAction treats as the generic container.
	 */
	public String getSchemeAppid(String url)
	{
		String page="";
		String appid="";
		try {
			if(StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t1"))
			{
				if(url.startsWith("kfcapplinkurl://t1/") && url.contains("?"))
				{
					page=url.substring("kfcapplinkurl://t1/".length(),url.indexOf("?"));
				}else if(url.startsWith("kfcapplinkurl://t1/"))
				{
					page=url.substring("kfcapplinkurl://t1/".length());
				}
				if(page.contains("/"))
				{
					String[] pages=page.split("/");
					appid=pages[0];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appid;
	}
	
	/**
	 * Returns body.h5, or the empty string when body is null or lacks h5.
	 */
	public String getBodyH5(JSONObject js_body)
	{
		String string="";
		try {
			string = js_body.getString("h5");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string;
	}

	/*
	 * 跳转 获取参数 jsonobject action（含appid，query不追加AB测试后缀）
	 */
	public JSONObject getParseUriJson(JSONObject readableMap)
	{
		// Like the context overload, but it also stores appid and builds the query without the AB
		// suffix; the *_Default shortcuts use this version.
		JSONObject params=new JSONObject();
		try {
			
			String url="";
			if(readableMap!=null)
			{
				try {
					if(JSONUtils.isJsonHasKey(readableMap, "url"))
					{
						url=readableMap.getString("url");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				String page=getSchemePage(url);
				params.put("page", page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				String type=getSchemeType(url);
				params.put("type", type);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String appid=getSchemeAppid(url);
				params.put("appid", appid);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				params.put("query", getSchemeQueryJson(url));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				JSONObject jpush_body=new JSONObject();
				if(readableMap!=null && 
						JSONUtils.isJsonHasKey(readableMap, "body"))
				{
					jpush_body = readableMap.getJSONObject("body");
				}
				params.put("body", jpush_body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Only t1, t2 and t3 are recognised; t5 and every other URL give the empty string.
	 */
	public String getSchemeType(String url)
	{
		String type="";
		try {
			if(StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t3"))
			{
				type="t3";
			}else if(StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t2"))
			{
				type="t2";
			}else if(StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t1"))
			{
				type="t1";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
	}

	/*
	 * 获取页面名，t1 取 appid 之后的部分
	 */
	public String getSchemePage(String url)
	{
		// For t1 the segment after the appid is returned: t1/shop/detail?x=1 gives detail, while
		// t1/walletHome stays walletHome. Only the second segment is kept, so t1/a/b/c gives b.
		String page="";
		try {
			if(StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t3"))
			{
				if(url.startsWith("kfcapplinkurl://t3/") && url.contains("?"))
				{
					page=url.substring("kfcapplinkurl://t3/".length(),url.indexOf("?"));
				}else if(url.startsWith("kfcapplinkurl://t3/"))
				{
					page=url.substring("kfcapplinkurl://t3/".length());
				}
			}else if(StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t2"))
			{
				if(url.startsWith("kfcapplinkurl://t2/") && url.contains("?"))
				{
					page=url.substring("kfcapplinkurl://t2/".length(),url.indexOf("?"));
				}else if(url.startsWith("kfcapplinkurl://t2/"))
				{
					page=url.substring("kfcapplinkurl://t2/".length());
				}
			}else if(StringUtils.isNotEmpty(url) && url.startsWith("kfcapplinkurl://t1"))
			{
				if(url.startsWith("kfcapplinkurl://t1/") && url.contains("?"))
				{
					page=url.substring("kfcapplinkurl://t1/".length(),url.indexOf("?"));
				}else if(url.startsWith("kfcapplinkurl://t1/"))
				{
					page=url.substring("kfcapplinkurl://t1/".length());
				}
				if(page.contains("/"))
				{
					page=page.split("/")[1];
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return page;
	}

	/**
	 * Same as the context overload, but with an empty suffix.
	 */
	public JSONObject getSchemeQueryJson(String url)
	{
		JSONObject params=new JSONObject();
		try {
			String param=StringTools.getURLParam(url);
			if(StringUtils.isNotEmpty(param))
			{
				params=StringTools.getURLParamJSONObject(param, "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**返回RN json 参数
	 * 有query 取query内容，有body 再合并body内容
	 * @param param
	 * @return 
	 */
	public JSONObject getRNProps(JSONObject param)
	{
		// Starts from the query object and merges body into it through JSONTools, which decides
		// what happens with equal keys. Without either key the result is an empty object.
		JSONObject jpush_all=new JSONObject();
		try {
			if(param!=null && JSONUtils.isJsonHasKey(param, "query"))
			{
				jpush_all=param.getJSONObject("query");
			}
			if(param!=null && JSONUtils.isJsonHasKey(param, "body"))
			{
				jpush_all=JSONTools.mergeJSONObject(jpush_all, param.getJSONObject("body"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jpush_all;
	}
	
	/*
	 * RN 代处理返回RN页面index
	 */
	public String getRNIndex(Bundle readableMap)
	{
		// Reads page from a Bundle; returns the empty string when the key is absent or the Bundle
		// is null.
		try {
			if(readableMap!=null && readableMap.containsKey("page"))
			{
				return readableMap.getString("page");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	
	
	/*
	 * 获取参数 WritableMap action
	 */
	public WritableMap getParseUriMap(ReadableMap readableMap)
	{
		// React Native bridge counterpart of getParseUriJson. It returns a WritableMap with page,
		// type, query and body, with no AB suffix, and body is copied by way of a JSONObject.
		WritableMap params = Arguments.createMap();
		try {
			
			
			String url="";
			if(readableMap!=null)
			{
				try {
					if(readableMap.hasKey("url"))
					{
						url=readableMap.getString("url");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				String page=getSchemePage(url);
				params.putString("page", page);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				String type=getSchemeType(url);
				params.putString("type", type);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				params.putMap("query", getSchemeQuery(url));
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				WritableMap jpush_body=Arguments.createMap();
				if(readableMap!=null && 
						readableMap.hasKey("body"))
				{
					jpush_body = JSONTools.getWritableMap(JSONTools.toJSONObject(readableMap.getMap("body")));
				}
				params.putMap("body", jpush_body);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * WritableMap version of the query parsing, with an empty suffix.
	 */
	public WritableMap getSchemeQuery(String url)
	{
		WritableMap params = Arguments.createMap();
		try {
			String param=StringTools.getURLParam(url);
			if(StringUtils.isNotEmpty(param))
			{
				params=JSONTools.getWritableMap(StringTools.getURLParamJSONObject(param, ""));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	
	/**
	 * Returns body.action.url, or the empty string when any level is missing.
	 */
	public String getBodyActionUrl(JSONObject js_body)
	{
		try {
			if(js_body!=null && JSONUtils.isJsonHasKey(js_body, "action"))
			{
				JSONObject js_action=js_body.getJSONObject("action");
				if(js_action!=null && JSONUtils.isJsonHasKey(js_action, "url"))
				{
					return js_action.getString("url");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 获取url  标题
	 * @param url
	 * @return 
	 */
	public String getUrlTitle(String url)
	{
		// The title comes back still URL-encoded, unlike the t2 branch of sysSchemeAction, which
		// decodes it.
		try {
			String param=StringTools.getURLParam(url);
			if(StringUtils.isNotEmpty(param))
			{
				return StringTools.getURLParamValue(param, "title");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}


	/*
	 首页弹窗 降落   */

	HomeGesPopupDialog homeGesPopupDialog;

	public void openHomeGesPopupDialog(final Context context,JSONObject body)
	{

		// Shows the pop-up only if its body.action.body.h5 is not in the stored list. A dialog
		// still referenced from an earlier call is stopped first, so the field holds at most the
		// newest one.
		try {
			if(isOpenGES(context, body))
					{
						if(homeGesPopupDialog!=null && context!=null)
						{
							homeGesPopupDialog.stop();
						}
						if(context!=null)
						{
							homeGesPopupDialog=HomeGesPopupDialog.show(context, true, body);
						}
					}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 保存已经打开过的弹窗链接
	  */
	public void saveOpenGES(Context context,String h5)
	{
		// Appends h5 to the JSON array stored under KEY_EVALUATE_GES, which is read with
		// readProperty and written with persistProperty, the same pair isOpenGES uses. The same
		// value can be appended more than once. Stored text that is not an array makes the save
		// throw, and it is only logged.
		try {
			String res_data=SmartStorageManager.readProperty("KEY_EVALUATE_GES", context);
			JSONArray js_openiuuids=new JSONArray();
			if(StringUtils.isNotEmpty(res_data))
			{
				js_openiuuids=new JSONArray(res_data);
				js_openiuuids.put(h5);
			}else
			{
				js_openiuuids.put(h5);
			}
			SmartStorageManager.persistProperty("KEY_EVALUATE_GES", js_openiuuids.toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isOpenGES(Context context,JSONObject body)
	{
		// Defaults to true, and only an exact match of the body's nested h5 in the stored list
		// blocks the pop-up. An empty h5 never matches, because empty stored strings are skipped.
		boolean isOpen=true;
		try {
			String res_data=SmartStorageManager.readProperty("KEY_EVALUATE_GES", context);
			if(StringUtils.isNotEmpty(res_data))
			{
				String h5=getBodyActionBodyH5(body);
				JSONArray js_openiuuids=new JSONArray(res_data);
				for (int i = 0; i < js_openiuuids.length(); i++) {
					String iu=js_openiuuids.getString(i);
					if(StringUtils.isNotEmpty(iu) && iu.equals(h5))
					{
						isOpen=false;
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOpen;
	}
	
	public String getBodyPic(JSONObject js_body)
	{
		// Returns body.pic, or the empty string.
		try {
			if(js_body!=null && JSONUtils.isJsonHasKey(js_body, "pic"))
			{
				return js_body.getString("pic");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public String getBodyActionBodyH5(JSONObject js_body)
	{
		try {
			if(js_body!=null && JSONUtils.isJsonHasKey(js_body, "action"))
			{
				JSONObject js_action=js_body.getJSONObject("action");
				if(js_action!=null && JSONUtils.isJsonHasKey(js_action, "body"))
				{
					JSONObject js_body_2=js_action.getJSONObject("body");
					if(js_body_2!=null && JSONUtils.isJsonHasKey(js_body_2, "h5"))
					{
						return js_body_2.getString("h5");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 *获取统计Map kv 无效时返回空Map
	 * @param context
	 * @param banner
	 * @return 
	 */
	public Map getTCMapBanner(Context context,String banner)
	{
		// Returns an empty map when banner is empty, rather than a map with an empty value.
		Map kv=new HashMap();
		try {
			if(StringUtils.isNotEmpty(banner))
			{
				kv.put("banner", banner);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kv;
	}
	
	public Map getTCMapKeyValue(String key,String value)
	{
		// Both key and value must be non-empty, or the map stays empty.
		Map kv=new HashMap();
		try {
			if(StringUtils.isNotEmpty(key) && StringUtils.isNotEmpty(value))
			{
				kv.put(key, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kv;
	}
	
	public Map getTCMapBannerGroup(Context context,String banner,String group)
	{
		// banner and group are added independently, so either one alone can appear.
		Map kv=new HashMap();
		try {
			if(StringUtils.isNotEmpty(banner))
			{
				kv.put("banner", banner);
			}
			if(StringUtils.isNotEmpty(group))
			{
				kv.put("group", group);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return kv;
	}
	/*
	 * 首页快捷跳转
	 */
	public void openVpayHome(Context mcontext)
	{
		// Uses the vpay entry of the cached model when present, and otherwise, or on error, the
		// default wallet route. The model is not loaded here, so before getHomeMerger has run the
		// default is always used.
		try {
			if(home_merger!=null && home_merger.getVpay()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getVpay();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openVpayHome_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openVpayHome_Default(mcontext);
		}
	}
	
	public void openVpayHome_Default(Context mcontext)
	{
		try {
			// Requires login, then dispatches the fixed t1 wallet route with parameters from the
			// one-argument getParseUriJson.
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(mcontext);
			if(userLogin==null)
			{
				gotoLogin(mcontext);
			}else
			{
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("url", "kfcapplinkurl://t1/walletHome");
				sysSchemeAction(mcontext, jsonObject, getParseUriJson(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openCardBag(Context mcontext)
	{
		try {
			// Same cached-entry-or-default pattern as openVpayHome, for the card bag.
			if(home_merger!=null && home_merger.getCardBag()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getCardBag();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openCardBag_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openCardBag_Default(mcontext);
		}
	}
	
	public void openCardBag_Default(Context mcontext)
	{
		try {
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(mcontext);
			if(userLogin==null)
			{
				gotoLogin(mcontext);
			}else
			{
				JSONObject jsonObject=new JSONObject();
				// cat=0 reaches the page as a query parameter through getParseUriJson.
				jsonObject.put("url", "kfcapplinkurl://t1/newCardBagHome?cat=0");
				sysSchemeAction(mcontext, jsonObject, getParseUriJson(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void openCoupon(Context mcontext)
	{
		try {
			// Same pattern for coupons; the default goes through the t3 coupon page, which
			// gotoCouponMainActivity handles.
			if(home_merger!=null && home_merger.getCoupon()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getCoupon();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openCoupon_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openCoupon_Default(mcontext);
		}
	}
	
	public void openCoupon_Default(Context mcontext)
	{
		try {
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(mcontext);
			if(userLogin==null)
			{
				gotoLogin(mcontext);
			}else
			{
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("url", "kfcapplinkurl://t3/coupon");
				sysSchemeAction(mcontext, jsonObject, getParseUriJson(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openMembershipCode(Context mcontext)
	{
		try {
			// Same pattern for the membership code; the default t3 vipCode route leads to
			// gotoMycodeActivity, which checks login again.
			if(home_merger!=null && home_merger.getMembershipCode()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getMembershipCode();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openMembershipCode_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openMembershipCode_Default(mcontext);
		}
	}
	
	public void openMembershipCode_Default(Context mcontext)
	{
		try {
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(mcontext);
			if(userLogin==null)
			{
				gotoLogin(mcontext);
			}else
			{
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("url", "kfcapplinkurl://t3/vipCode");
				sysSchemeAction(mcontext, jsonObject, getParseUriJson(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openDeliveryNew(Context mcontext)
	{
		try {
			if(home_merger!=null && home_merger.getDeliveryNew()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getDeliveryNew();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openDeliveryNew_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openDeliveryNew_Default(mcontext);
		}
	}
	
	/**
	 * Unlike most defaults there is no login check. portalSource is appmainentry followed by the
	 * version name and android.
	 */
	public void openDeliveryNew_Default(Context mcontext)
	{
		try {
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("url", "kfcapplinkurl://t1/event?eventName=startLbsOrdering&portalSource=appmainentry"+PackageUtil.getLocalVersionName(mcontext)+"android");
				sysSchemeAction(mcontext, jsonObject, getParseUriJson(jsonObject));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openPreorderNew(Context mcontext)
	{
		try {
			if(home_merger!=null && home_merger.getPreorderNew()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getPreorderNew();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openPreorderNew_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openPreorderNew_Default(mcontext);
		}
	}
	
	public void openPreorderNew_Default(Context mcontext)
	{
		try {
			// Opens a fixed order page in the system container, without a title and without a
			// login check.
			HomeManager.getInstance().openSysContainer(mcontext, "https://order.brand.example/mwos/imOrdering.do?deviceId=${deviceId}&token=${token}&auth=${auth}&type=login&channel=superapp&accesscode=BRAND_APP&citycode=${citycode}&utm_source=superapp", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openKCoffee(Context mcontext)
	{
		try {
			// Same pattern as the other shortcuts, except that an exception here is only printed
			// and the default is not tried.
			if(home_merger!=null && home_merger.getkCoffee()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getkCoffee();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openKCoffee_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openKCoffee_Default(Context mcontext)
	{
		try {
			// Opens a fixed page in the system container without a title.
			HomeManager.getInstance().openSysContainer(mcontext, "http://login.brand.example/CRM/others/jump.html?default=kfcapplinkurl%3A%2F%2Ft1%2Fevent%3FeventName%3DredCoffee_menu&4.738=kfcapplinkurl%3A%2F%2Ft1%2Fevent%3FeventName%3DredCoffee_startLbsOrdering", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openvGold(Context mcontext)
	{
		try {
			if(home_merger!=null && home_merger.getvGold()!=null)
			{
				AdNewLaunch adNewLaunch=home_merger.getvGold();
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			}else
			{
				openvGold_Default(mcontext);
			}
		} catch (Exception e) {
			e.printStackTrace();
			openvGold_Default(mcontext);
		}
	}
	
	public void openvGold_Default(Context mcontext)
	{
		try {
			// Requires login before the fixed collection route is dispatched.
			UserLogin userLogin=LoginManager.getInstance().geUserLogin(mcontext);
			if(userLogin==null)
			{
				gotoLogin(mcontext);
			}else
			{
				JSONObject jsonObject=new JSONObject();
				jsonObject.put("url", "kfcapplinkurl://t1/kMallCollection?pageId=collection_id_20190517A");
				sysSchemeAction(mcontext, jsonObject, getParseUriJson(jsonObject));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void openT2ActionUrlParam(Context mcontext,AdNewLaunch adNewLaunch,String param)
	{
		// Appends param to the ad's body.h5 and then navigates as if the ad had been tapped; a
		// null ad does nothing.
		if(adNewLaunch!=null)
		{
			try {
				JSONObject tpaction=adNewLaunch.getTpaction();
				tpaction=setT2ActionUrlParam(tpaction, param);
				adNewLaunch.setTpaction(tpaction);
				getInstance().gotoAdNewLaunch(mcontext, adNewLaunch);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public JSONObject setT2ActionUrlParam(JSONObject js_action,String param)
	{
		// Joins with & when h5 already has a query and with ? otherwise: page?x=1 plus y=2 gives
		// page?x=1&y=2, and page plus y=2 gives page?y=2. The action and its body are changed in
		// place, and the same object is returned. Without body.h5 nothing changes.
		try {
			JSONObject js_body=js_action.getJSONObject("body");
			String url=js_body.getString("h5");
			if(StringUtils.isNotEmpty(url))
			{
				if(url.contains("?"))
				{
					url=url+"&"+param;
				}else
				{
					url=url+"?"+param;
				}
				js_body.put("h5", url);
				js_action.put("body", js_body);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return js_action;
	}
	
	public void gotoRNTakeJsParam(Activity activity,String url,JSONObject jsonObject)
	{
		try {
			// Opens the generic container with page and type taken from the URL and the given
			// object as query; no body or appid is set.
			JSONObject js_param=new JSONObject();
			try {
				String page=getSchemePage(url);
				js_param.put("page", page);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				String type=getSchemeType(url);
				js_param.put("type", type);
			} catch (Exception e) {
				e.printStackTrace();
			}

			js_param.put("query", jsonObject);
			ReactNativeUtil.openRNV2Activity(activity, js_param.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getHttpUserAgent(Context context)
	{
		// The system http.agent is followed by the app marker and the version name. If building
		// that fails, the bare marker without a version is returned.
		String httpAgent=" SuperKFC Mobile Android Client KFCSuperAPP v";
		try {
			httpAgent=System.getProperties().getProperty("http.agent")+" SuperKFC Mobile Android Client KFCSuperAPP v"+DeviceUtils.getVersionName(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  httpAgent;
	}

	public void initRNUserAgent(Context context)
	{
		try {
			// Assigns the string to the uAgent field of the imported Version class.
			Version.uAgent=getHttpUserAgent(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getLocalIp(Context context)
	{
		// The stored value is used first, and the device lookup only runs when nothing is stored.
		String ip="";
		try {
			ip= SmartStorageManager.readProperty("KEY_LOCALHOST_IP",context);
			if(StringUtils.isEmpty(ip))
			{
				ip= com.smartmobilevpay.android.device.DeviceUtils.getIPAddress(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  ip;
	}

	public void appAd(Activity context,String token,RequestV2Listener requestListener)
	{
		// Posts one ad request, with the body serialised into the params-json entry. Location
		// counts only when element 0 of the location result is 0, with latitude and longitude in
		// elements 1 and 2; otherwise both are sent as 0.0.
		HttpParameters params = new HttpParameters();
		String rq_registered="";
		Double latLocal=0.0;
		Double lonLocal=0.0;
		try {
			String[] rq_location = LocationNetworkManager.getInstance().getAMapLocation(context, null, 1);
			if(Integer.valueOf(rq_location[0])==0)
			{
				latLocal=Double.valueOf(rq_location[1]);
				lonLocal=Double.valueOf(rq_location[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JSONObject json_registered=new JSONObject();
			String cityId=HomeManager.getInstance().getCityId(context,null,1);
			if(StringUtils.isNotEmpty(cityId))
			{
				// cityId goes out as a number here, while appAd_1pn sends it as text. A
				// non-numeric city id throws and leaves the whole body as the empty string.
				json_registered.put("cityId", Integer.valueOf(cityId));
			}
			// ts echoes the value stored under KEY_HOME_appAd_TS; this method only reads it.
			String ts= SmartStorageManager.getProperty("KEY_HOME_appAd_TS", context);
			if(StringUtils.isNotEmpty(ts))
			{
				json_registered.put("ts", Long.valueOf(ts));
			}
			if(StringUtils.isNotEmpty(token))
			{
				json_registered.put("token", token);
			}

			long nowtime=System.currentTimeMillis();
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			// gmtOccur is formatted in the device's default time zone as yyyyMMddHHmmss, while
			// clientTime carries the same instant in milliseconds.
			String str_nowTime = dateFormat.format(new Date(nowtime));

			JSONObject json_rawFeatures=new JSONObject();
			json_rawFeatures.put("deviceType", "android");
			json_rawFeatures.put("deviceModel", DeviceUtils.getFINGERPRINT());
			json_rawFeatures.put("osVersion", DeviceUtils.getVERSIONRELEASE());
			json_rawFeatures.put("wifiName", DeviceUtils.getWiFiSSID(context));
			json_rawFeatures.put("gmtOccur", str_nowTime);
			json_rawFeatures.put("mac", DeviceUtils.getMacAddress(context));
			json_rawFeatures.put("appVersion", DeviceUtils.getVersionName(context));
			// The cell helper's array holds the cell id at index 0 and the area code at index 1.
			int[]celllac= DeviceTools.getCellLocation(context);
			json_rawFeatures.put("lac", celllac[1]);
			json_rawFeatures.put("cell", celllac[0]);
			json_rawFeatures.put("memory", DeviceTools.getMemory(context));
			json_rawFeatures.put("screenresolution", DeviceTools.getScreenDisplay(context));
			json_rawFeatures.put("imei", DeviceTools.getDeviceToken(context));
			json_rawFeatures.put("tdid", TCAgent.getDeviceId(context));
			json_rawFeatures.put("lattitude", latLocal);
			json_rawFeatures.put("longitude", lonLocal);
			json_registered.put("rawFeatures", json_rawFeatures);
			json_registered.put("clientTime",nowtime);
			json_registered.put("isDebug", false);
			json_registered.put("ip", getLocalIp(context));
			rq_registered=json_registered.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("params-json", rq_registered);
		params.add("headers-json", "{}");
		params.add("content-type", "application/json");

		String method="/appAd";
		String url = ServiceConfig.getDynamicadAppAdUrl()+method;

		HttpTools.doHttpGetPost(context, url, method, params,
				"POST", new HttpParam(context,500,500), requestListener);
	}
	/**
	 * Mode 1 reads the stored response. Otherwise it returns the body object of the new one,
	 * falling back to the stored value when parsing fails. Nothing is written to storage here.
	 */
	public String get_appAd_json(Context context,String response_data,int response_type)
	{
		String res_json="";
		if(response_type==1)
		{
			res_json=SmartStorageManager.getProperty("KEY_HOME_appAd_RESP", context);
		}else
		{
			try {
				JSONObject js_res = new JSONObject(response_data);
				JSONObject js_body= js_res.getJSONObject("body");
				res_json=js_body.toString();
			} catch (Exception e) {
				e.printStackTrace();
				res_json=SmartStorageManager.getProperty("KEY_HOME_appAd_RESP", context);
			}
		}
		return res_json;
	}
	public AdNewLaunch getAdNewLaunchByBody(Context context,String body)
	{
		// Returns the first popAdForPeople ad that record type 1 does not suppress. It returns
		// null when all are suppressed, when the body is not JSON, or when an entry throws during
		// the check.
		try {
			JSONObject js_body=new JSONObject(body);
			if(js_body!=null && JSONUtils.isJsonHasKey(js_body, "popAdForPeople"))
			{
				JSONArray js_popAdForPeople=js_body.getJSONArray("popAdForPeople");
				List<AdNewLaunch> arr_popAdForPeople=getAdNewLaunchList(js_popAdForPeople);
				for (AdNewLaunch adn : arr_popAdForPeople) {
					if(isPopAdForPeople(context,1,adn.getId()))
					{
						return adn;
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public DynamicadTrac getDynamicadTracByBody(Context context,String body)
	{
		// A single popAdForQRQM object is checked under record type 2; null when it is suppressed
		// or missing.
		try {
			JSONObject js_body=new JSONObject(body);
			if(js_body!=null && JSONUtils.isJsonHasKey(js_body, "popAdForQRQM"))
			{
				DynamicadTrac dynamicadTrac=getDynamicadTrac(context,js_body.getJSONObject("popAdForQRQM"));
				if(isPopAdForPeople(context,2,dynamicadTrac.getId()))
				{
					return dynamicadTrac;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * dynamicad_track
	 * @param dynamicad_trackJson
	 * @return
	 */
	public DynamicadTrac getDynamicadTrac(Context context,JSONObject dynamicad_trackJson){
		// Gson maps the fields, and then two raw objects, action and newLinkAction, are attached
		// separately; the result is null when mapping fails.
		DynamicadTrac dynamicadTrac = null;
		try {
			Gson gson = new Gson();

			dynamicadTrac = gson.fromJson(dynamicad_trackJson.toString(),
					DynamicadTrac.class);
			if (JSONUtils.isJsonHasKey(dynamicad_trackJson, "action")) {
				dynamicadTrac.setTpaction(dynamicad_trackJson
						.getJSONObject("action"));
			}
			
			if (JSONUtils.isJsonHasKey(dynamicad_trackJson, "newLinkAction")) {
				dynamicadTrac.setTpnewLinkAction(dynamicad_trackJson
						.getJSONObject("newLinkAction"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dynamicadTrac;

	}

	/*
	初始化保存列表
	 */
	public void initPopAdForPeopleList(Context context)
	{
		// Creates the record with four empty arrays only when nothing is stored, so existing
		// records survive. savePopAdForPeopleList writes nothing until this has run.
		try {
			String res_data=SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03", context);
			if(StringUtils.isEmpty(res_data))
			{
				JSONObject js_data=new JSONObject();
				JSONArray js_popAdForPeople=new JSONArray();
				js_data.put("popAdForPeople", js_popAdForPeople);
				JSONArray js_popAdForQRQM=new JSONArray();
				js_data.put("popAdForQRQM", js_popAdForQRQM);
				JSONArray js_popAdForLaw=new JSONArray();
				js_data.put("popAdForLaw", js_popAdForLaw);
				JSONArray js_popAdForComm=new JSONArray();
				js_data.put("popAdForComm", js_popAdForComm);
				SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03", js_data.toString(), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/*
	保存已弹出的 adid adts
	type 1: popAdForPeople, 2: popAdForQRQM, 3: popAdForLaw, 4: popAdForComm
	[[id,ts],[id,-1]]
	Daily 记录当前时间，否则记录-1
	 */
	public void savePopAdForPeopleList(Context context,int type,int id,String timeToLiveType)
	{
		// Rewrites one type's list. Entries saved as permanent (-1) are kept, and dated entries
		// are kept only if dated today. Then [id, now] is appended for Daily, or [id, -1]
		// otherwise. Example: [[5,-1],[7,yesterday]] plus id 9 Daily becomes [[5,-1],[9,now]]. An
		// id already present is appended again rather than replaced, and a type outside 1 to 4
		// stores the record unchanged.
		try {
			String res_data=SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03", context);
			if(StringUtils.isNotEmpty(res_data))
			{
				JSONObject js_data=new JSONObject(res_data);
				if(type==1)
				{
					JSONArray js_popAdForPeople=js_data.getJSONArray("popAdForPeople");
					JSONArray js_new_popAdForPeople=new JSONArray();
					for (int i = 0; i < js_popAdForPeople.length(); i++) {
						JSONArray arr_id_ts=js_popAdForPeople.getJSONArray(i);
						// Each entry must be a two-element array; a malformed entry makes the
						// whole save throw, and nothing is stored.
						long ts=arr_id_ts.getLong(1);
						if(ts==-1)
						{
							js_new_popAdForPeople.put(arr_id_ts);
						}else
						{
							if(DateTools.isToday(ts))
							{
								js_new_popAdForPeople.put(arr_id_ts);
							}
						}
						
					}
					JSONArray arr_new_id_ts=new JSONArray();
					arr_new_id_ts.put(id);
					if(StringUtils.isNotEmpty(timeToLiveType) && timeToLiveType.equals("Daily"))
					{
						arr_new_id_ts.put(System.currentTimeMillis());
					}else
					{
						arr_new_id_ts.put(-1);
					}
					js_new_popAdForPeople.put(arr_new_id_ts);
					js_data.put("popAdForPeople", js_new_popAdForPeople);
				}else if(type==2)
				{
					JSONArray js_popAdForQRQM=js_data.getJSONArray("popAdForQRQM");
					JSONArray js_new_popAdForQRQM=new JSONArray();
					for (int i = 0; i < js_popAdForQRQM.length(); i++) {
						JSONArray arr_id_ts=js_popAdForQRQM.getJSONArray(i);
						long ts=arr_id_ts.getLong(1);
						if(ts==-1)
						{
							js_new_popAdForQRQM.put(arr_id_ts);
						}else
						{
							if(DateTools.isToday(ts))
							{
								js_new_popAdForQRQM.put(arr_id_ts);
							}
						}
						
					}
					JSONArray arr_new_id_ts=new JSONArray();
					arr_new_id_ts.put(id);
					if(StringUtils.isNotEmpty(timeToLiveType) && timeToLiveType.equals("Daily"))
					{
						arr_new_id_ts.put(System.currentTimeMillis());
					}else
					{
						arr_new_id_ts.put(-1);
					}
					js_new_popAdForQRQM.put(arr_new_id_ts);
					js_data.put("popAdForQRQM", js_new_popAdForQRQM);
				}else if(type==3)
				{
					JSONArray js_popAdForLaw=js_data.getJSONArray("popAdForLaw");
					JSONArray js_new_popAdForLaw=new JSONArray();
					for (int i = 0; i < js_popAdForLaw.length(); i++) {
						JSONArray arr_id_ts=js_popAdForLaw.getJSONArray(i);
						long ts=arr_id_ts.getLong(1);
						if(ts==-1)
						{
							js_new_popAdForLaw.put(arr_id_ts);
						}else
						{
							if(DateTools.isToday(ts))
							{
								js_new_popAdForLaw.put(arr_id_ts);
							}
						}
						
					}
					JSONArray arr_new_id_ts=new JSONArray();
					arr_new_id_ts.put(id);
					if(StringUtils.isNotEmpty(timeToLiveType) && timeToLiveType.equals("Daily"))
					{
						arr_new_id_ts.put(System.currentTimeMillis());
					}else
					{
						arr_new_id_ts.put(-1);
					}
					js_new_popAdForLaw.put(arr_new_id_ts);
					js_data.put("popAdForLaw", js_new_popAdForLaw);
				}else if(type==4)
				{
					JSONArray js_popAdForComm=js_data.getJSONArray("popAdForComm");
					JSONArray js_new_popAdForComm=new JSONArray();
					for (int i = 0; i < js_popAdForComm.length(); i++) {
						JSONArray arr_id_ts=js_popAdForComm.getJSONArray(i);
						long ts=arr_id_ts.getLong(1);
						if(ts==-1)
						{
							js_new_popAdForComm.put(arr_id_ts);
						}else
						{
							if(DateTools.isToday(ts))
							{
								js_new_popAdForComm.put(arr_id_ts);
							}
						}
						
					}
					JSONArray arr_new_id_ts=new JSONArray();
					arr_new_id_ts.put(id);
					if(StringUtils.isNotEmpty(timeToLiveType) && timeToLiveType.equals("Daily"))
					{
						arr_new_id_ts.put(System.currentTimeMillis());
					}else
					{
						arr_new_id_ts.put(-1);
					}
					js_new_popAdForComm.put(arr_new_id_ts);
					js_data.put("popAdForComm", js_new_popAdForComm);
				}
				SmartStorageManager.setProperty("KEY_popAdForPeople_IDSV03", js_data.toString(), context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	判断是否弹出
	 */
	public boolean isPopAdForPeople(Context context,int type,int id)
	{
		// Answers false when the type's list holds the id with -1 or with a timestamp from today.
		// It answers true otherwise, including when no record exists, the type is outside 1 to 4,
		// or the stored text cannot be parsed. Example: [[5,-1],[9,today]] blocks 5 and 9, while
		// [7,yesterday] no longer blocks 7.
		try {
			String res_data=SmartStorageManager.getProperty("KEY_popAdForPeople_IDSV03", context);
			if(StringUtils.isNotEmpty(res_data))
			{
				JSONObject js_data=new JSONObject(res_data);
				if(type==1)
				{
					JSONArray js_popAdForPeople=js_data.getJSONArray("popAdForPeople");
					for (int i = 0; i < js_popAdForPeople.length(); i++) {
						JSONArray arr_id_ts=js_popAdForPeople.getJSONArray(i);
						int popAdForPeople_id=arr_id_ts.getInt(0);
						long popAdForPeople_ts=arr_id_ts.getLong(1);
						if(popAdForPeople_id==id)
						{
							if(popAdForPeople_ts==-1)
							{
								return false;
							}else
							{
								if(DateTools.isToday(popAdForPeople_ts))
								{
									return false;
								}
							}
						}
					}
				}else if(type==2)
				{
					JSONArray js_popAdForQRQM=js_data.getJSONArray("popAdForQRQM");
					for (int i = 0; i < js_popAdForQRQM.length(); i++) {
						JSONArray arr_id_ts=js_popAdForQRQM.getJSONArray(i);
						int popAdForQRQM_id=arr_id_ts.getInt(0);
						long popAdForQRQM_ts=arr_id_ts.getLong(1);
						if(popAdForQRQM_id==id)
						{
							if(popAdForQRQM_ts==-1)
							{
								return false;
							}else
							{
								if(DateTools.isToday(popAdForQRQM_ts))
								{
									return false;
								}
							}
						}
					}
				}else if(type==3)
				{
					JSONArray js_popAdForLaw=js_data.getJSONArray("popAdForLaw");
					for (int i = 0; i < js_popAdForLaw.length(); i++) {
						JSONArray arr_id_ts=js_popAdForLaw.getJSONArray(i);
						int popAdForLaw_id=arr_id_ts.getInt(0);
						long popAdForLaw_ts=arr_id_ts.getLong(1);
						if(popAdForLaw_id==id)
						{
							if(popAdForLaw_ts==-1)
							{
								return false;
							}else
							{
								if(DateTools.isToday(popAdForLaw_ts))
								{
									return false;
								}
							}
						}
					}
				}else if(type==4)
				{
					JSONArray js_popAdForComm=js_data.getJSONArray("popAdForComm");
					for (int i = 0; i < js_popAdForComm.length(); i++) {
						JSONArray arr_id_ts=js_popAdForComm.getJSONArray(i);
						int popAdForComm_id=arr_id_ts.getInt(0);
						long popAdForComm_ts=arr_id_ts.getLong(1);
						if(popAdForComm_id==id)
						{
							if(popAdForComm_ts==-1)
							{
								return false;
							}else
							{
								if(DateTools.isToday(popAdForComm_ts))
								{
									return false;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public void apppop_index(Context context,RequestV2Listener listener) {
		try {
			// Index request for the pop-up bundle, parallel to home_merger_vV2 but made against
			// the pop-up base URL.
			HttpParameters parameters = new HttpParameters();
			String method="index.json";
			String url = ServiceConfig.getApppopUrl()+method;
			HttpTools.doHttpGetPost(context, url, method, parameters,
					"GET", new HttpParam(context,500,500), listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void apppop_json(Context context,HomeApp homeApp, RequestV2Listener listener) {
		try {
			// Uses the same apphome_<city>_<version>.json naming as the home bundle, resolved
			// against the pop-up base URL; here a null homeApp is caught.
			HttpParameters parameters = new HttpParameters();
			String cityId="0";
			if(scopeHasCityId(context,homeApp.getScope()))
			{
				cityId=HomeManager.getInstance().getCityId(context,null,1);
			}
			String json_name="apphome_"+cityId+"_"+homeApp.getVersion()+".json";
			String url = ServiceConfig.getApppopUrl()+json_name;

			HttpTools.doHttpGetPost(context, url, json_name, parameters,
					"GET", new HttpParam(context,500,500), listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String  get_apppop_json(Context context,String response_data,int response_type,String vs)
	{
		// Unlike gethome_mergerJson nothing is cached: mode 1 and parse failures both give the
		// empty string, and vs is not used.
		String res_home_merger_json="";
		if(response_type==1)
		{
			res_home_merger_json="";
		}else
		{
			try {
				JSONObject js_res = new JSONObject(response_data);
				JSONObject js_data= js_res.getJSONObject("data");
				res_home_merger_json=js_data.toString();
			} catch (Exception e) {
				e.printStackTrace();
				res_home_merger_json="";
			}
		}
		return res_home_merger_json;
	}

	public AdNewLaunch getPopAdForLaw(Context context,String res_data){
		// Only the counDef list of popAdForLaw is checked, under record type 3, and the first ad
		// not yet suppressed wins.
		try {
			JSONObject js_data=new JSONObject(res_data);
			try {
				if(JSONUtils.isJsonHasKey(js_data, "popAdForLaw"))
				{
					JSONObject js_popAdForLaw=js_data.getJSONObject("popAdForLaw");
					if(JSONUtils.isJsonHasKey(js_popAdForLaw, "counDef"))
					{
						JSONArray js_counDef=js_popAdForLaw.getJSONArray("counDef");
						List<AdNewLaunch> arr_counDef=getAdNewLaunchList(js_counDef);
						for (AdNewLaunch adn : arr_counDef) {
							if(isPopAdForPeople(context,3,adn.getId()))
							{
								return adn;
							}
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	public AdNewLaunch getPopAdForComm(Context context,String res_data){
		// Checks the popAdForComm lists in the fixed order cityNoDef, counNoDef, cityDef, counDef,
		// under record type 4. It returns the first ad that is not suppressed, so an earlier list
		// wins even when a later one has an unseen ad.
		try {
			JSONObject js_data=new JSONObject(res_data);
			try {
				if(JSONUtils.isJsonHasKey(js_data, "popAdForComm"))
				{
					JSONObject js_popAdForComm=js_data.getJSONObject("popAdForComm");
					if(JSONUtils.isJsonHasKey(js_popAdForComm, "cityNoDef"))
					{
						JSONArray js_cityNoDef=js_popAdForComm.getJSONArray("cityNoDef");
						List<AdNewLaunch> arr_cityNoDef=getAdNewLaunchList(js_cityNoDef);
						for (AdNewLaunch adn : arr_cityNoDef) {
							if(isPopAdForPeople(context,4,adn.getId()))
							{
								return adn;
							}
						}
					}

					if(JSONUtils.isJsonHasKey(js_popAdForComm, "counNoDef"))
					{
						JSONArray js_counNoDef=js_popAdForComm.getJSONArray("counNoDef");
						List<AdNewLaunch> arr_counNoDef=getAdNewLaunchList(js_counNoDef);
						for (AdNewLaunch adn : arr_counNoDef) {
							if(isPopAdForPeople(context,4,adn.getId()))
							{
								return adn;
							}
						}
					}

					if(JSONUtils.isJsonHasKey(js_popAdForComm, "cityDef"))
					{
						JSONArray js_cityDef=js_popAdForComm.getJSONArray("cityDef");
						List<AdNewLaunch> arr_cityDef=getAdNewLaunchList(js_cityDef);
						for (AdNewLaunch adn : arr_cityDef) {
							if(isPopAdForPeople(context,4,adn.getId()))
							{
								return adn;
							}
						}
					}

					if(JSONUtils.isJsonHasKey(js_popAdForComm, "counDef"))
					{
						JSONArray js_counDef=js_popAdForComm.getJSONArray("counDef");
						List<AdNewLaunch> arr_counDef=getAdNewLaunchList(js_counDef);
						for (AdNewLaunch adn : arr_counDef) {
							if(isPopAdForPeople(context,4,adn.getId()))
							{
								return adn;
							}
						}
					}
				}
			}catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}


	public void initRNReactInstanceManager(Activity activity)
	{
		// onDestroy runs before init, and the two steps stay in that order.
		try {
			ReactNativeUtil.onDestroy();
			ReactNativeUtil.init(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isShowSystemMaintainNotice()
	{
		// True only while the current time lies strictly between the notice's start and end
		// milliseconds; a null model or a missing notice gives false.
		boolean isShow=false;
		try {
			if(home_merger.getSystemMaintainNotice()!=null)
			{
				long nowData=new Date().getTime();
				if(home_merger.getSystemMaintainNotice().getStartDate()<nowData && home_merger.getSystemMaintainNotice().getEndDate()>nowData)
				{
					isShow=true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isShow;
	}

	public void checkReStart(Context context)
	{
		// If the stored background time is more than 1,800,000 ms old, a restart broadcast is sent
		// and the splash screen opens. A missing value does nothing, and an empty or non-numeric
		// value fails parsing and does nothing either.
		try {
			String main_backgroundtime= SmartStorageManager.readProperty("KEY_MAIN_BACKGROUNDTIME", context);
			if(main_backgroundtime!=null)
			{
				long nowtime=System.currentTimeMillis();
				long btime=Long.valueOf(main_backgroundtime);
				// 后台超过30分钟则重启
				if(nowtime-btime>1800000L)
				{
					Intent intent = new Intent("ACTION_RESTART");
					context.sendBroadcast(intent);
					gotoSplash(context);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setBackgroundTime(Context context)
	{
		// Stores the current time in milliseconds for checkReStart; cleanBackgroundTime clears it
		// again.
		SmartStorageManager.persistProperty("KEY_MAIN_BACKGROUNDTIME", String.valueOf(System.currentTimeMillis()), context);
	}

	/*
	 td gps
	  */
	public void tdGps(Activity activity)
	{
		// Sends one of two fixed events depending on whether GPS is on.
		try {
			if(GpsUtils.isGPSOpen(activity))
			{
				TCAgent.onEvent(activity, "app_kfcapp_homepage_gps_true", null);
			}else
			{
				TCAgent.onEvent(activity, "app_kfcapp_homepage_gps_false", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cleanBackgroundTime(Context context)
	{
		// Persists null; checkReStart acts only when the value it reads back is non-null.
		SmartStorageManager.persistProperty("KEY_MAIN_BACKGROUNDTIME", null, context);
	}

	public void gotoSplash(Context context) {
		Intent intent =new Intent(context,SplashAct.class);
		context.startActivity(intent);
	}

	public boolean isTimeForDeliverypreload(Context context)
	{
		// Returns false only while an lbsOrdering value is stored and fewer than 600,000 ms have
		// passed since the tn timestamp; missing values or errors return true.
		boolean isGo=true;
		try {
			String res_user_login= SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", context);
			if(!StringUtils.isEmpty(res_user_login))
			{
				String str_tn = SmartStorageManager.getProperty("KEY_KFC_tn_lbsOrdering", context);
				if(StringUtils.isNotEmpty(str_tn))
				{
					if(System.currentTimeMillis() < Double.valueOf(str_tn) + 600000.0)// 10分
					{
						isGo=false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isGo;
	}

	public boolean isTimeForDeliverypreloadByMinutes(Context context,int m)
	{
		// Generalises the window to m minutes, so m = 15 gives 900,000 ms, and it does not look at
		// the lbsOrdering value. m*60*1000 is int arithmetic, which overflows for m of 35,792 or
		// more.
		try {
			String str_tn = SmartStorageManager.getProperty("KEY_KFC_tn_lbsOrdering", context);
			if(StringUtils.isNotEmpty(str_tn))
			{
				if(System.currentTimeMillis() < Double.valueOf(str_tn) + m*60*1000)//m分
				{
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	public boolean isClickDeliverypreload(Context context)
	{
		// True only when the native tn timestamp is from today, the general tn timestamp is less
		// than 15 minutes old, and an lbsOrdering value is stored; anything missing or unparsable
		// gives false.
		try {
			String str_tn = SmartStorageManager.getProperty("KEY_KFC_tnnative_lbsOrdering", context);
			if (StringUtils.isNotEmpty(str_tn)) {
				if(DateTools.isToday(Long.valueOf(str_tn)))
				{
					if(!isTimeForDeliverypreloadByMinutes(context,15))
					{

						String res_user_login= SmartStorageManager.getProperty("KEY_KFC_lbsOrdering", context);
						if(StringUtils.isNotEmpty(res_user_login))
						{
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


	public void appAd_1pn(Activity context,String token,Integer lastId,RequestV2Listener requestListener)
	{
		// Lighter ad request with cityId as text, an optional token and an optional lastId, sent
		// with HttpParam values of 10000 where appAd uses 500.
		HttpParameters params = new HttpParameters();
		String rq_registered="";

		try {
			JSONObject json_registered=new JSONObject();
			String cityId=HomeManager.getInstance().getCityId(context,null,1);
			if(StringUtils.isNotEmpty(cityId))
			{
				json_registered.put("cityId", cityId);
			}
			if(StringUtils.isNotEmpty(token))
			{
				json_registered.put("token", token);
			}
			if(lastId!=null)
			{
				json_registered.put("lastId", lastId.intValue());
			}
			rq_registered=json_registered.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.add("params-json", rq_registered);
		params.add("headers-json", "{}");
		params.add("content-type", "application/json");

		String method="/appAd/1pn";
		String url = ServiceConfig.getDynamicadAppAdUrl()+method;

		HttpTools.doHttpGetPost(context, url, method, params,
				"POST", new HttpParam(context,10000,10000), requestListener);
	}

	public Integer getRandomNum(int max)
	{
		// Returns a uniform value from 0 to max-1. A max of 0 or less makes Random throw, which is
		// caught, and null is returned.
		Integer integer = null;
		try {
			Random rand = new Random();
			integer = rand.nextInt(max);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return integer;

	}

	public boolean deliveryABnewstrategyRN(Context context,String m)
	{
		// Keeps a stored "bucket,timestamp" pair. While the current time is within m minutes of
		// the timestamp, the stored bucket is reused; otherwise a new bucket 0 or 1 is drawn and
		// stored with the current time. Bucket 1 returns true and bucket 0 false. Example: a
		// stored 1,T with m = 30 returns true until T plus 1,800,000 ms, and then a new bucket is
		// drawn. Parse errors return true.
		boolean isRandom=true;
		try {
			String tn_delivery_abnewstrategy = SmartStorageManager.getProperty("KEY_KFC_tn_delivery_abnewstrategy", context);
			if(StringUtils.isNotEmpty(tn_delivery_abnewstrategy) )
			{
				int  randomNum=Integer.valueOf(tn_delivery_abnewstrategy.split(",")[0]);
				long tn=Long.valueOf(tn_delivery_abnewstrategy.split(",")[1]);
				if(System.currentTimeMillis() <= Integer.valueOf(m.trim())*60*1000+ tn )
				{
					isRandom=false;
					
					if(randomNum==0)
					{
						return false;
					}else {
						return true;
					}
				}
			}
			if(isRandom)
			{
				int randomNum=getRandomNum(2);
				SmartStorageManager.setProperty("KEY_KFC_tn_delivery_abnewstrategy", randomNum + "," + System.currentTimeMillis(), context);
				
				if(randomNum==0)
				{
					return false;
				}else {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}
	//appVer是否包含手机号的最后一位数字
	public boolean isInitLBSphone(String appVer,String phone)
	{
		// True when appVer contains the last character of the trimmed phone: appVer "1,3,5" gives
		// true for a phone ending in 3 and false for one ending in 7. It is a substring test, so
		// appVer "13" also matches phones ending in 1 or 3.
		try {
			if(StringUtils.isNotEmpty(appVer) && StringUtils.isNotEmpty(phone))
			{
				String trimmedPhone=phone.trim();
				if(appVer.contains(trimmedPhone.substring(trimmedPhone.length()-1)))
				{
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public int setMoreHomePageComponent(Context context,String response_data)
	{
		// Appends a page of components from the body array to the cached model's list and returns
		// 1. An empty array, empty input or any failure returns 2. The model is loaded through
		// getHomeMerger first, so a null model or a missing component list ends in the failure
		// path.
		try {
			List<PageComponent> pageComponents=new ArrayList<>();
			if(StringUtils.isNotEmpty(response_data))
			{
				JSONObject js_res = new JSONObject(response_data);
				JSONArray ja_body= js_res.getJSONArray("body");
				if(ja_body.length()>0) {
					home_merger=getHomeMerger(context);
					pageComponents=home_merger.getHomePageComponent();
					List<PageComponent> arr_homePageComponent=getPageComponentList(ja_body);
					try {
						// mlastId takes the last new component's rownum unless that value is -1.
						if(arr_homePageComponent.get(arr_homePageComponent.size()-1).getRownum()!=-1)
						{
							mlastId=arr_homePageComponent.get(arr_homePageComponent.size()-1).getRownum();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					pageComponents.addAll(arr_homePageComponent);
					home_merger.setHomePageComponent(pageComponents);
					// 1: 还有更多
					return 1;
				}else if(ja_body.length()==0)
				{
					// 2: 没有更多
					return 2;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	// ---- Members the older home screens call ----

	/** Ad ids of the home provider's AdNewLaunch are text; the records here keep them as numbers. */
	public boolean isPopAdForPeople(Context context,int type,String id)
	{
		// A null or non-numeric id throws NumberFormatException from here, before any record is
		// read.
		return isPopAdForPeople(context,type,Integer.parseInt(id));
	}

}
