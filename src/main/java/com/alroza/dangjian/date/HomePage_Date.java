/*
 * Draws CMS content into a container. setCmsEntity must be called before HuiZhi_UI, which reads
 * the stored entity and would otherwise hit null.
 */
package com.alroza.dangjian.date;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alroza.kernel.entity.CMS_Entity;

/**
 * 首页内容：把 CMS 信息画到 ll_all 里
 */
public class HomePage_Date {
    private Activity activity;
    private CMS_Entity cmsEntity;

    public HomePage_Date(Activity activity) {
        this.activity = activity;
    }

    public void setCmsEntity(CMS_Entity cmsEntity) {
        this.cmsEntity = cmsEntity;
    }

    /**
     * 每个栏目标题一行，最后一行是创建者
     */
    public void HuiZhi_UI(LinearLayout ll_all) {
        // Clearing first stops repeated calls from stacking duplicate rows; for example, three
        // columns always give four rows.
        ll_all.removeAllViews();
        for (String column : cmsEntity.getCms_columns()) {
            ll_all.addView(hang(column));
        }
        ll_all.addView(hang(cmsEntity.getCms_creater()));
    }

    private TextView hang(String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextSize(16);
        // Text is 16 sp with 20 px of padding on each side.
        tv.setPadding(20, 20, 20, 20);
        return tv;
    }
}
