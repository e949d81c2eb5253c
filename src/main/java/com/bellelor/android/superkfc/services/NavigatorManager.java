/*
 * Keeps a registry of live screens keyed by appId, in creation order, beside the navigation data
 * stack held by NavigatorDataManager, and uses both to move between screens. onActivityCreate,
 * onActivityNewIntent and onActivityDestroy keep the registry and the data stack in step as
 * screens come and go. navActivity with a target takes one of three routes: it hands the target to
 * the current top screen, passes it to HomeManager, or, when the target is already in the stack,
 * runs a multi-step jump. In that jump, actionStackStart trims the data stack and lists the appIds
 * to bring forward in jumpAppIds, each navActivity(activity) call brings one of them to the front,
 * and actionStackEnd finishes the rest and notifies the screens that remain. The jump state lives
 * in shared fields, so a new actionStackStart replaces whatever a previous jump left there.
 */
package com.bellelor.android.superkfc.services;

import android.app.Activity;
import android.content.Intent;

import com.bellelor.android.superkfc.ui.KidsParentInitActivity;
import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.common2.lang.StringUtils;
import com.pelverix.android.log.LogUtils;
import com.pelverix.android.rncontainer.interfaces.INavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.json.JSONObject;

public class NavigatorManager {

    /**
     * Created lazily by getInstance, whose synchronized accessor keeps two threads from building
     * separate instances.
     */
    private static NavigatorManager navigatorManager;

    public static synchronized NavigatorManager getInstance() {
        if (navigatorManager == null) {
            navigatorManager = new NavigatorManager();
        }
        return navigatorManager;
    }

    /**
     * Each entry is {appId String, Activity}. Entries are appended in creation order, so the last
     * entry is the newest screen. Nothing stops the same appId from being added twice.
     */
    private List<Object[]> activityMap;

