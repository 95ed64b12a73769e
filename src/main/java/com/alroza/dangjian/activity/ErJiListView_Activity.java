/*
 * Shows a paged list of items for the category id passed in the intent, and opens a tapped row in
 * Html_Activity. onCreate looks up the views in init, binds an empty adapter in first, then starts
 * LoadTask_SecondPage to fetch page 1 off the UI thread. Pull-to-refresh (LOAD_UP) and load-more
 * (LOAD_DOWN) run the same task after a one-second delay. Each run builds its query through
 * getMap_post and parses the reply into list_temp; onPostExecute then replaces list (first load
 * and refresh) or appends to it (load-more). currentPage and str_serial_id are shared by all these
 * paths, and an organisation picked in the filter list sets str_serial_id for every later request.
 */
package com.alroza.dangjian.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.html.Html_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.adapter.All_Adapter;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.Adaptive_key;
import com.alroza.kernel.tool.Adaptive_value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

/**
 * 描述： 二级列表
 */
public class ErJiListView_Activity extends Father_Activity implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {

    public Context context = this;
    /**
     * Category id read from the "erjiid" extra; it fills the request URL and is the suffix of the
     * cache key.
     */
    public String erJI = "";
    public String erjiname = "";//二级页面名字
    public Json_Server js = new Json_Server_Impl();
    public JSON_ json_ = new JSON_Impl();
    private All_Adapter adapter;
    /**
     * list is what the adapter shows; list_temp holds the page most recently parsed in
     * doInBackground until onPostExecute applies it.
     */
    public List<EntityDJ> list, list_temp;//存储数据源，临时二级列表
    public List<EntityDJ> list_serial_numbers;//组织(组织序号)
    public ListView listView;
    public LinearLayout ll_tianyi, ll_qingdaobg, ll_wushuju;
    public UD_RefreshLayout swipeLayout;
    /**
     * Page number for the next load-more request: first() moves it from 1 to 2, full reloads set
     * it to 2, and each successful load-more adds one.
     */
    private int currentPage = 1;
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    public brainApplication brainApplication;

    public TextView wsj_tv_shuaixin;

