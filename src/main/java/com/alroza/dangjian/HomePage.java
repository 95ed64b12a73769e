/*
 * Shows a loading panel, fetches CMS data over HTTP on a background thread, and then draws the
 * home content from that data. onCreate calls init to find the views and show the loading layout,
 * then starts LoadTask. LoadTask's doInBackground downloads the JSON and parses it into a
 * CMS_Entity. Its onPostExecute runs back on the UI thread, passes the entity to HomePage_Date to
 * fill ll_all, and then swaps the loading layout for the content.
 */
package com.alroza.dangjian;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.HomePage_Date;
import com.alroza.dangjian.date.ImagePic;
import com.alroza.kernel.entity.CMS_Entity;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import java.util.ArrayList;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class HomePage extends Activity {

    private HomePage_Date homePageDate;
    private CMS_Entity cms_entity_F;
    /**
     * Endpoint built once from two config constants; LoadTask reads it off the UI thread.
     */
    private String url = dateConfig.URL_All + dateConfig.cms_info;
    private ImageView iv_right;
    private ImageView iv_home_top;
    private LinearLayout ll_all;
    private LinearLayout ll_ing;
    private ZhangZhen_ network = new ZhangZhen_Impl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_homepage);
        init();
        // Must run after init, because onPostExecute uses ll_all and ll_ing, which init looks up.
        new LoadTask().execute();
    }

    private void init() {
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ll_ing = (LinearLayout) findViewById(R.id.ll_ing);
        // The loading layout stays visible and the content stays hidden until onPostExecute swaps
        // them.
        ll_ing.setVisibility(View.VISIBLE);
        ll_all.setVisibility(View.GONE);
        cms_entity_F = new CMS_Entity();
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setVisibility(View.VISIBLE);
        iv_home_top = (ImageView) findViewById(R.id.iv_home_top);
        ImagePic.loadImage("http://pic2.ooopic.com/11/71/94/16b1OOOPIC6e.jpg", iv_home_top, R.mipmap.pic, R.mipmap.pic, 192, 192);
    }

    /**
     * Non-static inner class, so it reads the activity's url and network fields and writes to its
     * views.
     */
    public class LoadTask extends AsyncTask<String, Void, CMS_Entity> {
        CMS_Entity cmsEntity;

        @Override
        protected CMS_Entity doInBackground(String... params) {
            // Any exception from the download or the parse lands in the catch below, so in those
            // cases onPostExecute receives the fallback entity.
            try {
                String json = network.sugar_HttpGet(url);
                Json_Server jsonServer = new Json_Server_Impl();
                cmsEntity = jsonServer.json_cms_info(json);
            } catch (Exception e) {
                // Fall back to an empty entity so the UI can still be drawn
                cmsEntity = new CMS_Entity();
                // The lists and strings are set to empty values rather than left unset, so code
                // that reads them gets empty content.
                cmsEntity.setCms_content_type(new ArrayList<>());
                cmsEntity.setCms_columns(new ArrayList<>());
                cmsEntity.setCms_creater("");
                cmsEntity.setCms_img_source("");
                cmsEntity.setCms_interface("");
                cmsEntity.setCms_static("");
            }

            return cmsEntity;
        }

        @Override
        protected void onPostExecute(CMS_Entity cms_entity) {
            super.onPostExecute(cms_entity);
            cms_entity_F = cms_entity;
            // A new HomePage_Date is built for each result, bound to this activity, and draws into
            // ll_all before that layout is shown.
            homePageDate = new HomePage_Date(HomePage.this);
            homePageDate.setCmsEntity(cms_entity_F);
            homePageDate.HuiZhi_UI(ll_all);
            // Content becomes visible only after drawing is done; the loading layout is then
            // removed from the layout with GONE.
            ll_all.setVisibility(View.VISIBLE);
            ll_ing.setVisibility(View.GONE);
        }
    }
}
