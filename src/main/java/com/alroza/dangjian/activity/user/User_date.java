/*
 * Logs a user in against the server, keeps the returned id, apikey and flag plus column image
 * settings in shared preferences, and fetches several server resources on AsyncTask background
 * threads. Each of getXTTJ, getChoose_tags, getDyml, getYHXX, getDiYI and getSbdy starts a
 * one-shot task. The task builds a URL from dateConfig, sends a GET with getMap_post or
 * getMap_post1, and parses the JSON into an EntityDJ through a JieXi_ callback. onPostExecute then
 * passes that result to the caller's listener on the UI thread. The login task calls setAPIkey
 * before it notifies its listener, so later requests pick up the new key through getMap_post. The
 * user-info and home-page replies also go through json_qx, which caches their permissions and puts
 * the parsed map on the application object.
 */
package com.alroza.dangjian.activity.user;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import cn.jpush.android.api.JPushInterface;

import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.buding.BuDing_;
import com.alroza.dangjian.buding.BuDing_impl;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.jx.JieXi_;
import com.alroza.dangjian.jx.JieXi_Impl;
import com.alroza.kernel.entity.CMS_Entity;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 用户数据管理类
 */
public class User_date {
    //状态保存字段
    private static String APIKEY = "apikey";
    /**
     * Preference key for the image source that set_setting stores as a one-element list;
     * getIMG_SOURCRE reads index 0.
     */
    private static String IMG_SOURCRE = "img_source";
    /**
     * Preference key for the column icon, stored and read the same way as IMG_SOURCRE but kept
     * separate from it.
     */
    private static String COLUMN_ICO = "column_ico";
    /**
     * Preference key holding username, password and flag at indices 0, 1 and 2;
     * setUser_Password_flag writes them in that order and getUser_Password_flag reads them in that
     * order.
     */
    private static String user_pas_flag = "upf";
    //登录失败时使用的默认用户
    private static String API_KEY = "YOUR_API_KEY";
    /**
     * Fallback id paired with API_KEY; because it is non-empty, onPostExecute takes the success
     * branch for it.
     */
    private static String USER_ID = "User148912845445446";

    /**
     * Assigned in json_qx and json_yhxx just before setMsms_qx is called on it; it stays null
     * until one of those runs.
     */
    public brainApplication brainApplication;
    ZhangZhen_ zz_;
    JieXi_ jx;
    JSON_ json_;
    BuDing_ buDing_;
    /**
     * Used for the JPush registration ID, preference access, toasts and the application object;
     * json_yhxx casts it to Activity, so getYHXX needs an instance built from an Activity.
     */
    private Context context;
    /**
     * Logs in with the given credentials under flag "1". That flag is saved with the id and
     * apikey, and it also makes the task toast the server message on success and on failure.
     */
    public void pt_APIkey(String username, String password, user_hd user_hd) {
        new pt_apikey_load(username, password, user_hd, "1").execute();
    }

    /**
     * Logs in with the fixed visitor credentials. The caller's flag is saved as given, and any
     * value other than "1" suppresses the toasts.
     */
    public void pt_APIkey(user_hd user_hd, String flag) {
        new pt_apikey_load("visitor", "Visitor", user_hd, flag).execute();
    }
    /**
     * Creates the helper objects once; every loader task and parser of this instance shares them,
     * together with context.
     */
    public User_date(Context context) {
        this.context = context;
        zz_ = new ZhangZhen_Impl();
        jx = new JieXi_Impl();
        json_ = new JSON_Impl();
        buDing_ =new BuDing_impl();
    }

    /**
     * One-shot login task: the background step returns {id, apikey, message}, and the UI-thread
     * step saves them and calls user_hd. An AsyncTask can only be executed once, so each pt_APIkey
     * call creates a new instance.
     */
    private class pt_apikey_load extends AsyncTask<String, Void, String[]> {
        private String username;
        private String password;
        private user_hd user_hd;
        private String flag;

        public pt_apikey_load(String username, String password, user_hd user_hd, String flag) {
            this.username = username;
            this.password = password;
            this.user_hd = user_hd;
            this.flag = flag;
        }

        @Override
        protected String[] doInBackground(String... strings) {
            // Allocated up front so the catch block can fill it even when json_ throws before it
            // can return its own array.
            String[] ss = new String[3];
            // The login endpoint is built from dateConfig, and the POST body carries password,
            // username and this device's JPush registration ID as device_id.
            String url = dateConfig.URL_All + dateConfig.user_ + dateConfig.login_;
            Map<String, String> map = new HashMap<>();
            map.put("password", password);
            map.put("username", username);
            map.put("device_id", JPushInterface.getRegistrationID(context));
            try {
                String json = zz_.sugar_HttpPost(url, map);
                // On success ss is the array json_ filled in; any entry the callback did not set
                // stays null.
                ss = json_(json);
            } catch (Exception e) {
                e.printStackTrace();
                ss[0] = USER_ID;
                ss[1] = API_KEY;
                ss[2] = "";
            }
            return ss;
        }

