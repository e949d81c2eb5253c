/*
 * Acts as a pass-through launcher with an empty screen. On create and on every new intent it
 * starts KidsParentActivity for a result, forwarding navType only when it is "1". It finishes
 * itself once any result comes back.
 */
package com.bellelor.android.superkfc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellelor.android.superkfc.R;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

public class KidsParentInitActivity extends Activity {
    private KidsParentInitActivity kidsParentInitActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kids_activity_parent_init);
        kidsParentInitActivity = this;

        initView();
        initData();
    }

    private void initView() {

    }

    private void initData() {
        gotoKidsParentActivity(null);
    }

    /**
     * REORDER_TO_FRONT brings an existing KidsParentActivity forward instead of stacking another,
     * which then gets the extra through its onNewIntent. A null or empty navType adds no extra.
     */
    public void gotoKidsParentActivity(String navType) {
        //跳转
        Intent intent = new Intent(kidsParentInitActivity, KidsParentActivity.class);
        if (StringUtils.isNotEmpty(navType)) {
            intent.putExtra("navType", navType);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        kidsParentInitActivity.startActivityForResult(intent, 0);
    }


    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.i("applog", "------KidsParentInitActivity,onNewIntent,");
        setIntent(intent);
        try {
            // Any navType other than "1" is dropped, but KidsParentActivity is still started.
            String navType = null;
            if (getIntent() != null) {
                String navTypeTemp = getIntent().getStringExtra("navType");
                if (navTypeTemp != null) {
                    if (navTypeTemp.equals("1")) {
                        navType = "1";
                    }
                }
            }
            gotoKidsParentActivity(navType);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request or result code, returning from KidsParentActivity also closes this
        // launcher.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
