/*
 * Password-change screen. onCreate inflates the layout and wires the views. Tapping the button
 * runs onClick, which checks the three fields in order and only then starts LoadTask_update_pw.
 * The task posts the old and new passwords with the apikey off the main thread and parses the
 * reply. onPostExecute either shows a toast and closes the screen on success, or leaves it open
 * with the server's message in tv_update_info. tv_top_title, the side icons, zz_ and json_ come
 * from the parent activity.
 */
package com.alroza.dangjian.activity.user;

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
import com.alroza.dangjian.config.dateConfig;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * 修改密码：旧密码、新密码输入两次。检查与 Reset_pw_Activity 相同（不能为空、两次一致、6~12 位）。
 */
public class Update_Password_activity extends Father_Activity implements View.OnClickListener {

    private TextView tv_update_info;
    private EditText et_old_pw;
    private EditText et_new_pw;
    private EditText et_new_repw;
    private Button btn_update_pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneOrPingban();
        // The layout must be set before init_f and init, because both look up views in it.
        setContentView(R.layout.activity_update_pw);
        init_f();
        init();
    }

    private void init() {
        LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview3);//点击空白处收起软键盘
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard for the window that the tapped blank area belongs to.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });

        //公共
        tv_top_title.setText("修改密码");
        iv_right.setVisibility(View.GONE);
        iv_left.setVisibility(View.VISIBLE);

        tv_update_info = (TextView) findViewById(R.id.tv_update_info);
        et_old_pw = (EditText) findViewById(R.id.et_old_pw);
        et_new_pw = (EditText) findViewById(R.id.et_new_pw);
        et_new_repw = (EditText) findViewById(R.id.et_new_repw);
        btn_update_pw = (Button) findViewById(R.id.btn_update_pw);
        btn_update_pw.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_update_pw) {
            // Text is not trimmed, so spaces count: six spaces pass both the empty check and the
            // length check.
            String str_old_pw = et_old_pw.getText().toString();
            String str_new_pw = et_new_pw.getText().toString();
            String str_new_repw = et_new_repw.getText().toString();

            // 依次检查：有空项、两次不一致、长度，只显示第一个错误
            if (str_old_pw.equals("") || str_new_pw.equals("") || str_new_repw.equals("")) {
                tv_update_info.setVisibility(View.VISIBLE);
                tv_update_info.setText("请完整添加信息");
            } else if (str_new_pw.equals(str_new_repw)) {
                // Only the repeated password is measured, since it already equals the new one
                // here; 6 and 12 characters pass, while 5 or 13 fail.
                if (str_new_repw.length() >= 6 && str_new_repw.length() <= 12) {
                    // A result of -1 shows the z_internet_error toast and sends nothing.
                    if (zz_.sugar_getAPNType(this) != -1) {
                        // Order matters: doInBackground reads params[0] as the old password and
                        // params[1] as the new one.
                        new LoadTask_update_pw().execute(str_old_pw, str_new_pw);
                    } else {
                        zSugar.toast(this, getResources().getString(R.string.z_internet_error));
                    }
                } else {
                    tv_update_info.setVisibility(View.VISIBLE);
                    tv_update_info.setText("密码设置6~12位任意字符");
                }
            } else {
                tv_update_info.setVisibility(View.VISIBLE);
                tv_update_info.setText("新密码两次输入不一致");
            }
        }
    }

    /**
     * 修改密码，参数：旧密码、新密码。请求或解析失败时结果为 null
     */
    private class LoadTask_update_pw extends AsyncTask<String, Void, EntityDJ> {

        @Override
        protected EntityDJ doInBackground(String... params) {
            String url = dateConfig.URL_All + dateConfig.update_pw;
            EntityDJ entityDJ = null;
            try {
                Map<String, String> map = new HashMap<>();
                // The apikey is read again for each request.
                map.put("apikey", new User_date(Update_Password_activity.this).getAPIkey());
                map.put("old_password", params[0]);
                map.put("new_password", params[1]);
                String json = zz_.sugar_HttpPost(url, map);
                zSugar.log(Update_Password_activity.this, json);
                // Any exception from the post, the logging or the parsing is caught here and
                // leaves the result null, which onPostExecute reports with the error_500 toast.
                entityDJ = json_.json_update_pw(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            if (entityDJ == null) {
                zSugar.toast(Update_Password_activity.this, zSugar.R_String(Update_Password_activity.this, R.string.error_500));
                return;
            }
            // 成功提示并关闭，失败在页面上显示服务器消息
            if (entityDJ.is_success()) {
                zSugar.toast(Update_Password_activity.this, entityDJ.getMessage());
                // Calling overridePendingTransition right after finish sets the closing animation,
                // here animation set 1.
                finish();
                dateConfig.animEntity anim = dateConfig.getAnim(1);
                overridePendingTransition(anim.getOne(), anim.getTwo());
            } else {
                // On failure the screen stays open, so the user can correct the fields and try
                // again.
                tv_update_info.setVisibility(View.VISIBLE);
                tv_update_info.setText(entityDJ.getMessage());
            }
        }
    }
}