    /**
     * Creates the list on first use, so callers that go through here never see null.
     */
    public List<Object[]> getActivityMap() {
        try {
            if (activityMap == null) {
                activityMap = new ArrayList<Object[]>();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return activityMap;
    }


    /**
     * Returns the first (oldest) registered screen whose appId equals appId, or null. Entries with
     * an empty appId never match, so a null or empty appId always yields null.
     */
    public Activity getActivityByAppId(String appId) {
        try {
            for (Object[] keyValue : getActivityMap()) {
                String key = (String) keyValue[0];
                if (StringUtils.isNotEmpty(key) && key.equals(appId)) {
                    return (Activity) keyValue[1];
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Rebuilds the registry without any entry whose appId equals appId and keeps all other entries
     * in their order. removeList holds the entries that are kept, and entries with an empty appId
     * are always kept.
     */
    public void removeByAppId(String appId) {
        try {
            List<Object[]> removeList = new ArrayList<Object[]>();
            for (Object[] keyValue : getActivityMap()) {
                String key = (String) keyValue[0];
                if (StringUtils.isNotEmpty(key) && key.equals(appId)) {
                    continue;
                } else {
                    removeList.add(keyValue);
                }
            }

            activityMap = removeList;

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the second-newest entry, or null when there are fewer than two entries or that
     * entry's appId is empty. For example, with entries for Home, A and B it returns A's pair.
     */
    public Object[] getTopSecondActivity() {
        try {
            if (getActivityMap() != null && activityMap.size() > 1) {
                String key = (String) activityMap.get(getActivityMap().size() - 2)[0];
                if (StringUtils.isNotEmpty(key)) {
                    return activityMap.get(getActivityMap().size() - 2);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the newest entry, or null when the registry is empty or that entry's appId is empty
     * or HomeActivity, so the home screen never counts as the top.
     */
    public Object[] getTopActivity() {
        try {
            if (getActivityMap() != null && getActivityMap().size() > 0) {
                String key = (String) activityMap.get(getActivityMap().size() - 1)[0];
                if (StringUtils.isNotEmpty(key) && !key.equals("HomeActivity")) {
                     return activityMap.get(getActivityMap().size() - 1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Pushes the screen's navigation data before registering the screen, then logs the registry.
     */
    public void onActivityCreate(Activity activity, String appId, String type, String page,
            JSONObject data) {
        try {
            onActivityNewIntent(appId, type, page, data);
            getActivityMap().add(new Object[]{
                appId,
                activity
            });

            print();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets appId and type on data, overwriting any values already there, and adds page only when
     * data has none, then pushes data onto the shared stack. A non-null data object passed in is
     * modified in place.
     */
    public void onActivityNewIntent(String appId, String type, String page,
            JSONObject data) {
        try {
            if (data == null) {
                data = new JSONObject();
            }
            data.put("appId", appId);
            data.put("type", type);
            if (!JSONUtils.isJsonHasKey(data, "page")) {
                data.put("page", page);
            }
            NavigatorDataManager.getInstance().push(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Two calls can report the end of the same screen. A call with a null activity removes the
     * screen by appId at once and records its toString in activityHashList. The later call with
     * that activity finds the string there, drops it and skips a second removal. A call with an
     * activity that is not in the list removes the data and registry entries for its appId
     * directly.
     */
    public void onActivityDestroy(String appId,Activity activity) {
        try {

            if (activity == null){
                Activity currentActivity = getActivityByAppId(appId);
                if (currentActivity != null){
                    String activityHash = currentActivity.toString();
                    NavigatorDataManager.getInstance().removeAppId(appId);
                    removeByAppId(appId);
                    activityHashList.add(activityHash);
                    LogUtils.i("applog","------activityHashList.add,"+activityHash);
                }
            }else {

                String activityHash = activity.toString();
                if (activityHashList.contains(activityHash)){
                    activityHashList.remove(activityHash);
                    LogUtils.i("applog","------activityHashList.remove,"+activityHash);
                }else {
                    NavigatorDataManager.getInstance().removeAppId(appId);
                    removeByAppId(appId);
                }
            }


            print();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the toString values of screens already removed through the null-activity path of
     * onActivityDestroy, each waiting for its matching call with the real activity.
     */
    List<String> activityHashList = new ArrayList<>();


    /************************** navgate some activity *******************************/


    public void navActivity(Activity activity, JSONObject tpAction, JSONObject jsonObject) {
        // The target is recorded first, whichever route runs. If its appId and page appear
        // anywhere in the stack, a multi-step jump back to it starts. If it shares an appId with
        // the top of the stack, it is handed to that screen. Anything else goes to HomeManager's
        // scheme handling.
        NavigateRecorder.getInstance().record(tpAction, jsonObject);
        try {
            if (containNavNode(jsonObject)) {    //存在导航节点
                actionStackStart(activity, jsonObject);
            } else if (isNavNodeBundle(jsonObject)) {
                actionNavNodeBundle(jsonObject);
            } else {
                HomeManager.getInstance().sysSchemeAction(
                        activity, HomeManager.getInstance().getNewTpaction(activity, tpAction),
                        HomeManager.getInstance().getParseUriJsonByJson(activity, tpAction), "5");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    //判断是否属于跳到同一个包，而且和栈里面的当前AppId一样
    public boolean isNavNodeBundle(JSONObject data) {
        // True only when the stack is non-empty and the appId of its top entry equals the appId of
        // data. A missing appId on either side throws and gives false.
        try {
            if (NavigatorDataManager.getInstance().getStack().size() > 0) {
                if (NavigatorDataManager.getInstance()
                        .getStack()
                        .get(NavigatorDataManager.getInstance().getStack().size() - 1)
                        .getString("appId")
                        .equals(data.getString("appId"))) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Pushes data and, if the screen registered for its appId implements INavigator, passes the
     * data to that screen's onNavigate.
     */
    public void actionNavNodeBundle(JSONObject data) {
        try {
            NavigatorDataManager.getInstance().push(data);
            Activity currentActivity = getActivityByAppId(data.getString("appId"));
            if (currentActivity != null && currentActivity instanceof INavigator) {
                ((INavigator) currentActivity).onNavigate(data);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*************** 判断堆栈 存在 action to end *************************************************************/

    List<String> jumpAppIds;

    /**
     * Runs one step of a jump. It takes the first appId from jumpAppIds and brings the screen
     * registered for it to the front with FLAG_ACTIVITY_REORDER_TO_FRONT and no animation. When
     * the list is empty it ends the jump through actionStackEnd instead. The method always returns
     * false.
     */
    public boolean navActivity(Activity activity) {
        try {
            if (jumpAppIds != null && jumpAppIds.size() > 0) {
                try {
                    Activity currentActivity = getActivityByAppId(jumpAppIds.get(0));

                    if (jumpAppIds.size() == 1) {//如果只剩一个了
                        jumpAppIds.remove(0);

                    } else {
                        jumpAppIds.remove(0);
                    }

                    // The screen is started from the home screen when CommonManager holds one,
                    // otherwise from the given activity.
                    Activity mActivity = activity;
                    if (CommonManager.getInstance().homeActivity != null){
                        mActivity = CommonManager.getInstance().homeActivity;
                    }


                    Class cls = currentActivity.getClass();
                    // Screens of this class are brought forward through KidsParentInitActivity
                    // instead of their own class.
                    if (currentActivity.getClass().getName().equals("com.bellelor.android.superkfc.ui.KidsParentActivity")){
                        cls = KidsParentInitActivity.class;
                    }

                    Intent intent = new Intent(mActivity,cls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    intent.putExtra("navType","1");
                    mActivity.startActivity(intent);
                    mActivity.overridePendingTransition(0, 0);

                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                actionStackEnd(activity);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    //判断当前栈里面是否存在某个节点
    public boolean containNavNode(JSONObject data) {
        // True when any stack entry has the appId of data and the same page ignoring case. A
        // missing key throws and gives false.
        try {
            for (int i = 0; i < NavigatorDataManager.getInstance().getStack().size(); i++) {
                JSONObject jsonObject = NavigatorDataManager.getInstance().getStack().get(i);
                if (jsonObject.getString("appId")
                        .equals(data.getString("appId")) && jsonObject.getString("page")
                        .toLowerCase()
                        .equals(data.getString("page").toLowerCase())) {
                    return true;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Copy of the data stack taken when a jump starts. It is read again after the live stack has
     * been rebuilt, and it is cleared in actionStackEnd.
     */
    private Stack<JSONObject> oldStack;
    /**
     * Full list of the appIds the jump keeps. It is copied because navActivity consumes
     * jumpAppIds, and actionStackEnd uses it to decide which screens to finish and which to
     * notify.
     */
    List<String> oldJumpAppIds;

    //1：向目标跳转，跳转期间经历的界面要预先写入缓存
    public void actionStackStart(Activity activity, JSONObject jsonObject) {
        // Trims the stack back to the target and works out which screens must be reordered. For
        // example, take appIds [Home, A, B, A, C] with the target page in the second A: the
        // top-down search stops at index 3, so index becomes 4 and entries 0 to 3 are pushed back.
        jumpAppIds = new ArrayList<>();


        try {
            // Stack.clone gives a shallow copy, so the JSON objects pushed back below are the same
            // objects, and a targetMsg written to them shows in the live stack.
            oldStack = (Stack<JSONObject>) NavigatorDataManager.getInstance().getStack().clone();
            NavigatorDataManager.getInstance().getStack().clear();
            // If no entry matches, index stays at the stack size and the whole stack is kept.
            int index = oldStack.size();
            for (int i = oldStack.size() - 1; i >= 0; i--) {
                JSONObject mJsonObject = oldStack.get(i);
                if (mJsonObject.getString("appId")
                        .equals(jsonObject.getString("appId")) && mJsonObject.getString("page")
                        .toLowerCase()
                        .equals(jsonObject.getString("page").toLowerCase())) {
                    index = i + 1;
                    break;
                }
            }
            for (int i = 0; i < index; i++) {
                JSONObject mJsonObject = oldStack.get(i);
                // Only the kept entry at the top, which is the target, receives targetMsg from the
                // request.
                if (i == index - 1) {
                    if (jsonObject != null) {
                        if (JSONUtils.isJsonHasKey(jsonObject, "targetMsg")) {
                            mJsonObject.put("targetMsg", jsonObject.get("targetMsg"));
                        }
                    }
                }

                NavigatorDataManager.getInstance().push(mJsonObject);
                // Removing before adding keeps each appId once, at its newest position. In the
                // example above, jumpAppIds goes [A], then [A, B], then [B, A]. HomeActivity is
                // never added.
                if (!mJsonObject.getString("appId").equals("HomeActivity")) {
                    jumpAppIds.remove(mJsonObject.getString("appId"));
                    jumpAppIds.add(mJsonObject.getString("appId"));
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        oldJumpAppIds = new ArrayList<>(jumpAppIds);


        try {
            // tempAppIds applies the same one-per-appId ordering to the whole old stack. In the
            // example this gives [B, A, C].
            List<String> tempAppIds = new ArrayList<>();
            for (int i = 0;i < oldStack.size();i++){
                JSONObject mJsonObject = oldStack.get(i);
                if (!mJsonObject.getString("appId").equals("HomeActivity")) {
                    tempAppIds.remove(mJsonObject.getString("appId"));
                    tempAppIds.add(mJsonObject.getString("appId"));
                }
            }


            // Drops the leading jumpAppIds that already follow one another in tempAppIds, starting
            // where the first one sits, since those screens need no reordering. With jumpAppIds
            // [B, A] and tempAppIds [B, A, C], B matches at position 0 and sortAppIds(1) then
            // removes A, so the list is empty and the jump goes straight to actionStackEnd.
            // tempAppIds holds each appId once, so at most one position matches.
            if (jumpAppIds.size()>0){
               String  starFirst = jumpAppIds.get(0);
                for (int i = 0;i < tempAppIds.size();i++){
                    if (starFirst.equals(tempAppIds.get(i))){
                        jumpAppIds.remove(0);
                        if (i < tempAppIds.size()-1){
                            sortAppIds(i+1,tempAppIds);

                        }



                    }

                }
            }


        } catch (Throwable e) {
            e.printStackTrace();
        }



        try {
            // Starts the first step, or ends the jump at once when nothing is left to reorder.
            navActivity(activity);
        } catch (Throwable e) {
            e.printStackTrace();
        }


    }


    /**
     * Recursively removes the head of jumpAppIds while it equals tempAppIds at index, then index+1
     * and so on. It stops at the first mismatch, when jumpAppIds is empty, or at the end of
     * tempAppIds.
     */
    public void sortAppIds(int index,List<String> tempAppIds){
        try {
            if (jumpAppIds.size()>0){
                if (jumpAppIds.get(0).equals(tempAppIds.get(index))){
                    jumpAppIds.remove(0);
                    if (index<tempAppIds.size()-1){
                        sortAppIds(index+1,tempAppIds);
                    }

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }




    //2：跳转终点，终点需要清栈，然后跳转



    public void actionStackEnd(Activity activity) {

        // Finishes, without animation, every registered screen whose appId is not in
        // oldJumpAppIds, except HomeActivity.
        try {

            for (Object[] objs : getActivityMap()) {
                if (!oldJumpAppIds.contains(objs[0])) {
                    if (!objs[0].equals("HomeActivity")) {
                        try {
                            ((Activity) objs[1]).finish();
                            ((Activity) objs[1]).overridePendingTransition(0, 0);
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }

                }

            }

        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Throwable e2) {
                e2.printStackTrace();
                return;
            }

        }

        try {

            // Passes the stored data for each kept appId to its screen when that screen implements
            // INavigator. The last appId, which is the target, gets onNavigate and the ones before
            // it get onDirect. An appId with no stored data or no INavigator screen is skipped.
            for (int i = 0; i < oldJumpAppIds.size(); i++) {
                try {
                    if (getActivityByAppId(oldJumpAppIds.get(i)) instanceof INavigator) {
                        INavigator currentActivity = (INavigator) getActivityByAppId(oldJumpAppIds.get(i));
                        JSONObject jsonObject = NavigatorDataManager.getInstance().get(oldJumpAppIds.get(i));
                        if (jsonObject != null) {
                            if (i == oldJumpAppIds.size() - 1) {
                                currentActivity.onNavigate(jsonObject);
                            } else {
                                currentActivity.onDirect(jsonObject);
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }


            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Resets all jump state. Clearing oldStack empties only the copy, not the live stack held
        // by NavigatorDataManager.
        try {
            if (jumpAppIds != null) {
                jumpAppIds.clear();
                jumpAppIds = null;
            }

            if (oldJumpAppIds != null) {
                oldJumpAppIds.clear();
                oldJumpAppIds = null;
            }
            if (oldStack != null) {
                oldStack.clear();
                oldStack = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }






    /**
     * Logs the pending jumpAppIds numbered from 1, then each registry entry with its screen's
     * simple class name.
     */
    public void print() {
        try {
            if (jumpAppIds != null) {
                int i = 0;
                for (String key : jumpAppIds) {
                    i++;
                    LogUtils.i("applog", "------jumpAppIds,"+i+"."+key);
                }
            }
            for (Object[] keyValue : getActivityMap()) {
                String key = (String) keyValue[0];
                Activity obj = (Activity) keyValue[1];
                LogUtils.i("applog", "------getActivityMap,getKey=" + key + ",getValue=" + obj.getClass().getSimpleName());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


}
