/*
 * Starts three screens with hand-built intents through SetupRun.start and checks them against the
 * stub store. They are unit editing in CheckDepart_Activity, notice publishing in FBTZ_Activity
 * with recipients chosen in FBTZ_choose_tags_Activity, and feedback in Yjfk_Activity. Before each
 * test the store is reset and member1 logged in, so the unit, tags and notices start the same.
 * Refusal cases clear Store.keys so the server rejects the session, and the screen must stay open
 * showing the message. pickTags links form and picker by passing the picker's result back to the
 * form by hand.
 */
package com.alroza.dangjian.setup;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.woerji.Yjfk_Activity;
import com.alroza.dangjian.activity.wosanji.CheckDepart_Activity;
import com.alroza.dangjian.activity.wosanji.FBTZ_Activity;
import com.alroza.dangjian.activity.wosanji.FBTZ_choose_tags_Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static com.alroza.dangjian.setup.SetupRun.text;
import static com.alroza.dangjian.setup.SetupRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens nothing in the app starts (DESIGN §7), started by an Intent: edit unit, publish a notice, feedback. */
@RunWith(RobolectricTestRunner.class)
public class ByIntentScreensTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void member() {
        // The store is reset first, then member1 logged in, so each test starts from the same data
        // with a valid key.
        Store.reset();
        AppRun.login("member1", "123456");
    }

    @Test
    public void editUnit() {
        Store.User u = Store.user("member1");
        // The stored unit is passed as the "the_belong" extra and must show up in the edit field.
        String old = u.working;
        CheckDepart_Activity d = SetupRun.start(CheckDepart_Activity.class, new Intent().putExtra("the_belong", old));
        assertEquals(old, text(d, R.id.et_depart));
        // No wait follows the save click, so the empty-value and unchanged-value messages must be
        // set at once, before any request.
        type(d, R.id.et_depart, "");
        d.findViewById(R.id.btn_save_depart).performClick();
        assertEquals("单位不能为空", text(d, R.id.tv_depart_info));
        type(d, R.id.et_depart, old);
        d.findViewById(R.id.btn_save_depart).performClick();
        assertEquals("您还未修改单位", text(d, R.id.tv_depart_info));

        // A real change reaches the server and updates the stored user. The screen then finishes
        // with result code 1 and the new unit in "the_belong".
        type(d, R.id.et_depart, "科协办公室");
        d.findViewById(R.id.btn_save_depart).performClick();
        AppRun.waitFor("the unit to be saved", d::isFinishing);
        assertEquals("科协办公室", u.working);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(d).getResultCode());
        assertEquals("科协办公室", shadowOf(d).getResultIntent().getStringExtra("the_belong"));

        // The back arrow discards the typed text: result code 3000, with the unit the screen was
        // started with.
        CheckDepart_Activity back = SetupRun.start(CheckDepart_Activity.class, new Intent().putExtra("the_belong", "科协办公室"));
        type(back, R.id.et_depart, "别的单位");
        back.findViewById(R.id.iv_left).performClick();
        assertTrue(back.isFinishing());
        assertEquals(3000, shadowOf(back).getResultCode());
        assertEquals("科协办公室", shadowOf(back).getResultIntent().getStringExtra("the_belong"));
    }

    @Test
    public void editUnitRefused() {
        CheckDepart_Activity d = SetupRun.start(CheckDepart_Activity.class, new Intent().putExtra("the_belong", "第一党支部"));
        // With every key removed, the server refuses the save, the screen shows its message and
        // stays open, and the stored unit is unchanged.
        Store.keys.clear();
        type(d, R.id.et_depart, "科协办公室");
        d.findViewById(R.id.btn_save_depart).performClick();
        AppRun.waitFor("the server's message", () -> text(d, R.id.tv_depart_info).equals("请重新登录"));
        assertFalse(d.isFinishing());
        assertEquals("第一党支部", Store.user("member1").working);
    }

    /** Opens the tag picker from the form, lets pick() work on it, and hands its result back to the form. */
    private static FBTZ_choose_tags_Activity pickTags(FBTZ_Activity f, java.util.function.Consumer<FBTZ_choose_tags_Activity> pick) {
        // The tag row starts the picker for a result. The picker is built from that same intent,
        // so the result can be routed back to the form.
        f.findViewById(R.id.ll_choose_tags).performClick();
        Intent req = AppRun.started(f, FBTZ_choose_tags_Activity.class);
        FBTZ_choose_tags_Activity c = Robolectric.buildActivity(FBTZ_choose_tags_Activity.class, req).setup().get();
        ListView lv = (ListView) c.findViewById(R.id.lv_tags);
        // The wait ensures one visible row per tag, so getChildAt positions match tag positions in
        // tick().
        AppRun.waitFor("the tags", () -> lv.getChildCount() == Store.tags.size());
        pick.accept(c);
        c.findViewById(R.id.iv_left).performClick();
        ShadowActivity sc = shadowOf(c);
        // receiveResult hands the picker's result code and intent to the form under the original
        // request, as if the picker had returned normally.
        shadowOf(f).receiveResult(req, sc.getResultCode(), sc.getResultIntent());
        return c;
    }

    private static void tick(FBTZ_choose_tags_Activity c, int row, boolean on) {
        // Uses getChildAt, so the row index counts visible rows; this equals the tag index only
        // because every tag is on screen.
        ListView lv = (ListView) c.findViewById(R.id.lv_tags);
        ((CheckBox) lv.getChildAt(row).findViewById(R.id.cb_item_orgs)).setChecked(on);
    }

    @Test
    public void publishNotice() {
        FBTZ_Activity f = SetupRun.start(FBTZ_Activity.class, new Intent());
        FBTZ_choose_tags_Activity c = pickTags(f, p -> {
            List<String> names = new ArrayList<>();
            // Each tag is an array whose [0] is the id sent back and whose [1] is the name shown.
            for (String[] t : Store.tags) names.add(t[1]);
            assertEquals(names, AppRun.rows((ListView) p.findViewById(R.id.lv_tags), R.id.tv_item_orgs));
            tick(p, 0, true);
            tick(p, 2, true);
        });
        assertEquals(0, shadowOf(c).getResultCode());
        // Ticking rows 0 and 2 returns their ids joined by a comma in row order, with result code
        // 0.
        assertEquals(Store.tags.get(0)[0] + "," + Store.tags.get(2)[0], shadowOf(c).getResultIntent().getStringExtra("tags"));
        assertEquals("已选择接收对象", text(f, R.id.tv_choosed_tags));

        type(f, R.id.et_tz_title, "支部会议");
        type(f, R.id.et_tz_content, "周五下午开会");
        f.findViewById(R.id.btn_sure).performClick();
        AppRun.waitFor("the notice to be sent", f::isFinishing);
        // A user counts as a recipient when their first stored notice carries the new title; users
        // are collected in Store.users order.
        List<String> got = new ArrayList<>();
        for (Store.User u : Store.users) {
            if (!u.notices.isEmpty() && u.notices.get(0)[0].equals("支部会议")) got.add(u.username);
        }
        assertEquals(Arrays.asList("member1", "admin1", "member2", "member3"), got);
        // The toast reports the count of recipients, 4 here.
        assertEquals("通知已发送给4位用户", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeRules() {
        FBTZ_Activity f = SetupRun.start(FBTZ_Activity.class, new Intent());
        // The form checks title, then content, then recipients in that order, each with an
        // immediate toast.
        f.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写通知标题!", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_tz_title, "支部会议");
        f.findViewById(R.id.btn_sure).performClick();
        assertEquals("请填写通知内容!", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_tz_content, "周五下午开会");
        f.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择接收对象!", ShadowToast.getTextOfLatestToast());

        // a tick taken back leaves the others; "all" then wins
        FBTZ_choose_tags_Activity c = pickTags(f, p -> {
            // Unticking row 0 leaves row 1. Ticking "all" then hides the list and makes the result
            // "all" whatever rows are ticked.
            tick(p, 0, true);
            tick(p, 1, true);
            tick(p, 0, false);
            ((CheckBox) p.findViewById(R.id.cb_all)).setChecked(true);
            assertEquals(View.GONE, p.findViewById(R.id.lv_tags).getVisibility());
        });
        assertEquals("all", shadowOf(c).getResultIntent().getStringExtra("tags"));
        assertEquals("该消息将发送给所有人", text(f, R.id.tv_choosed_tags));
        // Without "all", the same ticks give just row 1's id.
        c = pickTags(f, p -> {
            tick(p, 0, true);
            tick(p, 1, true);
            tick(p, 0, false);
        });
        assertEquals(Store.tags.get(1)[0], shadowOf(c).getResultIntent().getStringExtra("tags"));

        Store.keys.clear(); // the server refuses: its message, the form stays
        f.findViewById(R.id.btn_sure).performClick();
        // The toast carries the server's refusal message with more text appended, and the form
        // stays open.
        AppRun.waitToast("请重新登录请重新尝试");
        assertFalse(f.isFinishing());
    }

    /** A row view bound to another tag shows that tag's tick, not the one it had. */
    @Test
    public void recycledTagRow() {
        // Row 0's view is rebound to tag 1, whose box must be unticked, and then back to tag 0,
        // whose tick must return. The result still holds only tag 0, so rebinding didn't change
        // the selection.
        FBTZ_choose_tags_Activity c = pickTags(SetupRun.start(FBTZ_Activity.class, new Intent()), p -> {
            tick(p, 0, true);
            ListView lv = (ListView) p.findViewById(R.id.lv_tags);
            View row = lv.getAdapter().getView(1, lv.getChildAt(0), lv);
            assertFalse(((CheckBox) row.findViewById(R.id.cb_item_orgs)).isChecked());
            assertTrue(((CheckBox) lv.getAdapter().getView(0, row, lv).findViewById(R.id.cb_item_orgs)).isChecked());
        });
        assertEquals(Store.tags.get(0)[0], shadowOf(c).getResultIntent().getStringExtra("tags"));
    }

    @Test
    public void feedback() {
        // Logs are cleared first so only lines from this test are searched.
        ShadowLog.clear();
        Yjfk_Activity y = SetupRun.start(Yjfk_Activity.class, new Intent());
        assertEquals("建议反馈", text(y, R.id.tv_top_title));
        assertEquals(View.VISIBLE, y.findViewById(R.id.et_yx).getVisibility());
        assertEquals(View.VISIBLE, y.findViewById(R.id.et_content).getVisibility());
        type(y, R.id.et_yx, "member1@example.com");
        type(y, R.id.et_content, "建议增加夜间模式");
        // Submitting is checked only through the debug line it logs under "zSugar"; the screen
        // stays open afterwards.
        y.findViewById(R.id.btn_submit_fk).performClick();
        boolean logged = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("zSugar")) logged |= l.msg.equals("tiaoShi: submit");
        assertTrue(logged);
        assertFalse(y.isFinishing());
    }
}
