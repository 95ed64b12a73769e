/*
 * Tests the me tab's expert and visitor register forms, reached from the second pager tab. Each
 * form is checked one field at a time, filling one field per submit so each message names the next
 * check in order. Then too-short and too-long passwords are tried. Finally a real registration
 * goes to the stub server, which must log in and show the profile with that user type's badge. A
 * slow reply, and a rotation during the reply, are simulated by holding the Store class lock.
 */
package com.alroza.dangjian.wo;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The register page of the me tab: the expert and visitor forms, their checks, registering and logging in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void seed() {
        Store.reset();
    }

    /** Types into field (when given), submits, and checks the form's message. */
    private static void check(WoFragment wo, int field, String value, int ok, int info, String msg) {
        // A field id of 0 means submitting with nothing newly typed, which is used for the
        // empty-form message.
        if (field != 0) MeTab.type(wo, field, value);
        MeTab.v(wo, ok).performClick();
        assertEquals(msg, MeTab.text(wo, info));
    }

    /** Submits while the server holds its reply, as on a slow network: the click returns at once. */
    private static void submitSlow(WoFragment wo, int ok) {
        // The click must return in under five seconds even though the server's reply is held back
        // by the lock.
        long t = System.currentTimeMillis();
        synchronized (Store.class) {
            MeTab.v(wo, ok).performClick();
        }
        assertTrue("the click waited for the reply", System.currentTimeMillis() - t < 5000);
    }

    private static void registered(WoFragment wo, String name, int badge) {
        // Waits for the success toast, then for the new user's profile, then checks the badge
        // resource for that user type.
        AppRun.waitFor("the registration toast", () -> ShadowToast.showedToast("注册成功"));
        MeTab.waitProfile(wo, name);
        assertEquals(badge, shadowOf(MeTab.v(wo, R.id.iv_super).getBackground()).getCreatedFromResId());
    }

    @Test
    public void expertFormChecksInOrderThenRegistersAndLogsIn() {
        WoFragment wo = MeTab.open();
        MeTab.v(wo, R.id.tv_dfqyh).performClick();
        MeTab.v(wo, R.id.btn_zc_zj).performClick();
        assertTrue(MeTab.shown(wo, R.id.ll_zhuce));
        int ok = R.id.wo_btn_zc_ok, info = R.id.tv_register_error_info;
        check(wo, 0, null, ok, info, "请填写注册信息！");
        // Confirm-password is filled first, yet the next message still asks for the user name,
        // which proves the checks run in a fixed order.
        check(wo, R.id.wo_ed_zc_cfmm, "abc1234", ok, info, "请输入用户名！");
        check(wo, R.id.wo_ed_zc_yhm, "expert9", ok, info, "请输入真实姓名！");
        check(wo, R.id.wo_ed_zc_rn, "刘专家", ok, info, "请输入身份证号！");
        check(wo, R.id.wo_ed_zc_id, "110101199001011234", ok, info, "请输入手机号！");
        check(wo, R.id.wo_ed_zc_dh, "13900000009", ok, info, "请输入邮箱地址！");
        check(wo, R.id.wo_ed_zc_email, "e9@example.com", ok, info, "请输入密码！");
        // The password "abc123" does not match the confirm field's "abc1234", giving the mismatch
        // message. Then matching "abc12" (5 characters) and "abc1234567890" (13 characters) both
        // fail the 6 to 12 length rule.
        check(wo, R.id.wo_ed_zc_mm, "abc123", ok, info, "密码填写不一致！");
        MeTab.type(wo, R.id.wo_ed_zc_mm, "abc12");
        check(wo, R.id.wo_ed_zc_cfmm, "abc12", ok, info, "密码设置6~12位任意字符");
        MeTab.type(wo, R.id.wo_ed_zc_mm, "abc1234567890");
        check(wo, R.id.wo_ed_zc_cfmm, "abc1234567890", ok, info, "密码设置6~12位任意字符");
        // None of the rejected submits reached the server, so no expert9 user exists yet.
        assertNull(Store.user("expert9"));

        MeTab.type(wo, R.id.wo_ed_zc_mm, "abc123");
        MeTab.type(wo, R.id.wo_ed_zc_cfmm, "abc123");
        submitSlow(wo, ok);
        // An expert registration gets the zjh badge, and the typed real name, id number, phone and
        // email come back on the profile.
        registered(wo, "expert9", R.mipmap.zjh);
        assertEquals("刘专家", MeTab.text(wo, R.id.tv_realname));
        assertEquals("110101199001011234", MeTab.text(wo, R.id.tv_id_num));
        assertEquals("13900000009", MeTab.text(wo, R.id.tv_phone));
        assertEquals("e9@example.com", MeTab.text(wo, R.id.tv_email));
    }

    @Test
    public void visitorFormChecksInOrderShowsATakenNameThenRegisters() {
        WoFragment wo = MeTab.open();
        MeTab.v(wo, R.id.tv_dfqyh).performClick();
        MeTab.v(wo, R.id.btn_zc_yy).performClick();
        assertTrue(MeTab.shown(wo, R.id.ll_zhuce2));
        int ok = R.id.wo_btn_zc_ok2, info = R.id.tv_register_error_info2;
        check(wo, 0, null, ok, info, "请填写注册信息！");
        check(wo, R.id.wo_ed_zc_cfmm2, "abc1234", ok, info, "请输入用户名！");
        // The visitor form asks only for name, email and the two passwords. member1 passes every
        // local check but is already taken on the server.
        check(wo, R.id.wo_ed_zc_yhm2, "member1", ok, info, "请输入邮箱地址！");
        check(wo, R.id.wo_ed_zc_email2, "g9@example.com", ok, info, "请输入密码！");
        check(wo, R.id.wo_ed_zc_mm2, "abc123", ok, info, "密码填写不一致！");
        MeTab.type(wo, R.id.wo_ed_zc_mm2, "abc12");
        check(wo, R.id.wo_ed_zc_cfmm2, "abc12", ok, info, "密码设置6~12位任意字符");

        MeTab.type(wo, R.id.wo_ed_zc_mm2, "abc123");
        MeTab.type(wo, R.id.wo_ed_zc_cfmm2, "abc123");
        MeTab.v(wo, ok).performClick();
        AppRun.waitFor("the server's message", () -> MeTab.text(wo, info).equals("用户名已存在"));
        // After a rejected name, the login pager is still shown, with the server's message in the
        // form.
        assertTrue(MeTab.shown(wo, R.id.ll_wo_login));

        MeTab.type(wo, R.id.wo_ed_zc_yhm2, "guest9");
        submitSlow(wo, ok);
        // A visitor registration gets the yyh badge instead of zjh.
        registered(wo, "guest9", R.mipmap.yyh);
        assertEquals("g9@example.com", MeTab.text(wo, R.id.tv_email));
    }

    @Test
    public void aRegistrationAnsweredAfterARotationLogsIn() {
        WoFragment wo = MeTab.open();
        MeTab.v(wo, R.id.tv_dfqyh).performClick();
        MeTab.v(wo, R.id.btn_zc_yy).performClick();
        MeTab.type(wo, R.id.wo_ed_zc_yhm2, "guest9");
        MeTab.type(wo, R.id.wo_ed_zc_email2, "g9@example.com");
        MeTab.type(wo, R.id.wo_ed_zc_mm2, "abc123");
        MeTab.type(wo, R.id.wo_ed_zc_cfmm2, "abc123");
        // The rotation happens while the reply is held back, so the rebuilt fragment must still
        // end up logged in as guest9.
        synchronized (Store.class) {   // the server answers only after the screen is rebuilt
            MeTab.v(wo, R.id.wo_btn_zc_ok2).performClick();
            wo = MeTab.rotate(wo);
        }
        MeTab.waitProfile(wo, "guest9");
    }
}
