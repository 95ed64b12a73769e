/*
 * Shows an article's comments in a ListView backed by the list field, loading them page by page
 * from the URL built in init. Pull-down, onResume and the empty-state refresh text request page 1
 * and replace the list; pull-up requests currentPage + 1 and appends. Each request runs in
 * LoadTask_pl, whose onPostExecute resets the indicators, updates list and currentPage, and
 * toggles the empty view. init and parse are protected, so a subclass can supply its own title,
 * URL or parser and keep the paging.
 */
package com.alroza.dangjian.activity.pl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.Adaptive_value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

/**
 * 文章评论列表。extras: "wzid"(文章 id)、"wzname"(标题)。下拉刷新、上拉加载更多；
 * 每次回到本页(onResume)重新加载第一页，发表的新评论随即显示。
 */
public class Pl_list_Activity extends Father_Activity implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener {
    /**
     * The two request codes only need to differ: LOAD_UP reloads from page 1 and LOAD_DOWN fetches
     * the next page.
     */
    protected static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;

    /*view*/
    private LinearLayout ll_tianyi, ll_wushuju;
    private UD_RefreshLayout swipeLayout;
    protected ListView listView;
    private TextView wsj_tv_shuaixin;
    /*数据*/
    private Json_Server js = new Json_Server_Impl();
    protected List<EntityDJ> list = new ArrayList<>();
    protected BaseAdapter adapter = new PlAdapter();
    /**
     * 已加载到的页码(从 1 开始)
     */
    private int currentPage = 1;
    protected String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneOrPingban();
        setContentView(R.layout.activity_pl_list);
        init_f();
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);

        ll_tianyi = (LinearLayout) findViewById(R.id.ll_tianyi);
        ll_wushuju = (LinearLayout) findViewById(R.id.ll_wushuju);
        swipeLayout = (UD_RefreshLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.list);
        wsj_tv_shuaixin = (TextView) findViewById(R.id.wsj_tv_shuaixin);
        ll_wushuju.setVisibility(View.GONE);
        // ll_tianyi is visible while the first load runs and is hidden when any load ends;
        // ll_wushuju appears only when the list is still empty after a load.
        ll_tianyi.setVisibility(View.VISIBLE);
        // init must run before any load because it sets url, which LoadTask_pl reads.
        init();
        listView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // 无数据时点击刷新
        wsj_tv_shuaixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_tianyi.setVisibility(View.VISIBLE);
                execute(LOAD_UP);
            }
        });
    }

    /**
     * 标题、地址(和适配器)
     */
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        tv_top_title.setText(bundle.getString("wzname"));
        url = dateConfig.URL_All + dateConfig.wzpl_lb.replace("{ContentID}", bundle.getString("wzid"));
    }

    protected EntityDJ parse(String json, JSON_.JSON_hd hd) throws Exception {
        return json_.json_plliebiao(this, json, hd);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is both the first load and the reload
        // after returning from another screen.
        execute(LOAD_UP);
    }

    @Override
    public void onRefresh() {
        execute(LOAD_UP);
    }

    @Override
    public void onLoad() {
        execute(LOAD_DOWN);
    }

    /**
     * 加载：LOAD_UP 第一页，LOAD_DOWN 下一页
     */
    protected void execute(int requestCode) {
        if (zz_.sugar_getAPNType(this) != -1) {
            new LoadTask_pl(requestCode).execute();
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            ll_tianyi.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoading(false);
        }
    }

    /**
     * 请求或解析失败时结果为 null
     */
    private class LoadTask_pl extends AsyncTask<String, Void, EntityDJ> {
        private int requestCode;

        LoadTask_pl(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        protected EntityDJ doInBackground(String... params) {
            // The page is computed from currentPage: with currentPage 3, LOAD_DOWN asks for page
            // 4, while LOAD_UP always asks for page 1.
            int page = requestCode == LOAD_DOWN ? currentPage + 1 : 1;
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_get(page)));
                // When invoked, the callback given to parse starts a fresh page-1 load; when it is
                // invoked is decided inside json_plliebiao.
                return parse(json, new JSON_.JSON_hd() {
                    @Override
                    public void other() {
                        // 重新登录后重新加载第一页
                        Pl_list_Activity.this.execute(LOAD_UP);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception while building the URL, making the request or parsing gives null,
            // which onPostExecute treats as a failed load.
            return null;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            // Indicators are reset before the early returns so a failed load does not leave the
            // refresh or load state running.
            ll_tianyi.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoading(false);
            if (entityDJ == null) {
                // On failure the existing rows stay, and the empty view appears only if nothing
                // has been loaded yet.
                ll_wushuju.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                return;
            }
            // Compares against the text "false", so an unset success ("") counts as success; on
            // "false" the message is shown and the list is left as it was.
            if (entityDJ.getSuccess().equals("false")) {
                zSugar.toast(Pl_list_Activity.this, entityDJ.getMessage());
                return;
            }
            if (requestCode == LOAD_UP) {
                list.clear();
                list.addAll(entityDJ.getList_a());
                // A reload resets paging, so the next pull-up asks for page 2.
                currentPage = 1;
            } else {
                List<EntityDJ> list_temp = entityDJ.getList_a();
                // An empty next page leaves currentPage unchanged, so a later pull-up requests the
                // same page again.
                if (list_temp.size() == 0) {
                    zSugar.toast(Pl_list_Activity.this, "没有更多数据了");
                } else {
                    currentPage++;
                    list.addAll(list_temp);
                }
            }
            ll_wushuju.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.notifyDataSetChanged();
        }
    }

    /*数据请求参数*/
    private Map<String, String> getMap_get(int page) {
        Map<String, String> params = new HashMap<>();
        try {
            // Uses limit_pad as the page size when brainApp.SheBei is true, and limit otherwise.
            int limit = brainApp.SheBei ? dateConfig.limit_pad : dateConfig.limit;
            int sl[] = js.getPageMessage(page, limit);
            // The first two entries of getPageMessage's result become the skip and limit query
            // values. If anything here throws, the map may lack keys but is still returned.
            params.put("skip", sl[0] + "");
            params.put("limit", sl[1] + "");
            params.put("apikey", new User_date(this).getAPIkey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /*评论列表适配器，行布局 items_pl*/
    private class PlAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // New rows are inflated once, with their TextViews cached in a ViewHolder tag;
            // recycled rows reuse the holder and only have their text reset.
            if (convertView == null) {
                convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.items_pl, viewGroup, false);
                holder = new ViewHolder();
                holder.tv_pl_username = (TextView) convertView.findViewById(R.id.tv_pl_username);
                holder.tv_pl_content = (TextView) convertView.findViewById(R.id.tv_pl_content);
                holder.tv_pl_time = (TextView) convertView.findViewById(R.id.tv_pl_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EntityDJ entity = list.get(position);
            holder.tv_pl_username.setText(entity.getUsername());
            holder.tv_pl_content.setText(entity.getContent());
            holder.tv_pl_time.setText(entity.getAddtime());
            return convertView;
        }
    }

    private class ViewHolder {
        TextView tv_pl_username, tv_pl_content, tv_pl_time;
    }
}
