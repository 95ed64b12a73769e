/*
 * Base activity for screens with a shared title bar, made of left and right image buttons and a
 * title text. init_f looks these views up and makes the left button leave the screen. The hardware
 * back key takes the same path: close_other, then finish, then the exit animation from
 * dateConfig.getAnim(1). Subclasses must call init_f after setContentView, because the lookups
 * need a layout that contains those ids. phoneOrPingban locks the screen to portrait when the
 * application's SheBei flag is false.
 */
package com.alroza.dangjian.activity.father;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.jx.JieXi_;
import com.alroza.dangjian.jx.JieXi_Impl;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * 基类
 *
 */
public class Father_Activity extends Activity{
    /**
     * Set only by phoneOrPingban, so it stays null until that method has run.
     */
    public brainApplication brainApp;
    public ZhangZhen_ zz_= new ZhangZhen_Impl();
    public JieXi_ jx = new JieXi_Impl();
    public JSON_ json_= new JSON_Impl();

    // 头部控件
    public ImageView iv_left, iv_right;
    public TextView tv_top_title;

    /**
     * 初始化通用控件
     */
    public void init_f() {
        // Each lookup returns null if the current layout lacks the id, and the setOnClickListener
        // call below would then fail.
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_top_title = (TextView) findViewById(R.id.tv_top_title);

        // 返回监听
        iv_left.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // close_other runs before finish so a subclass can release its resources while the
                // activity is still alive.
                close_other();
                Father_Activity.this.finish();
                dateConfig.animEntity anim = dateConfig.getAnim(1);
                // overridePendingTransition must come right after finish to replace the default
                // exit animation.
                overridePendingTransition(anim.getOne(), anim.getTwo());}
        });
    }

    /**
     * 第一优先级 判断手机/平板
     */
    public void phoneOrPingban() {
        // 判断手机、/平板 ，SheBei==false 时为手机，固定竖屏。
        brainApp = (brainApplication) getApplication();
        if (brainApp.SheBei == false) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 变为竖屏
        }
    }

    // 监听手机上返回键
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key by returning true keeps the default back handling from finishing
        // the activity a second time.
        boolean bool = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close_other();
            Father_Activity.this.finish();
            dateConfig.animEntity anim = dateConfig.getAnim(1);
            overridePendingTransition(anim.getOne(), anim.getTwo());
        } else {
            // Every other key goes to the default handling, and its result is returned unchanged.
            bool = super.onKeyDown(keyCode, event);
        }
        return bool;
    }

    /**
     * 专门用来写关闭指定东西
     */
    public void close_other(){
    }
}
