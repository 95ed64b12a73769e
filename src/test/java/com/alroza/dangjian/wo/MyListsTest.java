/*
 * Tests Wo_Collected_Activity, opened from the me tab's articles and comments buttons, against the
 * stub server. Favourites are added to member1 in Store before login. The list loads ten rows per
 * page, fetches the next page on scroll and reloads the first page on pull-down. Tapping a row
 * opens it in Html_Activity, and unfavouriting there must show up back in the list. The last test
 * starts the activity directly with a stored key, then removes the network to check that refresh,
 * retry and load-more all end instead of hanging.
 */
package com.alroza.dangjian.wo;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.html.Html_Activity;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.activity.wosanji.Wo_Collected_Activity;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My articles and my comments from the me tab: paging, refresh, opening a row, removing a favourite. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void seed() {
        Store.reset();
    }

    /**
     * Clicks a me-tab button and takes the Wo_Collected_Activity it started. It checks the title,
     * then waits until the first page has at least one row.
     */
    private static Wo_Collected_Activity open(WoFragment wo, int button, String title) {
        MeTab.v(wo, button).performClick();
        Wo_Collected_Activity w = AppRun.next(wo.getActivity(), Wo_Collected_Activity.class);
        assertEquals(title, ((TextView) w.findViewById(R.id.tv_top_title)).getText().toString());
        ListView list = (ListView) w.findViewById(R.id.list);
        AppRun.waitFor("the first page", () -> list.getAdapter().getCount() > 0);
        return w;
    }

    /**
     * Clicks a row using a real row view and takes the intent that was started, which must carry
     * b_shoucang set to true. Html_Activity is built from that same intent, so it sees the same
     * extras.
     */
    private static Html_Activity tap(Wo_Collected_Activity w, int row) {
        ListView list = (ListView) w.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent i = AppRun.started(w, Html_Activity.class);
        assertTrue(i.getBooleanExtra("b_shoucang", false));
        return Robolectric.buildActivity(Html_Activity.class, i).setup().get();
    }

    @Test
    public void myArticlesPageRefreshOpenAndUnfavourite() {
        // Twelve favourites, a001 to a012, make a full first page of ten and a second page of two.
        for (int i = 1; i <= 12; i++) Store.user("member1").favorites.add(String.format("a%03d", i));
        WoFragment wo = MeTab.open();
        MeTab.login(wo, "member1", "123456");
        MeTab.waitProfile(wo, "member1");
        Wo_Collected_Activity w = open(wo, R.id.btn_wz, "我的文章");
        ListView list = (ListView) w.findViewById(R.id.list);
        List<String> titles = AppRun.rows(list, R.id.tv_sc_tltle);
        assertEquals(10, titles.size());
        assertEquals("热点新闻第1期", titles.get(0));

        // MeTab.scrollUp must trigger the next page, taking the row count from 10 to 12.
        MeTab.scrollUp(list);
        AppRun.waitFor("the second page", () -> list.getAdapter().getCount() == 12);
        assertEquals("热点新闻第12期", AppRun.rows(list, R.id.tv_sc_tltle).get(11));

        // With a012 removed on the server, 11 favourites remain, so a pull-down must show a first
        // page of exactly ten. This proves the refresh replaces the list rather than appending to
        // it.
        Store.user("member1").favorites.remove("a012");
        AppRun.pullDown((SwipeRefreshLayout) w.findViewById(R.id.swipe_container));
        AppRun.waitFor("the refreshed first page", () -> list.getAdapter().getCount() == 10);

        Html_Activity h = tap(w, 0);
        assertEquals("热点新闻第1期", ((TextView) h.findViewById(R.id.tv_top_title)).getText().toString());
        // qxsc is called on the article screen. After its toast, the list on the screen below must
        // drop that row, which moves issue 2's title to the top.
        h.qxsc();
        AppRun.waitToast("已取消收藏");
        AppRun.waitFor("the list without it", () -> !AppRun.rows(list, R.id.tv_sc_tltle).contains("热点新闻第1期"));
        assertEquals("热点新闻第2期", AppRun.rows(list, R.id.tv_sc_tltle).get(0));
    }

    @Test
    public void myCommentsListTheUsersCommentsAndOpenTheirArticles() {
        WoFragment wo = MeTab.open();
        MeTab.login(wo, "member1", "123456");
        MeTab.waitProfile(wo, "member1");
        Wo_Collected_Activity w = open(wo, R.id.btn_pl, "我的评论");
        ListView list = (ListView) w.findViewById(R.id.list);
        // The rows list the article ids of member1's seeded comments in this order; tapping row 1
        // therefore opens a001's article.
        assertEquals(Arrays.asList("a060", "a001"), AppRun.rows(list, R.id.tv_wosc_id));
        Html_Activity h = tap(w, 1);
        assertEquals("热点新闻第1期", ((TextView) h.findViewById(R.id.tv_top_title)).getText().toString());
    }

    @Test
    public void refreshRetryAndLoadMoreWithoutNetworkEndTheirLoading() {
        Store.User m = Store.user("member1");
        for (int i = 1; i <= 12; i++) m.favorites.add(String.format("a%03d", i));
        Context app = RuntimeEnvironment.getApplication();
        // Stores member1's id, a fresh server key and flag "1", so the activity runs as a
        // logged-in user without going through the me tab.
        new User_date(app).setAPIkey(m.id, Store.newKey(m), "1");
        Wo_Collected_Activity w = Robolectric.buildActivity(Wo_Collected_Activity.class,
                new Intent(app, Wo_Collected_Activity.class).putExtra("flag", "0")).setup().get();
        ListView list = (ListView) w.findViewById(R.id.list);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) w.findViewById(R.id.swipe_container);
        AppRun.waitFor("the first page", () -> list.getAdapter().getCount() == 10);
        ConnectivityManager cm = (ConnectivityManager) w.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be put back for the final load-more.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        AppRun.pullDown(swipe);
        // With no network, the pull-down must toast the internet error and stop the refresh
        // spinner rather than leave it running.
        AppRun.pass(2000); // the refresh starts; the first load's overlay timer has run
        assertEquals(w.getString(R.string.z_internet_error), ShadowToast.getTextOfLatestToast());
        assertFalse(swipe.isRefreshing());
        w.findViewById(R.id.wsj_tv_shuaixin).performClick();
        // With no network, the retry text must leave the ll_tianyi overlay hidden.
        assertEquals(View.GONE, w.findViewById(R.id.ll_tianyi).getVisibility());
        // A scroll to the end without network must not leave load-more stuck. Once the network is
        // restored, another scroll to the end has to load page two.
        AppRun.scrollToEnd(list);
        AppRun.pass(1000);
        shadowOf(cm).setActiveNetworkInfo(net);
        AppRun.scrollToEnd(list); // load-more is armed again
        AppRun.waitFor("the second page", () -> list.getAdapter().getCount() == 12);
    }
}
