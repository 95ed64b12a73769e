/*
 * This screen edits the user's unit ("belong"). The screen opens with the current value in the
 * "the_belong" extra and fills the field with it. On save, the text must be non-empty and
 * different from that value before it is posted with the API key. When the server accepts it, the
 * new value is returned with result code 1. The back arrow returns the original value with code
 * 3000. Local and server errors appear in tv_depart_info.
 */
package com.alroza.dangjian.activity.wosanji;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_;
import com.alroza.dangjian.date.JSON_Impl;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

public class CheckDepart_Activity extends Father_Activity implements View.OnClickListener{

	/**
	 * Hides the inherited title view field. init() looks it up itself because init_f is not called
	 * on this screen.
	 */
	public  TextView tv_top_title;
	public TextView tv_depart_info;
	private String the_belong;
	private EditText et_depart;
	private Button btn_save_depart;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_checkdepart);

		init();
	}

	private void init() {



		tv_depart_info = (TextView) findViewById(R.id.tv_depart_info);
		tv_top_title = (TextView) findViewById(R.id.tv_top_title);
		tv_top_title.setText("修改单位");
		// iv_left is the inherited field, assigned here directly. It is wired to this class's
		// onClick so that the back arrow returns a result.
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setVisibility(View.VISIBLE);
		iv_left.setOnClickListener(this);

		// Kept unchanged: it is both the value compared against on save and the value handed back
		// on back.
		the_belong=getIntent().getStringExtra("the_belong");
		et_depart=(EditText) findViewById(R.id.et_depart);
		et_depart.setText(the_belong);
		// Places the caret at the end of the prefilled text.
		et_depart.setSelection(et_depart.getText().toString().length());
		et_depart.getSelectionEnd();

		btn_save_depart=(Button) findViewById(R.id.btn_save_depart);
		btn_save_depart.setOnClickListener(this);
	}


	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				//关闭窗口


				Intent in = new Intent();
				in.putExtra("the_belong", the_belong);


				// Result code 3000 carries the unchanged original value back to the caller.
				setResult(3000, in);
				finish();
				// After finish, the keyboard is hidden through et_depart's window token, and
				// transition pair 1 replaces the exit animation.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_depart.getWindowToken(),0);
				dateConfig.animEntity animEntity=dateConfig.getAnim(1);
				overridePendingTransition(animEntity.getOne(),animEntity.getTwo());
				break;
			case R.id.btn_save_depart:
				// The empty check comes first, so a cleared field shows the empty message, not the
				// unchanged one.
				if(et_depart.getText().toString().equals("")){
					tv_depart_info.setVisibility(View.VISIBLE);
					tv_depart_info.setText("单位不能为空");
				}else if(et_depart.getText().toString().equals(the_belong)){
					tv_depart_info.setVisibility(View.VISIBLE);
					tv_depart_info.setText("您还未修改单位");
				}else{



					// The request starts only for text that is non-empty and differs from
					// the_belong.
					new LoadTask_checkdepart().execute();



				}
				break;

			default:
				break;
		}
	}


	public class LoadTask_checkdepart extends AsyncTask<String, Void, EntityDJ> {
		protected EntityDJ doInBackground(String... arg0) {
			// Same endpoint as the personal info screen, but only apikey and belong are sent.
			String url=dateConfig.URL_All+dateConfig.geren_shizhi;
			String json="";

			EntityDJ entityDJ=null;

			try {
				JSON_ json_= new JSON_Impl();
				Map<String, String> map=new HashMap<String, String>();
				map.put("apikey",new User_date(CheckDepart_Activity.this).getAPIkey());
				// The field is read on the background thread, so it has the text present when the
				// task runs.
				map.put("belong",et_depart.getText().toString());
				json=zz_.sugar_HttpPost(url, map);
				// entityDJ stays null if posting or parsing throws, and onPostExecute treats that
				// as a network error.
				entityDJ=json_.json_geren(json);
				zSugar.log(CheckDepart_Activity.this, json);


			} catch (Exception e) {
				e.printStackTrace();
			}

			return entityDJ;
		}

		@Override
		protected void onPostExecute(EntityDJ result) {
			super.onPostExecute(result);

			// request failed before a response was parsed
			if(result==null){
				zSugar.toast(CheckDepart_Activity.this, getResources().getString(R.string.z_internet_error));
				return;
			}

			if(result.is_success()){
				zSugar.toast(CheckDepart_Activity.this, result.getMessage());

				// 将新值返回前一页面


				Intent in = new Intent();
				in.putExtra("the_belong", et_depart.getText().toString());


				// Result code 1 with the edited text tells the caller the unit was saved.
				setResult(1, in);



				finish();

			}else{
				tv_depart_info.setVisibility(View.VISIBLE);
				tv_depart_info.setText(result.getMessage());

			}


		}
	}
}
