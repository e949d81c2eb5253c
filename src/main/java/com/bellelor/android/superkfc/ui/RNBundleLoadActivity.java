/*
 * Opens a React Native screen only after its bundle has been loaded through Codepush.loadBundle.
 * onCreate sets the layout, looks up the UI service, binds the retry and back controls, then
 * initData resolves the deployment key from the intent extras and starts doUpdateCheck. The retry
 * layout is hidden while a load runs and shown again when the fail callback fires; success routes
 * to gotoRNActivity, which opens the screen and finishes this activity. The same doUpdateCheck is
 * reused by the retry control, so it must work on repeated calls with the fields already set.
 */
package com.bellelor.android.superkfc.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.bellelor.android.superkfc.services.ReactNativeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.codepush.Codepush;
import com.pelverix.codepush.interfaces.IUpdateBundle;
import com.pelverix.codepush.model.UpdateObj;

public class RNBundleLoadActivity extends BaseActivity {
	RNBundleLoadActivity rNBundleLoadActivity;
	RelativeLayout rnbundle_load_rt1;
	String rnCode=null;
	String mdeploymentKey=null;
	String jsonPara=null;
	String page=null;
	String tab=null;
	String from=null;
	String navType=null;
	IUIManager uiManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rn_bundle_load);
		rNBundleLoadActivity=this;
		uiManager = (IUIManager) BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		initView();
		initData();
	}
	
	private void initView(){
		rnbundle_load_rt1=(RelativeLayout)findViewById(R.id.rnbundle_load_rt1);
		
		findViewById(R.id.rnbundle_load_update_tv1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doUpdateCheck();
			}
		});
		
		findViewById(R.id.ckTopLeftLayout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	
	
	public void initData(){
		try {
	        // If the intent has no extras, getExtras returns null, the resulting exception is
	        // caught, and no load is started.
	        rnCode = getIntent().getExtras().getString("rnCode");
	        // For "main", page, tab and from are also read and the key is looked up from the code;
	        // any other code takes the key directly from the extras.
	        if(StringUtils.isNotEmpty(rnCode) && rnCode.equals("main")){
	        	 page = getIntent().getExtras().getString("page");
	             tab = getIntent().getExtras().getString("tab");
	             from = getIntent().getExtras().getString("from");
	            //参数
	     		jsonPara = getIntent().getExtras().getString("jsonPara");
	     		navType = getIntent().getExtras().getString("navType");
	     		mdeploymentKey=Codepush.getDeploymentKeyByCode(rNBundleLoadActivity, rnCode);
	        }else{
	        	mdeploymentKey=getIntent().getExtras().getString("deploymentKey");
	             //参数
	     		jsonPara = getIntent().getExtras().getString("jsonPara");
	     		navType = getIntent().getExtras().getString("navType");
	        }	
	        doUpdateCheck();
        }catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void doUpdateCheck(){
		try {
			// Hidden so the retry control is only visible after a fail callback.
			rnbundle_load_rt1.setVisibility(View.INVISIBLE);
			
			
			// The developer-support branch passes true to loadBundle and shows no busy dialog; the
			// other branch passes false and first shows the dialog on the UI thread.
			if(HomeManager.getInstance().isUseDeveloperSupport(rNBundleLoadActivity,rnCode)){
				Codepush.loadBundle(rNBundleLoadActivity,true,new UpdateObj(mdeploymentKey, new IUpdateBundle() {
				@Override
				public void success(String deploymentKey) {
						gotoRNActivity(deploymentKey);
						
				}
				@Override
				public void progress(long mTotalBytes, long mReceivedBytes) {
					
				}
				@Override
				public void fail() {
					// Stops the dialog even on this branch, where none was shown, and reveals the
					// retry control.
					uiManager.stopBusyDialog(getApplicationContext());
					rnbundle_load_rt1.setVisibility(View.VISIBLE);
				} 
				
				}));
			}else{
				// With an empty key nothing is loaded and the retry control stays hidden.
				if(StringUtils.isNotEmpty(mdeploymentKey)){
					rNBundleLoadActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							uiManager.showBusyDialog(rNBundleLoadActivity, "数据加载中...", null);
						}
					});
					
					Codepush.loadBundle(rNBundleLoadActivity,false,new UpdateObj(mdeploymentKey, new IUpdateBundle() {
						@Override
						public void success(String deploymentKey) {
								gotoRNActivity(deploymentKey);
								
						}
						@Override
						public void progress(long mTotalBytes, long mReceivedBytes) {
							
						}
						@Override
						public void fail() {
							uiManager.stopBusyDialog(getApplicationContext());
							rnbundle_load_rt1.setVisibility(View.VISIBLE);
						} 
						
						}));
				}
			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	
	}
	
	public void gotoRNActivity(String deploymentKey){
		try {
			// Callbacks for any other key are ignored, leaving the busy dialog open and this
			// activity in place.
			if(StringUtils.isNotEmpty(deploymentKey) && deploymentKey.equals(mdeploymentKey)){
				
				uiManager.stopBusyDialog(getApplicationContext());
				
				// Launches from the home activity when one is registered, otherwise from this one.
				if(CommonManager.getInstance().homeActivity!=null){
					ReactNativeManager.getInstance().openRNActivity(CommonManager.getInstance().homeActivity, rnCode, jsonPara, navType);
				}else{
					ReactNativeManager.getInstance().openRNActivity(rNBundleLoadActivity, rnCode, jsonPara, navType);
				}
				
				// Disables the transition so the switch to the React Native screen shows no
				// animation before this activity closes.
				overridePendingTransition(0, 0);
				finish();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	protected void onResume() {
		super.onResume();
	}
	
	public void onDestroy() {
		try {
			// Clears the inherited isActive flag before the base teardown; any Throwable from
			// teardown is caught and only printed.
			isActive=false;
			super.onDestroy();
			overridePendingTransition(0, 0);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
}
