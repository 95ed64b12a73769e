/*
 * Horizontal tab bar built in code. addItem appends a TextView tab and records its normal and
 * checked icons at the same index in two parallel lists. Tapping a tab calls setCheckedIndex with
 * that index, which repaints every tab's top icon and then notifies the listener. checkedIndex
 * stays -1 until setCheckedIndex is first called.
 */
package com.alroza.dangjian.activity.shouye;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部标签栏：每个标签是图标在上、文字在下的 TextView（代码生成）
 */
public class CustomRadioGroup extends LinearLayout {
    private List<TextView> items = new ArrayList<>();
    private List<Integer> icons = new ArrayList<>();
    private List<Integer> checkedIcons = new ArrayList<>();
    private int checkedIndex = -1;
    private OnItemChangedListener onItemChangedListener;

    public CustomRadioGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public CustomRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * 添加一个标签
     */
    public void addItem(int iconRes, int checkedIconRes, String text) {
        // The index is taken before the add, so it equals the tab's position in all three lists;
        // for example, the third addItem gets index 2.
        final int index = items.size();
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckedIndex(index);
            }
        });
        // Zero width with weight 1 splits the bar evenly: with four tabs, each takes a quarter.
        addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        items.add(item);
        icons.add(iconRes);
        checkedIcons.add(checkedIconRes);
    }

    /**
     * 选中标签：换图标，并通知 onItemChanged
     */
    public void setCheckedIndex(int index) {
        // The index is not range-checked: a value such as 7 with four tabs is stored and leaves
        // every tab on its normal icon.
        checkedIndex = index;
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setCompoundDrawablesWithIntrinsicBounds(0, i == index ? checkedIcons.get(i) : icons.get(i), 0, 0);
        }
        // The listener fires even when the same tab is chosen again; it gets no argument and must
        // read getCheckedIndex.
        if (onItemChangedListener != null) {
            onItemChangedListener.onItemChanged();
        }
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.onItemChangedListener = onItemChangedListener;
    }

    public interface OnItemChangedListener {
        void onItemChanged();
    }
}
