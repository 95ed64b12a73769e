/*
 * A dialog with no title whose layout is built in code: a ProgressBar spinner above a TextView
 * showing msg, in a vertical, centred stack.
 */
package com.alroza.dangjian.activity.shouye;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 进度窗口：一个转圈加一行文字（代码生成）
 */
public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, String msg) {
        super(context);
        // This must run before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setGravity(Gravity.CENTER);
        // Padding is in pixels, 40 on every side.
        ll.setPadding(40, 40, 40, 40);
        ll.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(msg);
        ll.addView(tv);
        setContentView(ll);
        // Touches outside the box do not dismiss it; the back key can still cancel it unless the
        // caller turns that off.
        setCanceledOnTouchOutside(false);
    }
}
