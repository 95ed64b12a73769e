/*
 * Runs the start twice. On a first start, Welcome must fetch a visitor key, wait exactly one
 * second from there, open GuideActivity and clear isFirstRun. The columns then load into
 * brainApplication.mList, and the server's public permissions reach the Application; the guide's
 * start button then opens ShouYe. On a second start, with isFirstRun false and a key saved,
 * Welcome opens ShouYe after one second without creating a key, and a re-run onCreate reads the
 * permissions from cache. System.err is captured for the whole class so no ClassCastException goes
 * unseen.
 */
package com.alroza.dangjian;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 1: the start (Welcome → GuideActivity → ShouYe, or straight to ShouYe on a second start). */
@RunWith(RobolectricTestRunner.class)
public class WelcomeStartTest {

    /** What the app prints from its start on, the Application's onCreate included. */
    private static final ByteArrayOutputStream err = new ByteArrayOutputStream();
    /**
     * Kept so restoreErr can put the real stream back after the class.
     */
    private static final PrintStream stderr = System.err;

    @BeforeClass
    public static void server() {
        AppRun.server();
        // Autoflush lets err.toString() see each line as soon as it is printed.
        System.setErr(new PrintStream(err, true));
    }

    @AfterClass
    public static void restoreErr() {
        System.setErr(stderr);
    }

    @Test
    public void firstStartGetsVisitorKeyThenGuideAfterOneSecond() throws Exception {
        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        User_date ud = new User_date(welcome);
        // the key arrives without letting time pass, so the one second counts from there
        idleUntil("the visitor key", () -> !ud.getAPIkey().isEmpty());
        // The key must map to the visitor user's id in the server's key table.
        assertEquals(Store.user("visitor").id, Store.keys.get(ud.getAPIkey()));
        // At 999 ms the welcome screen must still be open; one more millisecond completes the
        // second and finishes it.
        AppRun.pass(999);
        assertFalse(welcome.isFinishing());
        AppRun.pass(1);
        assertTrue(welcome.isFinishing());
        Activity guide = AppRun.next(welcome, GuideActivity.class);
        // The flag reads true when absent, so false here proves the start wrote it.
        assertFalse(welcome.getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("isFirstRun", true));

        AppRun.columnsLoaded();
        List<String> titles = new ArrayList<>();
        // Each column becomes its title followed by its child count, so a column with four
        // children ends in "4". The list must match Store.columns in order.
        for (EntityDJ e : brainApplication.mList) titles.add(e.getTag() + e.getList_c().size());
        List<String> want = new ArrayList<>();
        for (Store.Column c : Store.columns) want.add(c.title + c.children.size());
        assertEquals(want, titles);
        // with no permission cache before it, the start hands the server's public set to the Application
        brainApplication app = (brainApplication) welcome.getApplication();
        // The expected map comes from json_qx fed the Store's public permission set wrapped under
        // "permissions".
        Map<String, Map<String, String>> perms = new JSON_Impl().json_qx(app,
                new JSONObject().put("permissions", new JSONArray(Store.permissions.get("public"))).toString());
        // Map equality compares every entry, so a partial or different set keeps the wait going.
        AppRun.waitFor("the fetched permissions", () -> perms.equals(app.getMsms_qx()));
        assertFalse(err.toString().contains("ClassCastException"));

        guide.findViewById(R.id.btn_guide_start).performClick();
        assertTrue(guide.isFinishing());
        AppRun.next(guide, ShouYe.class);
    }

    @Test
    public void secondStartGoesStraightToShouYeWithCachedPermissions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the Welcome started below reads false.
        app.getSharedPreferences("share", Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", false).commit();
        // The key count taken next must not grow once a visitor key is already saved.
        new User_date(app).setAPIkey(Store.user("visitor").id, Store.newKey(Store.user("visitor")), "0");
        int keys = Store.keys.size();
        // loading the columns caches the permissions; a new process start reads them
        AppRun.waitFor("the cached permissions", () -> cached(app).length() > 0);
        brainApplication b = (brainApplication) app;
        // Re-running the Application's onCreate loads the cached set, in which ContentMod must map
        // details and comments to themselves.
        b.onCreate();
        assertEquals("details", b.getMsms_qx().get("ContentMod").get("details"));
        assertEquals("comments", b.getMsms_qx().get("ContentMod").get("comments"));

        Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // One second later, Welcome must have finished and started ShouYe, skipping the guide.
        AppRun.pass(1000);
        assertTrue(welcome.isFinishing());
        AppRun.started(welcome, ShouYe.class);
        assertEquals(keys, Store.keys.size());
    }

    /**
     * Turns the checked exception into an AssertionError so the call fits inside the
     * BooleanSupplier lambda.
     */
    private static String cached(Context c) {
        try {
            return new Json_Server_Impl().cache_json_get_one(c, "permission");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper without letting time pass until cond holds. */
    private static void idleUntil(String what, BooleanSupplier cond) {
        // idleMainLooper runs only tasks already due, so the clock stays put. The 20 s wall-clock
        // limit turns a hang into a failure naming what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper();
            // Gives other threads a chance to run between polls.
            Thread.yield();
        }
    }
}
