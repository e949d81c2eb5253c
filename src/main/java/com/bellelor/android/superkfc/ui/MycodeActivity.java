/*
 * Shows the member code as text and as a barcode, re-rendering it every five minutes. It also
 * keeps the screen awake and at least moderately bright. The code comes from the "option" JSON
 * extra, and setCode reads it again on each refresh. A background thread posts a message and the
 * main-thread handler re-runs setCode while isActive holds. Lifecycle calls come in pairs:
 * onStart/onStop start and stop the screenshot listener, and onResume/onPause take and release a
 * wake lock. The first visit offers a home-screen shortcut, and a screenshot brings up a warning
 * dialog. Four buttons log an analytics event and then open another app, a page-icon action or the
 * card bag.
 */
package com.bellelor.android.superkfc.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.IAPApi;
import com.hp.belderia.BeldeRia;
import com.hp.belderia.Utils;
import com.hp.belderia.service.IUIManager;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.belderia.android.device.ScreenShotListener;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.MycodeManager;
import com.bellelor.android.superkfc.utils.BarcodeCreater;
import com.bellelor.android.superkfc.utils.TestOfflineCode;
import com.bellelor.android.superkfc.vo.ActionParam;
import com.bellelor.android.superkfc.vo.PageIconsPh;
import com.bellelor.brandkfc.R;
import com.bellelor.brandkfc.SplashAct;

import org.json.JSONObject;

public class MycodeActivity extends BaseActivity {
	
	MycodeActivity mycodeActivity;
	IUIManager uiManager;
	ImageView mycode_main_iv_2;
	TextView mycode_main_tv_1;
	
