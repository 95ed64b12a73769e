package com.alroza.dangjian.fragment.yiji;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.PageSteps;
import com.alroza.dangjian.R;
import com.alroza.dangjian.ShouYe;
import com.alroza.dangjian.activity.html.Html_Activity2;
import com.alroza.dangjian.activity.user.User_date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import lin.jiu.zz.lin_library.view.UD_RefreshLayout;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Q&A tab (TongZhiFragment2, tab 1 of ShouYe): column 6's first child, refresh, load-more, row buttons, 401 re-key;
 * TongZhiFragment, the same list with row taps, in a plain host.
 */
@RunWith(RobolectricTestRunner.class)
public class QaTabTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void qaTab() {
        AppRun.columnsLoaded();
        String key = PageSteps.visitor();
        ShouYe main = Robolectric.buildActivity(ShouYe.class).setup().get();
        TongZhiFragment2 qa = (TongZhiFragment2) main.getSupportFragmentManager().findFragmentByTag("1");
        ListView list = (ListView) qa.getView().findViewById(R.id.list);
        AppRun.waitFor("page 1", () -> list.getAdapter() != null && list.getCount() == 10);
        assertEquals("问：如何辨别网络谣言？", AppRun.rows(list, R.id.textView).get(0));

        AppRun.scrollToEnd(list);
        AppRun.waitFor("page 2", () -> list.getCount() == 13);
        assertEquals("问：家用电器如何安全使用？", AppRun.rows(list, R.id.textView).get(12));
        AppRun.scrollToEnd(list);
        AppRun.waitToast("没有更多数据了");

        // refresh with a key the server no longer knows: 401, a new visitor key, page 1 loaded again
        Store.keys.remove(key);
        qa.onRefresh();
        User_date ud = new User_date(main);
        AppRun.waitFor("a new key", () -> !ud.getAPIkey().equals(key));
        assertTrue(Store.keys.containsKey(ud.getAPIkey()));
        assertEquals("0", ud.getUserFlag());
        AppRun.waitFor("refreshed to page 1", () -> list.getCount() == 10);

        // the four buttons of a row open the answer page with their Selected form
        View row = list.getAdapter().getView(1, null, list);
        int[] buttons = {R.id.ll_no, R.id.ll_wen, R.id.ll_top, R.id.ll_yes};
        String[] selected = {"false", "ask", "Selected", "true"};
        for (int i = 0; i < 4; i++) {
            row.findViewById(buttons[i]).performClick();
            Intent in = AppRun.started(main, Html_Activity2.class);
            assertEquals(selected[i], in.getStringExtra("Selected"));
            assertEquals("a061", in.getStringExtra("wzid"));
            assertEquals("问：手机辐射对健康有害吗？", in.getStringExtra("erjiname"));
            if (i == 3) {
                Html_Activity2 page = Robolectric.buildActivity(Html_Activity2.class, in).setup().get();
                String url = shadowOf((WebView) page.findViewById(R.id.web_html)).getLastLoadedUrl();
                assertTrue(url, url.startsWith("https://www.party-app.example/api/v1/contents/true/a061/wap?"));
            }
        }
    }

    @Test
    public void qaTabPaging() {
        AppRun.columnsLoaded();
        String key = PageSteps.visitor();
        ActivityController<ShouYe> c = Robolectric.buildActivity(ShouYe.class).setup();
        paging(c, c.get().getSupportFragmentManager().findFragmentByTag("1"), key);
    }

    @Test
    public void tongZhiFragment() {
        AppRun.columnsLoaded();
        String key = PageSteps.visitor();
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        TongZhiFragment tz = new TongZhiFragment();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tz).commit();
        c.get().getSupportFragmentManager().executePendingTransactions();
        ListView list = (ListView) tz.getView().findViewById(R.id.list);
        AppRun.waitFor("page 1", () -> list.getAdapter() != null && list.getCount() == 10);

        // a row's buttons work before any row tap, and a recycled row's open the item it shows now
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.ll_yes).performClick();
        assertEquals("a061", AppRun.started(c.get(), Html_Activity2.class).getStringExtra("wzid"));
        list.getAdapter().getView(2, row, list).findViewById(R.id.ll_no).performClick();
        Intent in = AppRun.started(c.get(), Html_Activity2.class);
        assertEquals("a062", in.getStringExtra("wzid"));
        assertEquals("false", in.getStringExtra("Selected"));
        paging(c, tz, key);
    }

    private static final List<Runnable> HELD = new ArrayList<>();

    /**
     * With its tasks held: a fetched page reaches the adapter only in onPostExecute; load-more starts again after an
     * offline or refused (401, renewal failing) load-more; a refused pull-down stops its spinner; a page arriving or a
     * refresh still waiting when the screen is left does no harm.
     */
    private static void paging(ActivityController<?> c, Fragment f, String key) {
        ListView list = (ListView) f.getView().findViewById(R.id.list);
        UD_RefreshLayout s = (UD_RefreshLayout) f.getView().findViewById(R.id.swipe_container);
        ConnectivityManager cm = (ConnectivityManager) f.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        AppRun.waitFor("page 1", () -> list.getAdapter() != null && list.getCount() == 10);
        ShadowPausedAsyncTask.overrideExecutor(HELD::add);
        try {
            AppRun.scrollToEnd(list);
            background();
            assertEquals(10, list.getAdapter().getCount());
            AppRun.waitFor("page 2", () -> list.getCount() == 13);
            AppRun.pullDown(s);
            background();
            assertEquals(13, list.getAdapter().getCount());
            AppRun.waitFor("page 1 again", () -> list.getCount() == 10);

            // a load-more offline, two refused (401) with a failing renewal, then a refused pull-down
            shadowOf(cm).setActiveNetworkInfo(null);
            AppRun.scrollToEnd(list);
            background();
            shadowOf(cm).setActiveNetworkInfo(net);
            Store.keys.remove(key);
            Store.user("visitor").password = "x";
            for (int i = 0; i < 2; i++) {
                AppRun.scrollToEnd(list);
                background();
                background();
            }
            AppRun.pullDown(s);
            background();
            background();
            AppRun.pass(0);
            assertFalse(s.isRefreshing());

            // the screen is left while the last (empty) page is on its way and while a refresh waits
            Store.keys.put(key, Store.user("visitor").id);
            AppRun.scrollToEnd(list);
            background();
            AppRun.waitFor("page 2", () -> list.getCount() == 13);
            AppRun.scrollToEnd(list);
            background();
            AppRun.pullDown(s);
            c.pause().stop().destroy();
            background();
            AppRun.pass(0);
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
            HELD.clear();
            Store.user("visitor").password = "Visitor";
        }
    }

    /** Lets the looper start the waiting tasks, then runs their background part (onPostExecute waits for the looper). */
    private static void background() {
        AppRun.pass(1000);
        assertFalse("no task started", HELD.isEmpty());
        while (!HELD.isEmpty()) {
            HELD.remove(0).run();
        }
    }
}
