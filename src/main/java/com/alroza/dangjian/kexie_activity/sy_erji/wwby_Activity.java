/*
 * Shows four buttons under a fixed title, each opening ErJiListView_Activity for one child of the
 * category at index 3 in brainApplication.mList. The child's id and alias are stored in str_id and
 * str_title and then sent as the "erjiid" and "erjiname" extras. A -1 from zz_.sugar_getAPNType
 * shows the z_internet_error toast instead. Every branch ends with the SugarConfig.getAnim(0)
 * transition, whether or not a screen was started.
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

public class wwby_Activity extends Father_Activity implements View.OnClickListener {
    private Button btn_q, btn_t,btn_y,btn_u;
    /**
     * Only the latest tap's values are kept; both are set before the bundle is built, so nothing
     * carries over between taps.
     */
    private String str_id = "";
    private String str_title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wwby);
        init_f();
        tv_top_title.setText("万物本源");

        iv_left.setVisibility(View.VISIBLE);
        initView();
    }

    /**
     * Each lookup is used at once with no null check, so all four ids must exist in activity_wwby,
     * and setContentView in onCreate has to run before this.
     */
    private void initView() {
        btn_q = (Button) findViewById(R.id.btn_q);
        btn_q.setOnClickListener(this);
        btn_t = (Button) findViewById(R.id.btn_t);
        btn_t.setOnClickListener(this);
        btn_y = (Button) findViewById(R.id.btn_y);
        btn_y.setOnClickListener(this);
        btn_u = (Button) findViewById(R.id.btn_u);
        btn_u.setOnClickListener(this);
    }

    /**
     * Buttons do not map to children in button order: btn_q reads 0, btn_t 1, btn_y 3 and btn_u 2,
     * so any change to the layout or the list must keep these pairs in step. Entry 3 of mList
     * needs at least four children.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btn_q) {
            str_id = brainApplication.mList.get(3).getList_c().get(0).get_id();
            str_title = brainApplication.mList.get(3).getList_c().get(0).getAlias();
            // Only exactly -1 takes the toast path; every other value starts the list screen, and
            // the same test repeats in each branch.
            if (zz_.sugar_getAPNType(wwby_Activity.this) != -1) {
                Intent inte = new Intent();
                inte.setClass(wwby_Activity.this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                // Renaming these keys here means renaming them wherever these extras are read, or
                // the opened screen gets no id or title.
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(wwby_Activity.this, getResources().getString(R.string.z_internet_error));
            }
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (v.getId() == R.id.btn_t) {
            str_id = brainApplication.mList.get(3).getList_c().get(1).get_id();
            str_title = brainApplication.mList.get(3).getList_c().get(1).getAlias();
            if (zz_.sugar_getAPNType(wwby_Activity.this) != -1) {
                Intent inte = new Intent();
                inte.setClass(wwby_Activity.this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(wwby_Activity.this, getResources().getString(R.string.z_internet_error));
            }
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        }else if (v.getId() == R.id.btn_y) {
            // btn_y reads child 3, the last one, rather than child 2.
            str_id = brainApplication.mList.get(3).getList_c().get(3).get_id();
            str_title = brainApplication.mList.get(3).getList_c().get(3).getAlias();
            if (zz_.sugar_getAPNType(wwby_Activity.this) != -1) {
                Intent inte = new Intent();
                inte.setClass(wwby_Activity.this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(wwby_Activity.this, getResources().getString(R.string.z_internet_error));
            }
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        }else if (v.getId() == R.id.btn_u) {
            // btn_u reads child 2, so it and btn_y cover the last two children in reverse order.
            str_id = brainApplication.mList.get(3).getList_c().get(2).get_id();
            str_title = brainApplication.mList.get(3).getList_c().get(2).getAlias();
            if (zz_.sugar_getAPNType(wwby_Activity.this) != -1) {
                Intent inte = new Intent();
                inte.setClass(wwby_Activity.this, ErJiListView_Activity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("erjiid", str_id);
                mBundle.putString("erjiname", str_title);
                inte.putExtras(mBundle);
                startActivity(inte);
            } else {
                zSugar.toast(wwby_Activity.this, getResources().getString(R.string.z_internet_error));
            }
            SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        }
    }

}
