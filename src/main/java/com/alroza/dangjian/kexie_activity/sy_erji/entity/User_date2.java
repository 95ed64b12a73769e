/*
 * Stores a user id, API key and flag as one list in shared preferences under the key "apikey", and
 * fetches the current user's profile in the background. getYHXX starts a task that sends a GET to
 * the "/my" endpoint with the stored API key as its only parameter. The task parses the reply into
 * an EntityDJ and hands it to the caller's user_hd_xx on the main thread. The key and id are read
 * back by list position, so setAPIkey must have stored the list first, and the context must be an
 * Activity for parsing to work.
 */
package com.alroza.dangjian.kexie_activity.sy_erji.entity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.jx.JieXi_;
import com.alroza.dangjian.jx.JieXi_Impl;
import com.alroza.kernel.tool.Adaptive_value;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class User_date2 {

    /**
     * Serves both as the shared-preferences key for the stored list and as the name of the request
     * parameter built in getMap_post.
     */
    private static String APIKEY = "apikey";
    private Context context; //上下文
    public brainApplication brainApplication;
    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    JieXi_ jx = new JieXi_Impl();

    public User_date2(Context context) {
        this.context = context;
    }

    //保存user_id、apikey、flag
    public void setAPIkey(String id_, String apikey, String flag) {
        // The order fixes the read positions: getID_ reads index 0 and getAPIkey reads index 1;
        // the flag at index 2 has no getter here.
        List<String> l = new ArrayList<String>();
        l.add(id_);
        l.add(apikey);
        l.add(flag);
        zz_.sugar_setSharedPreferencesEditor(context, APIKEY, l);
    }

    //取出user_id
    public String getID_() {
        return zz_.sugar_getSharedPreferences(context, APIKEY, 0);
    }

    //取出apikey
    public String getAPIkey() {
        return zz_.sugar_getSharedPreferences(context, APIKEY, 1);
    }

    /*
    * 用户信息
    * */

    public void getYHXX(user_hd_xx user_hd_xx) {
        // A new task is created on each call, since an AsyncTask instance can be executed only
        // once.
        new getyhxx_load(user_hd_xx).execute();
    }

    private class getyhxx_load extends AsyncTask<String, Void, EntityDJ> {
        user_hd_xx user_hd_xx;

        public getyhxx_load(user_hd_xx user_hd_xx) {
            this.user_hd_xx = user_hd_xx;
        }

        /**
         * Initialized at construction so that if the request or parsing throws, doInBackground
         * returns an empty entity rather than null and the callback still receives an object.
         */
        EntityDJ entityDJ = new EntityDJ();

        @Override
        protected EntityDJ doInBackground(String... strings) {
            // Joins the shared base with the profile path, e.g. URL_All + "/my"; getMap_get
            // receives this URL together with the parameter map to form the GET target.
            String url = my_config.URL_All + my_config.wo;
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post()));
                entityDJ = json_yhxx(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ s) {
            super.onPostExecute(s);
            // Runs on the main thread, so the caller's ok may update views directly.
            user_hd_xx.ok(s);
        }
    }

    public interface user_hd_xx {
        public void ok(EntityDJ entityDJ);
    }

    // 解析用户信息的json数据，存入实体，并返回
    private EntityDJ json_yhxx(String json) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                // The cast requires the context given to the constructor to be an Activity; any
                // other Context throws ClassCastException here.
                brainApplication = (brainApplication) ((Activity) context).getApplication();
                // A missing key or bad value ends this block and marks the entity as not a
                // success. Fields set before the failure keep their values.
                try {
                    entityDJ.setIs_success(jsonObject.getBoolean("success"));
                    //counter
                    JSONObject jsonObject_counter = jsonObject.getJSONObject("counter");
                    entityDJ.setFavorites(jsonObject_counter.getString("favorites"));
                    entityDJ.setUser_readed(jsonObject_counter.getString("readed"));
                    entityDJ.setUser_unread(jsonObject_counter.getString("unread"));
                    entityDJ.setCreate_date(jsonObject.getString("create_date"));
                    //profile 为字符串形式的json
                    String infos = jsonObject.getString("profile");
                    JSONTokener jsonTokenerInfos = new JSONTokener(infos);
                    JSONObject jsonObjectshow_infos = (JSONObject) jsonTokenerInfos.nextValue();
                    entityDJ.setAge(jsonObjectshow_infos.getString("age"));
                    entityDJ.setPhone(jsonObjectshow_infos.getString("phone"));
                    entityDJ.setHeadimg(jsonObjectshow_infos.getString("head_image"));
                    entityDJ.setWorking(jsonObjectshow_infos.getString("working"));
                    entityDJ.setSex(jsonObjectshow_infos.getString("gender"));
                    entityDJ.setRealname(jsonObjectshow_infos.getString("realname"));
                    entityDJ.setEmail(jsonObjectshow_infos.getString("email"));
                    entityDJ.set_id(jsonObjectshow_infos.getString("id_num"));
                } catch (Exception e) {
                    entityDJ.setIs_success(false);
                }
            }

            @Override
            public void success_false_message(String success, String message) {

            }

            @Override
            public void chongxin_login_hd() {

            }
        });
        return entityDJ;
    }

    //获取请求参数
    public Map<String, String> getMap_post() {
        Map<String, String> params = new HashMap<String, String>();
        try {
            // If reading preferences throws, the map is returned without the key.
            params.put(APIKEY, getAPIkey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;

    }
}
