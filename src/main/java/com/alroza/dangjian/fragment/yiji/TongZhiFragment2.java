/*
 * Shows a pull-to-refresh, load-more list for one second-level menu entry, and opens a detail page
 * from any of four buttons on each row. On creation the fragment paints page 1 from a local JSON
 * cache. It then starts a background task that fetches page 1 from the server, caches it and
 * replaces the list. Pull-down and the retry text rerun that fetch, and reaching the end of the
 * list fetches the page held in currentPage and appends it. Every fetch goes through
 * LoadTask_SecondPage, whose integer result picks the UI update in onPostExecute; a 401 result
 * renews the API key and then reloads. The fields list, list_temp and currentPage are shared
 * between the task's background and UI halves, and the adapter keeps a reference to the same list
 * object.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.squareup.picasso.Picasso;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.html.Html_Activity2;
import com.alroza.dangjian.activity.shouye.BaseFragment;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.buding.BuDing_;
import com.alroza.dangjian.buding.BuDing_impl;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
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

//--------------------------------------列表
public class TongZhiFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        UD_RefreshLayout.OnLoadListener, UD_RefreshLayout.onScrollStateChangedListener {
    //——————————————view
    private LinearLayout ll_tianyi;
    private LinearLayout ll_qingdaobg;
    /**
     * Empty-data view. It is hidden in init and shown by onPostExecute only when a first or
     * refresh load returns no rows.
     */
    private LinearLayout ll_wushuju;
    private UD_RefreshLayout swipeLayout;
    private ChildListView listView;
    private TextView wsj_tv_shuaixin;
    //-------------刷新常量
    private static final int LOAD_UP = 272;
    /**
     * LOAD_UP, LOAD_DOWN and LOAD_FIRST are passed to LoadTask_SecondPage and also returned as its
     * result, so they must stay distinct from the other results -1, -2 and 401.
     */
    private static final int LOAD_DOWN = 273;
    private static final int LOAD_FIRST = 0;
    private ER_Adapter adapter;
    /**
     * Rows shown by the adapter. After setLb(list) the adapter holds this same object, which is
     * why a load-more result can be appended to it directly.
     */
    private List<EntityDJ> list;
    /**
     * Page parsed by the latest background fetch. It is written in doInBackground and read in
     * onPostExecute.
     */
    private List<EntityDJ> list_temp;
    //--------------------------二级菜单ID++++++++++++++++++++++++
    private String erJI = brainApplication.mList.get(6).getList_c().get(0).get_id();
    private String erjiname = brainApplication.mList.get(6).getList_c().get(0).getAlias();
    //---------------------------获取最新数据JSON的操作
    private Json_Server js = new Json_Server_Impl();
    private JSON_ json_ = new JSON_Impl();
    BuDing_ buDing_ = new BuDing_impl();
    /**
     * Next page to request with LOAD_DOWN. It starts at 1, first() moves it to 2, and every page-1
     * load resets it to 2. Each load-more fetch increments it, so after page 1 a load-more asks
     * for page 2 and leaves 3.
     */
    private int currentPage = 1;
    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private String str_zade = "";
    //-----------------用户信息授权框架
    private User_date user_date;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        //--------------------------------------listview
        View view = inflater.inflate(R.layout.tongzhi_f, null);
        // init must run before the listener and setData calls below, because they use the views it
        // looks up.
        init(view);
        swipeLayout.setOnRefreshListener(this);
        // 设置下拉刷新的样式
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        //设置数据和事件
        setData();
        //设置监听
        setListener();
        return view;
    }

    private void init(View view) {
        ll_tianyi = (LinearLayout) view.findViewById(R.id.ll_tianyi);
        ll_qingdaobg = (LinearLayout) view.findViewById(R.id.ll_qingdaobg);
        ll_wushuju = (LinearLayout) view.findViewById(R.id.ll_wushuju);
        swipeLayout = (UD_RefreshLayout) view.findViewById(R.id.swipe_container);
        listView = (ChildListView) view.findViewById(R.id.list);
        wsj_tv_shuaixin = (TextView) view.findViewById(R.id.wsj_tv_shuaixin);
        // The empty view starts hidden; onPostExecute decides whether to show it.
        ll_wushuju.setVisibility(View.GONE);
    }

    @Override
    protected void processClick(View v) {
    }

    /**
     * The adapter and an empty list are created before first(), because first() hands the list to
     * the adapter and attaches it. The network load starts only afterwards, so onPostExecute finds
     * the adapter already created.
     */
    private void setData() {
        adapter = new ER_Adapter(getActivity());
        list = new ArrayList<EntityDJ>();
        first();
        // LOAD_FIRST shows no ll_tianyi or spinner of its own; it replaces the cached rows when
        // the server answers.
        new LoadTask_SecondPage().execute(LOAD_FIRST);
        wsj_tv_shuaixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry text shows ll_tianyi before reloading page 1, and onPostExecute hides
                // it when LOAD_UP finishes.
                ll_tianyi.setVisibility(View.VISIBLE);
                new LoadTask_SecondPage().execute(LOAD_UP);
            }
        });
    }

    /**
     * Paints the list from the cached page-1 JSON stored under dateConfig.hc_er plus erJI, so the
     * screen has rows while the server is asked.
     */
    private void first() {
        String json_hc = "";
        try {
            json_hc = js.cache_json_get_one(getActivity().getApplicationContext(), dateConfig.hc_er + erJI);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A cached page 1 is shown until the first load answers; otherwise the adapter gets the
            // empty list. If reading the cache throws, json_hc stays "" and the else branch runs.
            if (json_hc.length() > 0) {
                //--------------赋值
                list = json_.json_erjiliebiao(getActivity().getApplicationContext(), json_hc, new JSON_.JSON_hd() {
                    @Override
                    public void other() {
                    }
                });
                adapter.setLb(list);
                // Page 1 counts as loaded in either branch, so currentPage goes from 1 to 2.
                currentPage++;
                swipeLayout.setVisibility(View.VISIBLE);
                ll_tianyi.setVisibility(View.VISIBLE);
                // ll_tianyi is shown, then hidden again after dateConfig.lsttime milliseconds by a
                // Handler on the current thread's looper, which is the UI thread here.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ll_tianyi.setVisibility(View.GONE);
                    }
                }, dateConfig.lsttime);
            } else {
                //--------------赋值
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
            // The adapter is attached only after setLb, because getCount reads lb.size() and would
            // fail on a null list.
            listView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        // Registers the fragment for the pull-down refresh, load-more and scroll-state callbacks
        // of the UD_RefreshLayout.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadListener(this);
        swipeLayout.setMonScrollStateChangedListener(this);
    }

    @Override
    public void onLoad() {
        // The load-more task starts 1000 ms after this callback, via the layout's message queue.
        // The loading state is cleared in onPostExecute.
        swipeLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 更新数据 更新完后调用该方法结束刷新
                // 加载更多
                new LoadTask_SecondPage().execute(LOAD_DOWN);
            }
        }, 1000);
    }

    /**
     * 下拉刷新回调该方法
     */
    @Override
    public void onRefresh() {

        // Pull-down reloads page 1 after a 1000 ms delay. onPostExecute stops the spinner for
        // LOAD_UP, -1, -2, and for 401 when no() is called.
        swipeLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 更新数据 更新完后调用该方法结束刷新
                // 刷新
                new LoadTask_SecondPage().execute(LOAD_UP);
            }
        }, 1000);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    //拼接请求参数
    public Map<String, String> getMap_post(int currentPage) {
        // The parameter shadows the field currentPage: page-1 loads pass 1 and load-more passes
        // the field. js.getPageMessage turns the page and dateConfig.limit into the skip and limit
        // pair. If any step throws, the map is returned with only the entries put so far.
        Map<String, String> map = new HashMap<String, String>();
        try {
            //当前页和限制条数
            int limit = dateConfig.limit;
            int[] si = js.getPageMessage(currentPage, limit);
            map.put("skip", si[0] + "");//跳过多少
            map.put("limit", si[1] + "");//限制显示多少条
            map.put("is_reviewed", "" + dateConfig.is_reviewed);//是否显示
            map.put("apikey", new User_date(getActivity()).getAPIkey());//账户密钥
            map.put("device_id", "" + JPushInterface.getRegistrationID(getActivity()));//设备ID

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    //----------------------------------刷新操作
    class LoadTask_SecondPage extends AsyncTask<Integer, Void, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            // result stays -1 when a fetch or parse throws, and onPostExecute then only clears the
            // spinners.
            int result = -1;
            // class_id is a template whose {ClassID} placeholder is replaced by erJI; the result
            // is appended to dateConfig.URL_All_ErJi after a slash.
            String url = dateConfig.URL_All_ErJi + "/" + dateConfig.class_id.replace("{ClassID}", erJI);
            // A network type of -1 counts as offline. No request is made and the task returns -2,
            // as it does once the fragment is detached.
            if (getActivity() != null && zz_.sugar_getAPNType(getActivity().getApplicationContext()) != -1) {
                try {
                    String json = "";
                    switch (params[0]) {
                        case LOAD_FIRST:
                            json = buDing_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(1)));
                            // A body of exactly "401" skips parsing and caching, and makes
                            // onPostExecute renew the API key.
                            if (json.equals("401")) {
                                return 401;
                            }
                            // The JSON_hd callback starts a fresh LOAD_UP task whenever
                            // json_erjiliebiao calls other(). The page is kept in list_temp;
                            // onPostExecute hands it to the adapter.
                            list_temp = json_.json_erjiliebiao(getActivity().getApplicationContext(), json, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            // Setting currentPage to 2 marks page 1 as loaded, so the next
                            // load-more asks for page 2.
                            currentPage = 2;
                            // Only page-1 responses are cached under dateConfig.hc_er plus erJI,
                            // which is what first() reads on the next start.
                            js.cache_json(getActivity().getApplicationContext(), dateConfig.hc_er + erJI, json);
                            result = LOAD_FIRST;
                            break;
                        case LOAD_UP://刷新
                            json = buDing_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(1)));
                            if (json.equals("401")) {
                                return 401;
                            }
                            list_temp = json_.json_erjiliebiao(getActivity().getApplicationContext(), json, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            currentPage = 2; // 当前显示的是第一页
                            js.cache_json(getActivity().getApplicationContext(), dateConfig.hc_er + erJI, json);
                            result = LOAD_UP;
                            break;
                        case LOAD_DOWN:// 加载更多
                            // Load-more requests the page in currentPage and does not touch the
                            // cache.
                            json = buDing_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post(currentPage)));
                            if (json.equals("401")) {
                                return 401;
                            }
                            // list_temp stays a field so onPostExecute can append it and tell
                            // whether this page was empty and show the no-more-data toast.
                            list_temp = new ArrayList<EntityDJ>();
                            list_temp = json_.json_erjiliebiao(getActivity().getApplicationContext(), json, new JSON_.JSON_hd() {
                                @Override
                                public void other() {
                                    new LoadTask_SecondPage().execute(LOAD_UP);
                                }
                            });
                            // Incremented only after a parse that did not throw, so a failed page
                            // is requested again on the next load-more. An empty page still
                            // advances it.
                            currentPage++;
                            result = LOAD_DOWN;
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                result = -2;
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The task can outlive the fragment's attachment. Without an activity, no view or
            // toast is touched.
            if (getActivity() == null) {
                return;
            }
            switch (result) {
                case LOAD_UP:
                    //将集合赋值给适配器
                    list = list_temp;
                    adapter.setLb(list);
                    if (list.size() == 0) {
                        ll_wushuju.setVisibility(View.VISIBLE);
                        ll_tianyi.setVisibility(View.GONE);
                    } else {
                        ll_wushuju.setVisibility(View.GONE);
                        ll_tianyi.setVisibility(View.GONE);
                    }
                    // The adapter's list is swapped and notified here on the UI thread.
                    adapter.notifyDataSetChanged();
                    swipeLayout.setRefreshing(false);
                    break;
                // 加载更多
                case LOAD_DOWN:
                    // An empty page shows the no-more-data toast and addAll then adds nothing.
                    // Appended rows appear because list is the adapter's own lb object.
                    if (list_temp.size() == 0) {
                        zSugar.toast(getActivity().getApplicationContext(), "没有更多数据了");
                    }
                    list.addAll(list_temp);
                    adapter.notifyDataSetChanged();
                    swipeLayout.setLoading(false);
                    break;
                // The first load starts no spinner, so only the list and the empty or list view
                // are switched here.
                case LOAD_FIRST:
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
                    break;
                // Offline and exception results clear the pull-down spinner and the load-more state.
                // The empty view and the list are left unchanged.
                case -2:
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    break;
                case -1:
                    swipeLayout.setRefreshing(false);
                    swipeLayout.setLoading(false);
                    break;
                // After the key is renewed with pt_APIkey, ok() reloads with LOAD_UP. That
                // restarts from page 1 and drops any pages added by load-more. On no() the list
                // stays as it was and the spinner stops.
                case 401:
                    // Only the load-more state is cleared here. A refresh spinner is stopped
                    // later, either by the reloaded LOAD_UP or by no().
                    swipeLayout.setLoading(false);
                    // 重新刷新accessToken 然后判断是否 递归拿数据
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

            }
        }
    }

    /**
     * Renders rows from lb. setLb must be called before the adapter is attached or asked for its
     * count.
     */
    private class ER_Adapter extends BaseAdapter {
        public Context context;
        public LayoutInflater layoutInflater; // 装配器
        public List<EntityDJ> lb; // 数据
        public ZhangZhen_ zz_ = new ZhangZhen_Impl();

        public ER_Adapter(Context context) {
            this.context = context;
        }

        public void setLb(List<EntityDJ> lb) {
            this.lb = lb;
        }

        public int getCount() {
            return lb.size();
        }

        public Object getItem(int position) {
            return lb.get(position);
        }

        /**
         * Row IDs are positions, so they change whenever rows are inserted or the list is
         * replaced.
         */
        public long getItemId(int position) {
            return position;
        }

        private class ViewHolder {
            public TextView textView;
            public TextView tv_art_id;
            public TextView tv_time;
            public ImageView iv_pic;

            //------------------------图标
            public LinearLayout ll_yes;
            public LinearLayout ll_no;
            public LinearLayout ll_wen;
            public LinearLayout ll_top;
        }

        /**
         * Holder of the row being bound. It is reassigned on each getView call, so it is only
         * valid within that call.
         */
        private ViewHolder holder = null;

        public View getView(int position, View convertView, ViewGroup viewGroup) {
            final EntityDJ entityDJ = lb.get(position);

            // New rows are inflated and their child views are cached in a ViewHolder tag. Recycled
            // rows reuse the tag and skip findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                convertView = inflater.inflate(R.layout.listitem_wb2, viewGroup, false);
                holder.textView = (TextView) convertView.findViewById(R.id.textView);
                holder.tv_art_id = (TextView) convertView.findViewById(R.id.tv_art_id);
                holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                //------------------------图标
                holder.ll_yes = (LinearLayout) convertView.findViewById(R.id.ll_yes);
                holder.ll_no = (LinearLayout) convertView.findViewById(R.id.ll_no);
                holder.ll_wen = (LinearLayout) convertView.findViewById(R.id.ll_wen);
                holder.ll_top = (LinearLayout) convertView.findViewById(R.id.ll_top);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.textView.setText(entityDJ.getName());
            // The row shows get_id(), while the buttons send getId() as wzid.
            holder.tv_art_id.setText(entityDJ.get_id());
            holder.tv_time.setText(entityDJ.getAddtime());
            // The avatar URL is dateConfig.URLRoot plus view_my_avatar plus the item's alias.
            // default_img is shown while loading and on failure.
            String tx_url = dateConfig.URLRoot + dateConfig.view_my_avatar + entityDJ.getAlias();
            Picasso.with(getActivity())
                    .load(tx_url)
                    .placeholder(R.mipmap.default_img)
                    .error(R.mipmap.default_img)
                    .into(holder.iv_pic);
            // One Intent and Bundle per bound row are shared by its four buttons. Each click
            // rewrites all four extras before putExtras, so each click sends its own Selected
            // value.
            final Intent intent = new Intent();
            intent.setClass(getActivity(), Html_Activity2.class);
            final Bundle mBundle = new Bundle();
            // Each button applies the page transition after starting the page.
            final dateConfig.animEntity animEntity1 = dateConfig.getAnim(0);
            // The four buttons differ only in the Selected extra: "true", "false", "ask" and
            // "Selected". b_shoucang is false for all of them.
            holder.ll_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBundle.putString("erjiname", entityDJ.getName());
                    mBundle.putString("wzid", entityDJ.getId());
                    mBundle.putBoolean("b_shoucang", false);
                    mBundle.putString("Selected", "true");
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                }
            });
            holder.ll_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBundle.putString("erjiname", entityDJ.getName());
                    mBundle.putString("wzid", entityDJ.getId());
                    mBundle.putBoolean("b_shoucang", false);
                    mBundle.putString("Selected", "false");
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                }
            });
            holder.ll_wen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBundle.putString("erjiname", entityDJ.getName());
                    mBundle.putString("wzid", entityDJ.getId());
                    mBundle.putBoolean("b_shoucang", false);
                    mBundle.putString("Selected", "ask");
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                }
            });
            holder.ll_top.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBundle.putString("erjiname", entityDJ.getName());
                    mBundle.putString("wzid", entityDJ.getId());
                    mBundle.putBoolean("b_shoucang", false);
                    mBundle.putString("Selected", "Selected");
                    intent.putExtras(mBundle);
                    startActivity(intent);
                    getActivity().overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                }
            });
            return convertView;
        }
    }

}
