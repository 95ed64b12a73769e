package com.alroza.dangjian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.brainApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the host does for the app in tests: the server, the looper, time, and the next screen. */
public final class AppRun {

    /** Starts the stand-in server once per JVM and gives it its seed again. */
    public static void server() {
        StubServer.start();
        Store.reset();
    }

    /** Runs the main looper and lets time pass until cond holds (background work runs for real). */
    public static void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets this much time pass on the main looper. */
    public static void pass(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    public static void columnsLoaded() {
        waitFor("the columns", () -> brainApplication.mList != null && brainApplication.mList.size() == 7);
    }

    /** The Intent the activity started last, checked against the expected screen. */
    public static Intent started(Activity from, Class<?> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Starts, as the system would, the screen the activity launched last. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, started(from, cls)).setup().get();
    }

    /** A fresh install's start: Welcome, the guide, then the main screen. */
    public static ShouYe startFresh() {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        waitFor("Welcome to move on", welcome::isFinishing);
        Activity guide = next(welcome, GuideActivity.class);
        columnsLoaded();
        guide.findViewById(R.id.btn_guide_start).performClick();
        return next(guide, ShouYe.class);
    }

    /** Logs in through User_date.pt_APIkey as the login form does (flag "1"); returns the stored key. */
    public static String login(String user, String pw) {
        final boolean[] done = new boolean[2];
        User_date ud = new User_date(RuntimeEnvironment.getApplication());
        ud.pt_APIkey(user, pw, new User_date.user_hd() {
            public void ok() { done[0] = done[1] = true; }
            public void no() { done[0] = true; }
        });
        waitFor("login of " + user, () -> done[0]);
        if (!done[1]) throw new AssertionError("login refused for " + user);
        return ud.getAPIkey();
    }

    /**
     * A pull-down that completes: the widget calls its refresh listener when its spinner animation ends, which
     * needs drawn frames Robolectric does not draw, so the listener is called as that animation end would.
     */
    public static void pullDown(SwipeRefreshLayout s) {
        SwipeRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(s, "mListener");
        s.setRefreshing(true);
        l.onRefresh();
    }

    /** A user's scroll to the last row: the list reports the touch scroll to its listener, then the stop. */
    public static void scrollToEnd(AbsListView lv) {
        lv.setSelection(lv.getCount() - 1);
        waitFor("last row shown", () -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        for (int state : new int[]{AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL,
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(AbsListView.class, lv, "reportScrollStateChange",
                    ClassParameter.from(int.class, state));
        }
    }

    public static void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of the given view in each row of a list. */
    public static List<String> rows(ListView list, int textId) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View row = a.getView(i, null, list);
            out.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return out;
    }

    public static List<String> texts(ViewGroup group) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) out.add(((TextView) v).getText().toString());
            else if (v instanceof ViewGroup) out.addAll(texts((ViewGroup) v));
        }
        return out;
    }
}
