/*
 * Holds user-related lookups and a permission dispatcher. getSex and getMapzhiwu translate between
 * Chinese labels and English codes in both directions. run reads the permission level kept on the
 * application object and calls one of two callbacks on the supplied YongHuQX.
 */
package com.alroza.dangjian.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

//用户权限，判断（各种判断）
public class YHQX {
    public brainApplication brainApplication;
    private YongHuQX yongHuQX;
    private static Map<String,String> mapzhiwu;
    /**
     * Maps "男"/"女" to "male"/"female" and back; unrecognised text returns "", and a null argument
     * throws NullPointerException at the first equals.
     */
    public static String getSex(String sex){
        String sfh="";
        if(sex.equals("男")){
            sfh="male";
        }else if(sex.equals("女")){
            sfh="female";
        }else if(sex.equals("female")){
            sfh="女";
        }else if(sex.equals("male")){
            sfh="男";
        }else if(sex.equals("")){
            sfh="";
        }
        return sfh;
    }
    /**
     * Built lazily on first call and then reused; one map holds both the code-to-label and
     * label-to-code entries, so get("admin") gives "管理员" and get("管理员") gives "admin".
     */
    public static Map<String,String> getMapzhiwu(){
        if(mapzhiwu==null){
            mapzhiwu=new HashMap<>();
            //超级
            mapzhiwu.put("super","超级管理员");
            //管理员
            mapzhiwu.put("admin","管理员");
            //基层管理员
            mapzhiwu.put("junior","基层管理员");
            //基层党员
            mapzhiwu.put("member","基层党员");
            //基层用户
            mapzhiwu.put("user","用户");

            //超级
            mapzhiwu.put("超级管理员","super");
            //管理员
            mapzhiwu.put("管理员","admin");
            //基层管理员
            mapzhiwu.put("基层管理员","junior");
            //基层党员
            mapzhiwu.put("基层党员","member");
            //基层用户
            mapzhiwu.put("用户","user");
        }
        return mapzhiwu;
    }
    public void run(Context ctx, YongHuQX yongHuQX){
        // The cast requires the manifest's application class to be brainApplication, otherwise
        // ClassCastException is thrown.
        brainApplication=(com.alroza.dangjian.config.brainApplication) ctx.getApplicationContext();
        // Only levels 0 and 1 invoke a callback; any other value of QuanX_WO does nothing.
        switch (brainApplication.QuanX_WO){
            case 0:
                yongHuQX.qx_0();
                break;
            case 1:
                yongHuQX.qx_1();
                break;
        }
    }

    /**
     * Implemented by callers to supply behaviour for each of the two permission levels.
     */
    public  interface YongHuQX{
        void qx_0();
        void qx_1();
    }

}
