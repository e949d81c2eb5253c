/*
 * Keeps one shared manager, built lazily from an Application, and runs the inherited start between
 * the parent's before and after hooks; registration passes straight to the parent.
 */
package com.calreto.sdk.manager;

import android.app.Application;
import android.content.Context;

import com.calreto.sdk.ICallBack;

public class SecurityManager extends AbstractManager {

    private static SecurityManager securityManager;
    private Application application;
    public SecurityManager(Context context) {
        super(context);
    }

    /**
     * Only the first call builds the instance; later calls return it and ignore their argument.
     */
    public static SecurityManager INSTANCE(Application application){
        if(securityManager == null){
            securityManager = new SecurityManager(application.getApplicationContext());
            securityManager.application = application;
        }

        return securityManager;
    }

    @Override
    public void register(ICallBack callBack) {
        super.register(callBack);
    }

    @Override
    public void start(ICallBack callBack) {

        super.before();

        super.start(callBack);

        super.after();
    }
}
