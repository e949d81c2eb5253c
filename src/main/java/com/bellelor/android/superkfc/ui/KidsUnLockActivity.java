/*
 * Shows a gesture lock that is checked against the pattern stored under KEY_KIDSLOCK_PD. The
 * stored string is turned into a list and then into an int answer through KidsManager before it is
 * given to GestureLockViewGroup. A matching gesture sends an ACTION_KIDSLOCK_OPEN broadcast and
 * closes the screen. A wrong one shows an error toast, and the pad resets after either result.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.pelverix.android.common2.storage.SmartStorageManager;
import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.widget.GestureLockViewGroup;

import java.util.List;

public class KidsUnLockActivity extends Activity {

	private KidsUnLockActivity kidsUnLockActivity;

	private GestureLockViewGroup mGestureLockViewGroup;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kids_unlock);
		kidsUnLockActivity = this;
		initView();

	}

	private void initView() {
		
		View common_iv_back = findViewById(R.id.common_iv_back);
		common_iv_back.setSoundEffectsEnabled(false);
		common_iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KidsUnLockActivity.this.finish();
			}
		});

		mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.id_gestureLockViewGroup);

		try {
			// If reading or converting the stored pattern throws, no answer is set, but the
			// listener below is still attached.
			String kidslock_pd = SmartStorageManager.getProperty("KEY_KIDSLOCK_PD",kidsUnLockActivity);
			
			List<Integer> list = KidsManager.getInstance().StringToList(kidslock_pd);
			
			mGestureLockViewGroup.setAnswer(KidsManager.getInstance().ListToInt(list));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		mGestureLockViewGroup
				.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
					@Override
					public void onUnmatchedExceedBoundary() {
						// When wrong attempts pass the limit, the group is given a limit of 5
						// again.
						mGestureLockViewGroup.setUnMatchExceedBoundary(5);
					}

					@Override
					public void onGestureEvent(boolean matched) {
						// 输入密码一致
						if (matched) {
							Toast.makeText(kidsUnLockActivity, "手势密码正确", Toast.LENGTH_SHORT).show();

							// The broadcast carries only the action and no extras; listeners
							// decide what unlocking does.
							Intent intent = new Intent("ACTION_KIDSLOCK_OPEN");
		                    sendBroadcast(intent);
		                    
							KidsUnLockActivity.this.finish();
						} else {
							Toast.makeText(kidsUnLockActivity, "手势密码错误", Toast.LENGTH_SHORT).show();
						}
						// The pad resets after both outcomes, so each attempt starts from an empty
						// pattern.
						mGestureLockViewGroup.reset();
					}

					@Override
					public void onBlockSelected(int cId) {

					}

					@Override
					public void onBlockChoose(List<Integer> choose) {

					}
				});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
}
