/*
 * Shows the user's profile in a pull-to-refresh scroll view, or a two-page login/register pager
 * when the stored user flag is "0". initView binds the views, reads the flag, and then either
 * builds the pager or fetches the profile. xiangxi_date is the single fetch path; initView,
 * pull-down, onResume, zzsx and a finished crop all reach it. It fills the text views and
 * EntityDJ's static fields, or switches back to the pager on code 401. An avatar change runs from
 * a bottom sheet to the camera (request 2) or the gallery (request 1), then to PreviewActivity
 * (request 3), whose bitmap is saved to the cache and shown.
 */
package com.alroza.dangjian.fragment.yiji;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.pic.PreviewActivity;
import com.alroza.dangjian.activity.pic.SDPathUtils;
import com.alroza.dangjian.activity.shouye.BaseFragment;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.activity.woerji.SetupActivity;
import com.alroza.dangjian.activity.wosanji.Wo_Collected_Activity;
import com.alroza.dangjian.config.YHQX;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.ImagePic;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.fragment.yiji.common.LoginFragment;
import com.alroza.dangjian.fragment.yiji.common.RegisterFragment;
import com.alroza.dangjian.view.CircleImageView;
import com.alroza.dangjian.view.pullrefreshview.PullToRefreshBase;
import com.alroza.dangjian.view.pullrefreshview.PullToRefreshScrollView;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.Adaptive_value;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import lin.jiu.zz.lin_library.tool.zSugar;

public class WoFragment extends BaseFragment {
    /**
     * Supplies the network-type check, the HTTP GET and the asset reading used below.
     */
    public ZhangZhen_ zz_ = new ZhangZhen_Impl();
    private JSON_ json_ = new JSON_Impl();

    private Json_Server js = new Json_Server_Impl();
    /**
     * Concatenated once from config constants when the fragment is constructed; only the
     * zhuxiao_load task requests it.
     */
    private String url_out = dateConfig.URL_All + dateConfig.user_ + dateConfig.tuichu_;

    private User_date user_date;
    private View view;
    /**
     * Built by the first setImageUrl call and reused after that.
     */
    private DisplayImageOptions options;


    public brainApplication brainApplication;
    /**
     * Set in initView, so it refers to the instance whose view was created most recently; it is
     * null until then.
     */
    public static WoFragment instance = null;

    private ImageView iv_super;//超级会员
    private CircleImageView wo_img_touxiamg;//头像

    private TextView tv_username;//名字
    private TextView tv_realname;//姓名
    private TextView tv_gender;//性别
    private TextView tv_age;
    private TextView tv_phone;//手机号
    private TextView tv_email;//电子邮箱
    private TextView tv_id_num;
    private TextView tv_working;//工作
    private TextView tv_self_info;//自己信息

    private ImageView iv_setting;//设置

    private Button btn_wz;//我的文章
    private Button btn_pl;//我的评论

    private PullToRefreshScrollView wo_scrollView;//下拉的scrollView
    //登陆注册界面
    private Button wo_btn_login_tuichudenglu; //退出登录
    private LinearLayout ll_wo_xinxi;//信息的layout
    private LinearLayout ll_wo_login;//登录的layout
    private LinearLayout ll_wo_load;//加载动画的layout
    private TextView tv_all;
    private TextView tv_dfqyh;
    private ViewPager mPager;// 页卡内容
    /**
     * Index 0 is LoginFragment and index 1 is RegisterFragment; the tab clicks and the page
     * listener rely on this order.
     */
    private List<Fragment> listFragments; // Tab页面列表

