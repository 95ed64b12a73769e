package com.alroza.dangjian.wo;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.html.Html_Activity;
import com.alroza.dangjian.activity.wosanji.Wo_Collected_Activity;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private static Wo_Collected_Activity open(WoFragment wo, int button, String title) {
        MeTab.v(wo, button).performClick();
        Wo_Collected_Activity w = AppRun.next(wo.getActivity(), Wo_Collected_Activity.class);
        assertEquals(title, ((TextView) w.findViewById(R.id.tv_top_title)).getText().toString());
        ListView list = (ListView) w.findViewById(R.id.list);
        AppRun.waitFor("the first page", () -> list.getAdapter().getCount() > 0);
        return w;
    }

    private static Html_Activity tap(Wo_Collected_Activity w, int row) {
        ListView list = (ListView) w.findViewById(R.id.list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent i = AppRun.started(w, Html_Activity.class);
        assertTrue(i.getBooleanExtra("b_shoucang", false));
        return Robolectric.buildActivity(Html_Activity.class, i).setup().get();
    }

    @Test
    public void myArticlesPageRefreshOpenAndUnfavourite() {
        for (int i = 1; i <= 12; i++) Store.user("member1").favorites.add(String.format("a%03d", i));
        WoFragment wo = MeTab.open();
        MeTab.login(wo, "member1", "123456");
        MeTab.waitProfile(wo, "member1");
        Wo_Collected_Activity w = open(wo, R.id.btn_wz, "我的文章");
        ListView list = (ListView) w.findViewById(R.id.list);
        List<String> titles = AppRun.rows(list, R.id.tv_sc_tltle);
        assertEquals(10, titles.size());
        assertEquals("热点新闻第1期", titles.get(0));

        MeTab.scrollUp(list);
        AppRun.waitFor("the second page", () -> list.getAdapter().getCount() == 12);
        assertEquals("热点新闻第12期", AppRun.rows(list, R.id.tv_sc_tltle).get(11));

        Store.user("member1").favorites.remove("a012");
        AppRun.pullDown((SwipeRefreshLayout) w.findViewById(R.id.swipe_container));
        AppRun.waitFor("the refreshed first page", () -> list.getAdapter().getCount() == 10);

        Html_Activity h = tap(w, 0);
        assertEquals("热点新闻第1期", ((TextView) h.findViewById(R.id.tv_top_title)).getText().toString());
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
        assertEquals(Arrays.asList("a060", "a001"), AppRun.rows(list, R.id.tv_wosc_id));
        Html_Activity h = tap(w, 1);
        assertEquals("热点新闻第1期", ((TextView) h.findViewById(R.id.tv_top_title)).getText().toString());
    }
}
