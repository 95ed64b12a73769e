/*
 * Lets the locally saved user set a new password with a reset code. The username is shown from
 * stored user data, and the form is checked when the button is tapped. If it passes, a background
 * task posts the username, new password and code to the reset endpoint. The parsed reply either
 * closes the screen with the server's message as a toast, or shows that message (or a time-out
 * text) in tv_code_info.
 */
package com.alroza.dangjian.fragment.yiji.common;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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

public class Reset_pw_Activity extends Father_Activity implements View.OnClickListener {


    /**
     * Single status line shared by every validation error and server failure; each error path
     * makes it visible and overwrites its previous text.
     */
    private TextView tv_code_info;
    private TextView login_name;
    private EditText edit_reset_code;
    private EditText update_new_pw;
    private EditText update_repw;
    private Button btn_reset_code;


    /**
     * Snapshot of the form, refilled on each button tap; only onClick reads these, while the
     * background task re-reads the views themselves.
     */
    private String str_login_name;
    private String str_new_pw;
    private String str_new_repw;
    private String str_reset_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pw);
        // init() writes to the inherited header views tv_top_title, iv_right and iv_left, so it is
        // called after init_f().
        init_f();
        init();
    }

    private void init() {

        LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview2);//点击空白处收起软键盘
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The token of the tapped root view identifies the window, and flag 0 asks for no
                // special hide behaviour.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

            }
        });

        //公共
        tv_top_title.setText("重置密码");
        iv_right.setVisibility(View.GONE);
        iv_left.setVisibility(View.VISIBLE);

        tv_code_info = findViewById(R.id.tv_code_info);
        login_name = findViewById(R.id.login_name);
        //获取本地用户信息
        String[] upf = new User_date(this).getUser_Password_flag();
        // Element 0 of the stored array becomes the username, and the label is a TextView rather
        // than an input, so the request goes out for the locally saved account.
        login_name.setText(upf[0]);
        edit_reset_code = findViewById(R.id.edit_reset_code);
        update_new_pw = findViewById(R.id.update_new_pw);
        update_repw = findViewById(R.id.update_repw);
        btn_reset_code = findViewById(R.id.btn_reset_code);
        btn_reset_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_reset_code) {
            str_login_name = login_name.getText().toString();
            str_new_pw = update_new_pw.getText().toString();
            str_new_repw = update_repw.getText().toString();
            str_reset_code = edit_reset_code.getText().toString();

            // Rules are checked in order (any empty field, then mismatch, then length), and only
            // the first failing one is shown. Whitespace counts as content, so a field holding two
            // spaces passes this check.
            if (str_login_name.equals("") || str_new_pw.equals("") || str_new_repw.equals("") || str_reset_code.equals("")) {
                tv_code_info.setVisibility(View.VISIBLE);
                tv_code_info.setText("请完整添加信息");
            } else if (str_new_pw.equals(str_new_repw)) {
                // Bounds are inclusive and counted in chars: "abc12" (5) is rejected, "abcdef" (6)
                // and any 12-char password pass, and 13 chars are rejected. Testing str_new_repw
                // is the same as testing str_new_pw, since the two are equal here.
                if (str_new_repw.length() >= 6 && str_new_repw.length() <= 12) {
                    // An AsyncTask instance can execute only once, so each tap that passes
                    // validation creates a fresh task.
                    new LoadTask_reset().execute();
                } else {
                    tv_code_info.setVisibility(View.VISIBLE);
                    tv_code_info.setText("密码设置6~12位任意字符");
                }
            } else {
                tv_code_info.setVisibility(View.VISIBLE);
                tv_code_info.setText("新密码两次输入不一致");
            }
        }
    }

    /**
     * 重置密码
     */
    public class LoadTask_reset extends AsyncTask<String, Void, EntityDJ> {


        /**
         * Runs off the UI thread, posting the form to URL_All + users_reset through the inherited
         * zz_ and parsing the reply. Any exception, from the network or the parser, leaves the
         * result null.
         */
        @Override
        protected EntityDJ doInBackground(String... params) {
            String url = dateConfig.URL_All + dateConfig.users_reset;
            EntityDJ entityDJ = null;
            try {
                JSON_ json_ = new JSON_Impl();
                Map<String, String> map = new HashMap<>();
                // Values are taken from the views at run time, not from the str_ snapshot made in
                // onClick.
                map.put("username", login_name.getText().toString());
                map.put("new_password", update_new_pw.getText().toString());
                map.put("reset_code", edit_reset_code.getText().toString());
                String json = zz_.sugar_HttpPost(url, map);
                entityDJ = json_.json_reset(json);
                // The raw reply is logged only after parsing returned, so a parse exception skips
                // this log.
                zSugar.log(Reset_pw_Activity.this,json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            //请求或解析失败
            if (entityDJ == null) {
                // A null result ends here with the time-out message, and the form stays as it was.
                tv_code_info.setVisibility(View.VISIBLE);
                tv_code_info.setText(R.string.time_out_log);
                return;
            }
            // On success the server message becomes a toast and the activity finishes. On failure
            // the form stays filled and the message replaces any earlier error text.
            if (entityDJ.is_success()) {
                zSugar.toast(Reset_pw_Activity.this,entityDJ.getMessage());
                finish();   //关闭本页面
            } else {
                tv_code_info.setVisibility(View.VISIBLE);
                tv_code_info.setText(entityDJ.getMessage());
            }
        }
    }
}
