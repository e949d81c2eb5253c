/*
 * React Native module whose report method builds a JSON event from its six string arguments and
 * passes it to trackSeniorEvent on the object returned by CommonManager's getMzSiteSDK. After that
 * it logs the call to LoganManager.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.bellelor.android.superkfc.services.CommonManager;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;

import org.json.JSONObject;

public class SiteService extends ReactContextBaseJavaModule {

    public SiteService(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        LogUtils.i("applog", "------SiteService,");

        return "SiteService";
    }

    @ReactMethod
    public void report(String caid, String cav1, String cal1, String cal2, String cal3, String cal4) {
        try {
            LogUtils.i("applog", "------report,");

            JSONObject params = new JSONObject();

            // The four cal fields are optional and are added only when non-empty, so null and ""
            // both leave the key out.
            if (StringUtils.isNotEmpty(cal1)) {
                params.put("cal1",cal1);
            }
            if (StringUtils.isNotEmpty(cal2)) {
                params.put("cal2",cal2);
            }
            if (StringUtils.isNotEmpty(cal3)) {
                params.put("cal3",cal3);
            }
            if (StringUtils.isNotEmpty(cal4)) {
                params.put("cal4",cal4);
            }

            // cav1 and caid are always put; with org.json a null value removes the key instead of
            // storing null.
            params.put("cav1", cav1);
            params.put("caid", caid);

            CommonManager.getInstance().getMzSiteSDK(getCurrentActivity()).trackSeniorEvent(params);

            // With no promise, the call is logged and resolved at once under the fixed key
            // "report"; if trackSeniorEvent throws, both log steps are skipped.
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),"report","report",new Object[]{caid, cav1, cal1, cal2, cal3, cal4}, getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("report", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
