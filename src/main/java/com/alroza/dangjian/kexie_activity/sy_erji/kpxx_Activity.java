/*
 * Shows two buttons under a fixed title and, on a tap, opens ErJiListView_Activity for a child of
 * the second category in brainApplication.mList, passing its id and alias as the "erjiid" and
 * "erjiname" extras. btn_hdxz maps to child 0 and btn_hdzz to child 1. A -1 from
 * zz_.sugar_getAPNType shows the z_internet_error toast instead, and both paths end with the
 * SugarConfig.getAnim(0) transition.
 */
package com.alroza.dangjian.kexie_activity.sy_erji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.ErJiListView_Activity;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.utils.SugarConfig;

import lin.jiu.zz.lin_library.tool.zSugar;

public class kpxx_Activity extends Father_Activity implements View.OnClickListener{
	private Button btn_hdxz,btn_hdzz;
	private String str_id="";
	private String str_title="";
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kpxx);
		init_f();
		tv_top_title.setText("科普先行");

		iv_left.setVisibility(View.VISIBLE);
		initView();
    }

	private void initView() {
		btn_hdxz = (Button) findViewById(R.id.btn_hdxz);
		btn_hdxz.setOnClickListener(this);
		btn_hdzz = (Button) findViewById(R.id.btn_hdzz);
		btn_hdzz.setOnClickListener(this);
	}

	/**
	 * mList must hold at least two categories, and the one at index 1 at least two children,
	 * because each branch reads its child before the -1 test.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.btn_hdxz) {
			str_id=brainApplication.mList.get(1).getList_c().get(0).get_id();
			str_title=brainApplication.mList.get(1).getList_c().get(0).getAlias();
			// Only exactly -1 skips the launch; every other value starts the list screen.
			if(zz_.sugar_getAPNType(kpxx_Activity.this)!=-1) {
				Intent inte = new Intent();
				inte.setClass(kpxx_Activity.this, ErJiListView_Activity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			}else{
				zSugar.toast(kpxx_Activity.this,getResources().getString(R.string.z_internet_error));
			}
			// Applied whether or not an activity was started in the branch above.
			SugarConfig.animEntity animEntity=SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
		} else if(v.getId()==R.id.btn_hdzz){
			str_id=brainApplication.mList.get(1).getList_c().get(1).get_id();
			str_title=brainApplication.mList.get(1).getList_c().get(1).getAlias();
			if(zz_.sugar_getAPNType(kpxx_Activity.this)!=-1) {
				Intent inte = new Intent();
				inte.setClass(kpxx_Activity.this, ErJiListView_Activity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString("erjiid", str_id);
				mBundle.putString("erjiname", str_title);
				inte.putExtras(mBundle);
				startActivity(inte);
			}else{
				zSugar.toast(kpxx_Activity.this,getResources().getString(R.string.z_internet_error));
			}
			SugarConfig.animEntity animEntity=SugarConfig.getAnim(0);
			overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
		}
	}

}
