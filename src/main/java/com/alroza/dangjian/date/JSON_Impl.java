/*
 * Implements JSON_ by sending every reply parser except json_qx through one of two jx_ overloads
 * that fill a single EntityDJ. The String-only overload goes through zz_.sugar_getJson_ONE. The
 * Context overload first returns "" and the {131452777} marker as an empty entity, then goes
 * through jx with callbacks that record a failure message or run hd.other(). Both fill the entity
 * in tianChong, which turns each element of data into a child entity via item; the list methods
 * return just that child list. sugar_HttpPut_del is a separate HTTP helper whose failure results
 * are those same two strings.
 */
package com.alroza.dangjian.date;

import android.content.Context;

import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.jx.JieXi_;
import com.alroza.dangjian.jx.JieXi_Impl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析服务器返回的数据
 * 返回格式：success(boolean)、message、error、func_name，列表在 data 里
 */
public class JSON_Impl implements JSON_ {

    ZhangZhen_ zz_ = new ZhangZhen_Impl();
    JieXi_ jx = new JieXi_Impl();

    //退出登录
    @Override
    public EntityDJ json_zx(String json) throws Exception {
        return jx_(json);
    }

    //注册
    @Override
    public EntityDJ json_zc(String json) throws Exception {
        return jx_(json);
    }

    //验证码
    @Override
    public EntityDJ json_yzm(String json) throws Exception {
        return jx_(json);
    }

    //重设密码
    @Override
    public EntityDJ json_reset(String json) throws Exception {
        return jx_(json);
    }

    //修改密码
    @Override
    public EntityDJ json_update_pw(String json) throws Exception {
        return jx_(json);
    }

