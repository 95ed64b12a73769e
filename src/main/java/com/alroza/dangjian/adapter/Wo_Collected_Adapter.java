package com.alroza.dangjian.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.config.brainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的文章、评论和已读消息列表适配器。行里的 tv_wosc_id 存文章 id，tv_sc_tltle 存标题，点击时从行控件读取。
 * setLb() 不通知刷新，调用方自己 notifyDataSetChanged()。
 */
public class Wo_Collected_Adapter extends BaseAdapter {
    public List<EntityDJ> lb = new ArrayList<>();// 数据源
    public Context context;
    private ViewHolder holder = null;

    public Wo_Collected_Adapter(Context context) {
        super();
        this.context = context;
    }

    public void setLb(List<EntityDJ> lb) {
        this.lb = lb;
    }

    @Override
    public int getCount() {
        return lb.size();
    }

    @Override
    public Object getItem(int position) {
        return lb.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        EntityDJ entity = lb.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_wo_sc, viewGroup, false);
            holder.tv_wosc_id = (TextView) convertView.findViewById(R.id.tv_wosc_id);
            holder.tv_sc_tltle = (TextView) convertView.findViewById(R.id.tv_sc_tltle);
            holder.tv_sc_time = (TextView) convertView.findViewById(R.id.tv_sc_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_wosc_id.setText(entity.getId());
        holder.tv_sc_tltle.setText(entity.getName());
        holder.tv_sc_time.setText(entity.getAddtime());
        UIHuiZhi(holder);
        return convertView;
    }

    /**
     * 说明:UI绘制，平板 18，手机 14
     */
    public void UIHuiZhi(ViewHolder holder) {
        brainApplication brainApplication = (brainApplication) ((Activity) context).getApplication();
        if (brainApplication.SheBei) {
            holder.tv_sc_tltle.setTextSize(18);
        } else {
            holder.tv_sc_tltle.setTextSize(14);
        }
    }

    private class ViewHolder {
        public TextView tv_wosc_id;
        public TextView tv_sc_tltle;
        public TextView tv_sc_time;
    }
}
