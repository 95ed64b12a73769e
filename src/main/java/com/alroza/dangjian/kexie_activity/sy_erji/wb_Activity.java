/*
 * Shows three buttons under a fixed title, each tied to a child of the category at index 6 in
 * brainApplication.mList. Unlike its sibling screens, the two list buttons open
 * ErJiListView_Activity2, passing the child's id and alias as "erjiid" and "erjiname". btn_wb_jz
 * instead closes this screen and switches tabs on ShouYe.shouye. For the list buttons, a -1 from
 * zz_.sugar_getAPNType shows the z_internet_error toast, and the SugarConfig.getAnim(0) transition
 * follows either way.
 */
package com.alroza.dangjian.kexie_activity.sy_erji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alroza.dangjian.R;
import com.alroza.dangjian.ShouYe;
import com.alroza.dangjian.activity.ErJiListView_Activity2;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.utils.SugarConfig;

import lin.jiu.zz.lin_library.tool.zSugar;

public class wb_Activity extends Father_Activity implements View.OnClickListener{
	private Button btn_wb_jz,btn_wb_zjh,btn_wb_yyh;
	private String str_id="";
	private String str_title="";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wb);
		init_f();
		tv_top_title.setText("问吧");
		iv_left.setVisibility(View.VISIBLE);
		initView();
    }

	private void initView() {
		btn_wb_jz = (Button) findViewById(R.id.btn_wb_jz);
		btn_wb_jz.setOnClickListener(this);
		btn_wb_zjh = (Button) findViewById(R.id.btn_wb_zjh);
		btn_wb_zjh.setOnClickListener(this);
		btn_wb_yyh = (Button) findViewById(R.id.btn_wb_yyh);
		btn_wb_yyh.setOnClickListener(this);
	}

	/**
	 * mList needs at least seven entries, and entry 6 needs at least three children; each branch
	 * reads its child first, so even the tab-switch branch fails on a shorter list.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btn_wb_jz) {
			str_id = brainApplication.mList.get(6).getList_c().get(0).get_id();
			str_title = brainApplication.mList.get(6).getList_c().get(0).getAlias();
			// This closes the screen and hands off to ShouYe.shouye.selectTab(1) instead of opening a
			// list. This path has no network check and no transition override, and ShouYe.shouye
			// must be non-null.
			finish();
			// finish() only asks for this screen to close, so the selectTab call still runs within
			// the same click.
			ShouYe.shouye.selectTab(1);
		} else if (v.getId() == R.id.btn_wb_zjh) {
			str_id = brainApplication.mList.get(6).getList_c().get(1).get_id();
			str_title = brainApplication.mList.get(6).getList_c().get(1).getAlias();
			// Only exactly -1 shows the toast; any other value launches ErJiListView_Activity2
			// with child 1.
			if (zz_.sugar_getAPNType(wb_Activity.this) != -1) {
				Intent inte = new Intent();
				inte.setClass(wb_Activity.this, ErJiListView_Activity2.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			} else {
				zSugar.toast(wb_Activity.this, getResources().getString(R.string.z_internet_error));
			}
			SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
		} else if (v.getId() == R.id.btn_wb_yyh) {
			// Child index 2 is the highest this screen reads.
			str_id = brainApplication.mList.get(6).getList_c().get(2).get_id();
			str_title = brainApplication.mList.get(6).getList_c().get(2).getAlias();
			if (zz_.sugar_getAPNType(wb_Activity.this) != -1) {
				Intent inte = new Intent();
				inte.setClass(wb_Activity.this, ErJiListView_Activity2.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			} else {
				zSugar.toast(wb_Activity.this, getResources().getString(R.string.z_internet_error));
			}
			SugarConfig.animEntity animEntity = SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
		}
	}

}
