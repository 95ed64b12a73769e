/*
 * Shows a splash layout, makes sure an API key exists, and after a one-second delay opens either
 * the guide screen or the main screen. If User_date already holds a key, onCreate posts runnable
 * to handler at once; otherwise it posts only after pt_APIkey reports success through its ok
 * callback, and on no nothing is scheduled. When runnable runs and sugar_getAPNType does not
 * return -1, it reads an isFirstRun flag from the "share" preferences. A first run goes to
 * GuideActivity and clears the flag; any other run opens ShouYe, and both paths finish this
 * activity.
 */
package com.alroza.dangjian;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.alroza.dangjian.activity.father.Father_Activity_Welcome;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.online.Pd_Data;

public class Welcome extends Father_Activity_Welcome {
    private View w_view;
    private Context w_Context;
    private int time = 3;

    Handler handler_qh = new Handler();

    Runnable runnable_qh = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            Pd_Data.isBackground(Welcome.this);
        }
    };

    Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Log.d("EE", time + "");
            // A -1 result skips both branches, and nothing posts this runnable again.
            if (zz_.sugar_getAPNType(Welcome.this) != -1) {
                SharedPreferences sharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
                // A missing key defaults to true, so a fresh install takes the guide branch.
                boolean isFirstRun = sharedPreferences.getBoolean("isFirstRun", true);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (isFirstRun) {
                    startActivity(new Intent(getApplicationContext(), GuideActivity.class));
                    dateConfig.animEntity animEntity1 = dateConfig.getAnim(0);
                    overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                    finish();
                    // The flag is stored as false only on the guide branch, so each later launch
                    // goes to ShouYe.
                    editor.putBoolean("isFirstRun", false);
                    editor.commit();
                } else {
                    startActivity(new Intent(getApplicationContext(), ShouYe.class));
                    dateConfig.animEntity animEntity1 = dateConfig.getAnim(0);
                    overridePendingTransition(animEntity1.getOne(), animEntity1.getTwo());
                    finish();
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        w_view = View.inflate(this, R.layout.welcome_main, null);
        setContentView(w_view);
        w_Context = this;
        priority_One();
        // An empty stored key triggers pt_APIkey first, and navigation waits for its ok callback.
        if (new User_date(this).getAPIkey().equals("")) {
            new User_date(this).pt_APIkey(new User_date.user_hd() {
                @Override
                public void ok() {
                    handler.postDelayed(runnable, 1000);
                }

                @Override
                public void no() {
                }
            }, "0");
        } else {
            handler.postDelayed(runnable, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes a pending runnable so navigation cannot fire after this activity is destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


}
