package com.bellelor.brandkfc.services;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.BeldeRiaService;
import com.pelverix.android.log.LogUtils;

/**
 * Stand-in for the Douban sign-in: DouBanAuthorizeActivity reports how Douban's authorization
 * page ended (status 0 with the authorization code, 1 denied, 2 the page failed). Nothing in the
 * app signs in with Douban, so the result is only logged.
 */
public class DouBanService extends BeldeRiaService {

    public DouBanService(IContextable context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        OnStatusChangeListener l = getInitializtionListener();
        if (l != null) {
            l.onReady(this);
        }
    }

    public void authorizeComplete(int status, String code) {
        LogUtils.i("applog", "------DouBanService,authorizeComplete," + status);
    }
}
