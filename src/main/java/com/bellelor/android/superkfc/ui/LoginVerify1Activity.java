/*
 * Works as a pass-through: onCreate sets the layout, starts LoginVerify2Activity with no extras
 * and finishes at once. The handler and the other navigation methods route by message code: 0 to
 * verification, 1 to the rules screen and 2 to registration. Error code 100000 shows a toast
 * instead. All but gotoLoginVerify2Activity attach a JSON option taken from the phone field.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.hp.belderia.service.IUIManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.common2.lang.StringUtils;
import com.bellelor.brandkfc.R;

import org.json.JSONObject;

public class LoginVerify1Activity extends BaseActivity {
	
	LoginVerify1Activity loginVerify1Activity;
	
	IUIManager uiManager;
	
	EditText login_verify_hpone_et1;
		
	BroadcastReceiver loginCommandReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_verify_1);

		// The next screen is started before finish(), so this screen leaves the back stack and
		// Back from the next screen does not return here.
		gotoLoginVerify2Activity();
		finish();
	}

    private Handler loginHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			uiManager.stopBusyDialog(loginVerify1Activity);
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
            	String errorString = "网络请求出错，请重试！";
            	// A non-empty string in msg.obj replaces the default error text. Any other obj
            	// keeps the default.
            	if(msg.obj != null && StringUtils.isNotEmpty((String)(msg.obj)) )
            	{
            		errorString = (String)(msg.obj);
            	}
            	Toast.makeText(loginVerify1Activity, errorString, Toast.LENGTH_SHORT).show();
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
			// This needs login_verify_hpone_et1 to be assigned. Otherwise the NullPointerException
			// is caught below and null is returned.
			obj.put("phone", this.login_verify_hpone_et1.getText().toString());
			resultString = obj.toString();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	//go到RegistStep1Activity页
	public void gotoRegistStep1Activity() 
	{
		Intent intent = new Intent(loginVerify1Activity, RegistStep1Activity.class);
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}
	
	//go到LoginVerify2Activity页
	public void gotoLoginVerify2Activity() 
	{
		// Unlike the other navigation methods, this one attaches no "option" extra.
		Intent intent = new Intent(this, LoginVerify2Activity.class);
		startActivity(intent);
	}
	
	public void gotoLoginUnrest1Activity() 
	{
		Intent intent = new Intent(loginVerify1Activity, LoginUnrest1Activity.class);
		intent.putExtra("option", this.getOption());
		startActivity(intent);
	}
	
	
	@Override
	protected void onDestroy() {
        super.onDestroy();
        // A receiver is unregistered only if one was stored, since unregisterReceiver throws for a
        // receiver that was never registered.
        if(loginCommandReceiver != null)
        	unregisterReceiver(loginCommandReceiver);
    }
	
	@Override
	public void onBackPressed() 
	{
	    // Sets RESULT_CANCELED before the default back handling finishes the activity, so a caller
	    // waiting for a result sees a cancel.
	    setResult(Activity.RESULT_CANCELED, null);
	    super.onBackPressed();
	}
}
