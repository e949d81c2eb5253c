/*
 * Lets React Native JavaScript add a calendar reminder, or check whether one exists, once the user
 * grants calendar read and write permission. Both bridge methods convert the incoming ReadableMap
 * to a JSONObject, read the same seven fields with defaults, and then hand control to
 * PermissionsUtil. The promise is resolved later from the permission callbacks, or straight away
 * if parsing throws. Adding also shows a bottom prompt through NatificationBottomManager, and the
 * event is written through CalendarReminderUtils only when the second of the prompt's two click
 * listeners fires. Query results are wrapped by getResolveData into an errCode/errMsg object, and
 * each resolution is recorded with LoganManager under the promise.toString() key.
 */
package com.bellelor.android.superkfc.reactnative.v2;

import android.Manifest;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.bellelor.android.superkfc.services.LoganManager;
import com.bellelor.android.superkfc.services.NatificationBottomManager;
import com.bellelor.android.superkfc.utils.CalendarReminderUtils;
import com.bellelor.android.superkfc.utils.JSONTools;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.permission.PermissionListener;
import com.pelverix.permission.PermissionsUtil;

import org.json.JSONObject;

/**
 * Registered with React Native as "CalendarService" through getName; its methods resolve the
 * promise with a value and never reject it.
 */
public class CalendarService extends ReactContextBaseJavaModule {
    /**
     * Keeps the constructor's ReactApplicationContext; the methods use getCurrentActivity() for
     * the permission, prompt and calendar calls.
     */
    public Context mcontext;
    //构造函数
    public CalendarService(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mcontext=reactContext;
    }

    @Override
    public String getName() {
        LogUtils.i("applog","------CalendarService,");
        return "CalendarService";
    }

