/*
 * Popup over pop_share whose three item views share one caller-supplied listener, which tells them
 * apart by view id; it spans the full width over a dimmed background.
 */
package com.alroza.dangjian.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.alroza.dangjian.R;

/**
 * 分享菜单：朋友圈(fx_ll_01)、微信好友(fx_ll_02)、微信收藏(fx_ll_03)，点击交给传入的监听。
 * 点击菜单外部时关闭。
 */
public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        // Inflated without a parent, so the root's layout params are ignored and the size comes
        // from the setters below.
        mMenuView = LayoutInflater.from(context).inflate(R.layout.pop_share, null);
        mMenuView.findViewById(R.id.fx_ll_01).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.fx_ll_02).setOnClickListener(itemsOnClick);
        mMenuView.findViewById(R.id.fx_ll_03).setOnClickListener(itemsOnClick);
        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives key events such as back.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.main_menu_animstyle);
        // 有背景时点击外部才会关闭
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        this.setOutsideTouchable(true);
    }
}
