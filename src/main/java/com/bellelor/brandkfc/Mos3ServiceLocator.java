/*
 * Registers the app's service managers under fixed string keys, using the registerService method
 * inherited from DefaultServiceLocator. Every service is built with the context passed to the
 * constructor. Each registration has its own try/catch, so a service whose constructor or
 * registration throws only prints a stack trace and is left out, while the remaining keys are
 * still registered.
 */
package com.bellelor.brandkfc;

import com.hp.belderia.IContextable;
import com.hp.belderia.service.DefaultServiceLocator;
import com.hp.belderia.service.impl.BeldeRiaAlipayManager;
import com.hp.belderia.service.impl.BeldeRiaAppManager;
import com.hp.belderia.service.impl.BeldeRiaDownloadManager;
import com.hp.belderia.service.impl.BeldeRiaResourceManager;
import com.hp.belderia.service.impl.BeldeRiaStorageManager;
import com.hp.belderia.service.impl.BeldeRiaUIManager;
import com.hp.belderia.service.impl.BeldeRiaUtilManager;
import com.hp.belderia.service.impl.SinaWeiboService;
import com.hp.belderia.service.impl.TencentWeiXinService;
import com.bellelor.brandkfc.services.DouBanService;
import com.bellelor.brandkfc.services.KFCUIManager;

public class Mos3ServiceLocator extends DefaultServiceLocator {
    /**
     * Registration runs in source order, from DOWNLOAD_SERVICE through DOUBAN_SERVICE; an
     * exception in one block does not stop the blocks after it.
     */
    public Mos3ServiceLocator(IContextable context) {
        try {
            registerService("DOWNLOAD_SERVICE", new BeldeRiaDownloadManager(context));
        }
        catch (Exception e) {
            // The failure is printed and swallowed, so the constructor itself never throws from a
            // service that fails to build.
            e.printStackTrace();
        }

        try {
            registerService("UI_SERVICE", new BeldeRiaUIManager(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Registered under its own key beside UI_SERVICE, so both UI managers are present
            // together.
            registerService("KFCUI_SERVICE", new KFCUIManager(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerService("TENCENT_WEIXIN_SERVICE", new TencentWeiXinService(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        try {
            registerService("SMARTMOBILEALIPAY_MANAGER", new BeldeRiaAlipayManager(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerService("SMARTMOBILEUTIL_MANAGER", new BeldeRiaUtilManager(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerService("STORAGE_SERVICE", new BeldeRiaStorageManager(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerService("RESOURCE_SERVICE", new BeldeRiaResourceManager(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerService("APP_SERVICE", new BeldeRiaAppManager(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            registerService("SINA_WEIBO_SERVICE", new SinaWeiboService(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // A new service belongs in its own try/catch block like this one, so that its failure
            // stays separate from the others.
            registerService("DOUBAN_SERVICE", new DouBanService(context));
        }
        catch (Exception e) {
            e.printStackTrace();
        }

    }
}
