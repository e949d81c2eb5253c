/*
 * Cordova plugin that forwards analytics calls from JavaScript to TCAgent: plain events, events
 * with a label, with a property map or with both, plus page start and end markers. execute routes
 * by case-insensitive action name to one handler per command. Each handler reads positional string
 * arguments, calls TCAgent with the current activity, swallows any Throwable and returns true. No
 * handler sends a plugin result, so JavaScript callbacks are not invoked. Property maps come from
 * toMap, which parses a JSON object string into a flat key/value map.
 */
package com.bellelor.brandkfc.cordova.plugin;

import com.tendcloud.tenddata.TCAgent;
import com.pelverix.android.log.LogUtils;
import com.pelverix.cordova.LoganCordovaManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * talkingdata服务
 */
public class CDTalkingDataService extends CordovaPlugin {

    /**
     * These action names are compared case-insensitively in execute, so "onevent" also matches.
     */
    public static final String COMMAND_ONEVEMT = "onEvent";
    public static final String COMMAND_ONEVEMTWITHLABLE = "onEventWithLabel";
    public static final String COMMAND_ONEVEMTWITHEXTRADATA = "onEventWithExtraData";
    public static final String COMMAND_ONEVEMTWITHPARAMS = "onEventWithParams";
    public static final String COMMAND_ONPAGEBEGIN = "onPageBegin";
    public static final String COMMAND_ONPAGEEND = "onPageEnd";

    @Override
    public boolean execute(String action, JSONArray args, final CallbackContext callbackContext) throws JSONException {
        LogUtils.i("applog", "------TalkingDataService,action=" + action);

        try {
            LoganCordovaManager.getInstance().beforeCordovaExecute(callbackContext.toString(), action, args, "talkingDataService");
            com.pelverix.cordova.CallbackContext callback = new com.pelverix.cordova.CallbackContext(callbackContext);

            // Each branch returns its handler's result, which is true even when the handler fails.
            if (COMMAND_ONEVEMT.equalsIgnoreCase(action)) {
                return this.onEvent(args, callback);

            } else if (COMMAND_ONEVEMTWITHLABLE.equalsIgnoreCase(action)) {
                return this.onEventWithLabel(args, callback);

            } else if (COMMAND_ONEVEMTWITHEXTRADATA.equalsIgnoreCase(action)) {
                return this.onEventWithExtraData(args, callback);

            } else if (COMMAND_ONPAGEBEGIN.equalsIgnoreCase(action)) {
                return this.onPageBegin(args, callback);

            } else if (COMMAND_ONPAGEEND.equalsIgnoreCase(action)) {
                return this.onPageEnd(args, callback);

            } else if (COMMAND_ONEVEMTWITHPARAMS.equalsIgnoreCase(action)) {
                return this.onEventWithParams(args, callback);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Unknown actions, and any Throwable thrown while routing, end here in the base
        // implementation.
        return super.execute(action, args, callbackContext);
    }

    /**
     * 事件上报
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean onEvent(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            // If index 0 is missing, this throws and the event is skipped silently, because the
            // catch only reads the message.
            String eventId = args.getString(0);
            TCAgent.onEvent(cordova.getActivity(), eventId);
        } catch (Throwable e) {
            e.getMessage();
        }

        return true;
    }

    /**
     * 页面开始事件
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean onPageBegin(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            String pageName = args.getString(0);

            TCAgent.onPageStart(cordova.getActivity(), pageName);
        } catch (Throwable e) {
            e.getMessage();
        }

        return true;
    }

    /**
     * 页面结束事件
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean onPageEnd(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            String pageName = args.getString(0);
            TCAgent.onPageEnd(cordova.getActivity(), pageName);
        } catch (Throwable e) {
            e.getMessage();
        }

        return true;
    }

    /**
     * 事件上报
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean onEventWithLabel(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            String eventId = args.getString(0);
            // Both the event id and the label are required. If either index is missing, no event
            // is recorded.
            String label = args.getString(1);

            TCAgent.onEvent(cordova.getActivity(), eventId, label);
        } catch (Throwable e) {
            e.getMessage();
        }

        return true;
    }

    /**
     * 事件上报 带参数集合
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean onEventWithParams(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            String eventId = args.getString(0);
            // getString also turns a JSON object argument into its text, so index 1 may be a JSON
            // string or an object, and toMap parses it back.
            String params = args.getString(1);

            if (params != null) {
                Map<String, Object> properties = toMap(params);
                // The label is null here, so only the property map goes with the event.
                TCAgent.onEvent(cordova.getActivity(), eventId, null, properties);
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        return true;
    }

    /**
     * 事件上报 带label + 参数集合
     *
     * @param args
     * @param callbackContext
     * @return
     */
    private boolean onEventWithExtraData(JSONArray args, com.pelverix.cordova.CallbackContext callbackContext) {
        try {
            String eventId = args.getString(0);
            String label = args.getString(1);
            // All three indices are required. A missing label or params throws before TCAgent is
            // called.
            String params = args.getString(2);

            if (params != null) {
                Map<String, Object> properties = toMap(params);
                TCAgent.onEvent(cordova.getActivity(), eventId, label, properties);
            }
        } catch (Throwable e) {
            e.getMessage();
        }

        return true;
    }

    /**
     * 解析json字符串，返回map对象
     *
     * @param str
     * @return
     */
    private Map<String, Object> toMap(String str) {
        // The map is returned even when parsing fails, so invalid JSON yields an empty map and the
        // event is still sent without properties.
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(str);
            // Only top-level keys are copied, and nested objects and arrays stay as JSONObject or
            // JSONArray values. For example, '{"a":1,"b":{"c":2}}' gives a=1 and b as a
            // JSONObject. keys() yields Strings, hence the cast from the raw Iterator.
            for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key = (String) iterator.next();
                Object value = jsonObject.get(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
