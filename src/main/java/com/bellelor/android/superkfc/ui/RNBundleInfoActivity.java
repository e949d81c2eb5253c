/*
 * Builds a screen that lists locally known React Native bundles, one inflated item per entry of
 * the JSON array decoded from Codepush.get_ext_getInfo. Each item shows the entry's name, code,
 * first deployment key, commit metadata, whether it is the built-in bundle, and a numbered list of
 * download records for that key. refreshData runs on every onResume and clears the container
 * first, so it depends on onCreate having set the layout and bound the views in initView. Tapping
 * an item's text rebuilds an app-link URL from the code and entry stored in the view tag and hands
 * it to HomeManager.sysSchemeAction.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.codepush.Codepush;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class RNBundleInfoActivity extends BaseActivity {
	/**
	 * Holds this activity so the anonymous click listeners and inflaters below can use it as their
	 * Context.
	 */
	RNBundleInfoActivity rNBundleInfoActivity;
	LinearLayout rnbundle_info_rt_1;
	TextView rnbundle_set_tv1;
	/**
	 * Recreated at the start of each refresh; only used to format the download timestamps.
	 */
	SimpleDateFormat dateFormat=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rn_bundle_info);
		rNBundleInfoActivity=this;
		initView();
	}
	
	private void initView(){
		rnbundle_info_rt_1=(LinearLayout)findViewById(R.id.rnbundle_info_rt_1);
		rnbundle_set_tv1=(TextView)findViewById(R.id.rnbundle_set_tv1);
		
		findViewById(R.id.ckTopLeftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}
	
	
	/**
	 * Rebuilding here means the list reflects bundles downloaded while the screen was in the
	 * background.
	 */
	protected void onResume() {
		super.onResume();
		refreshData();
		
		
		
	}

	public void refreshData(){
		try {
			// Without clearing first, every resume would append a second copy of each item.
			rnbundle_info_rt_1.removeAllViews();
			
			dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String getInfo = Codepush.get_ext_getInfo(rNBundleInfoActivity);
			
			if(StringUtils.isNotEmpty(getInfo)){
				// The String overload parses the info text into an array; a null result skips the
				// item loop but still reaches the status text at the end.
				JSONArray mJextArray = Codepush.get_ext_getInfo(getInfo);
				
				String rn_localPath=null;
				if(mJextArray!=null){
					for(int i=0;i<mJextArray.length();i++){
						View rn_bundle_item=LayoutInflater.from(rNBundleInfoActivity).inflate(R.layout.rn_bundle_item, null);
						TextView rnbundle_item_tv1=(TextView)rn_bundle_item.findViewById(R.id.rnbundle_item_tv1);
						TextView rnbundle_item_tv2=(TextView)rn_bundle_item.findViewById(R.id.rnbundle_item_tv2);
						
						
						
						// Every field starts as an empty string, so a key that fails to read still
						// prints its label with nothing after it.
						StringBuffer mStringBuffer=new StringBuffer();

						String datename="";
						String datekey="";
						String bundlename="";
						String deploymentKey="";
						String infoentry="";
						String deployercommit="";
						String deployername="";
						String deployerdate="";
						String deployermessage="";
						String isMainBundle="";
						
						try {
							JSONObject mJson = mJextArray.getJSONObject(i);

							
							// Each key is read in its own try, so a missing "name" does not stop
							// "code" or "entry" from being read.
							try{
								datename=mJson.getString("name");
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							try{
								datekey=mJson.getString("code");
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							try{
								// A missing "entry" leaves bundlename empty, which the tag code
								// later replaces with "test".
								if(JSONUtils.isJsonHasKey(mJson, "entry")){
									bundlename=mJson.getString("entry");
								}else{
									bundlename="";
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							

							try{
								JSONArray deploymentsArray = mJson.getJSONArray("deployments");
								// Only the first deployment is read; an empty or missing array
								// throws, is caught here, and leaves deploymentKey empty for the
								// path lookup and the download records.
								for(int t=0;t<1;t++){
									JSONObject jo= deploymentsArray.getJSONObject(t);
									deploymentKey=jo.getString("key");
								}
							}catch (Exception e) {
								e.printStackTrace();
							}
							
							try{
								// If no bundle path exists for the key, the local path is tried
								// and its info is read from that path, with the built-in flag set
								// to the first label; otherwise the info is read by key and the
								// second label is used. The five getString calls run in order, so
								// a missing "author" also leaves date, message and entry empty.
								rn_localPath=Codepush.getBundlePath(rNBundleInfoActivity, deploymentKey);
								if(StringUtils.isEmpty(rn_localPath)){
									rn_localPath=Codepush.getLocalBundlePath(rNBundleInfoActivity, deploymentKey);
									if(StringUtils.isNotEmpty(rn_localPath)){
										JSONObject localInfo = Codepush.getInfoJsonLocal(rNBundleInfoActivity, rn_localPath);
										isMainBundle="是";
										if(StringUtils.isNotEmpty(rn_localPath) && localInfo!=null){
											JSONObject mJsonInfo =localInfo;
											deployercommit=mJsonInfo.getString("commit");
											deployername=mJsonInfo.getString("author");
											deployerdate=mJsonInfo.getString("date");
											deployermessage=mJsonInfo.getString("message");
											infoentry=mJsonInfo.getString("entry");
										}
									}
								}else{
									JSONObject localInfo = Codepush.getInfoJson2(rNBundleInfoActivity, deploymentKey);
									isMainBundle="否";
									if(StringUtils.isNotEmpty(rn_localPath) && localInfo!=null){
										JSONObject mJsonInfo =localInfo;
										deployercommit=mJsonInfo.getString("commit");
										deployername=mJsonInfo.getString("author");
										deployerdate=mJsonInfo.getString("date");
										deployermessage=mJsonInfo.getString("message");
										infoentry=mJsonInfo.getString("entry");
									}
								}
							}catch (Exception e) {
								e.printStackTrace();
							}

							try {
								mStringBuffer.append("name:"+datename);
								mStringBuffer.append("\n");
								mStringBuffer.append("code:"+datekey);
								mStringBuffer.append("\n");
								mStringBuffer.append("key:"+deploymentKey);
								mStringBuffer.append("\n");
								mStringBuffer.append("entry:"+infoentry);
								mStringBuffer.append("\n");
								mStringBuffer.append("commit:"+deployercommit);
								mStringBuffer.append("\n");
								mStringBuffer.append("author:"+deployername);
								mStringBuffer.append("\n");
								mStringBuffer.append("date:"+deployerdate);
								mStringBuffer.append("\n");
								mStringBuffer.append("message:"+deployermessage);
								mStringBuffer.append("\n");
								mStringBuffer.append("是否Native内置包:"+isMainBundle);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Set even if parsing threw, so the item shows whatever fields were filled
						// before the failure.
						rnbundle_item_tv1.setText(mStringBuffer.toString());
						rnbundle_item_tv2.setText(datename);
						
						
						if(StringUtils.isEmpty(bundlename)){
							bundlename="test";
						}
						// Packs code and entry into one tag, e.g. code "abc" and entry "index"
						// give "abc@@@index"; the listener splits on the same separator to recover
						// both.
						rnbundle_item_tv1.setTag(datekey+"@@@"+bundlename);
						rnbundle_item_tv1.setOnClickListener(new View.OnClickListener() {
								@Override
							public void onClick(View v) {
									try {
										String[] split = ((String)v.getTag()).split("@@@");
										// This one code ignores the entry and opens a fixed event
										// URL instead.
										if(split[0].equals("kfc_delivery")){
											try {
												JSONObject mJsonParameter = new JSONObject();
												mJsonParameter.put("url", "kfcapplinkurl://t1/kfc_delivery/event?eventName=startLbsOrdering");
												mJsonParameter.put("body", new JSONObject());
												HomeManager.getInstance().sysSchemeAction(rNBundleInfoActivity, mJsonParameter, HomeManager.getInstance().getParseUriJsonByJson(rNBundleInfoActivity, mJsonParameter));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}else{
											try {
												JSONObject mJsonParameter = new JSONObject();
									        	// For the example tag the URL ends in "/abc/index",
									        	// with the code and the entry as the last two path
									        	// segments.
									        	mJsonParameter.put("url", "kfcapplinkurl://t1/"+split[0]+"/"+split[1]);
									        	mJsonParameter.put("body", new JSONObject());
									        	HomeManager.getInstance().sysSchemeAction(rNBundleInfoActivity, mJsonParameter, HomeManager.getInstance().getParseUriJsonByJson(rNBundleInfoActivity, mJsonParameter));
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
								       
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
						});
						
						
						//加载已下载bundle的记录
						try{
							LinearLayout rnbundle_item_ll3=(LinearLayout)rn_bundle_item.findViewById(R.id.rnbundle_item_ll3);
							// Records are looked up by the same first deployment key, so an empty
							// key yields whatever the lookup returns for "".
							JSONArray rn_downrecords = Codepush.getDownRecords(rNBundleInfoActivity, deploymentKey);
							LogUtils.i("applog", "------ja_downrecords,"+rn_downrecords);
							if(rn_downrecords!=null){
								for(int t=0;t<rn_downrecords.length();t++){
									View rnbundle_item_record=LayoutInflater.from(rNBundleInfoActivity).inflate(R.layout.rn_bundle_item_record, null);
									TextView rnbundle_record_tv=(TextView)rnbundle_item_record.findViewById(2131298056);
									
									String label="";
									try{
										label=rn_downrecords.getJSONObject(t).getString("label");
									}catch (Exception e) {
										e.printStackTrace();
									}
									
									String down_ts_string="";
									try{
										// down_ts is read as epoch milliseconds; if it is missing
										// or not a number, the record shows only its label.
										Date date =new Date(rn_downrecords.getJSONObject(t).getLong("down_ts"));
										down_ts_string = dateFormat.format(date);
									}catch (Exception e) {
										e.printStackTrace();
									}
																			
									// Numbering starts at 1, so the first record reads "1.lable:"
									// followed by its label and time.
									rnbundle_record_tv.setText((t+1)+".lable:"+label+" ; "+down_ts_string);
									rnbundle_item_ll3.addView(rnbundle_item_record);
								}
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
						
						rnbundle_info_rt_1.addView(rn_bundle_item);
					}
				}
				
				
			}
			
			// Runs even when no bundle info was found, so the status text is always refreshed.
			rnbundle_set_tv1.setText(HomeManager.getInstance().rnDownContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	public void onDestroy() {
		super.onDestroy();
	}
	
}
