/*
 * Holds the server address parts and endpoint paths as mutable static strings; URL_All joins the
 * root, "/api" and "/v1" once when the class loads, so later changes to the parts do not update
 * it.
 */
package com.alroza.dangjian.kexie_activity.sy_erji.entity;

public class my_config {
    public static String URLRoot ="https://www.backend.example";
    public static String api ="/api";
    public static String lv ="/v1";
    public static String api_lv = api+lv;
    public static String URL_All = URLRoot+api_lv;

    public static String expert_zhuce = "/users/expert/register";
    public static String visitor_zhuce = "/users/visitor/register";
    public static String login = "/users/login";
    public static String wo = "/my";
    public static String logout = "/users/logout";



    //更换头像
    public static String my_avatar= "/my/avatar";
}