    //评论列表
    @Override
    public EntityDJ json_plliebiao(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //荣誉室
    @Override
    public EntityDJ json_rongyushi(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //荣誉室详情
    @Override
    public EntityDJ json_rongyushi_item(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //二级列表
    @Override
    public List<EntityDJ> json_erjiliebiao(Context context, String page, JSON_hd hd) throws Exception {
        // Only the child list comes back, so the success flag and message are dropped and a failed
        // reply looks like an empty page.
        return jx_(context, page, hd).getList_a();
    }

    //置顶列表
    @Override
    public List<EntityDJ> json_zhidingliebiao(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd).getList_a();
    }

    //文章收藏
    @Override
    public EntityDJ json_wzsc(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //已读
    @Override
    public EntityDJ json_yidu(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //我发送的（我的评论列表用它）
    @Override
    public EntityDJ json_myfasongtongzhi(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //我的在线状态
    @Override
    public EntityDJ json_myzaixianzhuangtai(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //我的收藏（我的文章列表用它）
    @Override
    public EntityDJ json_myshoucang(Context context, String page, JSON_hd hd) throws Exception {
        return jx_(context, page, hd);
    }

    //个人设置
    @Override
    public EntityDJ json_geren(String json) throws Exception {
        return jx_(json);
    }

    //发布通知
    @Override
    public EntityDJ json_push_notification(String json) throws Exception {
        return jx_(json);
    }

    //二维码
    @Override
    public EntityDJ json_qrcode(String json) throws Exception {
        return jx_(json);
    }

    //组织成员
    @Override
    public EntityDJ json_erweima_orgs(String json) throws Exception {
        return jx_(json);
    }

    /**
     * 权限：{"permissions":["一级#二级",...]} 变成 一级 -> {二级 -> 二级}
     * 没有权限数据（例如空缓存）时返回空表
     */
    @Override
    public Map<String, Map<String, String>> json_qx(Context context, String page) throws Exception {
        Map<String, Map<String, String>> msms_qx = new HashMap<>();
        // Empty input skips parsing; malformed JSON throws JSONException to the caller.
        if (page.length() == 0) {
            return msms_qx;
        }
        JSONArray permissions = new JSONObject(page).optJSONArray("permissions");
        if (permissions == null) {
            return msms_qx;
        }
        for (int i = 0; i < permissions.length(); i++) {
            // For example, ["a#b","a#c","a#b"] gives {a={b=b, c=c}}. Duplicates collapse, parts
            // after the second are ignored, and an entry with no "#" throws
            // ArrayIndexOutOfBoundsException on yi_er[1].
            String[] yi_er = permissions.getString(i).split("#");
            Map<String, String> ms = msms_qx.get(yi_er[0]);
            if (ms == null) {
                ms = new HashMap<>();
                msms_qx.put(yi_er[0], ms);
            }
            ms.put(yi_er[1], yi_er[1]);
        }
        return msms_qx;
    }

    /**
     * PUT / DELETE 请求，参数放在请求头里，返回内容
     * 非 2xx 返回 {131452777}，连接失败返回 ""
     */
    @Override
    public String sugar_HttpPut_del(String url, Map<String, String> head, String method) throws Exception {
        // Starting empty means any exception below, including one from an unknown method name,
        // returns "".
        String json = "";
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(5000);
            conn.setUseCaches(false);
            // Every entry of head is sent as a request header; a null head throws inside the try
            // and also yields "".
            for (Map.Entry<String, String> entry : head.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Integer division keeps the hundreds digit: 204 passes, while 301 and 404 do not.
            if (conn.getResponseCode() / 100 == 2) {
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bout = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    bout.write(buffer, 0, len);
                }
                in.close();
                // Bytes are gathered in 1024-byte chunks and decoded as UTF-8 only after the
                // stream ends, so multi-byte characters split across chunks stay intact.
                json = new String(bout.toByteArray(), "UTF-8");
            } else {
                json = "{131452777}";
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, releasing the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return json;
    }

    /**
     * 解析（没有 Context）：返回格式和 data 列表
     */
    private EntityDJ jx_(String json) throws Exception {
        // The entity is final so the anonymous callback can fill it.
        final EntityDJ entityDJ = new EntityDJ();
        zz_.sugar_getJson_ONE(json, new ZhangZhen_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                tianChong(entityDJ, jsonObject);
            }
        });
        return entityDJ;
    }

    /**
     * 解析（经过 JieXi_）：登录失效时重新登录，再调用 hd.other()
     * 没有数据（""）或请求失败（{131452777}）时返回空的实体
     */
    private EntityDJ jx_(Context context, String json, final JSON_hd hd) throws Exception {
        final EntityDJ entityDJ = new EntityDJ();
        // These strings match what sugar_HttpPut_del returns on a failed request; either one
        // returns the fresh entity unparsed.
        if (json.length() == 0 || json.equals("{131452777}")) {
            return entityDJ;
        }
        jx.sugar_getJson_ONE(context, json, new JieXi_.sugar_JsonCallback() {
            @Override
            public void sugar_getJSON(JSONObject jsonObject) throws JSONException {
                tianChong(entityDJ, jsonObject);
            }

            @Override
            public void success_false_message(String success, String message) {
                // A failure report sets is_success to false and stores success and message as
                // given.
                entityDJ.setSuccess(success);
                entityDJ.setIs_success(false);
                entityDJ.setMessage(message);
            }

            @Override
            public void chongxin_login_hd() {
                hd.other();
            }
        });
        return entityDJ;
    }

    //填充返回格式和 data 列表
    private void tianChong(EntityDJ entityDJ, JSONObject jsonObject) throws JSONException {
        // success is set only when the key exists; otherwise the entity keeps whatever its
        // constructor set.
        if (jsonObject.has("success")) {
            boolean success = jsonObject.getBoolean("success");
            entityDJ.setSuccess(String.valueOf(success));
            entityDJ.setIs_success(success);
        }
        // optString gives "" for a missing key, so these fields are never null after parsing.
        entityDJ.setMessage(jsonObject.optString("message"));
        entityDJ.setError(jsonObject.optString("error"));
        entityDJ.setFunc_name(jsonObject.optString("func_name"));
        // Both _id and id take the top-level _id.
        entityDJ.set_id(jsonObject.optString("_id"));
        entityDJ.setId(jsonObject.optString("_id"));
        // A missing or non-array data field adds no children; an element that is not an object
        // throws JSONException.
        JSONArray data = jsonObject.optJSONArray("data");
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                entityDJ.getList_a().add(item(data.getJSONObject(i)));
            }
        }
    }

    //列表的一项
    private EntityDJ item(JSONObject date) {
        EntityDJ entry = new EntityDJ();
        entry.set_id(date.optString("_id"));
        //评论的文章ID在 content_id 里
        entry.setId(date.has("content_id") ? date.optString("content_id") : date.optString("_id"));
        entry.setName(date.optString("title"));
        entry.setAddtime(date.optString("addtime"));
        // The image URL is kept in alias.
        entry.setAlias(date.optString("image"));
        entry.setUsername(date.optString("username"));
        entry.setContent(date.optString("content"));
        return entry;
    }
}
