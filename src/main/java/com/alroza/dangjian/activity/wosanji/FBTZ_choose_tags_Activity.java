/*
 * Shows the tag list loaded from the server and lets the user tick tags, or tick the all box for
 * everyone, then returns the choice as the "tags" extra. The adapter's checkbox listeners call
 * tianzhi, which updates the shared buffer sb and rewrites the activity's tags field from it. The
 * all box sets tags to "all" and hides the list. Pressing the left icon sends tags back with
 * result code 0 and closes the screen.
 */
package com.alroza.dangjian.activity.wosanji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.view.ChildListView;
import com.alroza.kernel.tool.Adaptive_key;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class FBTZ_choose_tags_Activity extends Father_Activity {
    private ScrollView m_scroll;
    private ChildListView lv_tags;
    private FBTZ_choose_tags_Adapter fbtz_choose_tags_adapter;
    private List<EntityDJ> list_tags;
    private User_date user_date;
    /**
     * Selected tags, each followed by a comma, e.g. "a,b,"; both the adapter's tick state and
     * tianzhi read and rewrite it.
     */
    StringBuffer sb = new StringBuffer();
    private CheckBox cb_all;
    /**
     * Starts as the caller's "tags" extra and is replaced by "all" or by the comma-joined
     * selection; its value when the left icon is pressed is what the caller receives.
     */
    private String tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fbtz_choose_tags);
        user_date = new User_date(this);
        init_f();
        phoneOrPingban();
        init();
        // choose_tags_date runs after init because its callback feeds the adapter that init
        // creates.
        choose_tags_date();
    }

    private void init() {
        tv_top_title.setText("选取发送对象");
        iv_right.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        tags = getIntent().getStringExtra("tags");
        m_scroll = (ScrollView) findViewById(R.id.m_scroll);
        // Starts the scroll view at its top.
        m_scroll.smoothScrollTo(0, 0);
        lv_tags = (ChildListView) findViewById(R.id.lv_tags);
        list_tags = new ArrayList<>();
        fbtz_choose_tags_adapter = new FBTZ_choose_tags_Adapter(this);
        // The adapter gets an empty list first, so getCount, which calls lb.size(), returns 0
        // until the server data arrives.
        fbtz_choose_tags_adapter.setLb(list_tags);
        lv_tags.setAdapter(fbtz_choose_tags_adapter);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ticking sets tags to "all" at once and hides the individual tags; unticking only
                // shows the list again.
                if (isChecked) {
                    tags = "all";
                    lv_tags.setVisibility(View.GONE);
                } else {
                    lv_tags.setVisibility(View.VISIBLE);
                }
            }
        });

        iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.putExtra("tags",tags);
                // Result code 0 is what the caller's onActivityResult checks before it updates its
                // label.
                setResult(0,intent);
                finish();
                dateConfig.animEntity animEntity=dateConfig.getAnim(1);
                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
            }
        });
    }

    public void choose_tags_date() {
        user_date.getChoose_tags(new User_date.choose_tags() {
            @Override
            public void ok(EntityDJ entityDJ) {
                // Only the string "false" counts as failure; any other value shows the returned
                // list.
                if (entityDJ.getSuccess().equals("false")) {
                    zSugar.toast(FBTZ_choose_tags_Activity.this, entityDJ.getMessage());
                } else {
                    // The list reference is replaced, so the adapter is handed the new list before
                    // it is told to redraw.
                    list_tags = entityDJ.getList_b();
                    fbtz_choose_tags_adapter.setLb(list_tags);
                    fbtz_choose_tags_adapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Binds each tag entity's name to a row with a checkbox whose tick mirrors sb.
     */
    private class FBTZ_choose_tags_Adapter extends BaseAdapter {
        public Context context;
        public brainApplication brainApplication;
        public List<EntityDJ> lb;
        public ZhangZhen_ zz_ = new ZhangZhen_Impl();
        public int PD_ER_TV_SIZE = 14;

        public FBTZ_choose_tags_Adapter(Context context) {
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
        public Object getItem(int i) {
            return lb.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * One holder field is shared by all rows; each getView call reassigns it before use, so it
         * only holds the row being bound.
         */
        private ViewHolder holder = null;

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final EntityDJ entityDJ = lb.get(position);
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                view = inflater.inflate(R.layout.items_choose_tags, viewGroup, false);
                holder.tv_item_orgs = (TextView) view.findViewById(R.id.tv_item_orgs);
                holder.cb_item_orgs = (CheckBox) view.findViewById(R.id.cb_item_orgs);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_item_orgs.setText(entityDJ.getName());
            // A recycled view's tick is set from sb for the item now shown, with the old listener
            // off. A new listener is set on every bind, so the callback refers to that item.
            holder.cb_item_orgs.setOnCheckedChangeListener(null);
            // A leading comma makes every tag match as ",tag,": with sb "a,b," the test string is
            // ",a,b,", so "b" is ticked, and a tag "ab" would not match ",b,".
            holder.cb_item_orgs.setChecked(("," + sb).contains("," + entityDJ.getTag() + ","));
            holder.cb_item_orgs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                    if (isChecked) {
                        zSugar.toast(FBTZ_choose_tags_Activity.this, entityDJ.getTag());
                        // Ticking toasts the tag and appends it; unticking removes it and toasts a
                        // cancel notice.
                        tianzhi(entityDJ.getTag(), true);
                    } else {
                        tianzhi(entityDJ.getTag(), false);
                        zSugar.toast(FBTZ_choose_tags_Activity.this, "取消" + entityDJ.getTag());
                    }
                }
            });

            UIHuiZhi(holder);

            return view;
        }

        // 维护以逗号分隔的已选标签
        private void tianzhi(String tag, boolean add) {
            if (add) {
                sb.append(tag).append(",");
            } else {
                // 清除掉取消的标签
                String str_text = ("," + sb).replace("," + tag + ",", ",");
                sb.setLength(0);
                sb.append(str_text.substring(1));

            }
            String str_text = sb.toString();
            // The trailing comma is cut off for tags: "b,c," becomes "b,c", and an empty buffer
            // gives "" rather than failing on a length of -1.
            tags = str_text.length() > 0 ? str_text.substring(0, str_text.length() - 1) : "";
        }


        /**
         * Picks the row text size from the application's SheBei flag, 18 when it is set and 14
         * otherwise, and scales a size from the screen width returned by sugar_get_width_height.
         */
        public void UIHuiZhi(ViewHolder h) {
            int wh_pic;
            LinearLayout.LayoutParams params_pic;
            int[] widths = zz_.sugar_get_width_height(context);
            brainApplication = (brainApplication) ((Activity) context).getApplication();
            if (brainApplication.SheBei) { // 平板
                h.tv_item_orgs.setTextSize(18);
                wh_pic = (int) (widths[0] * Adaptive_key.er_liebiao_tubiao_pd);
                params_pic = new LinearLayout.LayoutParams(wh_pic, wh_pic);
                params_pic.setMargins(0, 0, 5, 0);
            } else {
                h.tv_item_orgs.setTextSize(14);
                wh_pic = (int) (widths[0] * Adaptive_key.er_liebiao_tubiao);
                params_pic = new LinearLayout.LayoutParams(wh_pic, wh_pic);
                params_pic.setMargins(0, 0, 5, 0);
            }

        }

        /**
         * Caches the row's name label and checkbox so recycled views skip findViewById.
         */
        private class ViewHolder {
            public TextView tv_item_orgs;
            public CheckBox cb_item_orgs;

        }
    }
}
