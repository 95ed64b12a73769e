/*
 * Lets the user write a comment for the article whose id arrives as the wzid extra, then posts it.
 * A tap on send checks for non-blank text and the network, then LoadTask_fb posts the text with
 * the apikey and parses the reply through json_geren. The server message is shown for any parsed
 * reply, and the activity closes only when the reply reports success.
 */
package com.alroza.dangjian.activity.pl;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;

import java.util.HashMap;
import java.util.Map;

import lin.jiu.zz.lin_library.tool.zSugar;

/**
 * 发表评论。extras: "wzid"(文章 id)。成功时提示并关闭，失败时提示服务器消息。
 */
public class PL_fb_Activity extends Father_Activity implements View.OnClickListener {

    private EditText et_pl_content;
    private Button btn_pl_send;
    private String wzid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneOrPingban();
        setContentView(R.layout.activity_pl_fb);
        init_f();
        tv_top_title.setText("发表评论");
        iv_left.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.GONE);
        wzid = getIntent().getExtras().getString("wzid");
        et_pl_content = (EditText) findViewById(R.id.et_pl_content);
        btn_pl_send = (Button) findViewById(R.id.btn_pl_send);
        btn_pl_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pl_send) {
            // Blank or whitespace-only input is rejected, but the text sent below is the untrimmed
            // original, so surrounding spaces reach the server.
            if (et_pl_content.getText().toString().trim().equals("")) {
                zSugar.toast(this, "请输入评论内容");
            } else if (zz_.sugar_getAPNType(this) != -1) {
                new LoadTask_fb().execute(et_pl_content.getText().toString());
            } else {
                zSugar.toast(this, getResources().getString(R.string.z_internet_error));
            }
        }
    }

    /**
     * 发表评论，请求或解析失败时结果为 null
     */
    private class LoadTask_fb extends AsyncTask<String, Void, EntityDJ> {
        @Override
        protected EntityDJ doInBackground(String... params) {
            // Posts to the same wzpl_lb template that Pl_list_Activity reads from, with
            // {ContentID} replaced by wzid.
            String url = dateConfig.URL_All + dateConfig.wzpl_lb.replace("{ContentID}", wzid);
            EntityDJ entityDJ = null;
            try {
                Map<String, String> map = new HashMap<>();
                map.put("apikey", new User_date(PL_fb_Activity.this).getAPIkey());
                map.put("content", params[0]);
                String json = zz_.sugar_HttpPost(url, map);
                zSugar.log(PL_fb_Activity.this, json);
                entityDJ = json_.json_geren(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return entityDJ;
        }

        @Override
        protected void onPostExecute(EntityDJ entityDJ) {
            super.onPostExecute(entityDJ);
            if (entityDJ == null) {
                zSugar.toast(PL_fb_Activity.this, zSugar.R_String(PL_fb_Activity.this, R.string.error_500));
                return;
            }
            // Shown for success and failure alike, so the server's text is the only feedback on a
            // successful post.
            zSugar.toast(PL_fb_Activity.this, entityDJ.getMessage());
            if (entityDJ.is_success()) {
                // If Pl_list_Activity opened this screen, its onResume reload shows the new
                // comment once this screen closes.
                finish();
                dateConfig.animEntity anim = dateConfig.getAnim(1);
                overridePendingTransition(anim.getOne(), anim.getTwo());
            }
        }
    }
}
