/*
 * Shows the guide layout and waits for a tap on its start button; that tap opens ShouYe, applies
 * the first transition pair from dateConfig, and finishes this activity so it no longer sits on
 * the back stack behind ShouYe.
 */
package com.alroza.dangjian;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.alroza.dangjian.activity.father.Father_Activity;
import com.alroza.dangjian.config.dateConfig;

/**
 * 引导页：首次运行时由 Welcome 打开，点击开始进入 ShouYe 并关闭本页。
 */
public class GuideActivity extends Father_Activity {

    private Button btn_guide_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phoneOrPingban();
        setContentView(R.layout.activity_guide);
        btn_guide_start = (Button) findViewById(R.id.btn_guide_start);
        btn_guide_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, ShouYe.class));
                dateConfig.animEntity animEntity = dateConfig.getAnim(0);
                // Called straight after startActivity so that entry 0's enter and exit animations
                // replace the default for this switch.
                overridePendingTransition(animEntity.getOne(), animEntity.getTwo());
                finish();
            }
        });
    }
}
