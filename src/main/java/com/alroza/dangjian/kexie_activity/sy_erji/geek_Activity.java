/*
 * Menu screen with three buttons, each opening ErJiListView_Activity for one child of entry 4 of
 * brainApplication.mList. A tap stores the child's id and alias, passes them as "erjiid" and
 * "erjiname" when a network is available or shows a toast when not, and then applies transition
 * animation 0.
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
 * Geek
 */

public class geek_Activity extends Father_Activity implements View.OnClickListener {

    /**
     * Button-to-index map within entry 4's child list: btn_zjkxj 0, btn_wlkxj 1, btn_r 2.
     */
    private Button btn_zjkxj, btn_wlkxj, btn_r;
    /**
     * Start as "" and hold the last tapped child's id and alias, whether or not the screen opened.
     */
    private String str_id="";
    private String str_title="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_geek);
        // init_f() precedes the header setup that uses the inherited tv_top_title and iv_left.
        init_f();
        tv_top_title.setText("Geek学院");
        iv_left.setVisibility(View.VISIBLE);

        initView();

    }

    private void initView() {
        btn_zjkxj = (Button) findViewById(R.id.btn_zjkxj);
        btn_zjkxj.setOnClickListener(this);
        btn_wlkxj = (Button) findViewById(R.id.btn_wlkxj);
        btn_wlkxj.setOnClickListener(this);
        btn_r = (Button) findViewById(R.id.btn_r);
        btn_r.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_zjkxj) {
            // brainApplication.mList needs at least five entries here. These lookups run before
            // the network check.
            str_id=brainApplication.mList.get(4).getList_c().get(0).get_id();
            str_title=brainApplication.mList.get(4).getList_c().get(0).getAlias();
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
            // Reached on both branches, so the transition call follows the offline toast as well.
            overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
        } else if (view.getId() == R.id.btn_wlkxj) {   //物理科学家
            // Index 1 of the same child list, with the same start-or-toast flow.
            str_id=brainApplication.mList.get(4).getList_c().get(1).get_id();
            str_title=brainApplication.mList.get(4).getList_c().get(1).getAlias();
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
        } else if (view.getId() == R.id.btn_r) { // R
            // Index 2 is the highest used, so entry 4 needs at least three children for this
            // button.
            str_id=brainApplication.mList.get(4).getList_c().get(2).get_id();
            str_title=brainApplication.mList.get(4).getList_c().get(2).getAlias();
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
        }
    }
}
