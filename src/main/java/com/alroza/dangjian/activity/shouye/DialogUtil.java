/*
 * A single factory that returns a CustomProgressDialog typed as a plain Dialog; the caller shows
 * and dismisses it.
 */
package com.alroza.dangjian.activity.shouye;

import android.app.Dialog;
import android.content.Context;

public class DialogUtil {

    /**
     * 进度窗口（CustomProgressDialog）
     */
    public static Dialog createProgressDialog(Context context, String msg) {
        return new CustomProgressDialog(context, msg);
    }
}
