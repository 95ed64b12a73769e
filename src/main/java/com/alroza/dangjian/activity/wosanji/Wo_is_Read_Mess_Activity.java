package com.alroza.dangjian.activity.wosanji;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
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
 * 已读消息：用户打开过的文章 (/my/readed)。打开期间 instance 指向本页，收藏变化后 zz_sx() 刷新。
 */
public class Wo_is_Read_Mess_Activity extends Father_Activity implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener {
    private static final int LOAD_UP = 272;
    private static final int LOAD_DOWN = 273;

    public static Wo_is_Read_Mess_Activity instance = null;

    /*view*/
    private LinearLayout ll_tianyi, ll_wushuju;
    private UD_RefreshLayout swipeLayout;
    private ListView listView;
    private TextView wsj_tv_shuaixin;
    /*数据*/
    private Json_Server js = new Json_Server_Impl();
    private List<EntityDJ> list = new ArrayList<>();
    private Wo_Collected_Adapter adapter;
    /**
     * 已加载到的页码(从 1 开始)
     */
    private int currentPage = 1;
    private String url = dateConfig.URL_All + dateConfig.my_readed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneOrPingban();
        setContentView(R.layout.activity_wo_collected);
        init_f();
        instance = this;
        tv_top_title.setText("已读消息");
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);

        ll_tianyi = (LinearLayout) findViewById(R.id.ll_tianyi);
        ll_wushuju = (LinearLayout) findViewById(R.id.ll_wushuju);
        swipeLayout = (UD_RefreshLayout) findViewById(R.id.swipe_container);
        listView = (ListView) findViewById(R.id.list);
        wsj_tv_shuaixin = (TextView) findViewById(R.id.wsj_tv_shuaixin);
        ll_wushuju.setVisibility(View.GONE);
        ll_tianyi.setVisibility(View.VISIBLE);

        adapter = new Wo_Collected_Adapter(this);
        adapter.setLb(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // 文章 id 和标题从行控件读取
                if (zz_.sugar_getAPNType(Wo_is_Read_Mess_Activity.this) != -1) {
                    TextView tv_wosc_id = (TextView) v.findViewById(R.id.tv_wosc_id);
                    TextView tv_sc_tltle = (TextView) v.findViewById(R.id.tv_sc_tltle);
                    Intent intent = new Intent(Wo_is_Read_Mess_Activity.this, Html_Activity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("erjiname", tv_sc_tltle.getText().toString());
                    mBundle.putString("wzid", tv_wosc_id.getText().toString());
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    dateConfig.animEntity entityB = dateConfig.getAnim(0);
                    overridePendingTransition(entityB.getOne(), entityB.getTwo());
                } else {
                    zSugar.toast(Wo_is_Read_Mess_Activity.this, getResources().getString(R.string.z_internet_error));
                }
            }
        });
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
        execute(LOAD_UP);
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        execute(LOAD_UP);
    }

    @Override
    public void onLoad() {
        execute(LOAD_DOWN);
    }

    /*重新刷新数据*/
    public void zz_sx() {
        execute(LOAD_UP);
    }

    /**
     * 加载：LOAD_UP 第一页，LOAD_DOWN 下一页
     */
    private void execute(int requestCode) {
        if (zz_.sugar_getAPNType(this) != -1) {
            new LoadTask_yidu(requestCode).execute();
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
    private class LoadTask_yidu extends AsyncTask<String, Void, EntityDJ> {
        private int requestCode;

        LoadTask_yidu(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        protected EntityDJ doInBackground(String... params) {
            int page = requestCode == LOAD_DOWN ? currentPage + 1 : 1;
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_get(page)));
                return json_.json_yidu(Wo_is_Read_Mess_Activity.this, json, new JSON_.JSON_hd() {
                    @Override
                    public void other() {
                        // 重新登录后重新加载第一页
                        Wo_is_Read_Mess_Activity.this.execute(LOAD_UP);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            ll_tianyi.setVisibility(View.GONE);
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoading(false);
            if (entityDJ == null) {
                ll_wushuju.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
                return;
            }
            if (entityDJ.getSuccess().equals("false")) {
                zSugar.toast(Wo_is_Read_Mess_Activity.this, entityDJ.getMessage());
                return;
            }
            if (requestCode == LOAD_UP) {
                list = entityDJ.getList_a();
                currentPage = 1;
            } else {
                List<EntityDJ> list_temp = entityDJ.getList_a();
                if (list_temp.size() == 0) {
                    zSugar.toast(Wo_is_Read_Mess_Activity.this, "没有更多数据了");
                } else {
                    currentPage++;
                    list.addAll(list_temp);
                }
            }
            ll_wushuju.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
            adapter.setLb(list);
            adapter.notifyDataSetChanged();
        }
    }

    /*数据请求参数*/
    private Map<String, String> getMap_get(int page) {
        Map<String, String> params = new HashMap<>();
        try {
            int limit = brainApp.SheBei ? dateConfig.limit_pad : dateConfig.limit;
            int sl[] = js.getPageMessage(page, limit);
            params.put("skip", sl[0] + "");
            params.put("limit", sl[1] + "");
            params.put("apikey", new User_date(this).getAPIkey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
