/*
 * Shows one article in a WebView, together with commenting, favourites and sharing. onCreate loads
 * the layout, prepares WeiXin_, calls init_f and init, then hides the page behind a loading view
 * until it has fully loaded. init reads the title and article id (wzid) from the intent extras and
 * puts the id into the page URL. data sets up the WebView and loads that URL, with the request
 * parameters from getMap_post added. The bottom bar opens the comment list or the comment form.
 * The favourite menu calls excuse, which sends PUT or DELETE in the background and then refreshes
 * other screens through their static instance fields.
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
import android.view.ViewGroup;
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

/**
 * html界面
 */
public class Html_Activity extends Father_Activity implements View.OnClickListener {

    // html 控件
    private WebView web_html;
    // 传递参数
    private String erjiname, wzid;
    private boolean b_shoucang = false;
    // 菜单
    private ImageView pl_iv_fx;
    /**
     * A new window is built on each share tap; itemsOnClick dismisses whichever one is current.
     */
    private SelectPicPopupWindow menuWindow;
    // 底部功能
    private TextView pl_tv_pl;
    // 引入
    private ZhangZhen_ zhangZhen = new ZhangZhen_Impl();
    /**
     * Hides the inherited json_; inside this class the name refers to this instance.
     */
    private JSON_ json_ = new JSON_Impl();
    // 显示上下文
    private Context mContext;
    // 加载图
    private LinearLayout i_jiazai;
    private WeiXin_ weiXin_;

    // 文章详情地址，{ContentID} 在 init() 中替换
    private String url_ID_root = dateConfig.URL_All + dateConfig.html5_XX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before init_f, whose view lookups need this layout's title bar.
        setContentView(R.layout.activity_html2);
        // 本类
        mContext = Html_Activity.this;
        // 微信类
        weiXin_ = new WeiXin_(this);
        weiXin_.init();
        // 父类
        init_f();
        // 初始化组件
        init();

