package com.alroza.dangjian.wo;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.ShouYe;
import com.alroza.dangjian.fragment.yiji.WoFragment;


/** The me tab as a user reaches it (Welcome, the guide, ShouYe, tab 2), and the gestures its tests use. */
final class MeTab {

    /** Starts the app as a fresh install does and selects the me tab. */
    static WoFragment open() {
        ShouYe main = AppRun.startFresh();
        main.selectTab(2);
        AppRun.waitFor("the me tab", () -> main.getSupportFragmentManager().findFragmentByTag("2") != null);
        WoFragment wo = (WoFragment) main.getSupportFragmentManager().findFragmentByTag("2");
        AppRun.waitFor("the login pager", () -> v(wo, R.id.wo_et_login_yhm) != null);
        return wo;
    }

    /** Rebuilds the main screen as a rotation does; returns the new me tab. */
    static WoFragment rotate(WoFragment wo) {
        wo.getActivity().recreate();
        AppRun.waitFor("the rebuilt me tab", () -> WoFragment.instance != wo);
        return WoFragment.instance;
    }

    static View v(WoFragment wo, int id) {
        return wo.getView().findViewById(id);
    }

    static String text(WoFragment wo, int id) {
        return ((TextView) v(wo, id)).getText().toString();
    }

    static boolean shown(WoFragment wo, int id) {
        return v(wo, id).getVisibility() == View.VISIBLE;
    }

    static void type(WoFragment wo, int id, String s) {
        ((TextView) v(wo, id)).setText(s);
    }

    /** Types name and password into the login form and submits it. */
    static void login(WoFragment wo, String name, String pw) {
        type(wo, R.id.wo_et_login_yhm, name);
        type(wo, R.id.wo_et_login_mm, pw);
        v(wo, R.id.wo_btn_login_submmit).performClick();
    }

    static void waitProfile(WoFragment wo, String name) {
        AppRun.waitFor("the profile of " + name, () -> shown(wo, R.id.ll_wo_xinxi) && text(wo, R.id.tv_username).equals(name));
    }

    /** The colour in the middle of the bitmap an ImageView shows, or 0. */
    static int colour(ImageView iv) {
        Drawable d = iv.getDrawable();
        if (!(d instanceof BitmapDrawable)) return 0;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) & 0xffffff;
    }

    /** A finger moving up over a list, so it scrolls towards its end. */
    static void scrollUp(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - 30 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 300, 0));
    }
}
