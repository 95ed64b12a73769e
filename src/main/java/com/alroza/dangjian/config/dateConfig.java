/*
 * Centralises static configuration for the app. It holds the server root and relative API paths,
 * whose brace segments such as {ContentID} are placeholders a caller must replace. It also holds
 * paging sizes, icon naming pieces, the external storage path, and a lazily built pool of activity
 * transition animation pairs. All fields are public static and mutable, so any class can read or
 * reassign them at run time. getAnim returns one animation pair by index, or a random one for -1.
 */
package com.alroza.dangjian.config;

import android.os.Environment;

import com.alroza.dangjian.R;

import java.util.ArrayList;
import java.util.Random;

//没有权限
public class dateConfig {
    //------------------------------------------------------------------没权限---------------------------
    //URL
    public static String URLRoot = "https://www.party-app.example";
    //公开文章评论列表：
    public static String wzpl_lb="/contents/{ContentID}/comments";
    //公开文章收藏
    public static String wzsc_PUT="/contents/{ContentID}/favorites";
    //未登录状态设备理论订阅列表：
    public static String my_favorites="/my/favorites";
    //用户登陆推送消息公告
    public static String my_notice="/my/notices";
    //用户登陆推送消息文章
    public static String my_article="/my/article";
    //用户登陆推送消息评论
    public static String my_comments="/my/comments";
    //推送接口版本
    public static String list_push_online="/push/online";
   //二维码列表
    public static String erweima_orgs="/orgs/{OrganizeNum}/members";
    //生成二维码图片
    public static String turn_qrcode="/qrcode";
    //用户登录阅读列表
    public static String my_readed="/my/readed";
    //用户登陆未读消息
    public static String my_unread="/my/unread";
    public static String yidu="yidu";
    public static String weidu="weidu";
    public static String rongyushi="rongyushi";
    //荣誉表彰状态
    public static String honors="/columns/honors";

    //未登录收藏详情
    public static String rongyushi_item="rongyushi_item";
    //荣誉表彰详情
    public static String columns_honors="/columns/honors/{OrgNum}";
    //文章详情
    public static String html5_XX="/contents/{ContentID}/wap";
    //结构化文章详情
    public static String html5_XX_jz="/contents/{Selected}/{ContentID}/wap";
    //重设密码
    public static String users_reset="/users/reset";
    //修改密码
    public static String update_pw="/my/password";
    //用户修改头像
    public static String my_avatar="/my/avatar";
    //用户头像获取
    public static String view_my_avatar="/source/image/";
    //个人设置
    public static String geren_shizhi="/my";
    //个人设置接口信息
    public static String push_notification="/push/notification";
    //关于我们接口信息
    public static String about_us="/cms/aboutus";


    // --------------------------------------------------写死数据-----------------------------------
    public static int limit=10;
    /**
     * Alternative page size to limit; the two differ only in count.
     */
    public static int limit_pad=20;
    public static boolean is_reviewed=false;

    public  static String hc_er="hcEr_";
    /**
     * Its values 0 and 1 match the two levels YHQX.run dispatches on for QuanX_WO.
     */
    public static int[] QX_={0,1};
    public static String app_column_ico="/app/column_ico";
    /**
     * Single-letter size codes kept alongside png; the numbers in the names suggest 144, 96 and 48
     * pixel variants.
     */
    public static String pin_144="L";
    public static String pin_96="M";
    public static String pin_48="S";
    public static String png=".png";
    public static  int lsttime = 2000;

    //注册
    public static String zhuce_="/register";
    //退出
    public static String tuichu_="/logout";
    //验证码
    public static String  vailcode_="/cms/vailcode";
    //密码
    public static String user_="/users";
    //登录
    public static String login_="/login";
    //版本号
    public static String ver_="/cms/ver";
    //我的组织
    public static String my_orgs="/my/orgs";
    //统计
    public static String statistics="/cms/statistics";
    //我的
    public static String my_="/my";

    public static  String api="/api";
    public static  String lv="/v1";
    /**
     * Static initialisers run in textual order, so api and lv must stay declared above; this
     * yields "/api/v1".
     */
    public static  String api_lv=api+lv;
    //栏目
    public static String columns="/columns";
    //ID
    public static String class_id="{ClassID}";
    //汇总
    public static  String URL_All=dateConfig.URLRoot+dateConfig.api_lv;
    /**
     * Appends "/columns", giving ".../api/v1/columns"; columns is declared above, which the
     * initialisation order requires.
     */
    public static  String URL_All_ErJi=dateConfig.URL_All+dateConfig.columns;

    //推送接口版本
    public static String push_online="/push/online";
    //热点推荐
    public static String cms_lbt="/cms/pinned";

    //风采图；栏目滚动图
    public static String mrace1_status="/m/race1_status/";
    //首页配置信息
    public static  String cms_info="/cms/base";

    /**
     * Resolved once when dateConfig is first loaded, under the hidden ".dangjian" folder of
     * external storage.
     */
    public static String PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.dangjian/kernel";
    //缓存
    public static String cache="/cache";

    //动画设置
    //in_from_left	in_from_right	out_to_left	out_to_right		 入场:动画从左边/右边	出场:动画到左边/右边
    //fade	hold				  入场:淡入				不动,停留
    //scale_translate	          入场:从小到大			my_alpha_action				 出场:从大到小
    //push_up_in				  入场:从下往上	           push_up_out					出场:从上到下
    //zoom_enter				  入场:从中间依次往上和下展开	zoom_exit				出场:从上和下往中间依次收起
    //slide_up_in					入场:从下往上			slide_down_out					出场:从上往下
    private static ArrayList<dateConfig.animEntity> lily;
    /**
     * Shared across callers and overwritten by every getAnim call, so it holds only the latest
     * choice.
     */
    private static dateConfig.animEntity selectedAnim;
    /**
     * 获取类型的动画，num为-1时随机选取
     */
    public static dateConfig.animEntity getAnim(int num){
        // The list is built on first call and holds seven enter/exit pairs in the order added,
        // indexed 0 to 6.
        if(lily==null){
            lily = new ArrayList<>();
            lily.add(new dateConfig.animEntity(R.anim.in_from_right,R.anim.out_to_left));
            lily.add(new dateConfig.animEntity(R.anim.in_from_left,R.anim.out_to_right));
            lily.add(new dateConfig.animEntity(R.anim.fade,R.anim.hold));
            lily.add(new dateConfig.animEntity(R.anim.scale_translate,R.anim.my_alpha_action));
            lily.add(new dateConfig.animEntity(R.anim.push_up_in,R.anim.push_up_out));
            lily.add(new dateConfig.animEntity(R.anim.zoom_enter,R.anim.zoom_exit));
            lily.add(new dateConfig.animEntity(R.anim.slide_up_in,R.anim.slide_down_out));
        }
        // With -1, nextInt(7) picks an index from 0 to 6; any other index outside 0..6 throws
        // IndexOutOfBoundsException.
        if(num==-1){
            Random r = new Random();
            selectedAnim = lily.get(r.nextInt(lily.size()));
        }else{
            selectedAnim = lily.get(num);
        }
        return selectedAnim;
    }
    /**
     * Pairs two animation resource ids: one is the entering animation and two the exiting one,
     * following the order used in getAnim.
     */
    public static class animEntity
    {
        int one = 0;
        int two = 0;
        public animEntity(int one,int two)
        {
            this.one = one;
            this.two = two;
        }
        public int getOne() {
            return one;
        }
        public int getTwo() {
            return two;
        }
    }
}