    /**
    * name:              createEventInNamedCalendar
    * params:            data
    * des:               新增日程提醒
    */
    @ReactMethod()
    public void createEventInNamedCalendar(ReadableMap data, final Promise promise) {
        // Recording the call, including the raw data map, has its own catch, so it cannot block
        // the reminder flow.
        try{
            LogUtils.i("applog","------createEventInNamedCalendar,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"createEventInNamedCalendar",new Object[]{data},getName(),null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            JSONObject jsonObject = JSONTools.toJSONObject(data);
            // Each field falls back to an empty string or 0 when its key is absent. A present
            // startDate, endDate or reminderMinutes that getLong cannot convert throws
            // JSONException, and the outer catch turns that into false. For example,
            // {"title":"Lunch"} gives calendarName "", startDate 0, endDate 0 and reminderMinutes
            // 0.
            final String calendarName=JSONUtils.isJsonHasKey(jsonObject, "calendarName")?jsonObject.getString("calendarName"):"";
            final String title=JSONUtils.isJsonHasKey(jsonObject, "title")?jsonObject.getString("title"):"";
            String eventLocation=JSONUtils.isJsonHasKey(jsonObject, "eventLocation")?jsonObject.getString("eventLocation"):"";
            final String notes=JSONUtils.isJsonHasKey(jsonObject, "notes")?jsonObject.getString("notes"):"";
            final long startDate=JSONUtils.isJsonHasKey(jsonObject, "startDate")?jsonObject.getLong("startDate"):0;
            final long endDate=JSONUtils.isJsonHasKey(jsonObject, "endDate")?jsonObject.getLong("endDate"):0;
            final long reminderMinutes=JSONUtils.isJsonHasKey(jsonObject, "reminderMinutes")?jsonObject.getLong("reminderMinutes"):0;
            // The duration argument is 1000*60*60*24, evaluated as the int 86,400,000, then
            // multiplied by 2L to give the long 172,800,000. The promise is resolved in whichever
            // listener callback fires, not here.
            PermissionsUtil.requestPermission(getCurrentActivity(), 1000 * 60 * 60 * 24 * 2L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // Granting permission does not write the event yet: a bottom prompt is shown,
                    // and the outcome depends on which of its two listeners is clicked.
                    NatificationBottomManager.getInstance().showNatificationBottom(getCurrentActivity(),new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // The first listener resolves false without touching the calendar,
                            // then removes the prompt window.
                            Boolean success=false;
                            promise.resolve(success);
                            try {
                                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                            try {
                                NatificationBottomManager.getInstance().removeWindow(getCurrentActivity());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    },new View.OnClickListener(){
                        @Override
                        public void onClick(View view) {
                            // The second listener writes the event, and addCalendarEvent's boolean
                            // becomes the resolved value; the prompt is removed afterwards in both
                            // branches.
                            if(CalendarReminderUtils.addCalendarEvent(getCurrentActivity(),calendarName,title,notes,startDate,endDate,reminderMinutes)){
                                Boolean success=true;
                                promise.resolve(success);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }else{
                                Boolean success=false;
                                promise.resolve(success);
                                try {
                                    LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                            }
                            // Removal runs after resolving and recording, inside its own catch, so
                            // a failure here does not change what JavaScript has already received.
                            try {
                                NatificationBottomManager.getInstance().removeWindow(getCurrentActivity());
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // Denial resolves false, the same value produced by the first prompt listener
                    // and by a failed write.
                    Boolean success=false;
                    promise.resolve(success);
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }, Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR);
        } catch (Exception e) {
            // Reached when reading the map or starting the permission request throws; resolving
            // false here keeps the JavaScript caller from waiting on an unresolved promise.
            e.printStackTrace();
            Boolean success=false;
            promise.resolve(success);
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),success);///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
    * name:              queryEventInNamedCalendar
    * params:            data
    * des:               查找日程提醒
    */
    @ReactMethod()
    public void queryEventInNamedCalendar(ReadableMap data, final Promise promise) {
        // Records the call in the same way as createEventInNamedCalendar.
        try{
            LogUtils.i("applog","------queryEventInNamedCalendar,");
            LoganManager.getInstance().reactMethodExecute(getCurrentActivity(),promise.toString(),"queryEventInNamedCalendar",new Object[]{data},getName(),null);///记录
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        try {
            JSONObject jsonObject = JSONTools.toJSONObject(data);
            final String calendarName=JSONUtils.isJsonHasKey(jsonObject, "calendarName")?jsonObject.getString("calendarName"):"";
            final String title=JSONUtils.isJsonHasKey(jsonObject, "title")?jsonObject.getString("title"):"";
            String eventLocation=JSONUtils.isJsonHasKey(jsonObject, "eventLocation")?jsonObject.getString("eventLocation"):"";
            final String notes=JSONUtils.isJsonHasKey(jsonObject, "notes")?jsonObject.getString("notes"):"";
            final long startDate=JSONUtils.isJsonHasKey(jsonObject, "startDate")?jsonObject.getLong("startDate"):0;
            final long endDate=JSONUtils.isJsonHasKey(jsonObject, "endDate")?jsonObject.getLong("endDate"):0;
            final long reminderMinutes=JSONUtils.isJsonHasKey(jsonObject, "reminderMinutes")?jsonObject.getLong("reminderMinutes"):0;
            // The query requests both READ_CALENDAR and WRITE_CALENDAR, as adding does, but on
            // grant it queries at once without showing a prompt.
            PermissionsUtil.requestPermission(getCurrentActivity(), 1000 * 60 * 60 * 24 * 2L, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permission) {
                    // The returned code decides the message: 0 means no such reminder, 1 means the
                    // reminder already exists, and any other value means the query failed; the
                    // code itself is passed through as errCode. For example, a result of 1
                    // resolves {errCode:1, errMsg:"已有该提醒"}.
                    int result=CalendarReminderUtils.queryEventInNamedCalendar(getCurrentActivity(),calendarName,title,notes,startDate,endDate,reminderMinutes);
                    if(result==0){
                        promise.resolve(JSONTools.getWritableMap(getResolveData(result,"没有该提醒")));
                        try {
                            // getResolveData is called again here, so the logged object is a fresh
                            // one with the same contents as the resolved one.
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResolveData(result,"没有该提醒"));///记录回调结果
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }else if(result==1){
                        promise.resolve(JSONTools.getWritableMap(getResolveData(result,"已有该提醒")));
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResolveData(result,"已有该提醒"));///记录回调结果
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }else{
                        promise.resolve(JSONTools.getWritableMap(getResolveData(result,"查询失败")));
                        try {
                            LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResolveData(result,"查询失败"));///记录回调结果
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    }
                }
                @Override
                public void permissionDenied(@NonNull String[] permission) {
                    // Denial uses errCode -1, the same code the exception path below uses.
                    promise.resolve(JSONTools.getWritableMap(getResolveData(-1,"查询失败")));
                    try {
                        LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResolveData(-1,"查询失败"));///记录回调结果
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }, Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR);
        } catch (Exception e) {
            e.printStackTrace();
            // Here -1 covers parsing errors such as a non-numeric startDate, and it shares errMsg
            // "查询失败" with unexpected query codes.
            promise.resolve(JSONTools.getWritableMap(getResolveData(-1,"查询失败")));
            try {
                LoganManager.getInstance().resolveReactMethodExecute(promise.toString(),getResolveData(-1,"查询失败"));///记录回调结果
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
    /**
    * name:              getResolveData
    * params:            errCode, errMsg
    * des:               日程提醒回调结果
    */
    private JSONObject getResolveData(int errCode,String errMsg){
        // Builds the {errCode, errMsg} object; callers convert it with JSONTools.getWritableMap
        // before resolving, while the logger receives the JSONObject itself.
        JSONObject resolveData=new JSONObject();
        // If a put throws, the catch still returns the object with whichever fields were already
        // set, so the result is never null.
        try {
            resolveData.put("errCode",errCode);
            resolveData.put("errMsg",errMsg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resolveData;
    }
}
