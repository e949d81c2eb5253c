/*
 * Sets a gesture lock pattern in two passes: a first pattern of at least four blocks is kept and
 * set as the GestureLockViewGroup's answer, and a matching second pattern confirms it. step tracks
 * the pass and firsChoose holds the first pattern; the four text views swap visibility to show the
 * active pass, and kids_lock_tv_5 starts over. On a match the pattern is written to
 * SmartStorageManager under KEY_KIDSLOCK_PD, ACTION_KIDSLOCK_SET is broadcast and the activity
 * finishes.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hp.belderia.R;
import com.pelverix.android.common2.storage.SmartStorageManager;
import com.bellelor.android.superkfc.services.KidsManager;
import com.bellelor.android.superkfc.widget.GestureLockViewGroup;

import java.util.ArrayList;
import java.util.List;

public class KidsLockActivity extends Activity {

    TextView kids_lock_tv_2;
    TextView kids_lock_tv_3;
    TextView kids_lock_tv_4;
    TextView kids_lock_tv_5;

    private GestureLockViewGroup mGestureLockViewGroup;
    private KidsLockActivity kidsLockActivity;

    //  1 第一次输入手势密码   2  确认第二次输入密码
    private int step = 1;

    /**
     * Blocks of the first pattern, kept so they can be saved once the second pass matches.
     */
    private List<Integer> firsChoose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_kids_lock);
        kidsLockActivity = this;
        // Each creation starts at the first pass with an empty pattern.
        step = 1;
        firsChoose = new ArrayList<Integer>();
        initView();
    }

    private void initView() {
        kids_lock_tv_2 = (TextView) findViewById(R.id.kids_lock_tv_2);
        kids_lock_tv_3 = (TextView) findViewById(R.id.kids_lock_tv_3);
        kids_lock_tv_4 = (TextView) findViewById(R.id.kids_lock_tv_4);
        kids_lock_tv_5 = (TextView) findViewById(R.id.kids_lock_tv_5);
        kids_lock_tv_5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns to the first pass; the answer already set on the lock view stays until a
                // new first pattern replaces it.
                step = 1;
                firsChoose = new ArrayList<Integer>();

                kids_lock_tv_2.setVisibility(View.VISIBLE);
                kids_lock_tv_3.setVisibility(View.VISIBLE);
                kids_lock_tv_4.setVisibility(View.INVISIBLE);
                kids_lock_tv_5.setVisibility(View.INVISIBLE);
            }
        });
        View common_iv_back = findViewById(R.id.common_iv_back);
        common_iv_back.setSoundEffectsEnabled(false);
        common_iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mGestureLockViewGroup = (GestureLockViewGroup) findViewById(R.id.gesturelockview);
        mGestureLockViewGroup.setOnGestureLockViewListener(new GestureLockViewGroup.OnGestureLockViewListener() {
            // When the unmatched-attempt limit is exceeded, the limit is set back to 5.
            @Override
            public void onUnmatchedExceedBoundary() {
                //        错误的次数
                mGestureLockViewGroup.setUnMatchExceedBoundary(5);
            }

            @Override
            public void onGestureEvent(boolean matched) {
                // Only the second pass is checked here: a match saves the first pattern as
                // converted by KidsManager.ListToString, announces it by broadcast and closes,
                // while a mismatch only shows a toast so the user can try again.
                if (step == 2) {
                    if (matched) {
                        Toast.makeText(kidsLockActivity, "手势密码设置成功", Toast.LENGTH_SHORT).show();
                        SmartStorageManager.setProperty("KEY_KIDSLOCK_PD", KidsManager.getInstance().ListToString(firsChoose), kidsLockActivity);

                        final Intent intent = new Intent("ACTION_KIDSLOCK_SET");
                        sendBroadcast(intent);

                        finish();
                    } else {
                        Toast.makeText(kidsLockActivity, "两次输入不同", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onBlockSelected(int cId) {
            }

            @Override
            public void onBlockChoose(List<Integer> mChoose) {


                // A null pattern or one with fewer than four blocks is rejected with a toast on
                // the first pass and ignored on the second; for example, three blocks on pass one
                // leave step at 1.
                if (mChoose != null && mChoose.size() >= 4) {
                    if (step == 1) {
                        firsChoose = mChoose;
                        // The first pattern, converted by KidsManager.ListToInt, becomes the lock
                        // view's answer for the second pass.
                        mGestureLockViewGroup.setAnswer(KidsManager.getInstance().ListToInt(firsChoose));
                        step = 2;

                        kids_lock_tv_2.setVisibility(View.INVISIBLE);
                        kids_lock_tv_3.setVisibility(View.INVISIBLE);
                        kids_lock_tv_4.setVisibility(View.VISIBLE);
                        kids_lock_tv_5.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (step == 1) {
                        Toast.makeText(kidsLockActivity, "请至少选中4个！", Toast.LENGTH_SHORT).show();
                    }
                }
                // The lock view is cleared after every finished gesture, whether it was accepted
                // or not.
                mGestureLockViewGroup.reset();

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
