/*
 * Lets the user compose a notification, pick its recipients on a second screen and post it to the
 * server. Title and content come from two text fields. Recipients come back from
 * FBTZ_choose_tags_Activity as a "tags" string, which onActivityResult stores in str_tags. The
 * confirm button checks that title, content and str_tags are all non-empty, then starts
 * LoadTask_push_notification. That task posts the fields in the background and, on the main
 * thread, either closes the screen on success or shows an error or retry message.
 */
package com.alroza.dangjian.activity.wosanji;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class FBTZ_Activity extends Father_Activity implements View.OnClickListener {
    private TextView tv_choosed_tags;
    private EditText et_tz_title;
    private EditText et_tz_content;
    private RelativeLayout ll_choose_tags;
    private Button btn_sure;
    /**
     * Recipient string from the chooser, either "all" or comma-joined tags; while it is empty, the
     * confirm button refuses to send.
     */
    private String str_tags = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_fbtz);
        init_f();
        phoneOrPingban();
        init();
    }

    private void init() {
        LinearLayout rootview = (LinearLayout) findViewById(R.id.rootview);
        // Tapping the background hides the soft keyboard that either text field may have opened.
        rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
        tv_top_title.setText("发布通知");
        iv_right.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        tv_choosed_tags = (TextView) findViewById(R.id.tv_choosed_tags);
        et_tz_title = (EditText) findViewById(R.id.et_tz_title);
        et_tz_content = (EditText) findViewById(R.id.et_tz_content);
        ll_choose_tags = (RelativeLayout) findViewById(R.id.ll_choose_tags);
        ll_choose_tags.setOnClickListener(this);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 按系统返回键退出时没有返回数据
        if (data == null) {
            return;
        }
        // The returned string is stored whatever the result code, so the code check below only
        // decides which label is shown.
        str_tags = data.getStringExtra("tags");
        // The chooser returns with code 0, so this branch runs for its data; "all" gives the
        // everyone label and any other string gives the generic one.
        if (resultCode == 0) {
            if (str_tags.equals("all")) {
                tv_choosed_tags.setText("该消息将发送给所有人");
            } else {
                tv_choosed_tags.setText("已选择接收对象");
            }


        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_choose_tags) {
            Intent intent = new Intent();
            intent.setClass(this, FBTZ_choose_tags_Activity.class);
            intent.putExtra("tags", "请选取接收对象");
            // onActivityResult does not check request code 0; the "tags" extra becomes the
            // chooser's starting tags value.
            startActivityForResult(intent, 0);
            // Opening uses animation pair 0, and the chooser uses pair 1 when it closes;
            // overridePendingTransition takes effect only when called right after starting the
            // activity.
            dateConfig.animEntity animEntity = dateConfig.getAnim(0);
            overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
        } else if (view.getId() == R.id.btn_sure) {
            // Checks run in the order title, content, recipients, so only the first missing item
            // is reported and nothing is sent until all three are filled.
            if (et_tz_title.getText().toString().equals("")) {
                zSugar.toast(this, "请填写通知标题!");
            } else if (et_tz_content.getText().toString().equals("")) {
                zSugar.toast(this, "请填写通知内容!");
            } else if (str_tags.equals("")) {
                zSugar.toast(this, "请选择接收对象!");
            } else {
                new LoadTask_push_notification().execute();
            }
        }
    }

    public class LoadTask_push_notification extends AsyncTask<String, Void, EntityDJ> {

        @Override
        protected EntityDJ doInBackground(String... params) {
            String url = dateConfig.URL_All + dateConfig.push_notification;
            EntityDJ entityDJ = null;
            String str_json;
            try {
                JSON_ json_ = new JSON_Impl();
                Map<String, String> map = new HashMap<>();
                // The request sends four form fields: the stored user's apikey, the typed content
                // and title, and the chosen tag string.
                map.put("apikey", new User_date(FBTZ_Activity.this).getAPIkey());
                map.put("content", et_tz_content.getText().toString());
                map.put("tag", str_tags);
                map.put("title", et_tz_title.getText().toString());
                str_json = zz_.sugar_HttpPost(url, map);
                // This exact response string counts as a failed request. Code -1 routes it to the
                // error toast.
                if (str_json.equals("{131452777}")) {
                    entityDJ = new EntityDJ();
                    entityDJ.setCode(-1);
                } else
                    entityDJ = json_.json_push_notification(str_json);
                zSugar.log(FBTZ_Activity.this, str_json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            if (entityDJ == null || entityDJ.getCode() == -1) { // 请求出错
                zSugar.toast(FBTZ_Activity.this, zSugar.R_String(FBTZ_Activity.this, R.string.error_500));
            } else {
                // On success the server's message is shown and the screen closes; otherwise the
                // message gets a retry hint and the form keeps its input.
                if (entityDJ.is_success()) {
                    zSugar.toast(FBTZ_Activity.this, entityDJ.getMessage());
                    FBTZ_Activity.this.finish();
                } else {
                    zSugar.toast(FBTZ_Activity.this, entityDJ.getMessage() + "请重新尝试");
                }
            }
        }

    }
}
