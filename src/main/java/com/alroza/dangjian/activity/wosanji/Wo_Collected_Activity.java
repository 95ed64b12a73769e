/*
 * Shows a paged list of the user's own articles or comments, chosen by the "flag" intent extra,
 * and opens a tapped row in Html_Activity. onCreate picks the endpoint and title, binds the views,
 * then setData() binds the adapter and starts the first load; pull-to-refresh and load-more come
 * back through onRefresh and onLoad. Every load goes through execute(): a background Callable
 * fetches and parses JSON into entityDJAll and returns a status code, and the Callback then
 * updates list, the adapter and the overlay layouts for that code. currentPage is shared by these
 * steps and holds the next page to fetch.
 */
package com.alroza.dangjian.activity.wosanji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.html.Html_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.adapter.Wo_Collected_Adapter;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.Adaptive_value;
import com.alroza.kernel.tool.AsyncTaskUtils;
import com.alroza.kernel.tool.CallEarliest;
import com.alroza.kernel.tool.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;
import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

/**
 * Implements the refresh, load-more and scroll listener interfaces so that UD_RefreshLayout can
 * call back into this activity once setListener() registers it.
 */
public class Wo_Collected_Activity extends Father_Activity implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {
    private Context context = this;
    /**
     * Request codes passed to execute(); call() returns the same value on success so the callback
     * knows which load finished, so they must stay distinct from the failure codes -1, -2 and
     * -100.
     */
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;
    private static final int LOAD_FIRST = 0;

