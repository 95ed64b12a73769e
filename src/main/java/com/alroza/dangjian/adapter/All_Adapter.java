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
 * 二级列表适配器。行里的 tv_erji 存文章 id，tv_items_title 存标题，点击时从行控件读取。
 * setLb() 不通知刷新，调用方自己 notifyDataSetChanged()。
 */
public class All_Adapter extends BaseAdapter {
    public List<EntityDJ> lb = new ArrayList<>();// 数据源
    public Context context;
    private ViewHolder holder = null;

    public All_Adapter(Context context) {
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
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_erji, viewGroup, false);
            holder.tv_erji = (TextView) convertView.findViewById(R.id.tv_erji);
            holder.tv_items_title = (TextView) convertView.findViewById(R.id.tv_items_title);
            holder.tv_items_time = (TextView) convertView.findViewById(R.id.tv_items_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_erji.setText(entity.getId());
        holder.tv_items_title.setText(entity.getName());
        holder.tv_items_time.setText(entity.getAddtime());
        UIHuiZhi(holder);
        return convertView;
    }

    /**
     * 说明:UI绘制，平板 18，手机 14
     */
    public void UIHuiZhi(ViewHolder holder) {
        brainApplication brainApplication = (brainApplication) ((Activity) context).getApplication();
        if (brainApplication.SheBei) {
            holder.tv_items_title.setTextSize(18);
        } else {
            holder.tv_items_title.setTextSize(14);
        }
    }

    private class ViewHolder {
        public TextView tv_erji;
        public TextView tv_items_title;
        public TextView tv_items_time;
    }
}
