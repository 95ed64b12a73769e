/*
 * Shows a paged notice list for one fixed second-level category, whose id comes from the
 * application-wide category list. If a cached first page exists, it is shown at once;
 * LoadTask_SecondPage then fetches page 1 in the background, writes it to the cache and swaps it
 * into ER_Adapter. Pull-to-refresh reloads page 1 and load-more appends the page held in
 * currentPage, both after a one-second delay, and every request takes its paging, review, API-key
 * and push-device parameters from getMap_post. A "401" reply renews the API key before page 1 is
 * fetched again. Tapping a row or one of its three buttons opens Html_Activity2 for that item.
 */
package com.alroza.dangjian.fragment.yiji;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.html.Html_Activity2;
import com.alroza.dangjian.activity.shouye.BaseFragment;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.buding.BuDing_;
import com.alroza.dangjian.buding.BuDing_impl;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.ImagePic;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.view.ChildListView;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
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
 * 通知公告
 */
public class TongZhiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {

    /**
     * The category id is read once, when the fragment is constructed, from the first child of
     * entry 6 in brainApplication.mList. It selects both the request URL and the cache key
     * dateConfig.hc_er + erJI.
     */
    private String erJI = brainApplication.mList.get(6).getList_c().get(0).get_id();
    private String erjiname = brainApplication.mList.get(6).getList_c().get(0).getAlias();
    private Json_Server js = new Json_Server_Impl();
    private JSON_ json_ = new JSON_Impl();
    //下拉刷新
    private static final int LOAD_UP = 0x0110;
    //加载下一页数据
    private static final int LOAD_DOWN = 0x0111;
    /**
     * Next page a load-more will request. first() moves it from 1 to 2, a LOAD_UP or LOAD_FIRST
     * that parses without exception sets it to 2, and a LOAD_DOWN that parses without exception
     * increments it after its request.
     */
    private int currentPage = 1;
    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    /**
     * Last choice written by a row button ("true", "false" or "ask"); it is copied into that row's
     * bundle just before the page opens.
     */
    private String str_zade = "";
    private UD_RefreshLayout swipeLayout;
    private ChildListView listView;
    /**
     * The adapter shows this list: setLb stores the same reference, so list.addAll in a load-more
     * changes the adapter's data directly. list_temp holds the page parsed in doInBackground until
     * onPostExecute uses it.
     */
    private List<EntityDJ> list;
    private List<EntityDJ> list_temp;
    private ER_Adapter adapter;
    private LinearLayout ll_tianyi, ll_wushuju, ll_qingdaobg;
    private TextView wsj_tv_shuaixin;
    BuDing_ buDing_ = new BuDing_impl();
    /**
     * LOAD_FIRST is 0, the initial value of result in doInBackground, and its branch never assigns
     * result, so a first load that parses still reaches the LOAD_FIRST case in onPostExecute. The
     * values 0, 0x0110 (272) and 0x0111 (273) stay distinct from the -2, -1 and 401 results.
     */
    private static final int LOAD_FIRST = 0x0000;
    private User_date user_date;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.tongzhi_f, null);
        init(view);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // setData must follow init, since it uses the views init found; setListener then adds the
        // load-more and scroll listeners.
        setData();
        setListener();
        return view;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Looks up each view once; the other methods only use these fields.
     */
    private void init(View view) {
        ll_tianyi = (LinearLayout) view.findViewById(R.id.ll_tianyi);
        ll_qingdaobg = (LinearLayout) view.findViewById(R.id.ll_qingdaobg);
        ll_wushuju = (LinearLayout) view.findViewById(R.id.ll_wushuju);
        swipeLayout = (UD_RefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ChildListView) view.findViewById(R.id.list);
        wsj_tv_shuaixin = (TextView) view.findViewById(R.id.wsj_tv_shuaixin);
        // The no-data panel stays hidden until a first or refresh load returns an empty page.
        ll_wushuju.setVisibility(View.GONE);
    }

    private void setData() {
        // The adapter and an empty list are created before first(), which hands the list to the
        // adapter. With no cache the adapter therefore counts zero rows instead of reading a null
        // list.
        adapter = new ER_Adapter(getActivity());
        list = new ArrayList<>();
        first();
        // The network load starts right after the cached page is shown, and its result replaces
        // that page.
        new LoadTask_SecondPage().execute(LOAD_FIRST);
        wsj_tv_shuaixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry text on the no-data panel shows the loading panel again and reloads
                // page 1.
                ll_tianyi.setVisibility(View.VISIBLE);
                new LoadTask_SecondPage().execute(LOAD_UP);
            }
        });
    }

    //第一次进入各个二级页面加载
    private void first() {
        String json_hc = "";
        try {
            // If reading the cache throws, json_hc stays empty and the no-cache branch runs.
            json_hc = js.cache_json_get_one(getActivity()
                    .getApplicationContext(), dateConfig.hc_er + erJI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A cached page 1 is shown until the first request answers. In both branches the page
            // counter moves from 1 to 2.
            if (json_hc.length() > 0) {
                list = json_.json_erjiliebiao(getActivity()
                        .getApplicationContext(), json_hc, new JSON_.JSON_hd() {
                    @Override
                    public void other() {
                    }
                });
                adapter.setLb(list);
                currentPage++;
                swipeLayout.setVisibility(View.VISIBLE);
                ll_tianyi.setVisibility(View.VISIBLE);
                // The loading panel is hidden after dateConfig.lsttime milliseconds, whether or
                // not the network load has finished.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_tianyi.setVisibility(View.GONE);
                    }
                }, dateConfig.lsttime);
            } else {
                // With no cache the adapter keeps the empty list, so no rows appear until the
                // network load returns.
                adapter.setLb(list);
                currentPage++;
                swipeLayout.setVisibility(View.VISIBLE);
                ll_tianyi.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_tianyi.setVisibility(View.GONE);
                    }
                }, dateConfig.lsttime);
            }
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // Rows open only when sugar_getAPNType does not report -1; otherwise the
                    // network-error string is toasted. The item is looked up in the fragment's
                    // list at click time, so it matches the most recently loaded data.
                    if (zz_.sugar_getAPNType(getActivity()
                            .getApplicationContext()) != -1) {
                        try {
                            final Intent intent = new Intent();
                            intent.setClass(getActivity(), Html_Activity2.class);
                            final Bundle mBundle = new Bundle();
                            mBundle.putString("erjiname",
                                    list.get(position).getName());
                            mBundle.putString("wzid", list.get(position).getId());
                            mBundle.putBoolean("b_shoucang", false);
                            mBundle.putString("Selected", "Selected");
                            intent.putExtras(mBundle);
                            startActivity(intent);
                            // The enter and exit animations come from dateConfig.getAnim(0) and
                            // are applied right after startActivity, the point at which Android
                            // takes a pending transition.
                            dateConfig.animEntity animEntity1 = dateConfig.getAnim(0);
                            getActivity()
                                    .overridePendingTransition(
                                            animEntity1.getOne(), animEntity1.getTwo());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        zSugar.toast(getActivity()
                                        .getApplicationContext(),
                                getResources().getString(R.string.z_internet_error));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置各种监听事件
     */
    private void setListener() {
        swipeLayout.setOnRefreshListener(this);//刷新监听
        swipeLayout.setOnLoadListener(this);//加载更多监听
        swipeLayout.setMonScrollStateChangedListener(this);//ListView滑动监听
    }

    @Override
    public void onLoad() {//这里是加载更多的回调
        // Load-more waits 1000 ms on the layout's message queue before starting the task;
        // onRefresh below uses the same delay.
        swipeLayout.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        new LoadTask_SecondPage().execute(LOAD_DOWN);
                    }
                }, 1000);
    }

    @Override
    public void onRefresh() {//下拉刷新的回调
        swipeLayout.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        new LoadTask_SecondPage().execute(LOAD_UP);
                    }
                }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {//ListView滑动状态监听回调
    }

    @Override
    protected void processClick(View v) {
    }

    //ListView数据获取
    class LoadTask_SecondPage extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            int result = 0;
            String json = "";
            // The category id replaces the {ClassID} placeholder in dateConfig.class_id, which is
            // appended to the base list URL.
            String url = dateConfig.URL_All_ErJi + "/" + dateConfig.class_id.replace("{ClassID}", erJI);

            // With no network, or once the fragment is detached, no request is made and -2 is
            // returned.
            if (getActivity() != null && zz_.sugar_getAPNType(getActivity()
                    .getApplicationContext()) != -1) {
                try {
                    // params[0] is the mode passed to execute; result carries it on to
                    // onPostExecute.
                    switch (params[0]) {
                        case LOAD_UP://刷新
                            json = buDing_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(1)));
                            // A literal "401" reply returns before parsing, so neither currentPage
                            // nor the cache changes.
                            if (json.equals("401")) {
                                return 401;
                            }
                            // In every branch the parser's other() callback starts a fresh
                            // LOAD_UP, so even a failed load-more falls back to reloading page 1.
                            // The page is kept in list_temp; onPostExecute hands it to the adapter.
                            list_temp = json_.json_erjiliebiao(getActivity()
                                    .getApplicationContext(), json, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            result = LOAD_UP;
                            currentPage = 2;
                            // The raw reply for page 1 becomes the cache that first() reads on the
                            // next start; LOAD_DOWN pages are not cached.
                            js.cache_json(getActivity()
                                    .getApplicationContext(), dateConfig.hc_er + erJI, json);
                            break;
                        case LOAD_DOWN://加载
                            // Example: after the first load currentPage is 2, so this asks for
                            // page 2 and then sets it to 3. If the request or the parse throws,
                            // currentPage++ is skipped and the next load-more asks for the same
                            // page again.
                            json = buDing_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(currentPage)));
                            if (json.equals("401")) {
                                return 401;
                            }
                            list_temp = new ArrayList<EntityDJ>();
                            list_temp = json_.json_erjiliebiao(getActivity()
                                    .getApplicationContext(), json, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            result = LOAD_DOWN;
                            currentPage++;
                            break;
                        case LOAD_FIRST://第一次加载
                            json = buDing_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(1)));
                            if (json.equals("401")) {
                                return 401;
                            }
                            list_temp = json_.json_erjiliebiao(getActivity()
                                    .getApplicationContext(), json, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            currentPage = 2;
                            js.cache_json(getActivity()
                                    .getApplicationContext(), dateConfig.hc_er + erJI, json);
                            break;
                        default:
                            result = -1;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including one from the parser, becomes -1, which only stops
                    // the spinners.
                    result = -1;
                }
            } else {
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The fragment may have been detached while the request ran; then no view is touched.
            if (getActivity() == null) {
                return;
            }
            switch (result) {
                // Offline (-2) and error (-1) results stop the pull-to-refresh spinner and the
                // load-more indicator.
                case -2:
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    break;
                case -1:
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    break;
                case LOAD_FIRST:
                    list = list_temp;
                    adapter.setLb(list);
                    // The first load swaps in page 1 and chooses between the no-data panel and the
                    // list, hiding the loading panel either way.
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
                    // Of the success cases only the refresh stops the pull-to-refresh spinner.
                    swipeLayout.setRefreshing(false);
                    break;
                case LOAD_DOWN:
                    // An empty page only adds a toast; the append below then adds nothing and the
                    // load indicator is still cleared.
                    if (list_temp.size() == 0) {
                        zSugar.toast(getActivity()
                                        .getApplicationContext(),
                                "没有更多数据了");
                    }
                    // Appending changes the adapter's list in place, so notifyDataSetChanged is
                    // enough to show the new rows.
                    list.addAll(list_temp);
                    adapter.notifyDataSetChanged();
                    swipeLayout.setLoading(false);
                    break;
                // The server answered "401". The load-more indicator is cleared, the API key is
                // renewed through pt_APIkey, and only on success is page 1 fetched again. On
                // failure the refresh spinner stops.
                case 401:
                    swipeLayout.setLoading(false);
                    user_date = new User_date(getActivity());
                    user_date.pt_APIkey(new User_date.user_hd() {
                        @Override
                        public void ok() {
                            new LoadTask_SecondPage().execute(LOAD_UP);
                        }

                        @Override
                        public void no() {
                            swipeLayout.setRefreshing(false);
                        }
                    }, "0");
                    break;
            }
        }
    }

    /**
     * Builds the query for one page: js.getPageMessage turns the page number and dateConfig.limit
     * into the skip and limit values at index 0 and 1. The parameter shadows the field, so each
     * caller chooses the page. If any step throws, the map is returned with only the entries put
     * before it.
     */
    public Map<String, String> getMap_post(int currentPage) {
        Map<String, String> params = new HashMap<>();
        try {
            int limit = dateConfig.limit;
            int[] sl = js.getPageMessage(currentPage, limit);
            params.put("skip", "" + sl[0]);
            params.put("limit", "" + sl[1]);
            params.put("is_reviewed", "" + dateConfig.is_reviewed);
            // The API key is read through a new User_date on each call rather than held in a
            // field.
            params.put("apikey", new User_date(getActivity()).getAPIkey());
            params.put("device_id", "" + JPushInterface.getRegistrationID(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    /**
     * Row adapter over lb; setLb must supply the list before the list view first asks for
     * getCount.
     */
    private class ER_Adapter extends BaseAdapter {
        public List<EntityDJ> lb;
        public Context context;
        public ZhangZhen_ zz_ = new ZhangZhen_Impl();
        public LayoutInflater layoutInflater;
        /**
         * Although a field, holder is reassigned at the start of every getView, so it refers only
         * to the row being bound.
         */
        private ViewHolder holder = null;

        public ER_Adapter(Context context) {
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
            // Ids are list positions, not entity ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final EntityDJ entityDJ = lb.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                convertView = inflater.inflate(R.layout.listitem_wb2, viewGroup, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.tv_art_id = (TextView) convertView.findViewById(R.id.tv_art_id);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.ll_yes = (LinearLayout) convertView.findViewById(R.id.ll_yes);
                holder.ll_no = (LinearLayout) convertView.findViewById(R.id.ll_no);
                holder.ll_wen = (LinearLayout) convertView.findViewById(R.id.ll_wen);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(entityDJ.getName());
            holder.tv_art_id.setText(entityDJ.get_id());
            holder.tv_time.setText(entityDJ.getAddtime());
            // The row picture is fetched from dateConfig.URLRoot + view_my_avatar + the item's
            // alias at 192 by 192, with default_img passed for both fallback images.
            String tx_url = dateConfig.URLRoot + dateConfig.view_my_avatar + entityDJ.getAlias();
            ImagePic.loadImage(tx_url, holder.iv_pic, R.mipmap.default_img, R.mipmap.default_img, 192, 192);
            // The row buttons get their listeners at every bind, so a recycled row opens the item
            // it now shows. Each sets "Selected" in the row's bundle before opening the page.
            final Intent intent = new Intent();
            intent.setClass(getActivity(), Html_Activity2.class);
            final Bundle mBundle = new Bundle();
            mBundle.putString("erjiname", entityDJ.getName());
            mBundle.putString("wzid", entityDJ.getId());
            mBundle.putBoolean("b_shoucang", false);
            holder.ll_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The three buttons differ only in the Selected value written into the shared
                    // bundle; putExtras copies the bundle into the intent at each click.
                    str_zade = "true";
                    mBundle.putString("Selected", str_zade);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
            holder.ll_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    str_zade = "false";
                    mBundle.putString("Selected", str_zade);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
            holder.ll_wen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    str_zade = "ask";
                    mBundle.putString("Selected", str_zade);
                    intent.putExtras(mBundle);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Holds the views found when a row is inflated; it is stored as the row's tag and read
         * back when the row is recycled.
         */
        private class ViewHolder {
            public ImageView iv_pic;
            public TextView textView;
            public TextView tv_art_id;
            public TextView tv_time;
            public LinearLayout ll_yes;
            public LinearLayout ll_no;
            public LinearLayout ll_wen;
        }
    }
}