        // The page stays hidden and the loading view stays up until onProgressChanged reports 100.
        web_html.setVisibility(View.GONE);
        i_jiazai.setVisibility(View.VISIBLE);
        data();
    }

    private void init() {
        // ==== 接收传递参数
        Intent inte = getIntent();
        // The starting Intent is expected to carry erjiname, wzid and b_shoucang as extras.
        Bundle bundle = inte.getExtras();
        erjiname = bundle.getString("erjiname");
        wzid = bundle.getString("wzid");
        b_shoucang = bundle.getBoolean("b_shoucang");
        // 替换url的参数
        url_ID_root = url_ID_root.replace("{ContentID}", wzid);

        // 组件
        tv_top_title.setText(erjiname);
        // web_html has to be found before the WebChromeClient below is attached to it.
        web_html = (WebView) findViewById(R.id.web_html);

        // The right title icon starts hidden, even though it gets an image and a click listener
        // further down.
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);

        pl_iv_fx = (ImageView) findViewById(R.id.pl_iv_fx);
        pl_iv_fx.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Anchored to the bottom centre of the view with id main; its items call
                // itemsOnClick.
                menuWindow = new SelectPicPopupWindow(Html_Activity.this, itemsOnClick);
                menuWindow.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        pl_tv_pl = (TextView) findViewById(R.id.pl_tv_pl);
        pl_tv_pl.setOnClickListener(this);
        findViewById(R.id.pl_iv_plbl).setOnClickListener(this);
        iv_right.setImageResource(R.drawable.plus);
        iv_right.setOnClickListener(this);
        i_jiazai = (LinearLayout) findViewById(R.id.i_jiazai);
        web_html.setWebChromeClient(new WebChromeClient(){//监听滚动条 加载完成加载框消失
            public void onProgressChanged(WebView view, int newProgress){
                // Progress is reported many times; only the final 100 swaps the loading view for
                // the page.
                if (newProgress == 100){
                    web_html.setVisibility(View.VISIBLE);
                    i_jiazai.setVisibility(View.GONE);
                }
            }
        });
    }

    private void data() {
        WebSettings webSettings = web_html.getSettings();//设置WebSettings
        // JavaScript is on, while access to local files through the page is switched off.
        webSettings.setJavaScriptEnabled(true);//允许js
        webSettings.setAllowFileAccess(false);//不允许读取本地文件
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportMultipleWindows(true);//支持多窗口
        webSettings.setDomStorageEnabled(true);//设置缓存
        // setMixedContentMode only exists from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // 拼接验证
        String url = url_ID_root;
        // Adaptive_value.getMap_get combines the address with the apikey and ContentID entries
        // from getMap_post.
        url = Adaptive_value.getMap_get(url, getMap_post());
        web_html.loadUrl(url);// 载入网页
        web_html.setWebViewClient(new WebViewClient() {
            // Returning true after loading the link in this WebView keeps navigation inside the
            // screen rather than in a browser.
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
                view.loadUrl(url); // 在当前webview中打开
                return true;
            }
        });
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // Index 0 selects the enter animation, applied after each startActivity below.
        dateConfig.animEntity anim = dateConfig.getAnim(0);

        int id = view.getId();
        if (id == R.id.iv_right) {
            menu_plus(view);
        } else if (id == R.id.pl_iv_plbl) {
            intent.setClass(Html_Activity.this, Pl_list_Activity.class);
            mBundle.putString("wzid", wzid);
            // The comment list also gets the title; the comment form below gets only the article
            // id.
            mBundle.putString("wzname", erjiname);
            intent.putExtras(mBundle);
            startActivity(intent);
            overridePendingTransition(anim.getOne(), anim.getTwo());
        } else if (id == R.id.pl_tv_pl) {
            intent.setClass(Html_Activity.this, PL_fb_Activity.class);
            mBundle.putString("wzid", wzid);
            intent.putExtras(mBundle);
            startActivity(intent);
            overridePendingTransition(anim.getOne(), anim.getTwo());
        }
    }

    /**
     * + 下拉菜单
     */
    private void menu_plus(View view) {
        // 本类
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_choose, null);

        LinearLayout ll_sy = (LinearLayout) contentView.findViewById(R.id.ll_sy);

        // Full screen and focusable, so it takes input until dismissed; tapping the ll_sy backdrop
        // closes it.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));//半透明背景
        popupWindow.showAsDropDown(iv_right);//设置位置

        ll_sy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        Button pop_save = (Button) contentView.findViewById(R.id.pop_save);
        pop_save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sc();// 收藏
                popupWindow.dismiss();
            }
        });
        Button pop_cancel = (Button) contentView.findViewById(R.id.pop_cancel);
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                qxsc();// 取消收藏
                popupWindow.dismiss();
            }
        });

    }

    /**
     * 请求参数
     */
    public Map<String, String> getMap_post() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            params.put("apikey", new User_date(Html_Activity.this).getAPIkey());
            params.put("ContentID", wzid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * 收藏
     */
    public void sc() {
        // The Wo screen is refreshed right away and again in the callback once the request
        // finishes.
        excuse("PUT");
        // 更改 wo 界面
        WoFragment w = WoFragment.instance;
        if (w != null) {
            w.zzsx();
        }
    }

    /**
     * 取消收藏
     */
    public void qxsc() {
        // Same address as sc; only the HTTP method differs.
        excuse("DELETE");
    }

    public void excuse(final String type) {
        doAsync(
                new CallEarliest<EntityDJ>() {
                    // Nothing needs to run before the background call.
                    public void onCallEarliest() throws Exception {}
                },
                new Callable<EntityDJ>() {
                    public EntityDJ call() throws Exception {
                        // 数据
                        String url = dateConfig.URL_All + dateConfig.wzsc_PUT;
                        // The favourite address uses the same ContentID as the article page.
                        url = url.replace("{ContentID}", wzid);
                        String json = json_.sugar_HttpPut_del(url, getMap_post(), type);
                        return json_.json_wzsc(Html_Activity.this, json, new JSON_.JSON_hd() {
                            @Override
                            public void other() {
                            }
                        });
                    }
                },
                new Callback<EntityDJ>() {
                    public void onCallback(EntityDJ result) {
                        // 刷新相关界面
                        if (type.equals("DELETE")) {
                            Wo_Collected_Activity w = Wo_Collected_Activity.instance;
                            if (w != null) {
                                w.zz_sx();
                            }
                        }
                        Wo_is_Read_Mess_Activity wr = Wo_is_Read_Mess_Activity.instance;
                        if (wr != null) {
                            wr.zz_sx();
                        }
                        WoFragment w = WoFragment.instance;
                        if (w != null) {
                            w.zzsx();
                        }
                        // A message is shown for "true" and "false"; any other success value shows
                        // nothing.
                        if (result.getSuccess().equals("false")) {
                            zSugar.toast(Html_Activity.this, result.getMessage());
                        }
                        if (result.getSuccess().equals("true")) {
                            zSugar.toast(Html_Activity.this, result.getMessage());
                        }
                    }
                }
        );
    }
    //实现类，响应按钮点击事件
    public View.OnClickListener itemsOnClick = new View.OnClickListener() {

        public void onClick(View v) {
            // The share window closes first, whichever item was tapped.
            menuWindow.dismiss();
            // 分享连接
            String url = dateConfig.URLRoot + "/m/share/content/" + wzid;
            int id = v.getId();
            if (id == R.id.fx_ll_01) {
                WeiXin_Entity w1 = new WeiXin_Entity();
                w1.setTitle(erjiname);
                w1.setUrl(url);
                w1.setDescription(zSugar.R_String(Html_Activity.this, R.string.app_name));
                w1.setR_pic(R.mipmap.ic_launcher);
                // The three items differ only in the first argument given to weiXin_.run: 1, 0 and
                // 2.
                weiXin_.run(1, w1);
            } else if (id == R.id.fx_ll_02) {
                WeiXin_Entity w2 = new WeiXin_Entity();
                w2.setTitle(erjiname);
                w2.setUrl(url);
                w2.setDescription(zSugar.R_String(Html_Activity.this, R.string.app_name));
                w2.setR_pic(R.mipmap.ic_launcher);
                weiXin_.run(0, w2);
            } else if (id == R.id.fx_ll_03) {
                WeiXin_Entity w4 = new WeiXin_Entity();
                w4.setTitle(erjiname);
                w4.setUrl(url);
                w4.setDescription(zSugar.R_String(Html_Activity.this, R.string.app_name));
                w4.setR_pic(R.mipmap.ic_launcher);
                weiXin_.run(2, w4);
            }
        }
    };

    //Fragment Activity 关联异步任务的回调接口。
    public <T> void doAsync(final CallEarliest<EntityDJ> pCallEarliest, final Callable<EntityDJ> mCallable, final Callback<EntityDJ> mCallback) {
        // A network type of -1 counts as no connection: an error toast is shown and the task never
        // starts.
        if (zhangZhen.sugar_getAPNType(this) != -1) {
            AsyncTaskUtils.doAsync(this, pCallEarliest, mCallable, mCallback, new AsyncTaskUtils.TimeOUT() {
                @Override
                public void time_out() {
                }
            });
        } else {
            zSugar.toast(this, getResources().getString(R.string.z_internet_error));
        }
    }


}
