/*
 * Keeps one process-wide list of open pages, oldest first, which pages add themselves to and
 * remove themselves from. The two pop methods finish pages from the newest end. One finishes every
 * page above a given page; the other finishes every page not of a given class. Every method locks
 * on the single instance.
 */
package com.pelverix.android.common2.core.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseActivity 的栈：创建时入栈，销毁时出栈。登录、注册等多步页面用它一次关掉之上的页面。
 */
public class BaseActivityManager {

    private static final BaseActivityManager instance = new BaseActivityManager();

    /**
     * 栈底在前，栈顶在后。
     */
    private final List<Activity> activityStack = new ArrayList<>();

    public static BaseActivityManager getInstance() {
        return instance;
    }

    public synchronized void pushActivity(Activity activity) {
        // Removing first keeps each page in the list at most once, so pushing a page again moves
        // it to the top.
        activityStack.remove(activity);
        activityStack.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 从栈顶起关掉 activity 之上的所有页面，activity 本身留下。activity 不在栈中时什么也不做。
     */
    public synchronized void popAllActivityUntilOne(Activity activity) {
        int index = activityStack.indexOf(activity);
        if (index < 0) {
            return;
        }
        while (activityStack.size() > index + 1) {
            activityStack.remove(activityStack.size() - 1).finish();
        }
    }

    /**
     * 关掉栈中除 cls 类之外的所有页面。
     */
    public synchronized void popAllActivityExceptOne(Class<?> cls) {
        for (int i = activityStack.size() - 1; i >= 0; i--) {
            Activity activity = activityStack.get(i);
            // This compares exact classes, so subclasses of cls are finished too.
            if (activity.getClass() != cls) {
                activityStack.remove(i);
                activity.finish();
            }
        }
    }
}
