/*
 * Keeps one process-wide stack of open activities behind a lazily created singleton. Callers push
 * an activity with addActivity and later close it through finishActivity, which drops it from the
 * stack before finishing it.
 */
package com.alroza.dangjian.activity.shouye;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 管理（单例，保存打开的 Activity）
 */
public class AppManager {
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加 Activity 到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束指定的 Activity（已经在结束的不再 finish）
     */
    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Skipping finish() on an activity that is already finishing avoids a second finish
            // call; a null argument is ignored entirely.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