        @Override
        protected void onPostExecute(String[] s) {
            super.onPostExecute(s);
            try {
                String id_ = s[0];
                String apikey = s[1];

                // A non-empty id counts as success; a reply whose _id is empty goes to no()
                // instead, after the optional toast.
                if (id_.length() > 0) {
                    // The values are saved before ok() is called, so a listener that calls
                    // getAPIkey or starts another request right away already sees the new key.
                    setAPIkey(id_, apikey, flag);
                    user_hd.ok();
                    if (flag.equals("1")) {
                        zSugar.toast(context, s[2]);
                    }
                } else {
                    if (flag.equals("1")) {
                        zSugar.toast(context, s[2]);
                    }
                    user_hd.no();
                }
            } catch (Exception e) {
                e.printStackTrace();
                zSugar.toast(context, s[2]);
            }
        }
    }

    /**
     * Copies _id, apikey and message from the login reply into slots 0, 1 and 2. The anonymous
     * callback writes into a final array because it cannot assign the method's locals.
     */
    private String[] json_(String json) throws Exception {
        final String[] scsh = new String[3];
        zz_.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                scsh[0] = jsonObject.getString("_id");
                scsh[1] = jsonObject.getString("apikey");
                scsh[2] = jsonObject.getString("message");
            }
        });
        return scsh;
    }

    //解析权限数据
    private void json_qx(final String json) throws Exception {
        // Re-wraps the permissions value as its own object under the key "permissions", so it can
        // be cached and parsed apart from the rest of the reply.
        zz_.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                String ss = "{\n \"permissions\":" + jsonObject.getString("permissions") + "}";
                // The cache write and the parse are in separate try blocks, so a failed cache
                // write still lets the permission map reach the application, and a failed parse
                // does not undo the cache write.
                try {
                    js.cache_json(context, "permission", ss, "1", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Map<String, Map<String, String>> msms_qx = json_.json_qx(context, ss);
                    // getApplicationContext works with any Context, unlike the Activity cast in
                    // json_yhxx.
                    brainApplication = (brainApplication) context.getApplicationContext();
                    brainApplication.setMsms_qx(msms_qx);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * 保存用户ID、apikey和标识
     */
    public void setAPIkey(String id_, String apikey, String flag) {
        // Order matters: getID_, getAPIkey and getUserFlag read indices 0, 1 and 2 of this list.
        List<String> l = new ArrayList<>();
        l.add(id_);
        l.add(apikey);
        l.add(flag);
        zz_.sugar_setSharedPreferencesEditor(context, APIKEY, l);
    }

    /**
     * 返回用户ID
     */
    public String getID_() {
        // Index 0 of the list setAPIkey wrote under APIKEY.
        return zz_.sugar_getSharedPreferences(context, APIKEY, 0);
    }

    public String getAPIkey() {
        // Index 1 of the APIKEY list; getMap_post sends this value with the statistics, directory,
        // user-info and organisation requests.
        return zz_.sugar_getSharedPreferences(context, APIKEY, 1);
    }

    public String getUserFlag() {
        // Index 2, the flag given to pt_APIkey, for example "1" after a credential login.
        return zz_.sugar_getSharedPreferences(context, APIKEY, 2);
    }

    /**
     * 设置栏目图片数据存储
     */
    public void set_setting(CMS_Entity cmsEntity) {
        // The two values go under separate keys, each as a one-element list read back at index 0.
        List<String> l = new ArrayList<>();
        l.add(cmsEntity.getCms_img_source());
        zz_.sugar_setSharedPreferencesEditor(context, IMG_SOURCRE, l);
        List<String> l2 = new ArrayList<>();
        l2.add(cmsEntity.getColumn_ico());
        zz_.sugar_setSharedPreferencesEditor(context, COLUMN_ICO, l2);
    }

    public String getIMG_SOURCRE() {
        return zz_.sugar_getSharedPreferences(context, IMG_SOURCRE, 0);
    }

    public String getCOLUMN_ICO() {
        return zz_.sugar_getSharedPreferences(context, COLUMN_ICO, 0);
    }


    /**
     * 获取用户登录的数据
     */
    public String[] getUser_Password_flag() {

        // Indices match the write order in setUser_Password_flag: username, password, flag.
        String[] upf = {
                zz_.sugar_getSharedPreferences(context, user_pas_flag, 0),
                zz_.sugar_getSharedPreferences(context, user_pas_flag, 1),
                zz_.sugar_getSharedPreferences(context, user_pas_flag, 2)
        };
        return upf;
    }

    /**
     * 设置用户登录的数据
     */
    public void setUser_Password_flag(String username, String password, String flag) {
        // The write order here must match the indices in getUser_Password_flag.
        List<String> l = new ArrayList<>();
        l.add(username);
        l.add(password);
        l.add(flag);
        zz_.sugar_setSharedPreferencesEditor(context, user_pas_flag, l);
    }

    //系统统计数据的返回
    public interface xttj_info {
        void ok(EntityDJ eng_xttj);
    }

    /**
     * Each call starts a new task; the listener gets the statistics on the UI thread.
     */
    public void getXTTJ(xttj_info xttj_info) {
        new getXttj_load(xttj_info).execute();
    }

    public interface choose_tags {
        void ok(EntityDJ eng_choose_tags);
    }

    public interface dyml_info {
        void ok(EntityDJ entityDJ);
    }

    /**
     * Fetches cms_info with getMap_post1 and returns the user tags and serial numbers parsed by
     * json_choose_tags.
     */
    public void getChoose_tags(choose_tags choose_tags) {
        new getChoose_tags_load(choose_tags).execute();
    }

    /**
     * Fetches my_orgs with the apikey map and returns the directory parsed by json_dyml.
     */
    public void getDyml(dyml_info dyml_info) {
        new getDyml_load(dyml_info).execute();
    }

    /**
     * Statistics loader. If the request or the parse throws, it returns the empty EntityDJ created
     * with the task, so the listener is still called and never gets null.
     */
    private class getXttj_load extends AsyncTask<String, Void, EntityDJ> {
        EntityDJ entityDJ = new EntityDJ();
        xttj_info xttj_info;

        public getXttj_load(xttj_info xttj_info) {
            this.xttj_info = xttj_info;
        }

        @Override
        protected EntityDJ doInBackground(String... strings) {
            String url = dateConfig.URL_All + dateConfig.statistics;
            try {
                // Adaptive_value.getMap_get combines the URL with the apikey map from getMap_post
                // for the GET request.
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post()));
                entityDJ = json_xttj(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ s) {
            super.onPostExecute(s);
            xttj_info.ok(s);
        }
    }

    /**
     * Same pattern as getXttj_load, but it hits cms_info with getMap_post1 and parses with
     * json_choose_tags.
     */
    private class getChoose_tags_load extends AsyncTask<String, Void, EntityDJ> {
        EntityDJ entityDJ = new EntityDJ();
        choose_tags choose_tags;

        public getChoose_tags_load(choose_tags choose_tags) {
            this.choose_tags = choose_tags;
        }

        @Override
        protected EntityDJ doInBackground(String... strings) {
            String url = dateConfig.URL_All + dateConfig.cms_info;
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post1()));
                entityDJ = json_choose_tags(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ s) {
            super.onPostExecute(s);
            choose_tags.ok(s);
        }
    }

    /**
     * Same pattern against my_orgs; getSbdy_load hits the same endpoint but parses it with
     * json_sbdy_orgs.
     */
    private class getDyml_load extends AsyncTask<String, Void, EntityDJ> {
        EntityDJ entityDJ = new EntityDJ();
        dyml_info dyml_info;

        public getDyml_load(dyml_info dyml_info) {
            this.dyml_info = dyml_info;
        }

        @Override
        protected EntityDJ doInBackground(String... strings) {
            String url = dateConfig.URL_All + dateConfig.my_orgs;
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post()));
                entityDJ = json_dyml(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ s) {
            super.onPostExecute(s);
            dyml_info.ok(s);
        }
    }
    //解析所属组织数据
    private EntityDJ json_sbdy_orgs(final String json) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        final List<EntityDJ> list = new ArrayList<>();
        // The result is filled inside the callback. If parsing throws part-way, the header fields
        // already set are kept and list_a is not set by this call.
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                try {
                    entityDJ.setError(jsonObject.getString("error"));//获取返回数据
                    entityDJ.setFunc_name(jsonObject.getString("func_name"));//获取返回数据
                    entityDJ.setMessage(jsonObject.getString("message"));//获取返回数据
                    entityDJ.setIs_success(jsonObject.getBoolean("success"));//获取返回数据
                    JSONArray jsonArray = jsonObject.getJSONArray("data");//获取json数组
                    // Each data element becomes one EntityDJ holding org_name and org_num, in the
                    // server's order.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject date = jsonArray.getJSONObject(i);
                        EntityDJ org = new EntityDJ();
                        org.setOrg_name(date.getString("org_name"));
                        org.setOrg_num(date.getString("org_num"));
                        list.add(org);
                    }
                    entityDJ.setList_a(list);
                } catch (Exception e) {

                }
            }

            @Override
            public void chongxin_login_hd() {
                // The re-login callback goes through WoFragment's static instance, so that
                // fragment must already be created.
                WoFragment.instance.login();
                WoFragment.instance.xiangxi_denglu_quehuan("0");
            }

            @Override
            public void success_false_message(String success, String message) {
                // On failure the list becomes empty rather than unset, so the listener can iterate
                // it without a null check.
                entityDJ.setList_a(new ArrayList<EntityDJ>());
                entityDJ.setSuccess(success);
                entityDJ.setMessage(message);

            }
        });
        return entityDJ;
    }

    //解析系统统计数据
    private EntityDJ json_xttj(final String json) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                try {

                    entityDJ.setError(jsonObject.getString("error"));//获取返回数据
                    entityDJ.setFunc_name(jsonObject.getString("func_name"));//获取返回数据
                    entityDJ.setMessage(jsonObject.getString("message"));//获取返回数据
                    entityDJ.setIs_success(jsonObject.getBoolean("success"));//获取返回数据

                    // data is read as a string and parsed again with JSONTokener. The cast
                    // requires an object; anything else throws inside the try and leaves the
                    // counters unset.
                    final String data = jsonObject.getString("data");
                    JSONTokener jsonTokenerdata = new JSONTokener(data);
                    JSONObject jsonObjectshow_data = (JSONObject) jsonTokenerdata.nextValue();
                    // All counters are kept as the strings the server returned, not as numbers.
                    entityDJ.setAdmin_total(jsonObjectshow_data.getString("admin_total"));//管理员数量
                    entityDJ.setComments_total(jsonObjectshow_data.getString("comments_total"));//评论总数
                    entityDJ.setContents_total(jsonObjectshow_data.getString("contents_total"));//内容总数
                    entityDJ.setFiles_storage(jsonObjectshow_data.getString("files_storage"));//文件存储大小
                    entityDJ.setFiles_total(jsonObjectshow_data.getString("files_total"));//文件总数
                    entityDJ.setMember_total(jsonObjectshow_data.getString("member_total"));//会员总数
                    entityDJ.setOrganize_total(jsonObjectshow_data.getString("organize_total"));//组织栏目数量
                    entityDJ.setQuestions_total(jsonObjectshow_data.getString("questions_total"));//留言总数
                    entityDJ.setUser_total(jsonObjectshow_data.getString("user_total"));//用户总数
                } catch (Exception e) {

                }
            }

            @Override
            public void chongxin_login_hd() {
                WoFragment.instance.login();
                WoFragment.instance.xiangxi_denglu_quehuan("0");
            }

            @Override
            public void success_false_message(String success, String message) {
                // There is no list to reset here, so only success and message are recorded.
                entityDJ.setSuccess(success);
                entityDJ.setMessage(message);
            }
        });
        return entityDJ;
    }

    /**
     * 第一次进入首页的解析
     *
     * @throws Exception
     */
    private EntityDJ json_diyi(final String json) throws Exception {
        final EntityDJ result = new EntityDJ();
        final List<EntityDJ> list = new ArrayList<>();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                try {
                    // Builds a two-level menu. Each column becomes an entry with its class_id and
                    // with its title in tag. Each columns_info item under it becomes a child in
                    // that entry's list_c, with class_id in _id and title in alias. For example, a
                    // column with two columns_info items gives one entry whose list_c has size 2.
                    JSONArray columns = jsonObject.getJSONArray("columns");
                    for (int i = 0; i < columns.length(); i++) {
                        JSONObject column = columns.getJSONObject(i);
                        EntityDJ entry = new EntityDJ();
                        entry.setClass_id(column.getString("class_id"));
                        entry.setTag(column.getString("title"));
                        JSONArray columnsInfo = column.getJSONArray("columns_info");
                        List<EntityDJ> items = new ArrayList<>();
                        for (int j = 0; j < columnsInfo.length(); j++) {
                            JSONObject info = columnsInfo.getJSONObject(j);
                            EntityDJ item = new EntityDJ();
                            item.set_id(info.getString("class_id"));
                            item.setAlias(info.getString("title"));
                            items.add(item);
                        }
                        entry.setList_c(items);
                        list.add(entry);
                    }
                    // list_b is set only after every column has parsed, so one malformed column
                    // leaves list_b unset by this call.
                    result.setList_b(list);
                } catch (Exception e) {
                }
            }

            @Override
            public void chongxin_login_hd() {
                WoFragment.instance.login();
                WoFragment.instance.xiangxi_denglu_quehuan("0");
            }

            @Override
            public void success_false_message(String success, String message) {
                // On failure list_b becomes empty, and the success flag and message are recorded
                // for the listener.
                result.setList_b(new ArrayList<EntityDJ>());
                result.setSuccess(success);
                result.setMessage(message);
            }
        });
        return result;
    }

    /**
     * 键值标签
     *
     * @throws Exception
     */
    private EntityDJ json_choose_tags(final String json) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        final List<EntityDJ> entity_infos = new ArrayList<>();
        final List<EntityDJ> entity_serial = new ArrayList<>();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {

            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                try {
                    // Each user_tags item becomes an entry with counter as the int people count,
                    // plus name and tag.
                    JSONArray user_tags = jsonObject.getJSONArray("user_tags");
                    for (int i = 0; i < user_tags.length(); i++) {
                        JSONObject item = user_tags.getJSONObject(i);
                        EntityDJ entry = new EntityDJ();
                        entry.setPeople(item.getInt("counter"));
                        entry.setName(item.getString("name"));
                        entry.setTag(item.getString("tag"));
                        entity_infos.add(entry);
                    }
                    // list_b is set before app_serial_numbers is read, so a failure in the second
                    // array keeps the tags but leaves list_c unset.
                    entityDJ.setList_b(entity_infos);
                    JSONArray app_serial_numbers = jsonObject.getJSONArray("app_serial_numbers");
                    for (int i = 0; i < app_serial_numbers.length(); i++) {
                        JSONObject item = app_serial_numbers.getJSONObject(i);
                        EntityDJ entry = new EntityDJ();
                        entry.setName(item.getString("name"));
                        // The serial item's num field is stored in score.
                        entry.setScore(item.getString("num"));
                        entity_serial.add(entry);
                    }
                    entityDJ.setList_c(entity_serial);
                } catch (Exception e) {

                }
            }

            @Override
            public void chongxin_login_hd() {
                WoFragment.instance.login();
                WoFragment.instance.xiangxi_denglu_quehuan("0");
            }

            @Override
            public void success_false_message(String success, String message) {
                // Only list_b is reset on failure; list_c keeps whatever it had.
                entityDJ.setList_b(new ArrayList<EntityDJ>());
                entityDJ.setSuccess(success);
                entityDJ.setMessage(message);
            }
        });
        return entityDJ;
    }
    //解析党员名录
    private EntityDJ json_dyml(final String json) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        final List<EntityDJ> list = new ArrayList<>();
        final List<EntityDJ> list1 = new ArrayList<>();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                try {
                    entityDJ.setError(jsonObject.getString("error"));//获取返回数据
                    entityDJ.setFunc_name(jsonObject.getString("func_name"));//获取返回数据
                    entityDJ.setMessage(jsonObject.getString("message"));//获取返回数据
                    entityDJ.setIs_success(jsonObject.getBoolean("success"));//获取返回数据
                    JSONArray jsonArray = jsonObject.getJSONArray("data");//获取json数组
                    // Each data element yields two parallel entries added in the same iteration:
                    // counts goes to list (later list_a) and members_entry goes to list1 (later
                    // list_d). Index i in both lists therefore refers to the same element.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject date = jsonArray.getJSONObject(i);
                        EntityDJ counts = new EntityDJ();
                        String counter = date.getString("counter");
                        // counter, members, leader and assistant are each read as strings and
                        // re-parsed with JSONTokener. Each must be a JSON object, or the whole
                        // parse stops in the catch.
                        JSONTokener jsonTokenerdata = new JSONTokener(counter);
                        JSONObject jsonObjectshow_data = (JSONObject) jsonTokenerdata.nextValue();
                        counts.setOrganization(jsonObjectshow_data.getInt("organization"));//组织数量
                        counts.setPeople(jsonObjectshow_data.getInt("people"));//个人数量
                        //主要负责人
                        String members = date.getString("members");
                        JSONTokener jsonTokenerdatamembers = new JSONTokener(members);
                        JSONObject jsonObjectshow_members = (JSONObject) jsonTokenerdatamembers.nextValue();
                        final EntityDJ members_entry = new EntityDJ();
                        String leader = jsonObjectshow_members.getString("leader");
                        JSONTokener jsonTokenerdataleader = new JSONTokener(leader);
                        JSONObject jsonObjectshow_leader = (JSONObject) jsonTokenerdataleader.nextValue();

                        // The leader goes into the "1"-suffixed fields and the assistant into the
                        // plain fields, so one members_entry holds both people.
                        members_entry.setPhone1(jsonObjectshow_leader.getString("phone"));
                        members_entry.setRealname1(jsonObjectshow_leader.getString("realname"));
                        members_entry.setReset_code1(jsonObjectshow_leader.getString("reset_code"));
                        members_entry.setStatus1(jsonObjectshow_leader.getString("status"));
                        members_entry.setUser_id1(jsonObjectshow_leader.getString("user_id"));
                        //负责人助理
                        String assistant = jsonObjectshow_members.getString("assistant");
                        JSONTokener jsonTokenerdataassistant = new JSONTokener(assistant);
                        JSONObject jsonObjectshow_assistant = (JSONObject) jsonTokenerdataassistant.nextValue();
                        members_entry.setPhone(jsonObjectshow_assistant.getString("phone"));
                        members_entry.setRealname(jsonObjectshow_assistant.getString("realname"));
                        members_entry.setReset_code(jsonObjectshow_assistant.getString("reset_code"));
                        members_entry.setStatus(jsonObjectshow_assistant.getString("status"));
                        members_entry.setUser_id(jsonObjectshow_assistant.getString("user_id"));
                        //管理人员
                        final List<EntityDJ> list_cadre = new ArrayList<>();
                        final List<EntityDJ> list_member = new ArrayList<>();
                        JSONArray cadre = jsonObjectshow_members.getJSONArray("cadre");
                        for (int j = 0; j < cadre.length(); j++) {
                            JSONObject cadre_Json = cadre.getJSONObject(j);
                            EntityDJ cadre_item = new EntityDJ();
                            // Cadre items use the plain fields, the same ones the assistant uses.
                            cadre_item.setPhone(cadre_Json.getString("phone"));
                            cadre_item.setRealname(cadre_Json.getString("realname"));
                            cadre_item.setReset_code(cadre_Json.getString("reset_code"));
                            cadre_item.setStatus(cadre_Json.getString("status"));
                            cadre_item.setUser_id(cadre_Json.getString("user_id"));
                            list_cadre.add(cadre_item);
                        }
                        members_entry.setList_b(list_cadre);
                        //普通成员
                        JSONArray member = jsonObjectshow_members.getJSONArray("member");
                        for (int z = 0; z < member.length(); z++) {
                            JSONObject member_Json = member.getJSONObject(z);
                            EntityDJ member_item = new EntityDJ();
                            // Ordinary members use the "1"-suffixed fields, the same ones the
                            // leader uses.
                            member_item.setPhone1(member_Json.getString("phone"));
                            member_item.setRealname1(member_Json.getString("realname"));
                            member_item.setReset_code1(member_Json.getString("reset_code"));
                            member_item.setStatus1(member_Json.getString("status"));
                            member_item.setUser_id1(member_Json.getString("user_id"));
                            list_member.add(member_item);
                        }
                        members_entry.setList_c(list_member);
                        list1.add(members_entry);
                        list.add(counts);
                    }
                    // Both lists are attached only after the loop ends, so an exception in any
                    // element leaves list_a and list_d unset by this call.
                    entityDJ.setList_a(list);
                    entityDJ.setList_d(list1);
                } catch (Exception e) {

                }
            }

            @Override
            public void chongxin_login_hd() {
                WoFragment.instance.login();
                WoFragment.instance.xiangxi_denglu_quehuan("0");
            }

            @Override
            public void success_false_message(String success, String message) {
                // Only list_a is reset on failure; list_d is left as it was.
                entityDJ.setList_a(new ArrayList<EntityDJ>());
                entityDJ.setSuccess(success);
                entityDJ.setMessage(message);

            }
        });
        return entityDJ;
    }
    //未使用
    private EntityDJ json_yhxx1(final String json) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                try {
                    entityDJ.set_id(jsonObject.getString("_id"));//主ID
                    entityDJ.setApikey(jsonObject.getString("apikey"));//apikey
                    entityDJ.setError(jsonObject.getString("error"));//返回错误
                    entityDJ.setFunc_name(jsonObject.getString("func_name"));//返回功能
                    entityDJ.setMessage(jsonObject.getString("message"));//返回问题
                    entityDJ.setPhone(jsonObject.getString("phone"));//手机
                    entityDJ.setRealname(jsonObject.getString("realname"));//真实姓名
                    entityDJ.setIs_success(jsonObject.getBoolean("success"));//是否成功
                    entityDJ.setUsername(jsonObject.getString("username"));//用户名
                    //计数器
                    JSONObject jsonObject_counter = jsonObject.getJSONObject("counter");
                    entityDJ.setFavorites(jsonObject_counter.getString("favorites"));//获取关注数量
                    entityDJ.setUser_readed(jsonObject_counter.getString("readed"));//获取阅读数量
                    entityDJ.setUser_unread(jsonObject_counter.getString("unread"));//获取未读数量
                    //状态
                    String status = jsonObject.getString("status");
                    JSONTokener jsonTokenerStatus = new JSONTokener(status);
                    JSONObject jsonObjectshow_success = (JSONObject) jsonTokenerStatus.nextValue();
                    entityDJ.setScore(jsonObjectshow_success.getString("score"));
                    String device_info = jsonObjectshow_success.getString("device_info");
                    JSONTokener jsonTokenerdevice_info = new JSONTokener(device_info);
                    JSONObject jsonObjectshow_device_info = (JSONObject) jsonTokenerdevice_info.nextValue();
                    entityDJ.setAlias(jsonObjectshow_device_info.getString("alias"));
                    entityDJ.setId(jsonObjectshow_device_info.getString("id"));
                    entityDJ.setAlias(jsonObjectshow_device_info.getString("tags"));
                    //个人信息
                    String infos = jsonObject.getString("infos");
                    JSONTokener jsonTokenerInfos = new JSONTokener(infos);
                    JSONObject jsonObjectshow_infos = (JSONObject) jsonTokenerInfos.nextValue();
                    entityDJ.setAge(jsonObjectshow_infos.getString("age"));//年龄
                    entityDJ.setBelong(jsonObjectshow_infos.getString("belong"));//所属 根据组织不同而不同
                    entityDJ.setHeadimg(jsonObjectshow_infos.getString("head_image"));//头像
                    entityDJ.setProfile(jsonObjectshow_infos.getString("profile"));//简介
                    entityDJ.setSex(jsonObjectshow_infos.getString("sex"));//性别
                    JSONArray organize = jsonObjectshow_infos.getJSONArray("organize");//获取json数组
                    final List<EntityDJ> entity_infos = new ArrayList<>();
                    for (int i = 0; i < organize.length(); i++) {
                        organize.getJSONObject(i);
                        EntityDJ entry = new EntityDJ();
                        entity_infos.add(entry);
                    }
                    //记录权限
                    String s_permission = jsonObject.getString("permission");
                    Map<String, Map<String, String>> msms_qx = json_.json_qx(context, s_permission);
                    brainApplication = (brainApplication) ((Activity) context).getApplication();
                    brainApplication.setMsms_qx(msms_qx);
                    entityDJ.setList_b(entity_infos);
                } catch (Exception e) {

                }
            }

            @Override
            public void chongxin_login_hd() {
                WoFragment.instance.login();
                WoFragment.instance.xiangxi_denglu_quehuan("0");
            }

            @Override
            public void success_false_message(String success, String message) {
            }
        });
        return entityDJ;
    }
    //解析用户信息

    private Json_Server js = new Json_Server_Impl();
    /**
     * Parses the my_ reply into one flat EntityDJ; the counter block and the profile fields are
     * copied onto the same object.
     */
    private EntityDJ json_yhxx(final String json) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                List<EntityDJ> entity_infos = null;
                // This cast requires the instance to have been built from an Activity context;
                // json_qx uses getApplicationContext instead.
                brainApplication = (brainApplication) ((Activity) context).getApplication();
                try {
                    entityDJ.set_id(jsonObject.getString("_id"));//主ID
                    entityDJ.setApikey(jsonObject.getString("apikey"));//apikey
                    entityDJ.setUser_group(jsonObject.getString("user_group"));
                    //计数器
                    JSONObject jsonObject_counter = jsonObject.getJSONObject("counter");
                    entityDJ.setFavorites(jsonObject_counter.getString("favorites"));//获取关注数量
                    entityDJ.setUser_readed(jsonObject_counter.getString("readed"));//获取阅读数量
                    entityDJ.setUser_unread(jsonObject_counter.getString("unread"));//获取未读数量
                    entityDJ.setCreate_date(jsonObject.getString("create_date"));
                    //状态
                    entityDJ.setError(jsonObject.getString("error"));//返回错误
                    entityDJ.setFunc_name(jsonObject.getString("func_name"));//返回功能
                    entityDJ.setMessage(jsonObject.getString("message"));//返回问题
                    String infos = jsonObject.getString("profile");
                    JSONTokener jsonTokenerInfos = new JSONTokener(infos);
                    JSONObject jsonObjectshow_infos = (JSONObject) jsonTokenerInfos.nextValue();
                    entityDJ.setAge(jsonObjectshow_infos.getString("age"));//年龄
                    entityDJ.setPhone(jsonObjectshow_infos.getString("phone"));//手机
                    entityDJ.setHeadimg(jsonObjectshow_infos.getString("head_image"));//头像
                    entityDJ.setWorking(jsonObjectshow_infos.getString("working"));//工作单位
                    // The profile's gender goes into the sex field, and its other keys go into
                    // setters of the same name.
                    entityDJ.setSex(jsonObjectshow_infos.getString("gender"));//性别
                    entityDJ.setRealname(jsonObjectshow_infos.getString("realname"));//真实姓名
                    entityDJ.setEmail(jsonObjectshow_infos.getString("email"));//邮箱
                    entityDJ.set_id(jsonObjectshow_infos.getString("id_num"));//身份证
                    entityDJ.setSelf_info(jsonObjectshow_infos.getString("self_info"));//个人信息
                    entityDJ.setIs_success(jsonObject.getBoolean("success"));
                    entityDJ.setUser_group(jsonObject.getString("user_group"));
                    entityDJ.setUsername(jsonObject.getString("username"));
                    entityDJ.setList_b(entity_infos);
                } catch (Exception e) {

                }
            }

            @Override
            public void chongxin_login_hd() {
                WoFragment.instance.login();
                WoFragment.instance.xiangxi_denglu_quehuan("0");
            }

            // This failure callback records nothing, so the listener receives the entity with
            // whatever fields were set.
            @Override
            public void success_false_message(String success, String message) {
            }
        });
        return entityDJ;
    }

    public interface user_hd_xx {
        void ok(EntityDJ entityDJ);
    }

    /**
     * The listener may receive an EntityDJ that carries code 401 instead of parsed user fields.
     */
    public void getYHXX(user_hd_xx user_hd_xx) {
        new getyhxx_load(user_hd_xx).execute();
    }

    private class getyhxx_load extends AsyncTask<String, Void, EntityDJ> {
        EntityDJ entityDJ = new EntityDJ();
        user_hd_xx user_hd_xx;

        public getyhxx_load(user_hd_xx user_hd_xx) {
            this.user_hd_xx = user_hd_xx;
        }

        @Override
        protected EntityDJ doInBackground(String... strings) {
            String url = dateConfig.URL_All + dateConfig.my_;
            try {
                // Only this request goes through buDing_. A reply that is exactly the string "401"
                // is recorded as code 401 and skips both parsers.
                String json = buDing_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post()));
                if(json.equals("401")){
                    entityDJ.setCode(401);
                }else {
                entityDJ = json_yhxx(json);
                    // The same reply is passed to json_qx, so the permissions cache and the
                    // application map are refreshed from the user-info response.
                    json_qx(json);
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ s) {
            super.onPostExecute(s);
            user_hd_xx.ok(s);
        }
    }

    /**
     * Login listener: ok() comes after the id, apikey and flag are saved; no() comes when the
     * server returned an empty id.
     */
    public interface user_hd {
        void ok();

        void no();
    }

    public interface user_hd_diyi {
        void ok(EntityDJ entityDJ);
    }

    //获取首页数据
    public void getDiYI(user_hd_diyi user_hd_diyi) {
        // Starts a new getdiyi_load; the listener receives the column menu on the UI thread.
        new getdiyi_load(user_hd_diyi).execute();
    }

    private class getdiyi_load extends AsyncTask<String, Void, EntityDJ> {
        EntityDJ entityDJ = new EntityDJ();
        user_hd_diyi user_hd_diyi;

        public getdiyi_load(user_hd_diyi user_hd_diyi) {
            this.user_hd_diyi = user_hd_diyi;
        }

        @Override
        protected EntityDJ doInBackground(String... strings) {
            // Same endpoint and parameters as getChoose_tags_load, but this task reads the columns
            // part of the reply.
            String url = dateConfig.URL_All + dateConfig.cms_info;
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post1()));
                entityDJ = json_diyi(json);
                // json_qx runs after json_diyi in the background, so the permission map is updated
                // before onPostExecute hands the result over.
                json_qx(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ s) {
            super.onPostExecute(s);
            user_hd_diyi.ok(s);

        }
    }

    //获取所属组织数据
    public void getSbdy(sbdy_orgs sbdy_orgs) {
        new getSbdy_load(sbdy_orgs).execute();
    }

    public interface sbdy_orgs {
        void ok(EntityDJ entityDJ);
    }

    private class getSbdy_load extends AsyncTask<String, Void, EntityDJ> {
        EntityDJ entityDJ = new EntityDJ();
        sbdy_orgs sbdy_orgs;

        public getSbdy_load(sbdy_orgs sbdy_orgs) {
            this.sbdy_orgs = sbdy_orgs;
        }

        @Override
        protected EntityDJ doInBackground(String... strings) {
            // Same endpoint and parameters as getDyml_load, but only org names and numbers are
            // parsed.
            String url = dateConfig.URL_All + dateConfig.my_orgs;
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url, getMap_post()));
                entityDJ = json_sbdy_orgs(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ s) {
            super.onPostExecute(s);
            sbdy_orgs.ok(s);
        }
    }

    /**
     * Builds the apikey parameter map. If reading the key throws, an empty map is returned instead
     * of the error reaching the caller.
     */
    public Map<String, String> getMap_post() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("apikey", getAPIkey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns a new map on each call; the cms_info requests use it in place of the apikey map.
     */
    public Map<String, String> getMap_post1() {
        Map<String, String> params = new HashMap<>();
        try {
            params.put("", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

}
