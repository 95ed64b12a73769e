/*
 * Tests Reset_pw_Activity, opened from the me tab's login form with a remembered user name. The
 * form's local checks run first and never reach the server. Then a wrong reset code gets the
 * server's error message. The right code changes member1's password in Store and closes the
 * screen, and afterwards only the new password logs in.
 */
package com.alroza.dangjian.wo;

import android.widget.TextView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.fragment.yiji.common.Reset_pw_Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static org.junit.Assert.assertEquals;

/** Reset password, opened from the login form: its checks, a wrong reset code, the right one, the new password. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void seed() {
        Store.reset();
    }

    /**
     * Fills the code and both password fields, clicks, and returns the message line as it reads
     * straight after the click. Local checks set that message at once, whereas server messages
     * must be waited for.
     */
    private static String submit(Reset_pw_Activity r, String code, String pw, String again) {
        ((TextView) r.findViewById(R.id.edit_reset_code)).setText(code);
        ((TextView) r.findViewById(R.id.update_new_pw)).setText(pw);
        ((TextView) r.findViewById(R.id.update_repw)).setText(again);
        r.findViewById(R.id.btn_reset_code).performClick();
        return ((TextView) r.findViewById(R.id.tv_code_info)).getText().toString();
    }

    @Test
    public void resetChecksTheFormThenTheCodeAndTheNewPasswordLogsIn() {
        // member1 logged in on this device before, so the login name is remembered
        new User_date(RuntimeEnvironment.getApplication()).setUser_Password_flag("member1", "", "0");
        WoFragment wo = MeTab.open();
        MeTab.v(wo, R.id.ll_reset_pw).performClick();
        Reset_pw_Activity r = AppRun.next(wo.getActivity(), Reset_pw_Activity.class);
        assertEquals("member1", ((TextView) r.findViewById(R.id.login_name)).getText().toString());

        // An empty code, a mismatch, 5 characters and 13 characters each fail before any request
        // is sent, so the stored password stays 123456.
        assertEquals("请完整添加信息", submit(r, "", "654321", "654321"));
        assertEquals("新密码两次输入不一致", submit(r, "246810", "654321", "654320"));
        assertEquals("密码设置6~12位任意字符", submit(r, "246810", "65432", "65432"));
        assertEquals("密码设置6~12位任意字符", submit(r, "246810", "6543210987654", "6543210987654"));
        assertEquals("123456", Store.user("member1").password);

        submit(r, "000000", "654321", "654321");
        AppRun.waitFor("the server's message", () -> ((TextView) r.findViewById(R.id.tv_code_info)).getText().toString().equals("重置码错误"));
        // The code 246810 is accepted and the password becomes 654321, so logging in with the old
        // password now fails.
        submit(r, "246810", "654321", "654321");
        AppRun.waitToast("密码重置成功");
        AppRun.waitFor("the screen to close", r::isFinishing);

        MeTab.login(wo, "member1", "123456");
        AppRun.waitToast("用户名或密码错误");
        MeTab.login(wo, "member1", "654321");
        MeTab.waitProfile(wo, "member1");
    }
}
