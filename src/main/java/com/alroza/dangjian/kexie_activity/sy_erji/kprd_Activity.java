/*
 * Shows four buttons under a fixed title, and each tap opens a second-level list for one child of
 * the first category in brainApplication.mList. onClick maps each button to a child index:
 * btn_item_kprd to 0, btn_ztbd to 1, btn_kxtj to 2 and btn_kpdt to 3. It copies that child's id
 * and alias into str_id and str_title and passes them to ErJiListView_Activity as the "erjiid" and
 * "erjiname" extras. When zz_.sugar_getAPNType returns -1, it shows the z_internet_error toast
 * instead, and every branch then applies the transition pair from SugarConfig.getAnim(0).
 */
package com.alroza.dangjian.kexie_activity.sy_erji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.ErJiListView_Activity;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.utils.SugarConfig;

import lin.jiu.zz.lin_library.tool.zSugar;

public class kprd_Activity extends Father_Activity implements View.OnClickListener{
	private User_date user_date;
	private Button btn_item_kprd,btn_ztbd,btn_kxtj,btn_kpdt;
	/**
	 * Hold the id and alias of the last tapped child; each branch overwrites both before building
	 * the bundle, so nothing carries over from one tap to the next.
	 */
	private String str_id="";
	private String str_title="";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kprd);
		user_date =new User_date(this);
		init_f();
		tv_top_title.setText("科普沸点");

		iv_left.setVisibility(View.VISIBLE);
		initView();
    }

	/**
	 * All four buttons share this activity as their listener, so every tap arrives in onClick and
	 * is told apart by view id; this must run after setContentView, or findViewById cannot find
	 * the ids.
	 */
	private void initView() {
		btn_item_kprd = (Button) findViewById(R.id.btn_item_kprd);
		btn_item_kprd.setOnClickListener(this);
		btn_ztbd = (Button) findViewById(R.id.btn_ztbd);
		btn_ztbd.setOnClickListener(this);
		btn_kxtj = (Button) findViewById(R.id.btn_kxtj);
		btn_kxtj.setOnClickListener(this);
		btn_kpdt = (Button) findViewById(R.id.btn_kpdt);
		btn_kpdt.setOnClickListener(this);
	}


	/**
	 * Reads mList.get(0).getList_c() at indices 0 to 3, so the first category must hold at least
	 * four children; the id and alias are read before the -1 test, so a shorter list fails even
	 * where only the toast would have been shown.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btn_item_kprd) {
			str_id = brainApplication.mList.get(0).getList_c().get(0).get_id();
			str_title = brainApplication.mList.get(0).getList_c().get(0).getAlias();
			// Only a result of exactly -1 takes the toast path; any other value starts the list
			// screen.
			if (zz_.sugar_getAPNType(kprd_Activity.this) != -1) {
				Intent inte = new Intent();
				inte.setClass(kprd_Activity.this, ErJiListView_Activity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			} else {
				zSugar.toast(kprd_Activity.this, getResources().getString(R.string.z_internet_error));
			}
			// Runs after either branch, so the transition is applied even when only a toast was
			// shown and no activity was started.
			SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
		} else if (v.getId() == R.id.btn_ztbd) {
			str_id = brainApplication.mList.get(0).getList_c().get(1).get_id();
			str_title = brainApplication.mList.get(0).getList_c().get(1).getAlias();
			if (zz_.sugar_getAPNType(kprd_Activity.this) != -1) {
				Intent inte = new Intent();
				inte.setClass(kprd_Activity.this, ErJiListView_Activity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			} else {
				zSugar.toast(kprd_Activity.this, getResources().getString(R.string.z_internet_error));
			}
			SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
		} else if (v.getId() == R.id.btn_kxtj) {
			str_id = brainApplication.mList.get(0).getList_c().get(2).get_id();
			str_title = brainApplication.mList.get(0).getList_c().get(2).getAlias();
			if (zz_.sugar_getAPNType(kprd_Activity.this) != -1) {
				Intent inte = new Intent();
				inte.setClass(kprd_Activity.this, ErJiListView_Activity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			} else {
				zSugar.toast(kprd_Activity.this, getResources().getString(R.string.z_internet_error));
			}
			SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
		} else if (v.getId() == R.id.btn_kpdt) {
			// Index 3 is the highest child this screen reads.
			str_id = brainApplication.mList.get(0).getList_c().get(3).get_id();
			str_title = brainApplication.mList.get(0).getList_c().get(3).getAlias();
			if (zz_.sugar_getAPNType(kprd_Activity.this) != -1) {
				Intent inte = new Intent();
				inte.setClass(kprd_Activity.this, ErJiListView_Activity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			} else {
				zSugar.toast(kprd_Activity.this, getResources().getString(R.string.z_internet_error));
			}
			SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
		}
	}

}
