package com.alroza.dangjian.setup;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.ShouYe;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.activity.woerji.SetupActivity;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


/** The settings area's way in: member1 logged in, the main screen on its "me" tab, and screens started by an Intent. */
final class SetupRun {

    /** Logs member1 (or another account) in as the login form does, then shows the "me" tab with the profile. */
    static ShouYe meTab(String user, String pw) {
        AppRun.columnsLoaded();
        AppRun.login(user, pw);
        ShouYe main = Robolectric.buildActivity(ShouYe.class).setup().get();
        main.selectTab(2);
        AppRun.waitFor("the profile of " + user, () -> WoFragment.instance != null
                && user.equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
        return main;
    }

    static String key() {
        return new User_date(RuntimeEnvironment.getApplication()).getAPIkey();
    }

    static SetupActivity settings(ShouYe main) {
        main.findViewById(R.id.iv_setting).performClick();
        return AppRun.next(main, SetupActivity.class);
    }

    static <T extends Activity> T start(Class<T> cls, Intent i) {
        return Robolectric.buildActivity(cls, i.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }
}
