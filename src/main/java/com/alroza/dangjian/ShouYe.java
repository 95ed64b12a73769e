/*
 * Hosts the main three-tab screen: a custom radio group of tab buttons kept in step with a
 * ViewPager of three fragments. CreateView inflates the layout and stores this instance in the
 * static shouye field. It also initialises the push library, registers a broadcast receiver and
 * starts a GX_1 call with config URLs; initData then builds the tabs and pages. Tab and page stay
 * matched through two listeners: a page change updates the group through MainPageChangeListener,
 * and a group change moves the pager without animation. The static isForeground follows onResume
 * and onPause, and onDestroy undoes the receiver registration and the static reference.
 */
package com.alroza.dangjian;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alroza.dangjian.activity.father.Father_Activity_ShouYe;
import com.alroza.dangjian.activity.shouye.AppFragmentPagerAdapter;
import com.alroza.dangjian.activity.shouye.BaseFragment;
import com.alroza.dangjian.activity.shouye.CustomRadioGroup;
import com.alroza.dangjian.activity.shouye.MainPageChangeListener;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.fragment.yiji.DiYiGeYeMian_Fragment;
import com.alroza.dangjian.fragment.yiji.TongZhiFragment2;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.online.Pd_Permission;
import com.alroza.dangjian.shengji.GX_1;

import java.util.ArrayList;
import java.util.List;

public class ShouYe extends Father_Activity_ShouYe {
    private CustomRadioGroup mGroup;
    private ViewPager viewPager;
    private MainFragmentPagerAdapter mAdapter;
    private MainPageChangeListener mainPageChangeListener;
    private long exitTime;

    /**
     * itemImage, itemCheckImage and itemText are parallel arrays. Index i in each gives the normal
     * icon, the checked icon and the label of tab i. CreateGroupView reads all three up to
     * itemText.length, so the arrays need equal length.
     */
    private int[] itemImage = new int[]{R.mipmap.sy, R.mipmap.wen, R.mipmap.wd};
    private int[] itemCheckImage = new int[]{R.mipmap.sy_, R.mipmap.wb_, R.mipmap.wd_};
    private String[] itemText = new String[]{"首页", "问吧", "我的"};
    final Pd_Permission pd_permission = new Pd_Permission(this);
    /**
     * Set in CreateView, so other code can reach this instance, for example through selectTab();
     * cleared in onDestroy.
     */
    public static ShouYe shouye;
    private FrameLayout start_imageView1;

    @Override
    protected View CreateView() {
        shouye = this;
        View view = View.inflate(ct, R.layout.shouye_activity, null);
        this.mGroup = ((CustomRadioGroup) view.findViewById(R.id.home_radioGroup));
        this.viewPager = ((ViewPager) view.findViewById(R.id.ViewPager_main));
        this.start_imageView1 = ((FrameLayout) view.findViewById(R.id.start_imageView1));
        init();
        registerMessageReceiver();
        new GX_1(this, start_imageView1, dateConfig.URL_All + dateConfig.ver_, dateConfig.URL_All + dateConfig.cms_info, dateConfig.URL_All).hello();
        return view;
    }

    private void init() {
        JPushInterface.init(getApplicationContext());
    }


    /**
     * Action string the receiver filters on; a sender must use exactly this action for onReceive
     * to act.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        // Priority 1000 only affects the order of delivery for ordered broadcasts.
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // Registered at runtime against this activity, so it must be unregistered in onDestroy, as
        // happens there.
        registerReceiver(mMessageReceiver, filter);
    }

    public static boolean isForeground = false;

    public void onResume() {
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mMessageReceiver);
        // Clears the static only if it still points at this instance, so a newer ShouYe that has
        // already replaced it is left in place.
        if (shouye == this) {
            shouye = null;
        }
        super.onDestroy();
    }

    public class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with any other action are ignored.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
            }
        }
    }

    private MessageReceiver mMessageReceiver;

    @Override
    public void initData(Bundle savedInstanceState) {
        this.CreateGroupView();
    }

    protected void CreateGroupView() {
        // Tabs are added in array order, giving checked indexes 0, 1 and 2, which must match the
        // fragment positions below.
        for (int i = 0; i < this.itemText.length; i++) {
            this.mGroup.addItem(this.itemImage[i], this.itemCheckImage[i], this.itemText[i]);
        }

        // Fragment order fixes which page each tab shows: index 0 is DiYiGeYeMian_Fragment, 1 is
        // TongZhiFragment2 and 2 is WoFragment.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(new DiYiGeYeMian_Fragment());
        fragmentList.add(new TongZhiFragment2());
        fragmentList.add(new WoFragment());

        this.mAdapter = new MainFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        this.viewPager.setAdapter(this.mAdapter);
        this.mainPageChangeListener = new MainPageChangeListener(this.mGroup);
        this.viewPager.setOnPageChangeListener(this.mainPageChangeListener);
        // Syncs the checked tab with the pager's current page before the item listener is
        // attached.
        this.mGroup.setCheckedIndex(this.viewPager.getCurrentItem());
        this.mGroup.setOnItemChangedListener(new CustomRadioGroup.OnItemChangedListener() {
            @Override
            public void onItemChanged() {
                // Passing false switches pages without a smooth scroll.
                ShouYe.this.viewPager.setCurrentItem(ShouYe.this.mGroup.getCheckedIndex(), false);
            }
        });
    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:

                break;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Require a second back press within two seconds to exit
            if ((System.currentTimeMillis() - this.exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次 退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }

            // Returning true consumes the back press in both branches, so the default back
            // handling never runs for it.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    protected class MainFragmentPagerAdapter extends AppFragmentPagerAdapter {
        List<BaseFragment> list;

        public MainFragmentPagerAdapter(FragmentManager fm, List<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment instances already held in the list instead of creating new ones
            // on each call.
            return list.get(position);
        }

        @Override
        protected String getTag(int position) {
            // The tag is the position as a string, for example "2" for the third page.
            return "" + position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

    /**
     * Changes only the checked tab in mGroup; mGroup is assigned in CreateView, so a call made
     * before then finds it null.
     */
    public void selectTab(int index) {
        mGroup.setCheckedIndex(index);
    }

}
