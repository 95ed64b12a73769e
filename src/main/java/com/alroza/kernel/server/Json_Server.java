package com.alroza.kernel.server;

import android.content.Context;

import com.alroza.kernel.entity.CMS_Entity;

/**
 * JSON 缓存与解析。
 */
public interface Json_Server {

    /**
     * 缓存 json（同 key 覆盖）
     */
    void cache_json(Context ctx, String key, String json) throws Exception;

    /**
     * 缓存 json（同 key 覆盖），另记类型标记 type
     */
    void cache_json(Context ctx, String key, String json, String type, boolean overwrite) throws Exception;

    /**
     * 取一条缓存，没有时返回 ""
     */
    String cache_json_get_one(Context ctx, String key) throws Exception;

    /**
     * 分页：{skip, limit}，page 从 1 开始
     */
    int[] getPageMessage(int page, int limit);

    /**
     * 党建管理权限："admin" 或 "user"
     */
    String getQuanXian_DangJianGuanLi(Context ctx) throws Exception;

    /**
     * 解析 /cms/base
     */
    CMS_Entity json_cms_info(String json) throws Exception;
}
