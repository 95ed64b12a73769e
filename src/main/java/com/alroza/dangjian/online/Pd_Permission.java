/*
 * Decides whether the current user may open a first-level section or a second-level entry under
 * it, using a two-level permission map held by the Application. A first-level check passes when
 * the section name maps to a non-null map, and a second-level check when the entry name inside it
 * also maps to a non-null value. When the map is empty, the answer comes from the stored user
 * flags instead. The context must be an Activity, and tishi shows the denial message.
 */
package com.alroza.dangjian.online;

import android.app.Activity;
import android.content.Context;

import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.brainApplication;

import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

public class Pd_Permission {
    public brainApplication brainApplication;     //Application
    public String SHOUY_ITEMS_NAME = "ContentMod#details";
    private Context context;

    public Pd_Permission(Context context) {
        this.context = context;
    }

    //判断一级栏目
    public boolean getYiJi(String yi) {
        // The empty entry name is never read, because a false flag selects the first-level branch.
        return getPermission(yi, "", false);
    }

    //判断二级栏目
    public boolean getYiJi(String yi, String er) {

        return getPermission(yi, er, true);
    }

    /*
    * 是否有权限
    * @param yi 一级栏目的名称
    * */
    private boolean getPermission(String yi, String er, boolean flag) {

        //获取Application
        brainApplication = (brainApplication) ((Activity) context).getApplication();
        //一级栏目获取
        Map<String, Map<String, String>> msms_qx = brainApplication.getMsms_qx();

        // With no permissions loaded, only a "super" user is granted, at either level.
        if (msms_qx.size() == 0) {

            //获取user_flags
            User_date user_date = new User_date(context);
            // Index 0 of the stored user flags is compared with "super".
            //超级用户权限为true，其他用户为false
            flag = user_date.getUser_Password_flag()[0].equals("super");
        } else {
            //二级栏目获取
            Map<String, String> mss = msms_qx.get(yi);

            // Here flag still holds the caller's level choice and is then overwritten with the
            // result. Example: with {"A": {"x": "1"}}, getYiJi("A", "x") is true, getYiJi("A",
            // "y") is false, and getYiJi("B") is false.
            if (flag) {
                //判断二级栏目
                if (mss != null) {
                    if (mss.get(er) != null) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                } else {
                    flag = false;
                }

            } else {
                //判断一级栏目
                if (mss != null) {
                    flag = true;

                } else {
                    flag = false;
                }

            }
        }
        return flag;
    }

    //没有权限的提示
    public void tishi() {
        zSugar.toast(context, "你没有查看此项的权限，请联系相关人员开通。");
    }
}
