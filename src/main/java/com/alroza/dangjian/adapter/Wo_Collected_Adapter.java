/*
 * Only passes the items_wo_sc layout and its id, title and time views to All_Adapter's protected
 * constructor; binding, recycling and text sizing are inherited.
 */
package com.alroza.dangjian.adapter;

import android.content.Context;

import com.alroza.dangjian.R;

/**
 * 我的文章、评论和已读消息列表适配器，同二级列表适配器，行布局 items_wo_sc：
 * tv_wosc_id 存文章 id，tv_sc_tltle 存标题，点击时从行控件读取。
 */
public class Wo_Collected_Adapter extends All_Adapter {

    public Wo_Collected_Adapter(Context context) {
        super(context, R.layout.items_wo_sc, R.id.tv_wosc_id, R.id.tv_sc_tltle, R.id.tv_sc_time);
    }
}
