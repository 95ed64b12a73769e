/*
 * The feedback screen has email and content fields; tapping the background hides the keyboard, and
 * the submit button passes "submit" to zSugar.tiaoShi.
 */
package com.alroza.dangjian.activity.woerji;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.father.Father_Activity;

import lin.jiu.zz.lin_library.tool.zSugar;

public class Yjfk_Activity extends Father_Activity implements View.OnClickListener{

	private EditText et_yx;
	private EditText et_content;
	private Button btn_submit_fk;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yjfk);
		// Sets up the inherited tv_top_title and iv_left, which init() uses, so it has to run
		// before init().
		init_f();
		phoneOrPingban();
		init();
	}
	

	private void init() {
		tv_top_title.setText("建议反馈");
		iv_left.setVisibility(View.VISIBLE);

		LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview);
		rootview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap on the root layout hides the soft keyboard, using the tapped view's window
				// token.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				imm.hideSoftInputFromWindow(v.getWindowToken(),0); 
			}
		});


		et_yx = (EditText) findViewById(R.id.et_yx);
		et_content = (EditText) findViewById(R.id.et_content);
		btn_submit_fk=(Button) findViewById(R.id.btn_submit_fk);

		// The activity itself is the listener, and onClick picks the action by view id.
		btn_submit_fk.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_submit_fk:
				zSugar.tiaoShi(this,"submit");
				break;


		}
	}

}
