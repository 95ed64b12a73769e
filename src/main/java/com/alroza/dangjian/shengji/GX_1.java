/*
 * Runs an update check. hello() starts one background task that fetches cmsUrl and stores the
 * parsed CMS settings through User_date, then fetches verUrl as JSON. Back on the main thread, the
 * reply's version_code is compared with the installed versionCode. A higher one makes tishi() add
 * a prompt to frameLayout; otherwise zuixin() runs, which subclasses may override. The prompt's OK
 * button opens apiRoot's scheme and authority joined with the reply's url, and cancel removes the
 * prompt.
 */
package com.alroza.dangjian.shengji;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.kernel.entity.CMS_Entity;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import org.json.JSONObject;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

/**
 * 升级检查（启动时）。后台读取版本号 (verUrl)，新于已安装版本时在 frameLayout 里显示更新提示，
 * 确定后把下载地址（apiRoot 的主机 + url）交给系统打开；同时用 cmsUrl 刷新本地保存的 CMS 设置。
 */
public class GX_1 {
    protected Activity activity;
    protected FrameLayout frameLayout;
    protected String verUrl;
    protected String cmsUrl;
    protected String apiRoot;
    protected ZhangZhen_ zz_ = new ZhangZhen_Impl();

    public GX_1(Activity activity, FrameLayout frameLayout, String verUrl, String cmsUrl, String apiRoot) {
        this.activity = activity;
        this.frameLayout = frameLayout;
        this.verUrl = verUrl;
        this.cmsUrl = cmsUrl;
        this.apiRoot = apiRoot;
    }

    public void hello() {
        // Each call starts a separate task, so two calls can add two prompts.
        new LoadTask_gx().execute();
    }

    /**
     * 已是最新版本时调用，这里什么也不做
     */
    protected void zuixin() {
    }

    /**
     * 显示更新提示
     */
    protected void tishi(String message, String version_name, final String url) {
        // frameLayout is passed only for its layout params; the view joins it at the end of this
        // method.
        final View prompt = LayoutInflater.from(activity).inflate(R.layout.gx_prompt, frameLayout, false);
        TextView tv_gx_message = (TextView) prompt.findViewById(R.id.tv_gx_message);
        tv_gx_message.setText(message + " " + version_name);
        prompt.findViewById(R.id.btn_gx_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri root = Uri.parse(apiRoot);
                Uri uri = Uri.parse(root.getScheme() + "://" + root.getEncodedAuthority() + url);
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
        prompt.findViewById(R.id.btn_gx_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameLayout.removeView(prompt);
            }
        });
        frameLayout.addView(prompt);
    }

    /**
     * 结果为 /cms/ver 的回复，请求或解析失败时为 null
     */
    private class LoadTask_gx extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            // CMS 设置
            try {
                // Failures here are caught on their own so the version request below still runs.
                CMS_Entity entity = new Json_Server_Impl().json_cms_info(zz_.sugar_HttpGet(cmsUrl));
                new User_date(activity).set_setting(entity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 版本号
            try {
                return new JSONObject(zz_.sugar_HttpGet(verUrl));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject o) {
            super.onPostExecute(o);
            // Null means the version request or its parsing failed; neither the prompt nor
            // zuixin() runs.
            if (o == null) {
                return;
            }
            try {
                int versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                // A missing key throws and is caught below, so neither branch runs.
                if (o.getInt("version_code") > versionCode) {
                    tishi(o.getString("message"), o.getString("version_name"), o.getString("url"));
                } else {
                    zuixin();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
