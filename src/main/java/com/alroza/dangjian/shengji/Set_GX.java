/*
 * Update check as in GX_1 that also shows a toast when the installed version is already current.
 */
package com.alroza.dangjian.shengji;

import android.app.Activity;
import android.widget.FrameLayout;

import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * 设置页的升级检查：与 GX_1 相同，已是最新版本时另外提示。
 */
public class Set_GX extends GX_1 {

    public Set_GX(Activity activity, FrameLayout frameLayout, String verUrl, String cmsUrl, String apiRoot) {
        super(activity, frameLayout, verUrl, cmsUrl, apiRoot);
    }

    @Override
    protected void zuixin() {
        zSugar.toast(activity, "当前已是最新版本");
    }
}
