/*
 * Runs the screen where the user accepts the registration rules before going on to registration,
 * carrying along a phone number it was handed. onCreate sets the layout, looks up the UI service,
 * wires the click handlers in initView and then reads the incoming data in initData. The isChecked
 * flag is shared by the checkbox image, the rule dialog's confirm callback and the continue
 * button. Only the button reads it, and it proceeds only while the flag is true. Every navigation
 * method passes on the JSON built by getOption, so the phone read in initData reaches the next
 * screen.
 */
package com.bellelor.android.superkfc.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.hp.belderia.BeldeRia;
import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.bellelor.android.superkfc.services.LoginManager;
import com.bellelor.brandkfc.R;

import org.json.JSONObject;

public class LoginUnrest1Activity extends BaseActivity {
	
	LoginUnrest1Activity loginUnrest1Activity;
	
	RegistStep3RuleDialog dlg;
	
	IUIManager uiManager;
	
	EditText login_verify_hpone_et1;
	
	private String phone;//手机号码
	
	ImageView regist_step2_iv9;
	
	private boolean isChecked;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_unrest_1);
		loginUnrest1Activity = this;
		// Starts checked, so the continue button works at once unless the user unticks the box.
		isChecked = true;
        // The service is found by its string key and cast; loginHandler uses it to dismiss the
        // busy dialog.
        uiManager = (IUIManager)BeldeRia.singleton().getServiceLocator().lookupService("UI_SERVICE");
		initView();
		initData();
	}
	
	private void initView( ) 
	{

		Button login_verify_bt1 = (Button)findViewById(R.id.login_verify_bt1);
		login_verify_bt1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				// Only the flag is checked here, so the checkbox image has to be kept in step with
				// it elsewhere.
				if(isChecked == false)
				{
					Toast.makeText(loginUnrest1Activity, "请同意注册使用条款", Toast.LENGTH_SHORT).show();
				}
				else
				{
					gotoRegistStep1Activity();
				}
			}
		});			

		
		login_verify_hpone_et1 = (EditText)findViewById(R.id.login_verify_hpone_et1);
		
		regist_step2_iv9 = (ImageView)findViewById(R.id.regist_step2_iv9);
		regist_step2_iv9.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				// Each tap flips the flag and swaps the drawable together, so the picture always
				// matches what the continue button will see.
				if(isChecked == true)
				{
					regist_step2_iv9.setImageResource(R.drawable.ic_checkboxbg);
					isChecked = false;
				}
				else
				{
					regist_step2_iv9.setImageResource(R.drawable.ic_checkbox);
					isChecked = true;
				}

			}
		});
		
		View regist_step2_rl14 = findViewById(R.id.regist_step2_rl14);
		regist_step2_rl14.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				// openRuleDialog never reads either parameter, so passing null has no effect.
				openRuleDialog(null, null);
			}
		});	
		
		View login_unrest1_ll_1 = findViewById(R.id.login_unrest1_ll_1);
		login_unrest1_ll_1.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				gotoLoginBysms1Activity();
			}
		});
		
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) {
				finish();
			}
		});		
		
	}
	
	private void initData( ) 
	{
		try
		{	
			// If the intent has no extras, getExtras() returns null and the exception is caught
			// below, which also skips initNonces.
			String option = this.getIntent().getExtras().getString("option");
			if(option != null && option != "")
			{
				JSONObject optionObj = new JSONObject(option);
				// getString throws when "phone" is missing, and the catch then also skips
				// initNonces.
				this.phone = optionObj.getString("phone");
			}
			//初始化nonces
			LoginManager.getInstance().initNonces();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	

	private void openRuleDialog(Bitmap bitmap, String phone) 
	{
		// Stops any earlier dialog before a new one replaces it in dlg, so only one is kept.
		if (dlg != null)
		{
			dlg.stop();
		}

		dlg = RegistStep3RuleDialog.show(loginUnrest1Activity, true, new RegistStep3RuleDialog.IRuleDialog() 
		{			
			@Override
			public void confirm() 
			{
				try{
					// Confirming the rules has the same effect as ticking the box by hand: the
					// image and the flag change together.
					regist_step2_iv9.setImageResource(R.drawable.ic_checkbox);
					isChecked = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

			}
		});
	}
	
	private Handler loginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			// The busy dialog is closed first, whatever the code. Codes other than 0, 2 and 100000
			// then do nothing.
			uiManager.stopBusyDialog(loginUnrest1Activity);
	            switch (msg.what) {
	            case 0://exists
	            	gotoLoginVerify2Activity();
	                break;
	            case 2://noexists
	            	gotoRegistStep1Activity();
	                break;
	            case 100000://error
	            	Toast.makeText(loginUnrest1Activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
	                break;
	            default:
	            	break;
	            }
		}
	};

	//go到RegistStep1Activity页
	public void gotoRegistStep1Activity() 
	{
		Intent intent = new Intent(loginUnrest1Activity, RegistStep1Activity.class);
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}
	
	//go到LoginVerify2Activity页
	public void gotoLoginVerify2Activity() 
	{
		Intent intent = new Intent(loginUnrest1Activity, LoginVerify2Activity.class);
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}	
	
	//进入快捷登录页
	public void gotoLoginBysms1Activity() 
	{
		Intent intent = new Intent(loginUnrest1Activity, LoginBysms1Activity.class);
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}	
	
	/**
	 * Builds {"phone": ...} from the phone read in initData. If phone is null, JSONObject.put with
	 * a null value removes the key, so the result is "{}". The method returns null only when
	 * building the object throws.
	 */
	public String getOption() 
	{
		String resultString = null;
		try
		{
			JSONObject obj = new JSONObject();
			obj.put("phone", this.phone);
			resultString = obj.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
    }
}
