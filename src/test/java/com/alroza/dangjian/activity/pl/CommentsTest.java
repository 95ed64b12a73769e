/*
 * Drives the article comment screens under Robolectric against the stub server. Comments are
 * written straight into Store, and the list screen is built from the intent the article page
 * started. Paging, refresh and the return from the write screen are then checked by waiting on the
 * ListView's count and row texts. The second test covers two failures: an unknown article id, and
 * sending a comment with no active network.
 */
package com.alroza.dangjian.activity.pl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.PageSteps;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.html.Html_Activity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Comments of an article: the list (refresh, load-more, back to it) and writing one, both opened from the article page. */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest {

    @BeforeClass
    public static void server() {
        // Started once for the class; per-test data is restored separately by seed().
        AppRun.server();
    }

    @Before
    public void seed() {
        // Resets before every test so comments added by comment() in one test can't shift the
        // counts another test expects.
        Store.reset();
    }

    @Test
    public void listAndWrite() {
        for (int i = 1; i <= 10; i++) comment("a001", "评论" + i);   // 12 in all: more than one page
        AppRun.login("member1", "123456");
        // Logged in first, so the comment written later is attributed to member1.
        Html_Activity page = PageSteps.article(Html_Activity.class, "热点新闻第1期", "a001", null, false);
        page.findViewById(R.id.pl_iv_plbl).performClick();
        // Built from the intent the article page started, so the list gets that page's extras
        // rather than hand-made ones.
        ActivityController<Pl_list_Activity> c = Robolectric.buildActivity(Pl_list_Activity.class,
                AppRun.started(page, Pl_list_Activity.class)).setup();
        Pl_list_Activity list = c.get();
        ListView lv = (ListView) list.findViewById(R.id.list);
        assertEquals("热点新闻第1期", ((TextView) list.findViewById(R.id.tv_top_title)).getText().toString());
        // The first page holds 10 rows, newest first, so the last seeded comment is on top.
        AppRun.waitFor("page 1", () -> lv.getCount() == 10);
        assertEquals("评论10", rows(lv).get(0));

        // Scrolling to the end loads page two, which appends to the list: 10 + 2 = 12 rows, and
        // the oldest comment ends up last.
        AppRun.scrollToEnd(lv);
        AppRun.waitFor("page 2", () -> lv.getCount() == 12);
        assertEquals("讲得很好，学习了。", rows(lv).get(11));
        // A further load-more finds nothing, shows the toast and leaves the count at 12.
        AppRun.scrollToEnd(lv);
        AppRun.waitToast("没有更多数据了");
        assertEquals(12, lv.getCount());

        comment("a001", "刚刚的评论");
        // A refresh replaces the rows rather than appending, so the count falls back to 10 with
        // the newest comment first.
        list.onRefresh();
        AppRun.waitFor("refreshed", () -> rows(lv).get(0).equals("刚刚的评论") && lv.getCount() == 10);

        // The write screen opens from the article page, not from the list.
        page.findViewById(R.id.pl_tv_pl).performClick();
        PL_fb_Activity fb = AppRun.next(page, PL_fb_Activity.class);
        EditText et = (EditText) fb.findViewById(R.id.et_pl_content);
        // A text of only spaces is refused with the prompt toast.
        et.setText("  ");
        fb.findViewById(R.id.btn_pl_send).performClick();
        AppRun.waitToast("请输入评论内容");
        et.setText("写得真好");
        fb.findViewById(R.id.btn_pl_send).performClick();
        AppRun.waitToast("评论成功");
        assertTrue(fb.isFinishing());
        // Pausing and resuming the list's controller drives the return to it; the new comment is
        // then expected on top.
        c.pause().resume();   // back to the list
        AppRun.waitFor("the new comment", () -> rows(lv).get(0).equals("写得真好"));
        // Unlike the seeded rows, which are by member3, the written comment shows the logged-in
        // user's name.
        assertEquals("member1", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_pl_username)).getText().toString());
    }

    @Test
    public void errors() {
        AppRun.login("member1", "123456");
        // An id the store doesn't know makes the server's not-found message appear as a toast.
        Robolectric.buildActivity(Pl_list_Activity.class,
                new Intent().putExtra("wzid", "nope").putExtra("wzname", "x")).setup();
        AppRun.waitToast("文章不存在");

        Activity fb = Robolectric.buildActivity(PL_fb_Activity.class, new Intent().putExtra("wzid", "a001")).setup().get();
        // Clearing the active network through the shadow makes the send see no connection, so the
        // app's own error string is expected instead of a server reply.
        shadowOf((ConnectivityManager) fb.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) fb.findViewById(R.id.et_pl_content)).setText("离线");
        fb.findViewById(R.id.btn_pl_send).performClick();
        AppRun.waitToast(fb.getString(R.string.z_internet_error));
    }

    /**
     * Adds a comment directly to the stub store, bypassing the app. Each one gets a fresh "m" id,
     * the current time and member3 as author.
     */
    private static void comment(String id, String text) {
        Store.Comment m = new Store.Comment();
        m.id = Store.nextId("m");
        m.contentId = id;
        m.username = "member3";
        m.addtime = Store.now();
        m.content = text;
        Store.comments.add(m);
    }

    /**
     * Returns the content text of each adapter row, in list order.
     */
    private static List<String> rows(ListView lv) {
        return AppRun.rows(lv, R.id.tv_pl_content);
    }
}
