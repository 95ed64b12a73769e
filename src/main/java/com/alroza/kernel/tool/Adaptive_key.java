package com.alroza.kernel.tool;

/**
 * 适配用的比例（相对屏幕宽度）。
 */
public class Adaptive_key {

    //二级列表图标边长：手机
    public static double er_liebiao_tubiao = 0.12;
    //二级列表图标边长：平板
    public static double er_liebiao_tubiao_pd = 0.08;
}