    /**
     * These codes are passed into LoadTask_SecondPage and returned as its result, so they must
     * stay distinct from -1 (failure) and -2 (no network).
     */
    public static final int LOAD_FIRST = 0x00000000;
    public static final int LOAD_UP = 0x00000110;
    public static final int LOAD_DOWN = 0x00000111;
    public ListView lv_serial_numbers;//组织(组织序号)
    private serial_numbers_Adapter serial_numbers_adapter;//组织
    private LinearLayout ll_serial_numbers;//组织(组织序号)
    /**
     * Empty means no filter; once set, getMap_post sends it as "app_serial" on every request.
     */
    private String str_serial_id = "";//组织id
    private User_date user_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erjiyemian_lv_activity);
        user_date = new User_date(this);

        init_f();
        // init must run before setData, because first() and the click handlers use swipeLayout,
        // listView and wsj_tv_shuaixin, which init looks up.
        init();
        // Set before setData starts the first load, since getMap_post reads
        // brainApplication.SheBei.
        brainApplication = (brainApplication) getApplication();

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        setData();
        setListener();
    }

    private void init() {
        // The starting intent must carry extras with "erjiid" and "erjiname"; with no extras the
        // bundle is null and the next line throws.
        Bundle bundle = getIntent().getExtras();
        erJI = bundle.getString("erjiid");
        erjiname = bundle.getString("erjiname");
        tv_top_title.setText(erjiname);
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);

        ll_tianyi = (LinearLayout) findViewById(R.id.ll_tianyi);
        ll_qingdaobg = (LinearLayout) findViewById(R.id.ll_qingdaobg);
        ll_wushuju = (LinearLayout) findViewById(R.id.ll_wushuju);
        swipeLayout = (UD_RefreshLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.list);
        wsj_tv_shuaixin = (TextView) findViewById(R.id.wsj_tv_shuaixin);
        // The no-data panel stays hidden until a full reload returns an empty page.
        ll_wushuju.setVisibility(View.GONE);

        ll_serial_numbers = (LinearLayout) findViewById(R.id.ll_serial_numbers);//组织(组织序号)
        lv_serial_numbers = (ListView) findViewById(R.id.list_serial_numbers);//组织(组织序号)
        serial_numbers_adapter = new serial_numbers_Adapter(this);
        // The filter list starts empty but non-null, because the adapter's getCount calls
        // lb.size() as soon as the ListView draws.
        list_serial_numbers = new ArrayList<>();
        serial_numbers_adapter.setLb(list_serial_numbers);//组织
        lv_serial_numbers.setAdapter(serial_numbers_adapter);//组织
    }

    //组织
    public void item_shaixuan_date() {
        // The organisation tags arrive in the ok callback.
        user_date.getChoose_tags(new User_date.choose_tags() {
            @Override
            public void ok(EntityDJ entityDJ) {
                // A success value of the string "false" only shows the server message; the current
                // filter and list stay as they are.
                if (entityDJ.getSuccess().equals("false")) {
                    zSugar.toast(ErJiListView_Activity.this, entityDJ.getMessage());
                } else {
                    // The field is replaced by a new list, so it is handed to the adapter again;
                    // the adapter keeps only the reference it was given.
                    list_serial_numbers = entityDJ.getList_c();
                    serial_numbers_adapter.setLb(list_serial_numbers);
                    serial_numbers_adapter.notifyDataSetChanged();

                    // Tapping the panel outside the list closes it without changing the filter.
                    ll_serial_numbers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ll_serial_numbers.setVisibility(View.GONE);
                        }
                    });

                    lv_serial_numbers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            ll_serial_numbers.setVisibility(View.GONE);
                            // The picked entry's getScore value becomes the filter id, and LOAD_UP
                            // reloads from page 1 so the list shows only that organisation.
                            str_serial_id = list_serial_numbers.get(i).getScore();
                            new LoadTask_SecondPage().execute(LOAD_UP);
                        }
                    });
                }
            }
        });
    }

    private void setData() {
        // The adapter and an empty list exist before first() binds them, so results of the first
        // load have somewhere to go.
        adapter = new All_Adapter(this);
        list = new ArrayList<>();
        // first() runs synchronously and attaches the adapter to listView before the background
        // load starts.
        first();
        new LoadTask_SecondPage().execute(LOAD_FIRST);
        /**
         * 刷新按钮
         */
        wsj_tv_shuaixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading overlay is shown again; the LOAD_UP result or failure hides it.
                ll_tianyi.setVisibility(View.VISIBLE);
                new LoadTask_SecondPage().execute(LOAD_UP);
            }
        });
    }

    /**
     * 说明:塞值主函数
     */
    public void first() {
        // json_hc stays empty if the cache read throws.
        String json_hc = "";
        try {
            //读缓存文件 ---
            json_hc = js.cache_json_get_one(
                    getApplicationContext(), dateConfig.hc_er + erJI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (json_hc.length() > 0) {
                adapter.setLb(list);
                // currentPage goes from 1 to 2 here, so a load-more before any reload asks for
                // page 2.
                currentPage++;
                swipeLayout.setVisibility(View.VISIBLE);
                ll_tianyi.setVisibility(View.VISIBLE);
                // The overlay is hidden after dateConfig.lsttime milliseconds, whether or not the
                // load has finished; onPostExecute also hides it.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ll_tianyi.setVisibility(View.GONE);
                    }
                }, dateConfig.lsttime);
            } else {
                adapter.setLb(list);
                currentPage++;
                swipeLayout.setVisibility(View.VISIBLE);
                ll_tianyi.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ll_tianyi.setVisibility(View.GONE);
                    }
                }, dateConfig.lsttime);
            }
            listView.setAdapter(adapter);
            // Subclasses override dianji to send taps to another screen.
            dianji();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 说明:点击事件
     */
    public void dianji() {
        /**
         * 点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A network type of -1 counts as offline, so a tap only shows the connection error
                // toast.
                if (!(zz_.sugar_getAPNType(context) == -1)) {
                    try {
                        // The row's tv_erji text is sent as "wzid" and tv_items_title as the page
                        // title, so the row layout used by All_Adapter must contain both views.
                        TextView tv_erji = (TextView) view
                                .findViewById(R.id.tv_erji);
                        TextView tv_items_title = (TextView) view
                                .findViewById(R.id.tv_items_title);

                        Intent intent = new Intent();
                        intent.setClass(ErJiListView_Activity.this,
                                Html_Activity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("erjiname", tv_items_title.getText()
                                .toString());
                        mBundle.putString("wzid", tv_erji.getText().toString());
                        mBundle.putBoolean("b_shoucang", false);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                        // getAnim(0) gives the enter and exit animations, applied right after
                        // startActivity so they affect this transition.
                        dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                        overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                    } catch (Exception e) {
                    }

                } else {
                    zSugar.toast(context, getResources().getString(R.string.z_internet_error));
                }
            }
        });
    }

    private void setListener() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);
    }

    @Override
    public void onLoad() {
        // Load-more waits one second, then fetches the next page; onPostExecute clears the loading
        // state.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadTask_SecondPage().execute(LOAD_DOWN);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh waits one second, then reloads from page 1; onPostExecute stops the
        // spinner.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadTask_SecondPage().execute(LOAD_UP);
            }
        }, 1000);
    }

    /**
     * Each execute does one fetch: the Integer parameter picks first load, refresh or load-more,
     * and the returned code tells onPostExecute how to apply list_temp.
     */
    class LoadTask_SecondPage extends AsyncTask<Integer, Void, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            // code stays -1 if any step throws, and becomes -2 when there is no network.
            int code = -1;
            // Every "{ClassID}" in dateConfig.class_id is replaced with erJI; with erJI "12" each
            // placeholder becomes "12".
            String url = dateConfig.URL_All_ErJi + "/" + dateConfig.class_id.replace("{ClassID}", erJI);
            if (!(zz_.sugar_getAPNType(context) == -1)) {
                try {
                    switch (params[0]) {
                        case LOAD_FIRST:
                            //首次
                            String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url,
                                    getMap_post(1)));
                            // If json_erjiliebiao calls other(), a new LOAD_UP task is started.
                            list_temp = json_.json_erjiliebiao(context, json, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            // The page is kept in list_temp; onPostExecute swaps it into the adapter
                            // on the UI thread and notifies the ListView.
                            currentPage = 2;
                            // The raw reply is stored under hc_er + erJI, the same key first()
                            // reads.
                            js.cache_json(getApplicationContext(),
                                    dateConfig.hc_er + erJI, json);
                            code = LOAD_FIRST;
                            break;
                        case LOAD_UP:
                            /*下拉刷新*/
                            String json_up = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url,
                                    getMap_post(1)));
                            list_temp = json_.json_erjiliebiao(context, json_up, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            currentPage = 2;
                            js.cache_json(getApplicationContext(),
                                    dateConfig.hc_er + erJI, json_up);
                            code = LOAD_UP;
                            break;
                        case LOAD_DOWN:
                            // After a first load currentPage is 2, so this asks for page 2 and
                            // then sets 3; if the fetch or parse throws, the increment is skipped
                            // and the same page is asked for next time.
                            String json_down = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url,
                                    getMap_post(currentPage)));
                            list_temp = new ArrayList<>();
                            list_temp = json_.json_erjiliebiao(context, json_down, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            // Load-more results are not cached; onPostExecute appends them.
                            ++currentPage;
                            code = LOAD_DOWN;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                code = -2;
            }
            return code;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // On -1 and -2 the refresh spinner, the load-more state and the loading overlay are
            // cleared, and the list keeps what it had.
            switch (result) {
                // No network: nothing was fetched.
                case -2:
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    ll_tianyi.setVisibility(View.GONE);
                    break;
                case -1:
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    ll_tianyi.setVisibility(View.GONE);
                    break;
                case LOAD_FIRST:
                    //首次
                    list = list_temp;
                    adapter.setLb(list);
                    // An empty first page shows the no-data panel instead of a blank list.
                    if (list.size() == 0) {
                        ll_wushuju.setVisibility(View.VISIBLE);
                        ll_tianyi.setVisibility(View.GONE);
                    } else {
                        ll_wushuju.setVisibility(View.GONE);
                        ll_tianyi.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case LOAD_UP:
                    /*下拉刷新*/
                    list = list_temp;
                    adapter.setLb(list);
                    if (list.size() == 0) {
                        ll_wushuju.setVisibility(View.VISIBLE);
                        ll_tianyi.setVisibility(View.GONE);
                    } else {
                        ll_wushuju.setVisibility(View.GONE);
                        ll_tianyi.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // Only a refresh ends the pull spinner here; the first load was not started by
                    // a pull.
                    swipeLayout.setRefreshing(false);
                    break;
                case LOAD_DOWN:
                    // An empty page means the end of the list, and the loaded rows stay. Rows
                    // are appended, not replaced.
                    if (list_temp.size() == 0) {
                        zSugar.toast(context, "没有更多数据了");
                    }
                    list.addAll(list_temp);
                    adapter.setLb(list);
                    adapter.notifyDataSetChanged();
                    swipeLayout.setLoading(false);
                    break;
            }
        }

    }

    /**
     * Builds the query for page i: skip and limit from js.getPageMessage, with
     * dateConfig.limit_pad when brainApplication.SheBei is true and dateConfig.limit otherwise. If
     * any step throws, the returned map holds only the entries put before it.
     */
    public Map<String, String> getMap_post(int i) {
        Map<String, String> post = new HashMap<String, String>();
        try {
            int[] sl = null;//分页
            if (brainApplication.SheBei) {
                sl = js.getPageMessage(i, dateConfig.limit_pad);
            } else {
                sl = js.getPageMessage(i, dateConfig.limit);
            }
            // sl[0] is sent as the skip count and sl[1] as the page size.
            post.put("skip", "" + sl[0]);
            post.put("limit", "" + sl[1]);

            // The filter goes out only after an organisation was picked.
            if (!str_serial_id.equals("")) {
                post.put("app_serial", str_serial_id);
            }
            // The API key comes from a new User_date, and device_id is the JPush registration id
            // of this install.
            post.put("apikey", new User_date(this).getAPIkey());
            post.put("device_id", "" + JPushInterface.getRegistrationID(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return post;
    }

    /**
     * Scroll state changes need no action; setListener registers this only because the listener
     * interface requires it.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /*组织*/
    private class serial_numbers_Adapter extends BaseAdapter {
        /**
         * Must be set through setLb before the list draws; getCount, getItem and getView read it
         * directly.
         */
        public List<EntityDJ> lb;// 数据源
        public brainApplication brainApplication;
        public ZhangZhen_ zz_ = new ZhangZhen_Impl();
        public int PD_ER_TV_SIZE = 14;
        public Context context;
        /**
         * One holder field is reused across getView calls; it only ever holds the holder of the
         * row being bound.
         */
        private ViewHolder holder = null;

        public serial_numbers_Adapter(Context context) {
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
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            EntityDJ entity = lb.get(i);
            // Each new row inflates items_orgs once and caches its TextView in the tag; recycled
            // rows take the holder back from getTag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                convertView = inflater.inflate(
                        R.layout.items_orgs, viewGroup,
                        false);
                holder.tv_orgs = (TextView) convertView
                        .findViewById(R.id.tv_orgs);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_orgs.setText(entity.getName());
            // Sizing runs on every bind, so recycled rows are reset too.
            UIHuiZhi(holder);
            return convertView;
        }

        /**
         * 说明:UI绘制
         */
        public void UIHuiZhi(ViewHolder holder) {
            int[] widths = zz_.sugar_get_width_height(context);
            // The cast needs context to be an Activity; this adapter is built with the activity
            // itself.
            brainApplication = (brainApplication) ((Activity) context).getApplication();
            // With SheBei set the organisation name is drawn at 18, otherwise at 14.
            if (brainApplication.SheBei) {
                holder.tv_orgs.setTextSize(18);
                int wh_pic = (int) (widths[0] * Adaptive_key.er_liebiao_tubiao_pd);
                LinearLayout.LayoutParams params_pic =
                        new LinearLayout.LayoutParams(wh_pic, wh_pic);
                params_pic.setMargins(0, 0, 5, 0);

            } else {
                holder.tv_orgs.setTextSize(14);
                int wh_pic = (int) (widths[0] * Adaptive_key.er_liebiao_tubiao);
                LinearLayout.LayoutParams params_pic =
                        new LinearLayout.LayoutParams(wh_pic, wh_pic);
                params_pic.setMargins(0, 0, 5, 0);
            }
        }

        private class ViewHolder {
            public TextView tv_orgs;

        }
    }
}