	ScreenShotListener screenShotListener = null;
	AlertDialog.Builder screenshotAlarmDialog, builder_1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The theme is applied only on API 13 and above, and before setContentView so the inflated
		// layout uses it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {  
			setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        } 
		setContentView(R.layout.activity_mycode);
		mycodeActivity = this;
		uiManager = (IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		//保持屏幕常亮
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		initView();
		initData();
		// Started after initData, so the code is shown at once and the first refresh comes five
		// minutes later.
		timerRefresh();		
	}

	@Override
	public void onStart() {
		super.onStart();
		try{
			// The listener is created in initData during onCreate, so it is normally set by now.
			// It stays null only if initData threw before creating it.
			if(screenShotListener != null)
			{
				screenShotListener.startListen();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void initView() 
	{
		mycode_main_tv_1 = (TextView)findViewById(R.id.mycode_main_tv_1);
		
		mycode_main_iv_2 = (ImageView)this.findViewById(R.id.mycode_main_iv_2);
						
		
		View mycode_main_rt_7_1 = findViewById(R.id.mycode_main_rt_7_1);
		mycode_main_rt_7_1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				// The analytics event is sent before the install check, so it is logged even when
				// the app turns out to be missing.
				TCAgent.onEvent(baseActivity, "Mem_Pay_Click", "ZFBIcon_Click");
				try
				{
					final IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);
					if(api.isZFBAppInstalled())
					{
						api.openZFBApp();
					}
					else
					{
						Toast.makeText(baseActivity, "您尚未安装支付宝！", Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});		
		
		View mycode_main_rt_7_2 = findViewById(R.id.mycode_main_rt_7_2);
		mycode_main_rt_7_2.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(baseActivity, "Mem_Pay_Click", "WXIcon_Click");
				try
				{
					// The service is looked up by its string key. A null result or a failed cast
					// is caught below without any message to the user.
					TencentWeiXinService tencentWeiXinService = (TencentWeiXinService)BeldeRia.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
					if(tencentWeiXinService.isAvailable(baseActivity))
					{
						tencentWeiXinService.startApp();
					}
					else
					{
						Toast.makeText(baseActivity, "您尚未安装微信！", Toast.LENGTH_SHORT).show();
					}
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		
		View mycode_main_rt_7_3 = findViewById(R.id.mycode_main_rt_7_3);
		mycode_main_rt_7_3.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(baseActivity, "Mem_Pay_Click", "GiftCard_Click");
				try
				{
					// The page icon is looked up by a fixed code. If nothing is found, the tap
					// does nothing.
					PageIconsPh pageIconsPh = HomeManager.getInstance().getPageIconsPhByCode(baseActivity, "1246");
					if(pageIconsPh != null)
					{
						HomeManager.getInstance().sysAction(baseActivity, pageIconsPh.getTpaction(), new ActionParam(false, "详情"));
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});			
		
		View mycode_main_rt_7_4 = findViewById(R.id.mycode_main_rt_7_4);
		mycode_main_rt_7_4.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				TCAgent.onEvent(baseActivity, "Mem_Pay_Click", "MyBagIcon_Click");
				//打开卡包
				HomeManager.getInstance().openCardBag(mycodeActivity);
			}
		});			
	
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		
		//如果当前app window的亮度值小于204 则将亮度调至204
		try{
			// Brightness is raised only when the current value is below 204, never lowered.
			// setScreenBrightness turns 204 into 204/255 = 0.8 of full window brightness.
			int currentWindowValue = Utils.getScreenBrightness(mycodeActivity);
			if(currentWindowValue < 204)
			{
				setScreenBrightness((Activity)baseActivity, 204);
			}
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		
	}
	
	
	/**
	 * 初始化数据
	 */
	private void initData() 
	{
		try
		{
			// setCode catches its own errors, so a bad or missing code does not stop the shortcut
			// prompt or the screenshot listener below.
			setCode();
			
			//初次用户进入该页面时 系统要提示用户添加桌面快捷方式
			String SHORTCUT_MYCODE = SmartStorageManager.getProperty("KEY_SHORTCUT_MYCODE", baseActivity);
			// A null property means the prompt has never been shown. The timestamp stored next
			// makes any later value non-null, so the prompt appears only once, whichever button is
			// chosen.
			if(SHORTCUT_MYCODE == null )
			{
				this.shortcutAlertDialog();
				//设置一个时间戳 此后不再弹出
				SmartStorageManager.setProperty("KEY_SHORTCUT_MYCODE", String.valueOf(System.currentTimeMillis()), baseActivity);
			}
			
			//监听截屏并提示风险
			screenShotListener = ScreenShotListener.newInstance(baseActivity);
			// Any screenshot taken while listening, between onStart and onStop, opens the warning
			// dialog.
			screenShotListener.setListener(new ScreenShotListener.OnScreenShotListener(){
				@Override
				public void onShot(String imagePath) {
					openScreenshotAlarmDialog();
				}				
			});
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setCode()
	{
		try
		{
			// On a timer refresh, missing extras or a missing "code" key throw and are caught, so
			// the previous text and barcode stay on screen.
			String option = this.getIntent().getExtras().getString("option");
			if(option != null && option != "")
			{
				JSONObject optionObj = new JSONObject(option);
				String code0 = optionObj.getString("code");
				//测试语句 替换code
				String code = TestOfflineCode.getCurrentUserCode(code0);				
				// The text shows the value from MycodeManager.getQRcode, while the barcode below
				// encodes code itself.
				String code2 = MycodeManager.getInstance().getQRcode(code);
				//设置会员卡号
				mycode_main_tv_1.setText(code2);
				
				// The barcode is drawn at the same width and height later given to the view's
				// layout params, so the view matches the bitmap size.
				Bitmap bitmap_1 = BarcodeCreater.creatBarcode(baseActivity, code, this.getImag1Width(), this.getImag1Height(), false);
				if(bitmap_1 != null)
				{
						mycode_main_iv_2.setImageBitmap(bitmap_1);
						
						// The cast assumes the image sits in a LinearLayout. A ClassCastException
						// lands in the catch below after the bitmap has already been set.
						LinearLayout.LayoutParams lp_mycode_main_iv_2 = (LinearLayout.LayoutParams)mycode_main_iv_2.getLayoutParams();
						lp_mycode_main_iv_2.width = this.getImag1Width(); 
						lp_mycode_main_iv_2.height = this.getImag1Height(); 
						mycode_main_iv_2.setLayoutParams(lp_mycode_main_iv_2); 
				}
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void shortcutAlertDialog()
	{	
		// A non-null builder_1 means the prompt is already open. Both buttons reset it to null.
		if(builder_1 == null)
		{
			builder_1 = new AlertDialog.Builder(baseActivity);
			// The prompt cannot be cancelled, so one of the two buttons always runs and clears
			// builder_1.
			builder_1.setCancelable(false);
			builder_1.setMessage("是否添加会员码快捷方式到桌面？");
	        builder_1.setTitle("添加会员码快捷方式");
	        
	        //确定处理事件
	        builder_1.setPositiveButton("是", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					//写入快捷方式
			        installShortCutMyCode();
			        builder_1 = null;
				}
	        });
	        builder_1.setNegativeButton("否", new DialogInterface.OnClickListener() 
	        {				
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					builder_1 = null;
				}
			});
	        builder_1.show();
		}
	        
		
    }
	
	
	private void openScreenshotAlarmDialog()
	{
		// Only the positive button clears screenshotAlarmDialog. This dialog can be cancelled, so
		// closing it with Back leaves the builder set, and the next screenshot takes the else
		// branch, where Builder.show() creates and shows a new dialog from the same builder.
		if(screenshotAlarmDialog == null)
		{
			screenshotAlarmDialog = new AlertDialog.Builder(baseActivity);
			screenshotAlarmDialog.setCancelable(true);
			screenshotAlarmDialog.setMessage("会员码仅用于WOW会员积分时使用，且定时更新，发给别人可能会带来不必要的风险，请谨慎使用！");
			screenshotAlarmDialog.setTitle("");
			//确定处理事件
			screenshotAlarmDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					screenshotAlarmDialog = null;
				}
			});
			screenshotAlarmDialog.show();
		}
		else
		{
			//强行显示 直到点击按钮
			screenshotAlarmDialog.show();
		}
	}
	

	/**
	 * 添加会员码快捷方式
	 */
	@SuppressLint({ "WorldReadableFiles", "WorldWriteableFiles" })
	 public void installShortCutMyCode() 
	 {
        //创建快捷方式的Intent    
        Intent addShortCutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");    

        //快捷方式的标题    
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.shortcut_mycode_name));    
                    
        //不允许重复创建   
        addShortCutIntent.putExtra("duplicate", false);     
                   
        //快捷方式的图标    
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(this,R.drawable.icon);    
        // The icon comes from the app's resources. The "duplicate" extra set above is false.
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,icon);    
                    
        //快捷方式的动作    
        Intent startIntent = new Intent(this, SplashAct.class);
        // Launching the shortcut opens SplashAct with {"pageiconsph_code":"1243"} as its option,
        // built by getHomeActivityOption.
        startIntent.putExtra("option", this.getHomeActivityOption("1243"));
        addShortCutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, startIntent);  
                        
        // The install request goes out as a broadcast, and handling it is left to whichever
        // launcher receives that action.
        sendBroadcast(addShortCutIntent);    
	}
	
	/**
	 * Wraps the given code in a one-key JSON object, so "1243" becomes
	 * {"pageiconsph_code":"1243"}. It returns null only if building the object throws.
	 */
	public String getHomeActivityOption(String pageiconsph_code) 
	{
		String resultString = null;
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("pageiconsph_code", pageiconsph_code);
			resultString = obj.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	private Handler mHandler_timerRefresh = new Handler()
	{    
		@Override
		public void handleMessage(Message msg) 
		{	
			// isActive is checked again here because the thread may post one more message after it
			// turns false. Such late messages are dropped, and only what 0 triggers a refresh.
			if(isActive)
            switch (msg.what) 
            {
	            case 0:
	            	setCode();
	            	break;
            }
		};
	};
	
    /**
     * 定时刷新会员码
     */
    public void timerRefresh()
    {
    	// Each pass sleeps 1000*60*5 = 300000 ms (five minutes) and then posts what=0. The refresh
    	// itself runs on the main thread through the handler, since setCode touches views. The
    	// loop tests isActive only before each sleep.
    	new Thread(new Runnable()
    	{
    		@Override
    		public void run()
    		{
				try
				{
					 while(isActive) 
					 {
					      //休眠5分钟
					      Thread.sleep(1000*60*5);
					      Message msg = new Message();
					      msg.what = 0;
					      mHandler_timerRefresh.sendMessage(msg);
					 }
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
    }	

	private Integer imag1Width;
	private Integer imag1Height;
	
	public Integer getImag1Width() {
		// The width is computed once and cached. A cached 0 counts as not yet computed and is
		// worked out again.
		if(imag1Width == null || imag1Width == 0)
		{
			// 256 is the design width handed to Utils.getWidthratePX, which turns it into pixels.
			imag1Width = Utils.getWidthratePX((float)256.0, baseActivity);
		}
		return imag1Width;
	}

	public Integer getImag1Height() {
		if(imag1Height == null || imag1Height == 0)
		{
			//原始高度64
			imag1Height = Utils.getNormalPX((float)64.0, baseActivity);
		}
		// Cached like the width: null or 0 triggers recomputation from the base height of 64.
		return imag1Height;
	}
	
	//go到RegistStep1Activity页
	public void gotoRegistStep1Activity() 
	{
		Intent intent = new Intent(baseActivity, RegistStep1Activity.class);
		// Here getOption always yields "{}", because it builds an empty JSONObject, so the next
		// screen gets no phone.
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}
	
	//go到LoginVerify2Activity页
	public void gotoLoginVerify2Activity() 
	{
		Intent intent = new Intent(baseActivity, LoginVerify2Activity.class);
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}
	
	public void gotoLoginUnrest1Activity() 
	{
		Intent intent = new Intent(baseActivity, LoginUnrest1Activity.class);
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}

    private Handler loginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// The busy dialog is dismissed before routing. Code 1 goes to the rules screen, and
			// codes other than 0, 1, 2 and 100000 do nothing.
			uiManager.stopBusyDialog(baseActivity);
            switch (msg.what) {
            case 0://exists
            	gotoLoginVerify2Activity();
                break;
            case 1://unregistered
            	gotoLoginUnrest1Activity();
                break;          
            case 2://noexists
            	gotoRegistStep1Activity();
                break;
            case 100000://error
            	Toast.makeText(baseActivity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
                break;
            default:
            	break;
            }
		}
	};	
	
	public String getOption() 
	{
		String resultString = null;
		try
		{
			JSONObject obj = new JSONObject();
			resultString = obj.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}
	
	// 开启电源锁
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * 电源管理获得电源锁，保持屏幕常亮
	 */
	@SuppressWarnings("deprecation")
	public void acquireWakeLock(Context context) {

		// Only one wake lock is held at a time. A second call while one is stored does nothing.
		if (wakeLock == null) {

			PowerManager pm = (PowerManager) context
					.getSystemService(Context.POWER_SERVICE);
			// A SCREEN_DIM_WAKE_LOCK keeps the screen on but lets it dim. This lock type is
			// deprecated, hence the warning suppression.
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
					"My Tag");
			wakeLock.acquire();
		}
	}
	
	/*
	 * 释放电源锁
	 */
	public void releaseWakeLock() {

		// The lock is released only if it is stored and held. Clearing the field lets the next
		// onResume create and acquire a fresh lock.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}

	}
	
	public void setScreenBrightness(Activity context, int value) {
		WindowManager.LayoutParams localLayoutParams = context.getWindow().getAttributes();
		// Maps the 0–255 input to the window's 0.0–1.0 scale. For example, 204 gives 0.8. The
		// change affects only this window.
		localLayoutParams.screenBrightness = value / 255.0f;
		context.getWindow().setAttributes(localLayoutParams);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Acquired on every resume and released in onPause, so the lock is held only while the
		// screen is in the foreground.
		acquireWakeLock(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		releaseWakeLock();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try{
			if(screenShotListener != null)
			{
				// Stops listening in onStop, matching startListen in onStart, so screenshots taken
				// while the screen is hidden raise no dialog.
				screenShotListener.stopListen();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
    }
}
