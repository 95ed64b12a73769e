/*
 * Menu screen with four buttons, each opening ErJiListView_Activity for one child of entry 2 of
 * brainApplication.mList. A tap copies that child's id and alias into str_id and str_title. If a
 * network is present, it passes them as "erjiid" and "erjiname"; otherwise it shows a toast. In
 * both cases it then applies transition animation 0.
 */
package com.alroza.dangjian.kexie_activity.sy_erji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.ErJiListView_Activity;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.utils.SugarConfig;

import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * 创新引力波的Activity
 */

public class cxylb_Activity extends Father_Activity implements View.OnClickListener {

    /**
     * Each button maps to a fixed position in the child list: btn_kxfx 0, btn_diy 1, btn_kxxfm 2,
     * btn_kxlzs 3.
     */
    private Button btn_kxfx, btn_diy, btn_kxxfm, btn_kxlzs;
    /**
     * Hold the most recently tapped entry; they start as "" and are overwritten on every tap, even
     * when no network is found.
     */
    private String str_id="";
    private String str_title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cxylb);
        // The header setup below uses the inherited tv_top_title and iv_left, so init_f() is
        // called first.
        init_f();
        tv_top_title.setText("创新引力波");
        iv_left.setVisibility(View.VISIBLE);

        initView();
    }

    private void initView() {
        btn_kxfx = (Button) findViewById(R.id.btn_kxfx);
        btn_kxfx.setOnClickListener(this);
        btn_diy = (Button) findViewById(R.id.btn_diy);
        btn_diy.setOnClickListener(this);
        btn_kxxfm = (Button) findViewById(R.id.btn_kxxfm);
        btn_kxxfm.setOnClickListener(this);
        btn_kxlzs = (Button) findViewById(R.id.btn_kxlzs);
        btn_kxlzs.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_kxfx) { //科学发现
            // brainApplication.mList must already hold at least three entries, and entry 2 enough
            // children for the tapped index. The lookups happen before the network check, so they
            // run even offline.
            str_id=brainApplication.mList.get(2).getList_c().get(0).get_id();
            str_title=brainApplication.mList.get(2).getList_c().get(0).getAlias();
            //检查网络
            if (zz_.sugar_getAPNType(this) != -1) { // 网络状态判断
                Intent inte = new Intent();
                inte.setClass(this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }
            //跳转页面动画
            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
            // This runs on both branches, so the offline toast is followed by the same
            // overridePendingTransition call as a successful start.
            overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
        } else if (view.getId() == R.id.btn_diy) {
            // Second child (index 1) of entry 2; the rest of the flow matches the first button.
            str_id=brainApplication.mList.get(2).getList_c().get(1).get_id();
            str_title=brainApplication.mList.get(2).getList_c().get(1).getAlias();
            //检查网络
            if (zz_.sugar_getAPNType(this) != -1) { // 网络状态判断
                Intent inte = new Intent();
                inte.setClass(this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }
            //跳转页面动画
            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
            overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
        } else if (view.getId() == R.id.btn_kxxfm) {   //科学小发明
            // Third child (index 2) of the same list.
            str_id=brainApplication.mList.get(2).getList_c().get(2).get_id();
            str_title=brainApplication.mList.get(2).getList_c().get(2).getAlias();
            //检查网络
            if (zz_.sugar_getAPNType(this) != -1) { // 网络状态判断
                Intent inte = new Intent();
                inte.setClass(this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }
            //跳转页面动画
            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
            overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
        } else if (view.getId() == R.id.btn_kxlzs) {
            // Index 3 is the highest read here, so this button needs entry 2 to have at least four
            // children.
            str_id=brainApplication.mList.get(2).getList_c().get(3).get_id();
            str_title=brainApplication.mList.get(2).getList_c().get(3).getAlias();
            //检查网络
            if (zz_.sugar_getAPNType(this) != -1) { // 网络状态判断
                Intent inte = new Intent();
                inte.setClass(this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }
            //跳转页面动画
            SugarConfig.animEntity animEntity1 = SugarConfig.getAnim(0);
            // As in the other branches, animation 0 supplies both the enter and exit resources.
            overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
        }
    }
}
