/*
 * Reports whether the app's main process is out of the foreground, using the running-process list
 * from ActivityManager.
 */
package com.alroza.dangjian.online;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断程序状态
 */
public class Pd_Data {

    /**
     * 程序是否在后台（进程不在前台时为 true）
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null list counts as background, as does finding no process named exactly like the
        // package (a name with a suffix never matches).
        if (appProcesses == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                return appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
