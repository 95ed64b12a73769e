/*
 * Renders a list of EntityDJ rows with the view-holder pattern. Each row shows id, name and
 * addtime in three TextViews whose layout and ids are chosen by the constructor, so subclasses can
 * reuse the binding with another row layout. The title's text size is then set from the
 * application's SheBei flag.
 */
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
    /**
     * setLb replaces this list wholesale; getCount reads its size, so passing null there makes the
     * next getCount throw.
     */
    public List<EntityDJ> lb = new ArrayList<>();// 数据源
    public Context context;
    /**
     * Reassigned on every getView call and used only within that call.
     */
    private ViewHolder holder = null;
    // 行布局和行里的 id、标题、时间控件
    private int item_layout, id_id, title_id, time_id;

    public All_Adapter(Context context) {
        this(context, R.layout.items_erji, R.id.tv_erji, R.id.tv_items_title, R.id.tv_items_time);
    }

    protected All_Adapter(Context context, int item_layout, int id_id, int title_id, int time_id) {
        super();
        this.context = context;
        this.item_layout = item_layout;
        this.id_id = id_id;
        this.title_id = title_id;
        this.time_id = time_id;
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
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        EntityDJ entity = lb.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated against the parent to get its layout params but is not attached;
            // the list adds it itself.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(item_layout, viewGroup, false);
            holder.tv_erji = (TextView) convertView.findViewById(id_id);
            holder.tv_items_title = (TextView) convertView.findViewById(title_id);
            holder.tv_items_time = (TextView) convertView.findViewById(time_id);
            // The tag carries the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Click handlers read this id text back to know which article was tapped.
        holder.tv_erji.setText(entity.getId());
        holder.tv_items_title.setText(entity.getName());
        holder.tv_items_time.setText(entity.getAddtime());
        UIHuiZhi(holder);
        return convertView;
    }

    /**
     * 说明:UI绘制，平板 18，手机 14
     */
    private void UIHuiZhi(ViewHolder holder) {
        // context must be an Activity, or this cast throws ClassCastException; the sizes set below
        // are in sp.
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