    private YHQX yhqx;


    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_wo, null);
        instance = this;
        brainApplication = (brainApplication) getActivity().getApplication();

        wo_scrollView = (PullToRefreshScrollView) view.findViewById(R.id.ES_wo_scrollView);
        View childView = View.inflate(getActivity(), R.layout.scroll_wo_item, null);
        // The profile layout becomes the scroll view's content, so later lookups through view find
        // its fields inside this child.
        wo_scrollView.getRefreshableView().addView(childView);
        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        wo_scrollView.setPullLoadEnabled(false);
        wo_scrollView.setPullRefreshEnabled(true);
        wo_scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                xiangxi_date();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
            }
        });

        ll_wo_xinxi = (LinearLayout) view.findViewById(R.id.ll_wo_xinxi);
        ll_wo_login = (LinearLayout) view.findViewById(R.id.ll_wo_login);
        ll_wo_load = (LinearLayout) view.findViewById(R.id.ll_wo_load);
        ll_wo_load.setVisibility(View.GONE);
        // Attaching a click listener makes the overlay clickable, so while it is visible it takes
        // taps instead of passing them to the views beneath.
        ll_wo_load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Must run before the flag read below, because it creates user_date.
        woxiangxi_1();
        String flag = user_date.getUserFlag();
        // Flag "0" builds the login pager and any other value fetches the profile; onResume
        // fetches again whatever the flag is.
        if (flag.equals("0")) {
            login();
        }else {
            xiangxi_date();
        }
        xiangxi_denglu_quehuan(flag);
        return view;
    }

    /**
     * "0" shows only the login pager, "1" only the details, and any other value hides both;
     * initView, the 401 branch and the logout task call it.
     */
    public void xiangxi_denglu_quehuan(String flag) {
        ll_wo_login.setVisibility(flag.equals("0") ? View.VISIBLE : View.GONE);
        ll_wo_xinxi.setVisibility(flag.equals("1") ? View.VISIBLE : View.GONE);
    }


    /**
     * Created when the fragment is constructed. It names the same cache file that showSheetDialog
     * tells the camera to write to, and onActivityResult reads it back for request code 2.
     */
    File temp = new File(SDPathUtils.getCachePath(), "temp.jpg"); //相机输出路径
    /**
     * Holds the file name of the last cropped avatar saved by setPicToView.
     */
    private String localImg = "";//本地头像
    //获取控件
    private void woxiangxi_1() {
        user_date = new User_date(getActivity());
        wo_img_touxiamg = (CircleImageView) view.findViewById(R.id.wo_img_touxiamg);

        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_realname = (TextView) view.findViewById(R.id.tv_realname);
        tv_gender = (TextView) view.findViewById(R.id.tv_gender);
        tv_age = (TextView) view.findViewById(R.id.tv_age);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_id_num = (TextView) view.findViewById(R.id.tv_id_num);
        tv_working = (TextView) view.findViewById(R.id.tv_working);
        tv_self_info = (TextView) view.findViewById(R.id.tv_self_info);
        //设置按钮
        iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
        //超级会员
        iv_super = (ImageView) view.findViewById(R.id.iv_super);
        //我的文章
        btn_wz = (Button) view.findViewById(R.id.btn_wz);
        //我的评论
        btn_pl = (Button) view.findViewById(R.id.btn_pl);
    }

    /**
     * 登录
     */
    public void login() {
        // Each call binds the tab labels again and gives the pager a new adapter holding newly
        // created login and register fragments; it runs from initView, after a 401 reply and after
        // logout.
        InitTextView(view);
        InitView(view);
        InitViewPager(view);
    }

    /**
     * 初始化头标
     */
    private void InitTextView(View view) {
        tv_all = (TextView) view.findViewById(R.id.tv_all);
        // Clicks go to this fragment's onClick, which maps tv_all to page 0 and tv_dfqyh to page
        // 1.
        tv_all.setOnClickListener(this);
        // Starts white because page 0 (login) is the current item, and the register label black.
        tv_all.setTextColor(Color.WHITE);
        tv_dfqyh = (TextView) view.findViewById(R.id.tv_dfqyh);
        tv_dfqyh.setTextColor(Color.BLACK);
        tv_dfqyh.setOnClickListener(this);
    }

    private void InitView(View view) {

    }

    /**
     * 初始化ViewPager
     */
    private void InitViewPager(View view) {
        mPager = (ViewPager) view.findViewById(R.id.vPager);
        listFragments = new ArrayList<Fragment>();
        listFragments.add(new LoginFragment());//登录界面
        listFragments.add(new RegisterFragment());//注册界面
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mPager.setAdapter(new MyPagerAdapter(getChildFragmentManager()));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Both labels are reset to black before changeTv turns white, so passing one of the two leaves
     * exactly one highlighted.
     */
    public void changeTextColor(TextView tv1, TextView tv2, TextView changeTv) {
        tv1.setTextColor(Color.BLACK);
        tv2.setTextColor(Color.BLACK);
        changeTv.setTextColor(Color.WHITE);
    }

    /**
     * 切换到指定页卡
     */
    private void changeView(int desTab) {
        // Smooth-scrolls to the page; when the page changes, MyOnPageChangeListener recolours the
        // labels.
        mPager.setCurrentItem(desTab, true);
    }

    /*
          viewpager发生变化时，切换头标字体颜色
         */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            // Only positions 0 and 1 change the colours; the adapter has just those two pages.
            switch (position) {
                case 0:
                    changeTextColor(tv_all, tv_dfqyh, tv_all);
                    break;
                case 1:
                    changeTextColor(tv_all, tv_dfqyh, tv_dfqyh);
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /*
         viewpager适配器
             */
    class MyPagerAdapter extends FragmentStatePagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The order of listFragments fixes the page index used by the tab clicks.
            return listFragments.get(position);
        }

        @Override
        public int getCount() {
            return listFragments.size();
        }
    }

    @Override
    protected void processClick(View v) {

    }
    @Override
    public void onClick(View v) {
        // Only the two tab labels are handled here; processClick above does nothing.
        if (v.getId() == R.id.tv_all) {
            changeView(0);
        } else if (v.getId() == R.id.tv_dfqyh) {
            changeView(1);

        }
    }

    /**
     * 处理相册、相机和裁剪的返回结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the gallery pick from showSheetDialog, and its image URI goes straight to
        // the crop screen; a null data intent is ignored.
        if (requestCode == 1 && data != null) {
            startPhotoZoom(data.getData());
        } else if (requestCode == 2) {
            // The camera is given an output file, so only RESULT_OK is a finished capture read back
            // from temp; backing out (any other result code) is reported as cancelled.
            if (resultCode == Activity.RESULT_OK) {
                startPhotoZoom(Uri.fromFile(temp));
            } else {
                zSugar.toast(getActivity(), "取消相机");
            }
        } else if (requestCode == 3 && data != null) {
            // Request 3 is PreviewActivity's result: the cropped bitmap is shown first, and the
            // profile is fetched again only when the result also carries a pic_data extra.
            setPicToView(data);
            String pic_data = data.getStringExtra("pic_data");
            if (pic_data != null) {
                xiangxi_date();
            }
        }
    }

    //进入裁剪界面
    public void startPhotoZoom(Uri uri) {
        // The picked or captured image goes to PreviewActivity as data with an image MIME type,
        // and its answer returns under request code 3.
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.setDataAndType(uri, "image/*");
        startActivityForResult(intent, 3);
    }

    //将裁剪的结果显示在控件上
    private void setPicToView(Intent picdata) {
        // Decodes the encoded image bytes that PreviewActivity puts under the bitmap extra. The
        // file name is the current time in milliseconds plus .JPEG, so a time of 1234 gives
        // 1234.JPEG and each crop writes a new file.
        byte[] bis = picdata.getByteArrayExtra("bitmap");
        Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
        localImg = System.currentTimeMillis() + ".JPEG";
        // Decoding returns null for bytes that are not an image; then nothing is saved or shown,
        // though localImg has already changed.
        if (null != bitmap) {
            SDPathUtils.saveBitmap(bitmap, localImg); //保存到本地
            Log.e("本地图片绑定", SDPathUtils.getCachePath() + localImg);
            //立马绑定上
            setImageUrl(wo_img_touxiamg, "file://" + SDPathUtils.getCachePath() + localImg, R.mipmap.photo);
        }
    }

    /**
     * 设置图片路径并且设置是否缓存图片
     *
     * @param imageUrl
     * @param emptyImgId
     */
    public void setImageUrl(ImageView ivId, String imageUrl, int emptyImgId) {

        // Options are built only on the first call, so later calls keep that first call's
        // placeholder even when they pass another emptyImgId.
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(emptyImgId)    // 加载时显示的图片
                    .showImageForEmptyUri(emptyImgId)  // 空路径显示的图片
                    .showImageOnFail(emptyImgId)       // 加载失败显示的图片
                    .cacheInMemory(true)               // 缓存内存
                    .cacheOnDisk(true)                 // 缓存磁盘
                    .considerExifParams(true)          // 用于解析 Exif 文件信息
                    .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                    .build();                        // 创建配置过的DisplayImageOption对象
        }
        //使用ImageLoader加载网络图片
        ImageLoader.getInstance().displayImage(imageUrl, ivId, options);
    }

    /**
     * Uses the views bound in woxiangxi_1. Each listener below acts only when sugar_getAPNType
     * does not return -1; otherwise it shows a toast.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        /** 头像编辑 */
        wo_img_touxiamg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (zz_.sugar_getAPNType(getActivity()) != -1) {
                    showSheetDialog();
                } else {
                    zSugar.toast(getActivity(), "请检查网络");
                }
            }
        });
        /**文章返回*/
        btn_wz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zz_.sugar_getAPNType(getActivity()) != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Wo_Collected_Activity.class);
                    // Wo_Collected_Activity gets flag "0" from the articles button and "1" from
                    // the comments button.
                    intent.putExtra("flag", "0");
                    startActivity(intent);
                    // Transition pair 0 from dateConfig is applied to every screen opened from
                    // these listeners.
                    dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else {
                    zSugar.toast(getActivity(), "没有可用网络！");
                }
            }
        });
        /**评论返回*/
        btn_pl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zz_.sugar_getAPNType(getActivity()) != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Wo_Collected_Activity.class);
                    intent.putExtra("flag", "1");
                    startActivity(intent);
                    dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else {
                    zSugar.toast(getActivity(), "没有可用网络！");
                }
            }
        });

        /**设置界面*/
        iv_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (zz_.sugar_getAPNType(getActivity()) != -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), SetupActivity.class);
                    startActivity(intent);
                    dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                    getActivity().overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                } else {
                    zSugar.toast(getActivity(), "没有可用网络！");
                }
            }
        });

    }


    /**
     * Shows or hides the loading overlay; both re-login paths hide it when they finish.
     */
    public void load_ing(boolean show) {
        ll_wo_load.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 个人详细信息
     */
    public void xiangxi_date() {
        // The reply arrives through this callback, and the pull-down animation is ended in it
        // rather than after this call.
        user_date.getYHXX(new User_date.user_hd_xx() {
            @Override
            public void ok(EntityDJ entityDJ) {
                // The tab was left (rotation) before the reply; its new instance loads on resume.
                if (getActivity() == null) {
                    return;
                }
                // Code 401 means the server wants a new login: the key is reset with "0" and the
                // login pager replaces the details.
                if (entityDJ.getCode() == 401) {//需要重新登录
                    wo_scrollView.onPullDownRefreshComplete();
                    user_date.pt_APIkey(new User_date.user_hd() {
                        @Override
                        public void ok() {
                            login();
                            xiangxi_denglu_quehuan("0");
                            load_ing(false);
                        }

                        @Override
                        public void no() {
                        }
                    }, "0");
                } else {
                    // Group "user" gets the yyh badge; any other group value gets zjh.
                    if (entityDJ.getUser_group().equals("user")) {
                        iv_super.setBackgroundResource(R.mipmap.yyh);
                    } else {
                        iv_super.setBackgroundResource(R.mipmap.zjh);
                    }
                    tv_username.setText(entityDJ.getUsername());
                    tv_realname.setText(entityDJ.getRealname());
                    tv_gender.setText(entityDJ.getSex());
                    tv_age.setText(entityDJ.getAge());
                    tv_phone.setText(entityDJ.getPhone());
                    // Both the email view and str_email are filled from getEmail(), as is
                    // EntityDJ.str_email below.
                    tv_email.setText(entityDJ.getEmail());
                    tv_id_num.setText(entityDJ.get_id());
                    tv_working.setText(entityDJ.getWorking());
                    tv_self_info.setText(entityDJ.getSelf_info());
                    //设置全局静态变量
                    EntityDJ.str_username = entityDJ.getUsername();
                    EntityDJ.str_realname = entityDJ.getRealname();
                    EntityDJ.str_sex = entityDJ.getSex();
                    EntityDJ.str_age = entityDJ.getAge();
                    EntityDJ.str_phone = entityDJ.getPhone();
                    EntityDJ.str_email = entityDJ.getEmail();
                    EntityDJ.str_id_num = entityDJ.get_id();
                    EntityDJ.str_working = entityDJ.getWorking();
                    EntityDJ.str_self_info = entityDJ.getSelf_info();


                    // The avatar URL is URLRoot, then view_my_avatar, then the head image name
                    // from the reply, joined with no separator.
                    String tx_url = dateConfig.URLRoot + dateConfig.view_my_avatar + entityDJ.getHeadimg();

                    // A new User_date reads the flag again when the reply arrives, so the avatar
                    // is loaded at 300 by 300 only while the stored flag is not "0".
                    if (!new User_date(getActivity()).getUserFlag().equals("0")) {
                        ImagePic.loadImage(tx_url, wo_img_touxiamg, R.mipmap.photo, R.mipmap.photo, 300, 300);
                    }
                    // This branch and the 401 branch end the pull-to-refresh animation.
                    wo_scrollView.onPullUpRefreshComplete();
                    wo_scrollView.onPullDownRefreshComplete();
                }
            }
        });
    }

    /**
     * 手机点击事件：相机和相册
     */
    private void showSheetDialog() {
        //Dialog样式跳转
        View view = getActivity().getLayoutInflater().inflate(R.layout.sp_photo_choose_dialog, null);
        // The transparent frame style and the layout params below make the dialog a full-width
        // sheet.
        final Dialog dialog = new Dialog(getActivity(), R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Setting y to the display height places the sheet at the bottom of the screen.
        wl.y = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        // 以下这两句是为了保证按钮可以水平满屏
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 设置显示位置
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        //相机
        Button btnCamera = (Button) view.findViewById(R.id.btn_to_camera);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Each tap asks for at most one missing permission (camera first, then write
                // storage, then read storage), all with code 222, and then returns. The camera
                // opens only on a tap made while all three are granted.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 222);
                } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                } else if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
                } else {
                    Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Below Android N a file URI can be passed directly. From N on, a file URI in
                    // an intent throws FileUriExposedException, so a FileProvider content URI with
                    // a read grant is used instead; both point at the cache file that
                    // onActivityResult reads as temp.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        // 从文件中创建uri
                        Uri uri = Uri.fromFile(new File(SDPathUtils.getCachePath(), "temp.jpg"));
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(openCameraIntent, 2);
                    } else { //通过FileProvider创建一个content类型的Uri
                        Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.kexie.xin.fileprovider", new File(SDPathUtils.getCachePath(), "temp.jpg"));
                        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(openCameraIntent, 2);
                    }
                }
            }
        });

        //相册
        Button btnPhoto = (Button) view.findViewById(R.id.btn_to_photo);
        btnPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The gallery result comes back under request code 1 and is then cropped.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, 1);
            }
        });
        //取消
        Button btnCancel = (Button) view.findViewById(R.id.btn_to_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 退出个人信息
     */
    private class zhuxiao_load extends AsyncTask<String, Void, EntityDJ> {
        /**
         * If the request or the parsing throws, this default entity is what doInBackground
         * returns.
         */
        EntityDJ entityDJ = new EntityDJ();

        @Override
        protected EntityDJ doInBackground(String... strings) {
            Map<String, String> map = new HashMap<>();
            // The only parameter is apikey, passed with url_out to Adaptive_value.getMap_get to
            // form the GET.
            map.put("apikey", user_date.getAPIkey());//必须
            try {
                String json = zz_.sugar_HttpGet(Adaptive_value.getMap_get(url_out, map));
                entityDJ = json_.json_zx(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            // The server message is toasted first; a non-empty id then counts as a successful
            // logout.
            zSugar.toast(getActivity(), entityDJ.getMessage());
            if (entityDJ.getId().length() != 0) {
                // Resets with "0" as the 401 path does. On success the login pager comes back, and
                // permissions are reloaded from the bundled permission asset into the application
                // and the JSON cache.
                user_date.pt_APIkey(new User_date.user_hd() {
                    @Override
                    public void ok() {
                        login();
                        xiangxi_denglu_quehuan("0");
                        load_ing(false);
                        /* ----------------------------加载权限------------------------------------*/
                        try {
                            //加载里面的权限
                            String ss_permission = zz_.get_Assets(getActivity(), "permission");
                            brainApplication.setMsms_qx(json_.json_qx(getActivity(), ss_permission));
                            //存入缓存
                            js.cache_json(getActivity(), "permission", ss_permission);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        /* ----------------------------加载权限------------------------------------*/
                    }

                    @Override
                    public void no() {
                        // A failed reset only hides the overlay and leaves the current layout.
                        load_ing(false);
                    }
                }, "0");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this fragment fetches the profile again, whatever the stored flag is.
        xiangxi_date();
    }

    //刷新个人信息
    public void zzsx() {
        // Public refresh entry that runs the same fetch as pull-down.
        xiangxi_date();
    }
}
