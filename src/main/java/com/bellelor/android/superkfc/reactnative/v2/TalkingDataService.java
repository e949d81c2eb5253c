/*
 * Forwards analytics calls from JavaScript to TCAgent: plain events, events with a label and/or a
 * parameter map, and page start and end markers. Every method first logs its own name. It then
 * reports the call and an empty result to LoganManager inside a try that only prints failures, and
 * only after that calls TCAgent, so a reporting failure does not stop the event. ReadableMap
 * arguments are converted with toHashMap before they reach TCAgent.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.tendcloud.tenddata.TCAgent;
import com.bellelor.android.superkfc.services.LoganManager;
import com.pelverix.android.log.LogUtils;

import org.apache.commons.lang.StringUtils;

public class TalkingDataService extends ReactContextBaseJavaModule {



    public TalkingDataService(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // Logs on every call, and the reports below call getName again while building each one.
        LogUtils.i("applog", "------TalkingDataService,");
        return "TalkingDataService";
    }


    @ReactMethod
    public void onEvent(String eventName){
        try {
            LogUtils.i("applog", "------onEvent,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEvent", "onEvent",
                    new Object[]{eventName}, TalkingDataService.this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("onEvent", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // The unlabelled form, taking only the event name and the current activity.
        TCAgent.onEvent(getCurrentActivity(), eventName);
    }

    @ReactMethod
    public void onEventWithLabel(String eventName, String eventLabel)
    {
        try {
            LogUtils.i("applog", "------onEventWithLabel,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithLabel", "onEventWithLabel",
                    new Object[]{eventName,eventLabel}, TalkingDataService.this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("onEventWithLabel", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        TCAgent.onEvent(this.getCurrentActivity(), eventName, eventLabel);
    }

    /**
     * Same as onEventWithLabel plus extra attributes; the LoganManager report is filed under the
     * onEventWithLabel name.
     */
    @ReactMethod
    public void onEventWithExtraData(String eventName, String eventLabel, ReadableMap extralData)
    {
        try {
            LogUtils.i("applog", "------onEventWithExtraData,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithLabel", "onEventWithLabel",
                    new Object[]{eventName,eventLabel,extralData}, TalkingDataService.this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("onEventWithLabel", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // toHashMap turns the ReadableMap into a HashMap of plain Java values for TCAgent.
        TCAgent.onEvent(getCurrentActivity(), eventName, eventLabel, extralData.toHashMap());
    }

    @ReactMethod
    public void onEventWithParams(String eventName, ReadableMap param)
    {

        try {
            LogUtils.i("applog", "------onEventWithParams,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithParams", "onEventWithParams",
                    new Object[]{eventName,param}, TalkingDataService.this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("onEventWithParams", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Passes null as the label, which makes this the label-free counterpart of
        // onEventWithExtraData.
        TCAgent.onEvent(getCurrentActivity(), eventName, null, param.toHashMap());
    }


    @ReactMethod
    public void onPageBegin(String pageName) {
        try {
            LogUtils.i("applog", "------onPageBegin,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onPageBegin", "onPageBegin",
                    new Object[]{pageName}, TalkingDataService.this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("onPageBegin", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Start marker; onPageEnd below receives the same pageName to close it.
        TCAgent.onPageStart(getCurrentActivity(),pageName);

    }

    @ReactMethod
    public void onPageEnd(String pageName) {
        try {
            LogUtils.i("applog", "------onPageEnd,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onPageEnd", "onPageEnd",
                    new Object[]{pageName}, TalkingDataService.this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("onPageEnd", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Passes the application context instead of the current activity that onPageBegin uses.
        TCAgent.onPageEnd(getReactApplicationContext(),pageName);
    }

    @ReactMethod
    public void onEventWithLabelAndParams(final String eventName, final String label,
                                          final ReadableMap param) {
        try {
            LogUtils.i("applog", "------onEventWithLabelAndParams,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(), "onEventWithLabelAndParams", "onEventWithLabelAndParams",
                    new Object[]{eventName,label,param}, TalkingDataService.this.getName(), null);

            LoganManager.getInstance().resolveReactMethodExecute("onEventWithLabelAndParams", "");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Chooses among four TCAgent calls so that an empty label becomes null and a missing map
        // stays null. For example, label "" with param {a: 1} calls onEvent(name, null, {a=1}),
        // and label "x" with no param calls onEvent(name, "x", null).
        try{
            // StringUtils.isEmpty treats null and "" alike, so both reach the label-null branches.
            if(StringUtils.isEmpty(label) && param==null) {
                TCAgent.onEvent(getCurrentActivity(), eventName, null, null);
            } else if(StringUtils.isEmpty(label) && param!=null){
                TCAgent.onEvent(getCurrentActivity(), eventName, null, param.toHashMap());
            } else if(StringUtils.isNotEmpty(label) && param==null){
                TCAgent.onEvent(getCurrentActivity(), eventName, label, null);
            } else {
                TCAgent.onEvent(getCurrentActivity(), eventName, label, param.toHashMap());
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


}
