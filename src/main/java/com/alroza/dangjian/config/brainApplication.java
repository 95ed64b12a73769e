/*
 * Runs once per process start and sets up shared state. It records itself in a static field and
 * loads a first user entity into a static list. It detects tablet screens, touches the local
 * database, and configures the image loader and JPush push messaging. Finally it reads cached
 * permission JSON into a nested map. Other classes reach this state through instance or by casting
 * the application context, as YHQX does with QuanX_WO.
 */
package com.alroza.dangjian.config;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.kernel.db.DBHelper;
import com.alroza.kernel.db.DB_Dao;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

public class brainApplication extends Application {

    private static final String TAG = "JPush";
    private Map<String,Map<String,String>> msms_qx;
    /**
     * Assigned in onCreate, so it is null until the application has been created.
     */
    public static brainApplication instance=null;
    ZhangZhen_ zz_=new ZhangZhen_Impl();
    JSON_ json_=new JSON_Impl();
    Json_Server js=new Json_Server_Impl();
    public boolean SheBei=false;//判断设备
    /**
     * Static and replaced wholesale when getDiYI calls back, so readers may see the initial empty
     * list first.
     */
    public static List<EntityDJ> mList =new ArrayList<>();
    /**
     * Read by YHQX.run; 0 and 1 are the levels it dispatches on.
     */
    public int QuanX_WO=0;//权限
    @Override
    public void onCreate() {
        super.onCreate();
        // Must be created before the getDiYI call below, which uses it.
        user_date=new User_date(this);
        instance=this;
        user_date.getDiYI(new User_date.user_hd_diyi() {
            @Override
            public void ok(EntityDJ entityDJ) {
                mList = entityDJ.getList_b();
            }
        });
        //判断设备是什么：
        SheBei=isTablet(getApplicationContext());

        db_init();
        configImageLoader();

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushInterface.getRegistrationID(this);
        // If reading or parsing the cached "permission" JSON fails, the error is only printed and
        // msms_qx stays null.
        try {
            String json = js.cache_json_get_one(getApplicationContext(),"permission");
            msms_qx = json_.json_qx(this, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String quanXian = null;
        try {
            quanXian = js.getQuanXian_DangJianGuanLi(this);
            if (!quanXian.equals("user")) {
                quanXian.equals("user");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private User_date user_date;
    private void db_init(){
        // Opens a readable database through the helper and hands both objects to close, so no
        // handle is kept.
        DBHelper h=new DBHelper(brainApplication.this,DBHelper.DB_NAME,null);
        SQLiteDatabase d=h.getReadableDatabase();
        new DB_Dao().close(h, d);
    }
    //判断是否平板
    public static boolean isTablet(Context ctx) {
        // Masking isolates the screen size bits; large (3) or xlarge (4) counts as a tablet,
        // normal (2) does not.
        return (ctx.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    //----------------------------------------------------------------对外方法----------------------------------------------------------
    public Map<String, Map<String, String>> getMsms_qx() {
        return msms_qx;
    }

    public void setMsms_qx(Map<String, Map<String, String>> msms_qx) {
        this.msms_qx = msms_qx;
    }
    //----------------------------------content图片基础设置----------------------------------------
    private void configImageLoader(){
        // Every image request falls back to R.mipmap.pic while loading, for an empty URI, or on
        // failure. RGB_565 uses two bytes per pixel instead of four.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(com.alroza.dangjian.R.mipmap.pic)
                .imageScaleType(ImageScaleType.EXACTLY) //设置图片的显示比例
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(com.alroza.dangjian.R.mipmap.pic)
                .showImageOnFail(com.alroza.dangjian.R.mipmap.pic)
                .cacheInMemory(true)//缓存到内存
                .cacheOnDisc(true)//缓存到硬盘
                .build();
        // LIFO processing loads the most recently requested images first.
        // denyCacheImageMultipleSizesInMemory keeps one decoded size per URI in memory. Disk cache
        // files are named by MD5 of the URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this.getApplicationContext()).defaultDisplayImageOptions(options)
                //线程优先级
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }
}
