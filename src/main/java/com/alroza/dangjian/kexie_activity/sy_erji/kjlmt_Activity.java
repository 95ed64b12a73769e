/*
 * Menu screen with two buttons, each opening ErJiListView_Activity for one child of entry 5 of
 * brainApplication.mList. A tap stores the child's id and alias, passes them as "erjiid" and
 * "erjiname" when a network is present or shows a toast when not, and then applies transition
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
 * 科技流媒体
 */

public class kjlmt_Activity extends Father_Activity implements View.OnClickListener {

    /**
     * btn_kxsp reads child 0 and btn_kptj child 1 of entry 5.
     */
    private Button btn_kxsp, btn_kptj;
    /**
     * Overwritten on each tap, before the network check; both start as "".
     */
    private String str_id="";
    private String str_title="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kjlmt);
        // init_f() comes before the inherited tv_top_title and iv_left are used.
        init_f();
        tv_top_title.setText("科技流媒体");
        iv_left.setVisibility(View.VISIBLE);

        initView();

    }

    private void initView() {
        btn_kxsp = (Button) findViewById(R.id.btn_kxsp);
        btn_kxsp.setOnClickListener(this);
        btn_kptj = (Button) findViewById(R.id.btn_kptj);
        btn_kptj.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_kxsp) { //科学视频
            // brainApplication.mList must hold at least six entries for this lookup, which runs
            // even when offline.
            str_id=brainApplication.mList.get(5).getList_c().get(0).get_id();
            str_title=brainApplication.mList.get(5).getList_c().get(0).getAlias();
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
            // Applied after either branch, not only after startActivity.
            overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
        } else if (view.getId() == R.id.btn_kptj) {   //科普推荐
            // Index 1 is the highest read here, so entry 5 needs at least two children.
            str_id=brainApplication.mList.get(5).getList_c().get(1).get_id();
            str_title=brainApplication.mList.get(5).getList_c().get(1).getAlias();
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
