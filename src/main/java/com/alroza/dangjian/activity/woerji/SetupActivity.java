/*
 * The settings screen has rows that open a version check, the password change screen and the
 * personal info screen, plus an exit button that logs the user out. Logout runs in an AsyncTask
 * that sends the stored API key by GET to url_out and parses the reply into an EntityDJ. A
 * non-empty id makes it call user_date.pt_APIkey with "0". Its ok() callback refreshes
 * WoFragment.instance, reloads the permission map into the application object and closes the
 * screen. WoFragment.instance is used both before and after the request, so it must be set
 * whenever exit is tapped.
 */
package com.alroza.dangjian.activity.woerji;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.Update_Password_activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.activity.wosanji.CheckName_Activity;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.shengji.Set_GX;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.Adaptive_value;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

public class SetupActivity extends Father_Activity {

	private RelativeLayout rl_version;
	private RelativeLayout rl_xg_pw;
	private RelativeLayout rl_xg_grxx;
	private Button btn_exit;
	private FrameLayout start_imageView1;
	private RelativeLayout rl_about_us;
	/**
	 * Used only to cache the permission JSON after a logout is accepted.
	 */
	private Json_Server js=new Json_Server_Impl();

	/**
	 * Logout endpoint, built once from dateConfig parts. The API key is added as a parameter when
	 * the request is made.
	 */
	private String url_out=dateConfig.URL_All+dateConfig.user_+dateConfig.tuichu_;
	private User_date user_date;
	private brainApplication brainApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setup);
		// Must exist before any logout reply arrives, since onPostExecute calls pt_APIkey on it.
		user_date=new User_date(this);

		// Runs before tv_top_title and iv_left are touched, because those title bar fields come
		// from Father_Activity.
		init_f();
		
		tv_top_title.setText("设置");
		iv_left.setVisibility(View.VISIBLE);
		init();
	}

	private void init() {
		start_imageView1 = (FrameLayout)findViewById(R.id.start_imageView1);
		rl_version = (RelativeLayout) findViewById(R.id.rl_version);
		rl_version.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Hands the version check to Set_GX with this activity, the start_imageView1 frame
				// and three URLs built on dateConfig.URL_All; hello() starts it.
				new Set_GX(
						SetupActivity.this,start_imageView1, dateConfig.URL_All+dateConfig.ver_
						, dateConfig.URL_All+dateConfig.cms_info
						, dateConfig.URL_All).hello();
			}
		});
		rl_xg_pw = (RelativeLayout) findViewById(R.id.rl_xg_pw);
		rl_xg_pw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(SetupActivity.this, Update_Password_activity.class));
				// Transition pair 0 from dateConfig. It is applied right after startActivity,
				// which is when Android takes a pending transition.
				dateConfig.animEntity animEntity=dateConfig.getAnim(0);
				overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
			}
		});
		rl_xg_grxx = (RelativeLayout) findViewById(R.id.rl_xg_grxx);
		rl_xg_grxx.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(SetupActivity.this, CheckName_Activity.class));
				dateConfig.animEntity animEntity=dateConfig.getAnim(0);
				overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
			}
		});

		btn_exit=(Button)findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A result of -1 is treated as no network: only then is a toast shown instead of
				// starting the request.
				if(zz_.sugar_getAPNType(SetupActivity.this)!=-1){
					// The loading state goes on before the request. The ok() and no() callbacks
					// below switch it off again, or onPostExecute when the logout is refused.
					WoFragment.instance.load_ing(true);
					new zhuxiao_load().execute();
				}else{
					zSugar.toast(SetupActivity.this, "没有可用网络！");
				}

			}
		});


	}

	/**
	 * entityDJ starts as an empty EntityDJ, so when the request or parsing throws, onPostExecute
	 * gets that default object rather than null.
	 */
	private class zhuxiao_load extends AsyncTask<String, Void, EntityDJ>{
		EntityDJ entityDJ=new EntityDJ();
		protected EntityDJ doInBackground(String... params) {
			Map<String,String> map=new HashMap<>();

			// The key is read through a fresh User_date on the background thread, not through the
			// user_date field.
			map.put("apikey",new User_date(SetupActivity.this).getAPIkey());
			try {
				// Adaptive_value.getMap_get combines url_out with the apikey map for the GET, and
				// json_zx parses the reply.
				entityDJ=json_.json_zx(zz_.sugar_HttpGet(Adaptive_value.getMap_get(url_out,map)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return entityDJ;
		}


		@Override
		protected void onPostExecute(EntityDJ entityDJ) {
			super.onPostExecute(entityDJ);

			// The server message is shown in every case, before the id is checked.
			zSugar.toast(SetupActivity.this, entityDJ.getMessage());
			// A non-empty id counts as an accepted logout. Otherwise only the loading state is
			// cleared and the screen stays open.
			if(entityDJ.getId().length()!=0){
				// pt_APIkey is given "0" and reports back through ok() or no(). Both clear the
				// loading state.
				user_date.pt_APIkey(new User_date.user_hd() {
					@Override
					public void ok() {
						// On success the Wo tab is refreshed with login() and
						// xiangxi_denglu_quehuan("0") before loading stops.
						WoFragment.instance.login();
						WoFragment.instance.xiangxi_denglu_quehuan("0");
						WoFragment.instance.load_ing(false);



						try {
							// The "permission" asset is parsed into a nested map, stored on the
							// application and cached under the same key. A failure here is only
							// logged.
							String ss_permission=zz_.get_Assets(SetupActivity.this, "permission");
							Map<String, Map<String, String>> msms_qx=json_.json_qx(SetupActivity.this,ss_permission);
							brainApplication = (brainApplication) getApplication();
							brainApplication.setMsms_qx(msms_qx);

							js.cache_json(SetupActivity.this, "permission", ss_permission);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Sits outside the try, so the screen closes even when reloading
						// permissions fails.
						finish();
					}

					@Override
					public void no() {
						WoFragment.instance.load_ing(false);

					}
				}, "0");
			}else{
				WoFragment.instance.load_ing(false);
			}

		}

	}

}
