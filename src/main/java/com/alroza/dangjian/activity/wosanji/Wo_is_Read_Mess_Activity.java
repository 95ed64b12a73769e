/*
 * Lists the articles the user has read, built on the parent list activity. init sets the title,
 * the my_readed URL, a Wo_Collected_Adapter over the parent's list, and the row click handler;
 * parse hands each reply to json_.json_yidu. The static instance points at the live page, so other
 * screens can call zz_sx to reload it.
 */
package com.alroza.dangjian.activity.wosanji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.html.Html_Activity;
import com.alroza.dangjian.activity.pl.Pl_list_Activity;
import com.alroza.dangjian.adapter.Wo_Collected_Adapter;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;

import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * 已读消息：用户打开过的文章 (/my/readed)，列表的加载同评论列表。打开期间 instance 指向本页，收藏变化后 zz_sx() 刷新。
 */
public class Wo_is_Read_Mess_Activity extends Pl_list_Activity {

    public static Wo_is_Read_Mess_Activity instance = null;

    @Override
    protected void init() {
        instance = this;
        tv_top_title.setText("已读消息");
        url = dateConfig.URL_All + dateConfig.my_readed;
        Wo_Collected_Adapter wo_adapter = new Wo_Collected_Adapter(this);
        // setLb keeps the same list object rather than copying it, so rows the parent adds to list
        // appear once the adapter is notified.
        wo_adapter.setLb(list);
        adapter = wo_adapter;
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 文章 id 和标题从行控件读取
                if (zz_.sugar_getAPNType(Wo_is_Read_Mess_Activity.this) != -1) {
                    // tv_wosc_id holds the entity id, which is content_id when the reply item has
                    // one and _id otherwise.
                    TextView tv_wosc_id = (TextView) v.findViewById(R.id.tv_wosc_id);
                    TextView tv_sc_tltle = (TextView) v.findViewById(R.id.tv_sc_tltle);
                    Intent intent = new Intent(Wo_is_Read_Mess_Activity.this, Html_Activity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("erjiname", tv_sc_tltle.getText().toString());
                    mBundle.putString("wzid", tv_wosc_id.getText().toString());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    // Animation set 0 is applied to the opening transition.
                    dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                    overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else {
                    zSugar.toast(Wo_is_Read_Mess_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
    }

    @Override
    protected EntityDJ parse(String json, JSON_.JSON_hd hd) throws Exception {
        return json_.json_yidu(this, json, hd);
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this page, so destroying an older copy
        // does not wipe out a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /*重新刷新数据*/
    public void zz_sx() {
        execute(LOAD_UP);
    }
}
