/*
 * Routes a link opened into the app and then finishes without further use of its own screen. The
 * link's action query parameter and full text go to HomeManager.thirdOPenAction against the home
 * activity held by CommonManager. If no home activity is held, the link goes to the splash flow
 * instead.
 */
package com.bellelor.android.superkfc.ui;

import android.net.Uri;
import android.os.Bundle;

import com.bellelor.android.superkfc.R;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.HomeManager;
import com.pelverix.android.common2.core.activity.BaseActivity;
import com.pelverix.android.log.LogUtils;

public class LinkBaseActivity extends BaseActivity {
    LinkBaseActivity linkBaseActivity;

    String pageiconsph_action = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_base_activity);
        linkBaseActivity = this;
        initView();
        initData();
    }

    public void initData() {
        try {
            // Without a data URI there is nothing to route, and the activity still finishes.
            Uri data = getIntent().getData();
            if (data != null) {
                try {
                    pageiconsph_action = data.getQueryParameter("action");
                    LogUtils.i("applog", "------scheme,action,linkBaseActivity," + pageiconsph_action);
                    if (CommonManager.getInstance().homeActivity != null) {
                        HomeManager.getInstance().thirdOPenAction(CommonManager.getInstance().homeActivity, pageiconsph_action, data.toString());
                    } else {
                        HomeManager.getInstance().gotoSplash(linkBaseActivity, null, data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // finish runs even if routing threw, because the inner catch swallows that error.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {

    }
}
