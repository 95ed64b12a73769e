/*
 * Shows one page in a WebView, building its address from a URL template filled in with the wzid
 * and Selected intent extras and hiding a loading view once the page reports full progress. Taps
 * open two comment screens, a share popup that hands a title and link to WeiXin_, and a popup
 * whose buttons send a PUT or DELETE request to a second URL template through excuse. excuse runs
 * the request in the background via doAsync only when a network is reported, then refreshes other
 * screens through their static instance fields and toasts the server message. init must run before
 * data, because data reads the url_ID_root and web_html values that init sets.
 */
package com.alroza.dangjian.activity.html;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.pl.PL_fb_Activity;
import com.alroza.dangjian.activity.pl.Pl_list_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.activity.wosanji.Wo_Collected_Activity;
import com.alroza.dangjian.activity.wosanji.Wo_is_Read_Mess_Activity;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.fen_xiang.wen_xin.WeiXin_;
import com.alroza.dangjian.fen_xiang.wen_xin.WeiXin_Entity;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.view.SelectPicPopupWindow;
import com.alroza.kernel.tool.Adaptive_value;
import com.alroza.kernel.tool.AsyncTaskUtils;
import com.alroza.kernel.tool.CallEarliest;
import com.alroza.kernel.tool.Callback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class Html_Activity2 extends Father_Activity implements OnClickListener {
        /**
         * Read from the intent; substituted into both URL templates, sent as the ContentID
         * parameter, forwarded to the comment screens and appended to the share link.
         */
        private String wzid;
        private Context mContext;
        private WebView web_html;
        /**
         * Read from the intent; replaces {Selected} in the page URL and is sent as the Selected
         * parameter.
         */
        private String Selected;
        /**
         * A new popup is created on every share tap; itemsOnClick dismisses it, so that listener
         * only works after one has been created.
         */
        private SelectPicPopupWindow menuWindow;
        private TextView pl_tv_pl;
        private LinearLayout i_jiazai;
        private ImageView pl_iv_fx, pl_iv_sc, pl_iv_qxsc, pl_iv_plbl;

        /**
         * Set once from the intent and used only to show or hide pl_iv_qxsc; the PUT and DELETE
         * requests never update it.
         */
        private boolean b_shoucang = false;
        private ZhangZhen_ netHelper = new ZhangZhen_Impl();
        private JSON_ json_ = new JSON_Impl();
        /**
         * Starts as a raw template; init replaces its placeholders in place, so it is a usable
         * address only after init has run.
         */
        private String url_ID_root = dateConfig.URL_All + dateConfig.html5_XX_jz;
        private WeiXin_ weiXin_;
        /**
         * Used as the title bar text, the share title and the wzname extra for the comment list.
         */
        private String erjiname;


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_html);
                mContext = this;
                // WeiXin_ is set up here, before any share tap can reach weiXin_.run.
                weiXin_ = new WeiXin_(this);
                weiXin_.init();
                // init_f runs before init, which uses the inherited tv_top_title, iv_left and
                // iv_right fields.
                init_f();
                init();
                // The page stays hidden behind i_jiazai until the WebChromeClient in init reports
                // progress 100.
                web_html.setVisibility(View.GONE);
                i_jiazai.setVisibility(View.VISIBLE);
                data();
        }

        private void init() {
                Intent inte = getIntent();
                Bundle bundle = inte.getExtras();

                // Bundle.getBoolean below returns false when the b_shoucang extra is absent.
                this.erjiname = bundle.getString("erjiname");
                this.wzid = bundle.getString("wzid");
                this.Selected = bundle.getString("Selected");
                b_shoucang = bundle.getBoolean("b_shoucang");

                // String.replace swaps every occurrence; for example wzid "12" turns each
                // {ContentID} into 12. A missing wzid or Selected extra makes replace throw
                // NullPointerException.
                url_ID_root = url_ID_root.replace("{ContentID}", wzid);
                url_ID_root = url_ID_root.replace("{Selected}", Selected);

                tv_top_title.setText(erjiname);
                this.web_html = (WebView) findViewById(R.id.web_html);
                this.pl_tv_pl = (TextView) findViewById(R.id.pl_tv_pl);

                this.pl_tv_pl.setOnClickListener(this);
                this.iv_left.setVisibility(View.VISIBLE);
                this.iv_right.setVisibility(View.GONE);
                this.pl_iv_qxsc = (ImageView) findViewById(R.id.pl_iv_qxsc);

                this.pl_iv_fx = (ImageView) findViewById(R.id.pl_iv_fx);

                // Each tap builds a fresh SelectPicPopupWindow wired to itemsOnClick and shows it
                // at the bottom centre of R.id.main.
                pl_iv_fx.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View view) {
                                // 实例化SelectPicPopupWindow
                                menuWindow = new SelectPicPopupWindow(Html_Activity2.this, itemsOnClick);
                                // 显示窗口
                                menuWindow.showAtLocation((View) Html_Activity2.this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
                        }
                });
                // The extra button that sends the DELETE request is only visible when the screen
                // was opened with b_shoucang true.
                if (b_shoucang) {
                        pl_iv_qxsc.setVisibility(View.VISIBLE);
                } else {
                        pl_iv_qxsc.setVisibility(View.GONE);
                }
                iv_right.setImageResource(R.drawable.plus);
                iv_right.setOnClickListener(this);
                i_jiazai = (LinearLayout) findViewById(R.id.i_jiazai);
                this.pl_iv_plbl = (ImageView) findViewById(R.id.pl_iv_plbl);

                pl_iv_plbl.setOnClickListener(this);
                // Progress can reach 100 more than once, for example after a link is followed;
                // each time it only re-applies the same visibility, so repeats are harmless.
                web_html.setWebChromeClient(new WebChromeClient() {

                        @Override
                        public void onProgressChanged(WebView view, int newProgress) {
                                if (newProgress == 100) {
                                        web_html.setVisibility(View.VISIBLE);
                                        i_jiazai.setVisibility(View.GONE);
                                }
                        }

                });
                // Calls qxsc directly, without the confirmation popup used by menu_plus.
                pl_iv_qxsc.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                qxsc();
                        }
                });
        }


        private void data() {
                // Settings are applied before loadUrl so the first page load already uses them.
                WebSettings webSettings = web_html.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setSupportMultipleWindows(true);
                webSettings.setDomStorageEnabled(true);
                //5.0以上开放此代码
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }

                String url = url_ID_root;
                // Passes the filled URL and the getMap_post parameters to
                // Adaptive_value.getMap_get and loads the string it returns.
                String ss = Adaptive_value.getMap_get(
                        url,
                        getMap_post());
                web_html.loadUrl(ss);

                // Returning true after view.loadUrl keeps every followed link inside this WebView
                // instead of handing it to another app.
                web_html.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                view.loadUrl(url);// 根据传入的参数再去加载新的网页
                                return true; // 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
                        }
                });
        }

        @Override
        public void onClick(View view) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                // The intent, bundle and animation pair are built on every click, including the
                // iv_right path that uses none of them.
                dateConfig.animEntity animEntity1 = dateConfig.getAnim(0);
                int id = view.getId();
                // Branches by the clicked view's id; ids not listed here do nothing.
                if (id == R.id.iv_right) {
                        menu_plus(view);
                } else if (id == R.id.pl_iv_plbl) {
                        // 评论列表
                        intent.setClass(this, Pl_list_Activity.class);
                        // The list screen receives both wzid and the title as wzname; the posting
                        // screen below receives only wzid.
                        mBundle.putString("wzid", wzid);
                        mBundle.putString("wzname", erjiname);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                        // overridePendingTransition is called right after startActivity so the
                        // animation pair from getAnim(0) applies to this transition.
                        overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                } else if (id == R.id.pl_tv_pl) {
                        // 评论
                        intent.setClass(this, PL_fb_Activity.class);
                        mBundle.putString("wzid", wzid);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                        overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                }

        }


        // 收藏/取消收藏浮框
        private void menu_plus(View view) {
                View contentView = LayoutInflater.from(mContext).inflate(
                        R.layout.pop_choose, null);
                LinearLayout ll_sy = (LinearLayout) contentView
                        .findViewById(R.id.ll_sy);
                // MATCH_PARENT in both directions makes the popup cover the screen, and the true
                // argument makes it focusable.
                final PopupWindow popupWindow = new PopupWindow(contentView,
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

                popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
                popupWindow.showAsDropDown(iv_right);
                // Tapping ll_sy only closes the popup.
                ll_sy.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                popupWindow.dismiss();
                        }
                });

                Button pop_save = (Button) contentView.findViewById(R.id.pop_save);
                pop_save.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                // The popup closes as soon as the request is queued; the request
                                // keeps running in the background.
                                sc();
                                popupWindow.dismiss();
                        }
                });
                // 取消收藏
                Button pop_cancel = (Button) contentView
                        .findViewById(R.id.pop_cancel);
                pop_cancel.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                qxsc();
                                popupWindow.dismiss();
                        }
                });
        }


        /**
         * Builds a new map on each call, used as query parameters for the page load and as the
         * request parameters in excuse. apikey is put first, so if User_date or getAPIkey throws,
         * the exception is printed and an empty map is returned.
         */
        public Map<String, String> getMap_post() {
                Map<String, String> params = new HashMap<String, String>();

                try {
                        params.put("apikey",
                                new User_date(this).getAPIkey());
                        params.put("ContentID", wzid);
                        params.put("Selected", Selected);

                } catch (Exception e) {
                        e.printStackTrace();
                }
                return params;
        }


        //收藏
        public void sc() {

                // excuse is asynchronous, so the WoFragment refresh below runs before the PUT
                // completes; the callback refreshes WoFragment again once the response arrives.
                excuse("PUT");

                //刷新我的
                WoFragment w = WoFragment.instance;
                if (w != null)
                        w.zzsx();
        }

        //取消收藏
        public void qxsc() {
                excuse("DELETE");
        }

        /**
         * type is passed straight to sugar_HttpPut_del as the request method; sc uses "PUT" and
         * qxsc uses "DELETE".
         */
        public void excuse(final String type) {

                doAsync(new CallEarliest<EntityDJ>() {

                        @Override
                        public void onCallEarliest() throws Exception {

                        }
                }, new Callable<EntityDJ>() {

                        @Override
                        public EntityDJ call() throws Exception {
                                // Only {ContentID} is replaced in this template; Selected travels
                                // in the getMap_post parameters instead.
                                String url = dateConfig.URL_All + dateConfig.wzsc_PUT;
                                url = url.replace("{ContentID}", wzid);
                                String json = json_.sugar_HttpPut_del(url, getMap_post(), type);

                                // json_wzsc turns the response text into an EntityDJ; the other()
                                // hook passed here does nothing.
                                return json_.json_wzsc(Html_Activity2.this, json, new JSON_.JSON_hd() {
                                        @Override
                                        public void other() {
                                        }
                                });
                        }
                }, new Callback<EntityDJ>() {

                        @Override
                        public void onCallback(EntityDJ result) {

                                //刷新 我收藏的
                                if (type.equals("DELETE")) {
                                        Wo_Collected_Activity wo_collected_activity = Wo_Collected_Activity.instance;
                                        if (wo_collected_activity != null)
                                                wo_collected_activity.zz_sx();
                                }

                                //刷新 阅读信息
                                Wo_is_Read_Mess_Activity wo_is_read_mess_activity = Wo_is_Read_Mess_Activity.instance;
                                if (wo_is_read_mess_activity != null)
                                        wo_is_read_mess_activity.zz_sx();

                                //刷新 我的
                                WoFragment w = WoFragment.instance;
                                if (w != null)
                                        w.zzsx();

                                // Both "true" and "false" show the server message; any other
                                // success value shows nothing.
                                if (result.getSuccess().equals("false")) {
                                        zSugar.toast(Html_Activity2.this, result.getMessage());
                                }
                                if (result.getSuccess().equals("true")) {
                                        zSugar.toast(Html_Activity2.this, result.getMessage());
                                }
                        }

                });

        }


        /**
         * Runs the task when a network is available, otherwise shows a network error toast.
         */
        public <T> void doAsync(CallEarliest<EntityDJ> pCallEarliest,
                                Callable<EntityDJ> mCallable, Callback<EntityDJ> mCallback) {

                // A result of -1 from sugar_getAPNType means no network, so the three steps never
                // run and only the error toast appears. Otherwise AsyncTaskUtils runs them, and
                // the timeout hook passed here is empty.
                if (netHelper.sugar_getAPNType(this) != -1) {

                        AsyncTaskUtils.doAsync(this, pCallEarliest, mCallable, mCallback, new AsyncTaskUtils.TimeOUT() {

                                @Override
                                public void time_out() {


                                }
                        });
                } else {
                        zSugar.toast(this, getResources().getString(
                                R.string.z_internet_error));

                }
        }

        // 为弹出窗口实现监听类
        public OnClickListener itemsOnClick = new OnClickListener() {

                // The share popup is dismissed before anything else, so it closes even when the
                // tapped id matches none of the branches.
                public void onClick(View v) {
                        menuWindow.dismiss();
                        // The shared link is URLRoot plus /m/share/content/ plus wzid; for wzid
                        // "12" it ends in /m/share/content/12.
                        String url = dateConfig.URLRoot + "/m/share/content/" + wzid;
                        int id = v.getId();
                        // The three rows build the same entity (title, link, app name as
                        // description, launcher icon) and differ only in the mode passed to
                        // weiXin_.run: fx_ll_01 passes 1, fx_ll_02 passes 0 and fx_ll_03 passes 2.
                        if (id == R.id.fx_ll_01) {
                                WeiXin_Entity weiXin_Entity02 = new WeiXin_Entity();
                                weiXin_Entity02.setTitle(erjiname);
                                weiXin_Entity02.setUrl(url);
                                weiXin_Entity02.setDescription(zSugar.R_String(Html_Activity2.this, R.string.app_name));
                                weiXin_Entity02.setR_pic(R.mipmap.ic_launcher);
                                weiXin_.run(1, weiXin_Entity02);
                        } else if (id == R.id.fx_ll_02) {
                                WeiXin_Entity weiXin_Entity = new WeiXin_Entity();
                                weiXin_Entity.setTitle(erjiname);
                                weiXin_Entity.setUrl(url);
                                weiXin_Entity.setDescription(zSugar.R_String(Html_Activity2.this, R.string.app_name));
                                weiXin_Entity.setR_pic(R.mipmap.ic_launcher);
                                weiXin_.run(0, weiXin_Entity);
                        } else if (id == R.id.fx_ll_03) {
                                WeiXin_Entity weiXin_Entity03 = new WeiXin_Entity();
                                weiXin_Entity03.setTitle(erjiname);
                                weiXin_Entity03.setUrl(url);
                                weiXin_Entity03.setDescription(zSugar.R_String(Html_Activity2.this, R.string.app_name));
                                weiXin_Entity03.setR_pic(R.mipmap.ic_launcher);
                                weiXin_.run(2, weiXin_Entity03);
                        }

                }

        };


}
