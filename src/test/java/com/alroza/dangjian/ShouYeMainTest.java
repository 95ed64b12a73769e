/*
 * Drives ShouYe, the main screen, built after the columns load. The radio tabs and the ViewPager
 * must stay in step both ways. A first back key shows a toast, and a second calls System.exit(0),
 * which a temporary SecurityManager traps. The second test sets Store.versionCode to 2 to get the
 * update prompt at start and from the settings screen, then to 1 to get the up-to-date toast.
 * Store.reset() after each test undoes such changes.
 */
package com.alroza.dangjian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alroza.dangjian.activity.shouye.CustomRadioGroup;
import com.alroza.dangjian.activity.woerji.SetupActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RobolectricTestRunner;

import java.security.Permission;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Jobs 2 and 3: the main screen's tabs, pager and back key; the update check at start and in settings. */
@RunWith(RobolectricTestRunner.class)
public class ShouYeMainTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @After
    public void reset() {
        Store.reset();
    }

    @Test
    public void tabsPagerAndBackTwiceExits() {
        AppRun.columnsLoaded();
        ShouYe main = Robolectric.buildActivity(ShouYe.class).setup().get();
        CustomRadioGroup tabs = (CustomRadioGroup) main.findViewById(R.id.home_radioGroup);
        ViewPager pager = (ViewPager) main.findViewById(R.id.ViewPager_main);
        // the tab bar shows a tab's icon and label whole
        View tab = tabs.getChildAt(0);
        // Remeasuring the first tab with no limits gives its natural height. Equality with the
        // laid-out height means the bar clips neither icon nor label.
        int shown = tab.getHeight();
        tab.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(tab.getMeasuredHeight(), shown);
        // Clicking tab 2 moves the pager, moving the pager to 0 checks tab 0, and selectTab(1)
        // moves the pager again, so each direction is covered.
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, tabs.getCheckedIndex());
        main.selectTab(1);
        assertEquals(1, pager.getCurrentItem());

        back(main);
        assertEquals("再按一次 退出程序", ShadowToast.getTextOfLatestToast());
        // The first back only warns; the activity must keep running.
        assertFalse(main.isFinishing());
        SecurityManager old = System.getSecurityManager();
        // Every permission check passes so the test keeps running. Only exit is turned into an
        // exception carrying the status, which keeps the JVM alive.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            back(main);
            // Reaching this line means the second back did not exit.
            fail("System.exit not called");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even if an
            // assertion fails.
            System.setSecurityManager(old);
        }
        // finish() must have been called before System.exit, since the exception cut the back
        // handling short at exit.
        assertTrue(main.isFinishing());
    }

    @Test
    public void updatePromptAtStartAndInSettings() {
        AppRun.columnsLoaded();
        // Version 2 makes the server offer an update when ShouYe starts.
        Store.versionCode = 2;
        ShouYe main = Robolectric.buildActivity(ShouYe.class).setup().get();
        confirmUpdate(main);

        main.selectTab(2);
        // Lets 100 ms pass so the fragment tagged "2" has a view before it is looked up.
        AppRun.pass(100);
        View wo = main.getSupportFragmentManager().findFragmentByTag("2").getView();
        wo.findViewById(R.id.iv_setting).performClick();
        SetupActivity setup = AppRun.next(main, SetupActivity.class);
        setup.findViewById(R.id.rl_version).performClick();
        confirmUpdate(setup);

        // With version 1, the same click must answer with the up-to-date toast instead of the
        // prompt.
        Store.versionCode = 1;
        setup.findViewById(R.id.rl_version).performClick();
        AppRun.waitToast("当前已是最新版本");
    }

    /**
     * The prompt is added inside start_imageView1, so it is polled for there. Its OK button must
     * start an ACTION_VIEW intent for the server's download path, Store.versionUrl.
     */
    private static void confirmUpdate(Activity a) {
        ViewGroup frame = (ViewGroup) a.findViewById(R.id.start_imageView1);
        AppRun.waitFor("the update prompt", () -> frame.findViewById(R.id.btn_gx_ok) != null);
        frame.findViewById(R.id.btn_gx_ok).performClick();
        Intent i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.party-app.example" + Store.versionUrl, i.getDataString());
    }

    private static void back(Activity a) {
        // One ACTION_DOWN of the back key counts as one press here.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
