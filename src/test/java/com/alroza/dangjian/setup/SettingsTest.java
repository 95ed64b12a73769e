/*
 * Walks member1 through the settings screens of the running app against the stub server. It covers
 * the password form, the profile editor and the logout button, each reached from the me tab
 * through SetupRun. Store is reset before every test, so a password or profile change never
 * carries into the next test. A server refusal is simulated by clearing Store.keys. A lost network
 * is simulated by removing the active NetworkInfo from the ConnectivityManager shadow.
 */
package com.alroza.dangjian.setup;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.RadioButton;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.ShouYe;
import com.alroza.dangjian.activity.user.Update_Password_activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.activity.woerji.SetupActivity;
import com.alroza.dangjian.activity.wosanji.CheckName_Activity;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import stubserver.Store;

import static com.alroza.dangjian.setup.SetupRun.text;
import static com.alroza.dangjian.setup.SetupRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: change password, edit the profile, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void seed() {
        // Restores the seed users, keys and data before each test.
        Store.reset();
    }

    /**
     * Logs in, opens settings, and follows the change-password row to the form it starts.
     */
    private static Update_Password_activity passwordScreen() {
        SetupActivity s = SetupRun.settings(SetupRun.meTab("member1", "123456"));
        s.findViewById(R.id.rl_xg_pw).performClick();
        return AppRun.next(s, Update_Password_activity.class);
    }

    /**
     * Fills the three fields in order (old password, new password, repeat), then presses the
     * button.
     */
    private static void submit(Update_Password_activity p, String old, String pw, String re) {
        type(p, R.id.et_old_pw, old);
        type(p, R.id.et_new_pw, pw);
        type(p, R.id.et_new_repw, re);
        p.findViewById(R.id.btn_update_pw).performClick();
    }

    @Test
    public void changePassword() {
        Update_Password_activity p = passwordScreen();
        submit(p, "000000", "654321", "654321");
        // A wrong old password comes back from the server as an inline message, and the form stays
        // open.
        AppRun.waitFor("the server's refusal", () -> text(p, R.id.tv_update_info).equals("原密码错误"));
        assertFalse(p.isFinishing());

        submit(p, "123456", "654321", "654321");
        AppRun.waitFor("the screen to close", p::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password shows that the server stored it.
        AppRun.login("member1", "654321");
        assertEquals("member1", Store.byKey(SetupRun.key()).username);
    }

    @Test
    public void passwordChecksInOrder() {
        Update_Password_activity p = passwordScreen();
        // Each case trips the first check that fails, and its message is read at once without
        // waiting. The checks are: fields incomplete, repeat differs, then length outside 6 to 12,
        // so both 5 and 13 characters fail.
        String[][] cases = {{"", "654321", "654321", "请完整添加信息"}, {"123456", "654321", "654320", "新密码两次输入不一致"},
                {"123456", "12345", "12345", "密码设置6~12位任意字符"}, {"123456", "1234567890123", "1234567890123", "密码设置6~12位任意字符"}};
        for (String[] c : cases) {
            submit(p, c[0], c[1], c[2]);
            assertEquals(c[3], text(p, R.id.tv_update_info));
        }
        Store.keys.clear(); // a key the server no longer knows: its message, the screen stays
        submit(p, "123456", "654321", "654321");
        AppRun.waitFor("the server's message", () -> text(p, R.id.tv_update_info).equals("请重新登录"));
        assertFalse(p.isFinishing());
        shadowOf(p.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        submit(p, "123456", "654321", "654321");
        // The network case ends in a toast, and member1's stored password is still the original
        // after every attempt in this test.
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", Store.user("member1").password);
    }

    /** The real name is shown, and saving it unchanged keeps it on the server. */
    @Test
    public void editProfile() {
        ShouYe main = SetupRun.meTab("member1", "123456");
        SetupActivity s = SetupRun.settings(main);
        s.findViewById(R.id.rl_xg_grxx).performClick();
        CheckName_Activity c = AppRun.next(s, CheckName_Activity.class);
        Store.User u = Store.user("member1");
        // Each field is filled from member1's Store record.
        assertEquals(u.realname, text(c, R.id.et_realname));
        assertEquals(u.gender, text(c, R.id.et_sex));
        assertEquals(u.working, text(c, R.id.et_working));
        assertEquals(u.phone, text(c, R.id.et_phone));
        assertEquals(u.email, text(c, R.id.et_email));
        assertEquals(u.idNum, text(c, R.id.et_id_num));
        assertEquals(u.age, text(c, R.id.et_age));
        assertEquals(u.selfInfo, text(c, R.id.et_self_info));

        // Sex is chosen in a dialog of radio buttons; closing the dialog writes the choice into
        // the field.
        c.findViewById(R.id.et_sex).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((RadioButton) d.findViewById(R.id.radioFemale)).setChecked(true);
        d.findViewById(R.id.iv_close).performClick();
        assertEquals("女", text(c, R.id.et_sex));
        type(c, R.id.et_age, "36");
        c.findViewById(R.id.btn_save_name).performClick();
        AppRun.waitFor("the editor to close", c::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张明", u.realname);

        // Asks the me tab to reload the profile, then waits until the new sex and age show.
        WoFragment.instance.zzsx();
        AppRun.waitFor("the new profile", () -> text(main, R.id.tv_gender).equals("女"));
        assertEquals("36", text(main, R.id.tv_age));
        assertEquals("张明", text(main, R.id.tv_realname));
    }

    @Test
    public void profileSaveRefused() {
        ShouYe main = SetupRun.meTab("member1", "123456");
        SetupActivity s = SetupRun.settings(main);
        s.findViewById(R.id.rl_xg_grxx).performClick();
        CheckName_Activity c = AppRun.next(s, CheckName_Activity.class);
        // With the keys cleared, the save is refused. The message shows inline and the editor
        // stays open.
        Store.keys.clear();
        c.findViewById(R.id.btn_save_name).performClick();
        AppRun.waitFor("the inline message", () -> text(c, R.id.tv_name_info).equals("请重新登录"));
        assertFalse(c.isFinishing());
    }

    @Test
    public void logout() throws Exception {
        ShouYe main = SetupRun.meTab("member1", "123456");
        brainApplication app = (brainApplication) RuntimeEnvironment.getApplication();
        // A logged-in member holds a permission map with PushMod before logout.
        assertTrue(app.getMsms_qx().containsKey("PushMod"));
        String old = SetupRun.key();
        SetupActivity s = SetupRun.settings(main);
        s.findViewById(R.id.btn_exit).performClick();
        AppRun.waitFor("settings to close", s::isFinishing);

        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logout drops the old key, and the app logs in again as the visitor.
        assertFalse(Store.keys.containsKey(old));
        assertEquals("visitor", Store.byKey(SetupRun.key()).username);
        assertEquals("0", new User_date(app).getUserFlag());
        // Permissions fall back to the bundled "permission" asset, both in the application's map
        // and in the JSON cache.
        String asset = new ZhangZhen_Impl().get_Assets(app, "permission");
        assertEquals(new JSON_Impl().json_qx(app, asset), app.getMsms_qx());
        assertEquals(asset, new Json_Server_Impl().cache_json_get_one(app, "permission"));
        // The me tab returns to its login view, with the profile and loading views hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_wo_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_wo_xinxi).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_wo_load).getVisibility());
    }

    @Test
    public void logoutRefused() {
        ShouYe main = SetupRun.meTab("member1", "123456");
        SetupActivity s = SetupRun.settings(main);
        String key = SetupRun.key();
        // Without a network, logout is refused at once with a toast, and the server still holds
        // the key.
        shadowOf(s.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        s.findViewById(R.id.btn_exit).performClick();
        assertEquals("没有可用网络！", ShadowToast.getTextOfLatestToast());
        assertTrue(Store.keys.containsKey(key));
    }

    @Test
    public void logoutRefusedByServer() {
        ShouYe main = SetupRun.meTab("member1", "123456");
        SetupActivity s = SetupRun.settings(main);
        Store.keys.clear(); // a key the server no longer knows: its message, the loading view off, settings stay
        s.findViewById(R.id.btn_exit).performClick();
        AppRun.waitToast("请重新登录");
        assertEquals(View.GONE, main.findViewById(R.id.ll_wo_load).getVisibility());
        assertFalse(s.isFinishing());
    }
}
