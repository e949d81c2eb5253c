/*
 * Keeps the app's navigation history as a lazily created stack of JSON entries keyed by appId and
 * page, with index 0 at the bottom. Entries are pushed and popped as screens change, trimmed to a
 * depth with popTo, or removed by app id. Lookups read by position, from the top, or find the
 * topmost entry for an app. Every method catches its own errors and returns null or leaves the
 * stack as it stands, and each mutator logs the whole stack afterwards.
 */
package com.bellelor.android.superkfc.services;

import com.pelverix.android.common2.json.JSONUtils;
import com.pelverix.android.log.LogUtils;

import java.util.Iterator;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

public class NavigatorDataManager {
    private static NavigatorDataManager navigatorDataManager = null;
    private Stack<JSONObject> stack = null;
    public static synchronized NavigatorDataManager getInstance() {
        if (navigatorDataManager == null) {
            navigatorDataManager = new NavigatorDataManager();
        }
        return navigatorDataManager;
    }

    /**
     * Creates the stack on first use; every other method goes through here, so none of them sees a
     * null stack.
     */
    public Stack<JSONObject> getStack() {
        try {
            if (stack == null) {
                stack = new Stack<JSONObject>();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return stack;
    }

    public int count() {
        return getStack().size();
    }

    /**
     * Returns entries bottom to top, or null rather than an empty array when the stack is empty.
     */
    public JSONArray toArray() {
        try {
            if (getStack().size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (JSONObject object : getStack()) {
                    jsonArray.put(object);
                }
                return jsonArray;
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * The index counts from the bottom; an index at or past the size gives null, and a negative
     * one throws inside and also gives null.
     */
    public JSONObject get(int index) {
        try {
            if (getStack().size() > index) {
                return getStack().get(index);
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public JSONObject getTop() {
        try {
            if (getStack().size() > 0) {
                return getStack().peek();
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    /**
     * Pops until index + 1 entries remain, making the entry at index the new top, and returns the
     * popped entries top first. Example: with 5 entries and index 1, count runs 2, 3, 4, so three
     * pops leave entries 0 and 1. If the stack is no larger than index, nothing is popped and null
     * is returned.
     */
    public JSONArray popTo(int index) {
        try {
            if (getStack().size() > index) {
                int top = getStack().size();
                int count = index + 1;
                JSONArray array = new JSONArray();
                while (count < top) {
                    array.put(getStack().pop());
                    count++;
                }
                print("popTo,78");
                return array;
            }
            print("popTo,78");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public JSONObject pop() {
        try {
            JSONObject mainActivity = null;
            if (getStack().size() > 0) {
                mainActivity = getStack().pop();
            }
            print("pop,101");
            return mainActivity;
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return null;
    }

    public void push(JSONObject jsonObject) {
        try {
            getStack().push(jsonObject);
            print("push,111");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * An entry without an appId throws and ends the scan; entries removed before it stay removed.
     */
    public void removeAppId(String appId) {
        try {
            Iterator<JSONObject> iterator = getStack().iterator();
            while (iterator.hasNext()) {
                JSONObject object = iterator.next();
                String str = object.getString("appId");
                if (str.equals(appId)) {
                    iterator.remove();
                }
            }
            print("removeAppId,126");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
    /**
     * Clears targetMsg from entries whose appId matches exactly and whose page matches ignoring
     * case. It then swaps in a new stack holding the same objects in the same order, so a Stack
     * reference taken earlier from getStack does not see later changes. Entries whose keys can't
     * be read are copied unchanged.
     */
    public void removeTargetMsg(JSONObject json_param ) {
        try {

            if(json_param!=null)
            {
                Stack<JSONObject> listobj = new Stack<JSONObject>();
                for (JSONObject object : getStack()) {
                    try {

                        if (object.getString("appId").equals(json_param.getString("appId"))) {
                            if(object.getString("page").toLowerCase().equals(json_param.getString("page").toLowerCase())) {
                                if(JSONUtils.isJsonHasKey(object,"targetMsg"))
                                {
                                    object.remove("targetMsg");
                                }

                            }
                        }


                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                    listobj.push(object);
                }

                stack = listobj;
            }


            print("removeAppId,126");
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Searches from the top, so the most recently pushed entry for the app wins.
     */
    public JSONObject get(String appId) {
        try {
            int len = getStack().size();
            for (int i = len - 1; i >= 0; i--) {
                String name = getStack().get(i).getString("appId");
                if (name.equals(appId)) {
                    return getStack().get(i);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return null;
    }

    public void print(String tag) {
        try {

            int i=0;
            for (JSONObject object : getStack()) {
                i++;
                LogUtils.i(tag,"------navData,"+i +"."+object.toString());
            }

        } catch (Throwable th) {
            th.printStackTrace();
        }
    }
}
