/*
 * Drives the me tab against a stub server whose Store is reset before each test, so each test
 * starts logged out with the seeded users. Covers the logged-out pager and its tab colours, and
 * the login form's checks followed by a good login. It also covers the profile filled from /my and
 * reloaded by a pull-down, and the permissions cached for the next start of the application.
 * Further tests cover replies that arrive after a rotation, and what the login form shows after
 * /my answers 401. Stored state is read back through User_date, and server state is changed
 * directly in Store between steps.
 */
package com.alroza.dangjian.wo;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.Arrays;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab: the login/register pager when logged out, login, the profile from /my, the permission cache. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void seed() {
        // Runs before each test, so users, keys and favourites changed by one test do not carry
        // over into the next.
        Store.reset();
    }

    /**
     * Reads a tab label's current text colour; the selected tab reads white and the other black.
     */
    private static int colour(WoFragment wo, int id) {
        return ((TextView) MeTab.v(wo, id)).getCurrentTextColor();
    }

    @Test
    public void loggedOutShowsThePagerWhoseTabsSwitchPages() {
        WoFragment wo = MeTab.open();
        assertTrue(MeTab.shown(wo, R.id.ll_wo_login));
        assertFalse(MeTab.shown(wo, R.id.ll_wo_xinxi));
        ViewPager pager = (ViewPager) MeTab.v(wo, R.id.vPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.WHITE, colour(wo, R.id.tv_all));

        MeTab.v(wo, R.id.tv_dfqyh).performClick();
        // Gives the pager half a second to finish switching before its current item is read.
        AppRun.pass(500);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.WHITE, colour(wo, R.id.tv_dfqyh));
        assertEquals(Color.BLACK, colour(wo, R.id.tv_all));

        MeTab.v(wo, R.id.tv_all).performClick();
        AppRun.pass(500);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(Color.WHITE, colour(wo, R.id.tv_all));
        assertEquals(Color.BLACK, colour(wo, R.id.tv_dfqyh));
    }

    @Test
    public void loginShowsTheProfileReloadsItAndCachesThePermissions() {
        WoFragment wo = MeTab.open();
        User_date ud = new User_date(wo.getActivity());
        // Empty name, then empty password, then wrong password each give their own toast. None of
        // them leaves the login pager or changes the stored flag from "0".
        MeTab.login(wo, "", "123456");
        AppRun.waitToast("请输入用户名");
        MeTab.login(wo, "member1", "");
        AppRun.waitToast("请输入密码");
        MeTab.login(wo, "member1", "bad");
        AppRun.waitToast("用户名或密码错误");
        assertTrue(MeTab.shown(wo, R.id.ll_wo_login));
        assertEquals("0", ud.getUserFlag());

        MeTab.login(wo, "member1", "123456");
        AppRun.waitToast("登录成功");
        MeTab.waitProfile(wo, "member1");
        assertFalse(MeTab.shown(wo, R.id.ll_wo_login));
        assertEquals(Arrays.asList("张明", "男", "35", "13800000001", "member1@example.com", "110101198201011234", "第一党支部", "热爱科普的党员"),
                Arrays.asList(MeTab.text(wo, R.id.tv_realname), MeTab.text(wo, R.id.tv_gender), MeTab.text(wo, R.id.tv_age),
                        MeTab.text(wo, R.id.tv_phone), MeTab.text(wo, R.id.tv_email), MeTab.text(wo, R.id.tv_id_num),
                        MeTab.text(wo, R.id.tv_working), MeTab.text(wo, R.id.tv_self_info)));
        // Checks which mipmap the badge background was built from; for member1 it is zjh.
        assertEquals(R.mipmap.zjh, shadowOf(MeTab.v(wo, R.id.iv_super).getBackground()).getCreatedFromResId());
        ImageView avatar = (ImageView) MeTab.v(wo, R.id.wo_img_touxiamg);
        // The avatar loads asynchronously, so this polls until MeTab.colour reads 0xcc3333, the
        // colour expected for member1's img1.png.
        AppRun.waitFor("member1's avatar img1.png", () -> MeTab.colour(avatar) == 0xcc3333);
        // the stored key list: the user's id, a key the server knows, the flag "1"
        assertEquals("u002", ud.getID_());
        assertEquals("member1", Store.byKey(ud.getAPIkey()).username);
        assertEquals("1", ud.getUserFlag());

        // The real name is changed in Store directly, so only a fresh /my request can show it;
        // seeing it proves the pull-down reloads.
        Store.user("member1").realname = "张明明";
        AppRun.pullDown((SwipeRefreshLayout) MeTab.v(wo, R.id.ES_wo_scrollView));
        AppRun.waitFor("the reloaded profile", () -> MeTab.text(wo, R.id.tv_realname).equals("张明明"));

        // /my's permissions are cached under "permission" and a new start of the application reads them
        brainApplication app = (brainApplication) RuntimeEnvironment.getApplication();
        // Clearing the in-memory permissions first means a PushMod map after onCreate can only
        // have come from the stored "permission" cache.
        app.setMsms_qx(null);
        // An executor that drops every task stops the /cms/base load from running. Passing null
        // afterwards restores the default executor for the rest of the run.
        ShadowPausedAsyncTask.overrideExecutor(r -> { });   // keep onCreate's /cms/base load from re-caching
        app.onCreate();
        ShadowPausedAsyncTask.overrideExecutor(null);
        Map<String, String> push = app.getMsms_qx().get("PushMod");
        assertNotNull("no PushMod permissions read back", push);
        assertTrue(push.containsKey("notification"));
    }

    @Test
    public void aLoginOrReloadAnsweredAfterARotationShowsTheProfile() {
        WoFragment wo = MeTab.open();
        // The click and the rotation both happen while the Store class lock is held, so the reply
        // lands on the rebuilt fragment. wo must be reassigned to that new fragment before waiting
        // on it.
        synchronized (Store.class) {   // the server answers only after the screen is rebuilt
            MeTab.login(wo, "member1", "123456");
            wo = MeTab.rotate(wo);
        }
        MeTab.waitProfile(wo, "member1");
        // Same pattern for a pull-down reload that is answered only after a rotation.
        synchronized (Store.class) {
            AppRun.pullDown((SwipeRefreshLayout) MeTab.v(wo, R.id.ES_wo_scrollView));
            wo = MeTab.rotate(wo);
        }
        MeTab.waitProfile(wo, "member1");
    }

    @Test
    public void afterA401TheLoginFormShowsWhatWasRemembered() {
        WoFragment wo = MeTab.open();
        User_date ud = new User_date(wo.getActivity());
        MeTab.login(wo, "member1", "123456");
        MeTab.waitProfile(wo, "member1");
        // Without ticking remember-password, only the user name is kept: the password is "" and
        // the flag is "0".
        assertArrayEquals(new String[]{"member1", "", "0"}, ud.getUser_Password_flag());

        // the server forgets the key: /my answers 401, the app logs in as visitor and shows the login pager
        Store.keys.clear();
        AppRun.pullDown((SwipeRefreshLayout) MeTab.v(wo, R.id.ES_wo_scrollView));
        AppRun.waitFor("the login pager", () -> MeTab.shown(wo, R.id.ll_wo_login) && !MeTab.shown(wo, R.id.ll_wo_xinxi));
        assertEquals("visitor", Store.byKey(ud.getAPIkey()).username);
        assertEquals("0", ud.getUserFlag());
        // The login form is rebuilt with the remembered name, an empty password and the box
        // unticked.
        AppRun.waitFor("the new login form", () -> MeTab.text(wo, R.id.wo_et_login_yhm).equals("member1"));
        assertEquals("", MeTab.text(wo, R.id.wo_et_login_mm));
        assertFalse(((CheckBox) MeTab.v(wo, R.id.wo_cb_login_jzmm)).isChecked());

        ((CheckBox) MeTab.v(wo, R.id.wo_cb_login_jzmm)).setChecked(true);
        MeTab.login(wo, "member1", "123456");
        MeTab.waitProfile(wo, "member1");
        assertEquals("1", ud.getUserFlag());
        Store.keys.clear();
        AppRun.pullDown((SwipeRefreshLayout) MeTab.v(wo, R.id.ES_wo_scrollView));
        AppRun.waitFor("the login pager", () -> MeTab.shown(wo, R.id.ll_wo_login));
        AppRun.waitFor("the prefilled form", () -> MeTab.text(wo, R.id.wo_et_login_mm).equals("123456"));
        assertEquals("member1", MeTab.text(wo, R.id.wo_et_login_yhm));
        assertTrue(((CheckBox) MeTab.v(wo, R.id.wo_cb_login_jzmm)).isChecked());
    }
}
