/*
 * Debug screen that shows values kept in local storage. The user can type a key and press a
 * button, or pick a spinner entry that maps by index to a fixed storage key or to another source,
 * such as the user JSON, device ids or the current city. The value lands in cache_value_tv, and
 * tapping it copies the text to the clipboard. Tapping the second text view deletes the stored
 * homepage feeds and shows the now empty result.
 */
package com.bellelor.android.superkfc.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belderia.android.device.DeviceTools;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.android.superkfc.vo.UserLogin;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.pelverix.toast.widget.Toast;
import com.pelverix.useraccount.services.UserAccountService;

import org.json.JSONObject;

/**
 * sp数据查看
 *
 */
public class CacheForSpActivity extends BaseActivity {
	EditText cache_key_edit;
	TextView cache_value_tv;
	TextView cache_value_tv2;
	Spinner cache_key_sp;
	private ArrayAdapter<String> mArrayAdapter;
	/**
	 * Spinner labels; their order must match the index checks in onItemSelected, since each index
	 * picks its source by position.
	 */
	private static String[] mArrayString;
	 UserLogin userLogin;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acticity_add_cache_for_sp);
		//初始化布局
		initView();
		// Read after initView. Only spinner index 13 uses it, and that entry does nothing when no
		// login is stored.
		userLogin = LoginManager.getInstance().geUserLogin(this);
	}
	/**
	 * 初始化布局
	 */
	private void initView() {
		try{
			cache_key_edit=(EditText)findViewById(R.id.cache_key_edit);
			cache_value_tv=(TextView)findViewById(R.id.cache_value_tv);
			cache_value_tv2=(TextView)findViewById(R.id.cache_value_tv2);
			//退出当前页面
			findViewById(R.id.cache_for_sp_layout_reback).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					CacheForSpActivity.this.finish();
				}
			});
			
			findViewById(R.id.cache_key_bt_1).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					String key=cache_key_edit.getText().toString();
					// An empty key is ignored, so the previous value stays on screen.
					if(StringUtils.isNotEmpty(key)){
						setData(key);
					}
				}
			});
		}catch(Throwable e ){
			e.printStackTrace();
		}
		
		cache_value_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try{
					//获取剪贴板管理器：
					ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
					// 创建普通字符型ClipData
					ClipData mClipData = ClipData.newPlainText("Label", cache_value_tv.getText().toString());
					// 将ClipData内容放到系统剪贴板里。
					cm.setPrimaryClip(mClipData);
					Toast.makeText(CacheForSpActivity.this, "已复制到剪贴板", android.widget.Toast.LENGTH_SHORT).show();
				}catch(Throwable e ){
					e.printStackTrace();
				}
			}
		});
		
		cache_value_tv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Removes the stored feeds key and then shows that key again, which displays the
				// empty-cache placeholder.
				cleanData("KEY_HOMEPAGE_FEEDS");
				
			}
		});
		
		cache_key_sp=(Spinner)findViewById(R.id.cache_key_sp);
		mArrayString = new String[] {
				"用户信息",
				"极光id",
				"定位经纬度",
				"deviceid",
				"当前城市",
				"一键登录",
				"AI开关",
				"feeds流接口返回",
				"高德sdk报错日志",
				"floatingbar",
				"preorder缓存",
				"首页大json",
				"feeds json",
				"vgold 新人",
				"通用缓存模块",
				"悬浮取餐号",
				"一键 WIFI logs",
				"极简版-为您推荐",
				"abTest",
				"人群",
				"OH floatingbar"
				};
		
		mArrayAdapter = new ArrayAdapter<String>(this,
				R.layout.item_spinner_text, mArrayString) {

			@Override
			public View getDropDownView(int position, View convertView,
					ViewGroup parent) {
				// Builds each drop-down row from item_spinner_text, reusing a recycled row when
				// one is given, and sets its text to the label at that position.
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(
							R.layout.item_spinner_text, parent, false);
				}
				((TextView) convertView
						.findViewById(R.id.spinner_item_text))
						.setText(getItem(position));
				return convertView;
			}
		};
		cache_key_sp.setAdapter(mArrayAdapter);
		cache_key_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Index 0 shows the stored user JSON; 1 to 5 and 12 build text from other sources,
				// and the rest show a fixed storage key through setData. Example: picking "AI开关"
				// at index 6 shows KEY_HOME_AI_SWITCH, or the placeholder if it is empty.
				if(position==0){//用户信息
					setDataUser();
				}else if(position==1){//极光id
					String aaa=HomeManager.getJpushRegId(CacheForSpActivity.this);
					// An empty id leaves the previous text on screen, unlike setData, which shows
					// a placeholder.
					if(StringUtils.isNotEmpty(aaa)){
						cache_value_tv.setText(aaa);	
					}
				}else if(position==2){
					String storeRemindResp=   "纬度："+ SmartStorageManager.getProperty(
							"KEY_LOCATION_LATITUDE",CacheForSpActivity.this) +
							" 经度：" + SmartStorageManager.getProperty(
									"KEY_LOCATION_LONGITUDE",CacheForSpActivity.this);	
					cache_value_tv.setText(storeRemindResp);
				}else if(position==3){//deviceid
					cache_value_tv.setText("deviceId："+DeviceTools.getDeviceToken(CacheForSpActivity.this)+
							" 当前分流设备号："+HomeManager.getInstance().getDeviceIdTemp()+
							"，百分比："+HomeManager.getInstance().getLastDeviceIdNumber2(CacheForSpActivity.this));
				}else if(position==4){//当前城市
					cache_value_tv.setText(HomeManager.getInstance().getCity(
							CacheForSpActivity.this,null,Integer.valueOf(1)).toString());
				}else if(position==5){//一键登录
					cache_value_tv.setText(getPhoneLoginLog());
				}  else if(position==6){//AI开关
					setData("KEY_HOME_AI_SWITCH");
				}else if(position==7){//feeds流接口返回
					setData("KEY_HOMEPAGE_FEEDS");
				}else if(position==8){//高德sdk报错
					setData("KEY_HOME_LOCATION_LOG");
				}else if(position==9){//floatingbar
					setData("KEY_HOME_FLOAT_BAR");
				}else if(position==10){//preorder缓存
					setData("PREORDER_CACHE_MANAGEMENT");
				}else if(position==11){//首页大json
					setData("KEY_HOME_MERGERNEW_RESP");
				}else if(position==12){//feeds json
					// Shows the stored feeds version on the first line and the stored feeds JSON
					// below it.
					cache_value_tv.setText("version : "+SmartStorageManager.getProperty(
							"KEY_HOMEPAGE_FEEDS_VERSION", CacheForSpActivity.this)+"\n"+
							SmartStorageManager.getProperty(
							"KEY_HOMEPAGE_FEEDS_JSON", CacheForSpActivity.this) 
							);
				}else if(position==13){//vgold 新人
					// The key is built per user from the phone number, so with no stored login
					// nothing is shown.
					if(userLogin!=null)
					setData("KEY_HOME_VGOLD_SWITCH_"+userLogin.getPhone());
				}else if(position==14){//通用缓存模块
					setData("KEY_COMMON_HOME");
				}else if(position==15){///悬浮取餐号
					setData("KEY_HOME_FLOAT_WINDOW");
				}else if(position==16){///一键 WIFI logs
					setData("KEY_WIFI_LOGS");
				}else if(position==17){///极简版-为您推荐
					setData("KEY_ELDER_HOME_MENU");
				}else if(position==18){//abTest
					setData("KEY_ABTEST_RESPONES");
				}else if(position==19){//人群
					setData("KEY_PERSONALAD_RESPONES");
				}else if(position==20){///OH floatingbar
					setData("KEY_HOME_FLOAT_OH_BAR");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	}
	
	/**
	 * Shows the stored value for key, or "暂无缓存内容" when it is empty; a failure is only logged,
	 * leaving the old text.
	 */
	private void setData(String key){
		try{
			String aaa=SmartStorageManager.getProperty(key,this);
			if(StringUtils.isNotEmpty(aaa)){
				cache_value_tv.setText(aaa);	
			}else
				cache_value_tv.setText("暂无缓存内容");
		}catch(Throwable e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same display rule as setData, but the source is the account service's user JSON instead of a
	 * storage key.
	 */
	private void setDataUser(){
		try{
			JSONObject aaa= UserAccountService.getInstance().getUser(this);
			if(aaa!=null){
				cache_value_tv.setText(aaa.toString());	
			}else
				cache_value_tv.setText("暂无缓存内容");
		}catch(Throwable e ){
			e.printStackTrace();
		}
	}
	/**
	 * Deletes the key first, so the setData call right after shows the placeholder and confirms
	 * the removal.
	 */
	private void cleanData(String key){
		try{
			 SmartStorageManager.removeProperty(key,this);
			 setData(key);
		}catch(Throwable e ){
			e.printStackTrace();
		}
	}
	
	/**
	 * Joins the one-click login switch value and three stored login responses, with no separators
	 * between them. If a step throws, the text built up to that point is returned.
	 */
	private String getPhoneLoginLog(){
		String aaa="";
		try{
			aaa="一键登录开关："+HomeManager.getInstance().getAppConfigKeyValue3(this,HomeManager.getInstance().getAppConfigSwitchMap(this), "oneclickLogin_DC");
			aaa+="初始化状态："+SmartStorageManager.readProperty("LOGIN_AUTH_PHONE_RESP1",this);
			aaa+="取号："+SmartStorageManager.readProperty("LOGIN_AUTH_PHONE_RESP2",this);
			aaa+="一键登录token："+SmartStorageManager.readProperty("LOGIN_AUTH_PHONE_RESP3",this);
		}catch(Throwable e ){
			e.printStackTrace();
		}
		return aaa;
	}

}