    /*view*/
    private LinearLayout ll_tianyi, ll_qingdaobg, ll_wushuju;
    private UD_RefreshLayout swipeLayout;
    private ListView listView;
    private TextView wsj_tv_shuaixin;
    /*请求网络工具类*/
    ZhangZhen_ netHelper = new ZhangZhen_Impl();
    /*数据*/
    private Json_Server js = new Json_Server_Impl();
    private JSON_ json_ = new JSON_Impl();
    /**
     * list is the row list handed to the adapter: it is replaced on the first load or a refresh
     * and appended to on load-more, while list_temp holds one load-more page.
     */
    private List<EntityDJ> list, list_temp;
    /**
     * Parsed response of the latest request, written inside call() on the background task and read
     * afterwards in onCallback().
     */
    EntityDJ entityDJAll;
    private brainApplication brainApplication;
    /**
     * Next page for load-more: first() raises it from 1 to 2 before any response, LOAD_FIRST and
     * LOAD_UP reset it to 2 after fetching page 1, and LOAD_DOWN increments it after each fetch,
     * so pages 2, 3, 4 follow page 1.
     */
    private int currentPage = 1;
    /*适配器*/
    private Wo_Collected_Adapter adapter;
    /**
     * Set in init() so other code can reach the open screen, for example to call zz_sx().
     */
    public static Wo_Collected_Activity instance = null;
    /**
     * "0" selects the articles endpoint and json_myshoucang parsing; any other value selects the
     * comments endpoint and json_myfasongtongzhi parsing.
     */
    private String flag = "";
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_collected);
        // flag is read before the branch below and is compared again in every background load, so
        // it must be set for the life of the screen.
        flag = getIntent().getStringExtra("flag");
        init_f();
        if (flag.equals("0")) {
            url = dateConfig.URL_All + dateConfig.my_article;
            tv_top_title.setText("我的文章");
        } else {
            url = dateConfig.URL_All + dateConfig.my_comments;
            tv_top_title.setText("我的评论");
        }
        // init() has to run before setData(), because first() uses swipeLayout, listView and
        // ll_tianyi that are looked up there.
        init();
        // This must be assigned before setData(), because getMap_post reads
        // brainApplication.SheBei when the first request is built.
        brainApplication = (brainApplication) getApplication();
        swipeLayout.setOnRefreshListener(this);// 设置刷新监听
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);//设置刷新动画
        setData();
        // setListener() registers the refresh listener a second time along with the load-more and
        // scroll listeners, so the first load may start before load-more is wired.
        setListener();
    }

    private void init() {
        instance = this;
        iv_left.setVisibility(View.VISIBLE);
        ll_tianyi = (LinearLayout) findViewById(R.id.ll_tianyi);
        ll_qingdaobg = (LinearLayout) findViewById(R.id.ll_qingdaobg);
        ll_wushuju = (LinearLayout) findViewById(R.id.ll_wushuju);
        swipeLayout = (UD_RefreshLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.list);
        wsj_tv_shuaixin = (TextView) findViewById(R.id.wsj_tv_shuaixin);
        ll_wushuju.setVisibility(View.GONE);
    }

    /**
     * A fresh adapter and an empty list are created before first() binds them, so the list view
     * has an adapter before the first response replaces its rows.
     */
    private void setData() {
        adapter = new Wo_Collected_Adapter(this);
        list = new ArrayList<>();
        first();
        execute(LOAD_FIRST);
        // A tap on this view shows the loading overlay and reloads page 1 through the refresh
        // path.
        wsj_tv_shuaixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_tianyi.setVisibility(View.VISIBLE);
                execute(LOAD_UP);
            }
        });
    }

    /**
     * Binds the empty list, shows the list and the loading overlay, and sets up row clicks; the
     * overlay is hidden after dateConfig.lsttime whatever the load outcome, which also covers the
     * LOAD_FIRST failure path that never hides it.
     */
    private void first() {
        try {
            adapter.setLb(list);
            currentPage = currentPage + 1;
            swipeLayout.setVisibility(View.VISIBLE);
            ll_tianyi.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_tianyi.setVisibility(View.GONE);
                }
            }, dateConfig.lsttime);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // The connection is checked before opening a row, and a toast is shown instead
                    // when there is none.
                    if (netHelper.sugar_getAPNType(context) != -1) {
                        try {
                            // The article id and title are read from the row's own TextViews
                            // rather than from list, so the adapter must fill tv_wosc_id and
                            // tv_sc_tltle for each row.
                            TextView tv_erji = (TextView) v.findViewById(R.id.tv_wosc_id);
                            TextView tv_items_title = (TextView) v.findViewById(R.id.tv_sc_tltle);
                            Intent intent = new Intent();
                            intent.setClass(Wo_Collected_Activity.this, Html_Activity.class);
                            Bundle mBundle = new Bundle();
                            mBundle.putString("erjiname", tv_items_title.getText().toString());
                            mBundle.putString("wzid", tv_erji.getText().toString());
                            // b_shoucang is always true here, whichever list is shown.
                            mBundle.putBoolean("b_shoucang", true);
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            // Entry animation 0 is applied right after startActivity so it covers
                            // this transition.
                            dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                        } catch (Exception e) {
                        }
                    } else {
                        zSugar.toast(context, getResources().getString(R.string.z_internet_error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setListener() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);
    }

    @Override
    public void onLoad() {
        // The load-more request starts one second after the gesture; the spinner stays until the
        // callback calls setLoading(false).
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(LOAD_DOWN);
            }
        }, 1000);
    }

    @Override
    public void onRefresh() {
        // Refresh waits one second as well and then reloads page 1, and the callback stops the
        // spinner.
        swipeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                execute(LOAD_UP);
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /*下面为加载数据*/
    //加载更多 刷新 并且初始化数据
    public void execute(final int requestCode) {
        doAsync(new CallEarliest<Integer>() {
                    @Override
                    public void onCallEarliest() throws Exception {
                    }
                }, new Callable<Integer>() {
                    @Override
                    public Integer call() throws Exception {
                        // The connection is checked again inside the task; if it dropped after
                        // doAsync() started, the callback gets -2.
                        if (netHelper.sugar_getAPNType(context) != -1) {
                            try {
                                String json = "";
                                switch (requestCode) {
                                    case LOAD_FIRST:
                                        json = netHelper.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(1)));
                                        // This exact response string means there is nothing to
                                        // show; -100 makes the callback display the empty layout.
                                        if (json.equals("{131452777}")) {
                                            return -100;
                                        } else {
                                            if (flag.equals("0")) {
                                                entityDJAll = json_.json_myshoucang(context, json, new JSON_.JSON_hd() {
                                                    @Override
                                                    public void other() {

                                                    }
                                                });
                                            } else {
                                                entityDJAll = json_.json_myfasongtongzhi(context, json, new JSON_.JSON_hd() {
                                                    @Override
                                                    public void other() {

                                                    }
                                                });
                                            }

                                            // Page 1 was just loaded, so load-more must continue
                                            // from page 2.
                                            currentPage = 2;
                                            return LOAD_FIRST;
                                        }
                                    case LOAD_DOWN:
                                        // Example: right after the first load currentPage is 2, so
                                        // page 2 is fetched here and currentPage becomes 3 for the
                                        // next load-more.
                                        json = netHelper.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(currentPage)));
                                        if (json.equals("{131452777}")) {
                                            return -100;
                                        } else {
                                            list_temp = new ArrayList<EntityDJ>();
                                            if (flag.equals("0")) {
                                                entityDJAll = json_.json_myshoucang(context, json, new JSON_.JSON_hd() {
                                                    @Override
                                                    public void other() {

                                                    }
                                                });
                                            } else {
                                                entityDJAll = json_.json_myfasongtongzhi(context, json, new JSON_.JSON_hd() {
                                                    @Override
                                                    public void other() {

                                                    }
                                                });
                                            }
                                            currentPage++;
                                            return LOAD_DOWN;
                                        }
                                    case LOAD_UP:
                                        json = netHelper.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(1)));
                                        if (json.equals("{131452777}")) {
                                            return -100;
                                        } else {
                                            if (flag.equals("0")) {
                                                entityDJAll = json_.json_myshoucang(context, json, new JSON_.JSON_hd() {
                                                    @Override
                                                    public void other() {

                                                    }
                                                });
                                            } else {
                                                entityDJAll = json_.json_myfasongtongzhi(context, json, new JSON_.JSON_hd() {
                                                    @Override
                                                    public void other() {

                                                    }
                                                });
                                            }
                                            currentPage = 2;
                                            // This runs before the callback sets the new list, so
                                            // the adapter holds the old rows until
                                            // notifyDataSetChanged() in the LOAD_UP branch.
                                            adapter.setLb(list);
                                            return LOAD_UP;
                                        }
                                }
                            } catch (Exception e) {
                                // A failed request or parse gives -1, and so does any request code
                                // not handled by the switch.
                                e.printStackTrace();
                            }
                            return -1;
                        } else {
                            return -2;
                        }

                    }
                }, new Callback<Integer>() {
                    @Override
                    public void onCallback(Integer pCallbackValue) {
                        switch (pCallbackValue) {
                            // A failed or offline request stops the refresh spinner, clears the
                            // load-more state and hides the loading overlay.
                            case -1:
                                swipeLayout.setRefreshing(false);
                                swipeLayout.setLoading(false);
                                ll_tianyi.setVisibility(View.GONE);
                                break;
                            case -2:
                                swipeLayout.setRefreshing(false);
                                swipeLayout.setLoading(false);
                                ll_tianyi.setVisibility(View.GONE);
                                break;
                            case -100:
                                ll_wushuju.setVisibility(View.VISIBLE);
                                ll_tianyi.setVisibility(View.GONE);
                                swipeLayout.setLoading(false);
                                swipeLayout.setRefreshing(false);
                                break;
                            case LOAD_FIRST:
                                // A false success flag only shows the server message; the rows
                                // stay as they were and the overlay is left to the delayed hide
                                // from first().
                                if (entityDJAll.getSuccess().equals("false")) {
                                    zSugar.toast(context, entityDJAll.getMessage());
                                } else {
                                    list = entityDJAll.getList_a();
                                    // An empty first page shows the empty layout instead of a
                                    // blank list.
                                    if (list.size() == 0) {
                                        ll_wushuju.setVisibility(View.VISIBLE);
                                        ll_tianyi.setVisibility(View.GONE);
                                    } else {
                                        /*隐藏布局*/
                                        ll_wushuju.setVisibility(View.GONE);
                                        ll_tianyi.setVisibility(View.GONE);
                                    }
                                    adapter.setLb(list);
                                    adapter.notifyDataSetChanged();
                                }
                                break;
                            case LOAD_DOWN:
                                // The success flag is not checked here; an empty page shows the
                                // no-more-data toast and leaves the rows unchanged, since nothing
                                // is appended.
                                list_temp = entityDJAll.getList_a();
                                if (list_temp.size() == 0) {
                                    zSugar.toast(context, "没有更多数据了");
                                }
                                // New rows are appended in place to the list the adapter already
                                // holds, so earlier pages keep their positions.
                                list.addAll(list_temp);
                                adapter.setLb(list);
                                adapter.notifyDataSetChanged();
                                swipeLayout.setLoading(false);
                                break;
                            case LOAD_UP:
                                // Refresh replaces the whole list with page 1 and shows the empty
                                // layout when that page has no rows; on a false success flag the
                                // old rows are kept.
                                if (entityDJAll.getSuccess().equals("false")) {
                                    zSugar.toast(context, entityDJAll.getMessage());
                                    swipeLayout.setRefreshing(false);
                                    ll_tianyi.setVisibility(View.GONE);
                                } else {
                                    list = entityDJAll.getList_a();
                                    if (list.size() == 0) {
                                        ll_wushuju.setVisibility(View.VISIBLE);
                                        ll_tianyi.setVisibility(View.GONE);
                                    } else {
                                        /*隐藏布局*/
                                        ll_wushuju.setVisibility(View.GONE);
                                        ll_tianyi.setVisibility(View.GONE);
                                    }
                                    list = entityDJAll.getList_a();
                                    adapter.setLb(list);
                                    adapter.notifyDataSetChanged();
                                    swipeLayout.setRefreshing(false);
                                }
                                break;
                        }
                    }
                }
        );
    }

    /**
     * Network is checked before the task starts. Without a connection a toast is shown, call() does
     * not run and the callback gets -2. A task that times out gives the callback -1.
     */
    public <T> void doAsync(CallEarliest<Integer> pCallEarliest, Callable<Integer> pCallable, Callback<Integer> pCallBack) {
        // The TimeOUT hook reports -1 through the same callback, so a timed-out load clears the
        // spinners like any other failure.
        if (netHelper.sugar_getAPNType(context) != -1) {
            AsyncTaskUtils.doAsync(context, pCallEarliest, pCallable, pCallBack, new AsyncTaskUtils.TimeOUT() {
                @Override
                public void time_out() {
                    pCallBack.onCallback(-1);
                }
            });
        } else {
            zSugar.toast(context, getResources().getString(R.string.z_internet_error));
            pCallBack.onCallback(-2);
        }
    }

    /*数据请求post数据包*/
    public Map<String, String> getMap_post(int currentPage) {
        // Builds the query parameters skip, limit and apikey for the given page; if anything
        // throws, the map is returned with whatever was put before the failure.
        Map<String, String> params = new HashMap<>();
        try {
            int limit;
            // brainApplication must be assigned before the first call, since SheBei decides
            // between dateConfig.limit_pad and dateConfig.limit as the page size.
            if (brainApplication.SheBei) {
                limit = dateConfig.limit_pad;
            } else {
                limit = dateConfig.limit;
            }
            // getPageMessage turns the page number and page size into a pair: index 0 is sent as
            // skip and index 1 as limit.
            int sl[] = js.getPageMessage(currentPage, limit);
            params.put("skip", sl[0] + "");
            params.put("limit", sl[1] + "");
            params.put("apikey", new User_date(this).getAPIkey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /*重新刷新数据*/
    public void zz_sx() {
        // Reloads from page 1 through the refresh path, resetting currentPage to 2 and replacing
        // the list.
        execute(LOAD_UP);
    }
}
