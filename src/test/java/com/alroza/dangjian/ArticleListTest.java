/*
 * Robolectric tests of the article list screens against the server from AppRun.server() and its
 * Store data. They cover ten rows per page, more rows when scrolled to the end, page 1 cached
 * under hcEr_ plus the column id, pull-down and the refresh button, the empty view, the
 * organisation filter, and what a row tap opens. Background loads run on real threads, so each
 * check polls the main looper.
 */
package com.alroza.dangjian;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;

import com.alroza.dangjian.activity.ErJiListView_Activity;
import com.alroza.dangjian.activity.ErJiListView_Activity2;
import com.alroza.dangjian.activity.HuiYinBi_Activity;
import com.alroza.dangjian.activity.html.Html_Activity;
import com.alroza.dangjian.activity.html.Html_Activity2;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.kernel.server.impl.Json_Server_Impl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the article lists (paging, refresh, empty view, cache, row taps, organisation filter). */
@RunWith(RobolectricTestRunner.class)
public class ArticleListTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void visitorKey() {
        // Resets again before each test so changes such as an added article do not reach later
        // tests.
        Store.reset();
        Store.User v = Store.user("visitor");
        // Stores a key the Store issued for its visitor user, so the screens' requests run as that
        // user.
        new User_date(RuntimeEnvironment.getApplication()).setAPIkey(v.id, Store.newKey(v), "0");
    }

    @Test
    public void pagesRefreshCacheAndRowTap() throws Exception {
        // The assertions need c1a to hold 11 to 20 articles: page 1 shows ten, one scroll shows
        // all, and the next scroll finds nothing more.
        List<String> ids = ids("c1a", "");
        ErJiListView_Activity a = open(ErJiListView_Activity.class, "c1a");
        waitRows(a, ids.subList(0, 10));
        // The cache is written after the rows appear, so it is polled; the tenth id in quotes
        // marks page 1 as stored.
        AppRun.waitFor("page 1 cached", () -> cached(a, "hcEr_c1a").contains("\"" + ids.get(9) + "\""));

        AppRun.scrollToEnd(a.listView);
        waitRows(a, ids);
        // ids.get(10) comes only from page 2, so later pages leave the cache alone.
        assertFalse(cached(a, "hcEr_c1a").contains("\"" + ids.get(10) + "\"")); // page 2 is not cached
        AppRun.scrollToEnd(a.listView);
        AppRun.waitToast("没有更多数据了");
        assertEquals(ids, AppRun.rows(a.listView, R.id.tv_erji));

        // a finished pull-down: the layout shows the spinner and calls its listener
        a.swipeLayout.setRefreshing(true);
        AppRun.pullDown(a.swipeLayout);
        waitRows(a, ids.subList(0, 10));
        assertFalse(a.swipeLayout.isRefreshing());
        AppRun.scrollToEnd(a.listView); // refresh starts the paging again at page 2
        waitRows(a, ids);

        // Row 1 opens Html_Activity with the article id as wzid and its title as erjiname.
        Intent html = tap(a, 1, Html_Activity.class);
        assertEquals(ids.get(1), html.getStringExtra("wzid"));
        assertEquals(Store.article(ids.get(1)).title, html.getStringExtra("erjiname"));

        // With no active network the tap shows z_internet_error and opens nothing.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.listView.performItemClick(a.listView.getAdapter().getView(0, null, a.listView), 0, 0);
        assertEquals(a.getString(R.string.z_internet_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Neither a load-more nor a pull-down may change the adapter's rows before the list is
     * notified.
     */
    @Test
    public void pagesReachTheListOnlyWithTheirNotice() throws Exception {
        List<String> ids = ids("c1a", "");
        ErJiListView_Activity a = open(ErJiListView_Activity.class, "c1a");
        waitRows(a, ids.subList(0, 10));
        AppRun.scrollToEnd(a.listView);
        // Checked between the load-more's background work and its onPostExecute.
        checkBeforeResult(a);
        waitRows(a, ids);
        AppRun.pullDown(a.swipeLayout);
        checkBeforeResult(a);
        waitRows(a, ids.subList(0, 10));
    }

    /**
     * Without network, a load-more and the refresh button must still end with the overlay hidden,
     * and load-more must work once the network returns.
     */
    @Test
    public void loadMoreAndRefreshButtonWithoutNetworkEndTheirLoading() {
        List<String> ids = ids("c1a", "");
        ErJiListView_Activity a = open(ErJiListView_Activity.class, "c1a");
        waitRows(a, ids.subList(0, 10));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same NetworkInfo can be restored below.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun.scrollToEnd(a.listView);
        AppRun.pass(2000); // the load-more starts; the first load's overlay timer has run
        a.findViewById(R.id.wsj_tv_shuaixin).performClick();
        View overlay = a.findViewById(R.id.ll_tianyi);
        AppRun.waitFor("the overlay hidden", () -> overlay.getVisibility() == View.GONE);
        shadowOf(cm).setActiveNetworkInfo(net);
        AppRun.scrollToEnd(a.listView); // load-more is armed again
        waitRows(a, ids);
    }

    /**
     * c1c starts empty, so ll_wushuju shows; once an article is added to the Store, the refresh
     * button fetches it and hides the empty view.
     */
    @Test
    public void emptyColumnShowsEmptyViewWhoseRefreshReloads() {
        ErJiListView_Activity a = open(ErJiListView_Activity.class, "c1c");
        View empty = a.findViewById(R.id.ll_wushuju);
        AppRun.waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);
        // Added straight to the Store's list, so the server's next reply for c1c includes it.
        Store.Article n = new Store.Article();
        n.id = "a900";
        n.classId = "c1c";
        n.title = "健康生活第1期";
        n.addtime = "2017-04-01 10:00";
        n.image = n.appSerial = n.body = "";
        Store.articles.add(n);
        a.findViewById(R.id.wsj_tv_shuaixin).performClick();
        waitRows(a, Arrays.asList("a900"));
        assertEquals(View.GONE, empty.getVisibility());
    }

    /**
     * Picking an organisation reloads the column with only its articles, and load-more keeps that
     * filter.
     */
    @Test
    public void organisationPickReloadsFilteredList() {
        ErJiListView_Activity a = open(ErJiListView_Activity.class, "c1a");
        waitRows(a, ids("c1a", "").subList(0, 10));
        a.item_shaixuan_date();
        ListView orgs = (ListView) a.findViewById(R.id.list_serial_numbers);
        AppRun.waitFor("the organisations", () -> orgs.getAdapter().getCount() == Store.orgs.size());
        // ids() matches element 0 of each org entry against appSerial, and element 1 is the row
        // text; the seed has exactly two.
        assertEquals(Arrays.asList(Store.orgs.get(0)[1], Store.orgs.get(1)[1]), AppRun.rows(orgs, R.id.tv_orgs));
        orgs.performItemClick(orgs.getAdapter().getView(0, null, orgs), 0, 0);
        List<String> org01 = ids("c1a", Store.orgs.get(0)[0]);
        waitRows(a, org01);
        AppRun.scrollToEnd(a.listView); // load-more keeps the filter: its page 2 is empty
        AppRun.waitToast("没有更多数据了");
        assertEquals(org01, AppRun.rows(a.listView, R.id.tv_erji));
    }

    /**
     * ErJiListView_Activity2 rows open Html_Activity2 with a "Selected" extra; HuiYinBi_Activity
     * rows open Html_Activity.
     */
    @Test
    public void otherListScreensOpenTheirArticlePage() {
        List<String> ids = ids("c7a", "");
        ErJiListView_Activity a = open(ErJiListView_Activity2.class, "c7a");
        waitRows(a, ids.subList(0, 10));
        Intent html = tap(a, 2, Html_Activity2.class);
        assertEquals(ids.get(2), html.getStringExtra("wzid"));
        assertEquals("Selected", html.getStringExtra("Selected"));

        a = open(HuiYinBi_Activity.class, "c7a");
        waitRows(a, ids.subList(0, 10));
        assertEquals(ids.get(0), tap(a, 0, Html_Activity.class).getStringExtra("wzid"));
    }

    /**
     * Turns the checked exception into an AssertionError so the lambdas passed to waitFor can call
     * it.
     */
    private static String cached(Context c, String key) {
        try {
            return new Json_Server_Impl().cache_json_get_one(c, key);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The column's article ids in the server's order, optionally only those of one organisation. */
    private static List<String> ids(String column, String org) {
        List<String> l = new ArrayList<>();
        for (Store.Article x : Store.articles) {
            // An empty org keeps every article of the column.
            if (x.classId.equals(column) && (org.isEmpty() || org.equals(x.appSerial))) l.add(x.id);
        }
        return l;
    }

    private static ErJiListView_Activity open(Class<? extends ErJiListView_Activity> cls, String column) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // erjiid picks the column and erjiname becomes the screen title, checked below.
        i.putExtra("erjiid", column);
        i.putExtra("erjiname", Store.column(column).title);
        ErJiListView_Activity a = Robolectric.buildActivity(cls, i).setup().get();
        assertEquals(Store.column(column).title, a.tv_top_title.getText().toString());
        return a;
    }

    /** The adapter's data changes in onPostExecute, which notifies the list of it. */
    private static void waitRows(ErJiListView_Activity a, List<String> ids) {
        // Both the count and each row's tv_erji text must match; rows are built fresh through the
        // adapter.
        AppRun.waitFor("rows " + ids, () -> a.listView.getCount() == ids.size()
                && ids.equals(AppRun.rows(a.listView, R.id.tv_erji)));
    }

    /**
     * After the load's 1000 ms delay and its background work, before its onPostExecute: the adapter still has the
     * rows the list was told of (ListView throws on its next layout if the count changed unnoticed).
     */
    private static void checkBeforeResult(ErJiListView_Activity a) throws Exception {
        // Lets the 1000 ms delay run so the load's task is submitted.
        AppRun.pass(1000);
        FutureTask<Void> after = new FutureTask<>(() -> null);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task ends only after
        // tasks submitted before it. The load's onPostExecute is then posted but not yet run on
        // the main looper.
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get();
        assertEquals(a.listView.getCount(), a.listView.getAdapter().getCount());
    }

    private static Intent tap(ErJiListView_Activity a, int row, Class<? extends Activity> target) {
        // performItemClick needs a row view, so one is built through the adapter; the row index
        // serves as both position and id.
        a.listView.performItemClick(a.listView.getAdapter().getView(row, null, a.listView), row, row);
        return AppRun.started(a, target);
    }
}
