/*
 * Declares a contract, with no implementation here, for building EntityDJ results: some methods
 * read a single JSON string, others take a Context, a page string and a JSON_hd callback. The rest
 * return lists, a nested string map, or a string built from a URL, headers and a method name.
 * Every method declares throws Exception, so callers must catch or propagate failures.
 */
package com.alroza.dangjian.date;

import android.content.Context;

import com.alroza.dangjian.activity.entity.EntityDJ;

import java.util.List;
import java.util.Map;

public interface JSON_ {

    EntityDJ json_zx(String json) throws Exception;

    EntityDJ json_zc(String json) throws Exception;

    EntityDJ json_yzm(String json) throws Exception;

    EntityDJ json_reset(String json) throws Exception;

    EntityDJ json_update_pw(String json) throws Exception;

    /**
     * From here through json_myshoucang, each method receives a JSON_hd; the interface does not
     * say when other() is invoked.
     */
    EntityDJ json_plliebiao(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_rongyushi(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_rongyushi_item(Context context, String page, JSON_hd hd) throws Exception;

    List<EntityDJ> json_erjiliebiao(Context context, String page, JSON_hd hd) throws Exception;

    List<EntityDJ> json_zhidingliebiao(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_wzsc(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_yidu(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_myfasongtongzhi(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_myzaixianzhuangtai(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_myshoucang(Context context, String page, JSON_hd hd) throws Exception;

    EntityDJ json_geren(String json) throws Exception;

    EntityDJ json_push_notification(String json) throws Exception;

    EntityDJ json_qrcode(String json) throws Exception;

    EntityDJ json_erweima_orgs(String json) throws Exception;

    /**
     * Result is keyed twice by strings, giving a string value per outer and inner key.
     */
    Map<String,Map<String,String>> json_qx(Context context,String page) throws Exception;


    String sugar_HttpPut_del(String url, Map<String, String> head, String method) throws Exception;



    /**
     * Has a single method, so callers can supply it as a lambda.
     */
    public interface JSON_hd {
        public abstract void other();
    }
}
