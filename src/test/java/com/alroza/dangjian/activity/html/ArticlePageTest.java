/*
 * Opens Html_Activity and Html_Activity2 for a logged-in member. The WebView URL must carry the
 * content path and the member's apikey, each share item must send the share link, and the comment
 * buttons must open the list and form for the same wzid. sc() and qxsc() are checked against the
 * Store user's favorites, their toasts, and refreshes of the static WoFragment,
 * Wo_Collected_Activity and Wo_is_Read_Mess_Activity instances. Those instances are cleared before
 * and after each test so no test sees another's screens.
 */
package com.alroza.dangjian.activity.html;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.PageSteps;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.pl.PL_fb_Activity;
import com.alroza.dangjian.activity.pl.Pl_list_Activity;
import com.alroza.dangjian.activity.wosanji.Wo_Collected_Activity;
import com.alroza.dangjian.activity.wosanji.Wo_is_Read_Mess_Activity;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The article page (Html_Activity, Html_Activity2): page URL, share menu, favourites, comment buttons. */
@RunWith(RobolectricTestRunner.class)
public class ArticlePageTest {
    /**
     * Every page URL must start with API; SHARE plus the article id is the expected share link.
     */
    static final String API = "https://www.party-app.example/api/v1";
    static final String SHARE = "https://www.party-app.example/m/share/content/";

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Before
    public void seed() {
        Store.reset();
        // clear() is also the @After step; calling it here clears the static screen fields before
        // the first test too.
        clear();
    }

    @After
    public void clear() {
        WoFragment.instance = null;
        Wo_Collected_Activity.instance = null;
        Wo_is_Read_Mess_Activity.instance = null;
    }

    @Test
    public void articlePage() {
        String key = AppRun.login("member1", "123456");
        // favs is the user's own set, so later checks see what the server adds or removes.
        Set<String> favs = Store.user("member1").favorites;
        Html_Activity a = PageSteps.article(Html_Activity.class, "热点新闻第1期", "a001", null, false);
        String url = shadowOf((WebView) a.findViewById(R.id.web_html)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(API + "/contents/a001/wap?") && url.contains("apikey=" + key));
        PageSteps.share(a, "热点新闻第1期", SHARE + "a001");
        comments(a, "a001");

        // sc()/qxsc(): the favourite on the server, its message, and the open screens refreshed
        final int[] wo = {0};
        // A subclass that only counts zzsx() calls shows how often the Wo tab is refreshed.
        WoFragment.instance = new WoFragment() {
            @Override
            public void zzsx() {
                wo[0]++;
            }
        };
        a.sc();
        AppRun.waitToast("收藏成功");
        assertEquals(Collections.singleton("a001"), favs);
        // After the first sc() the count is 2. The refused repeat and the removal below bring it
        // to 5.
        assertEquals(2, wo[0]);
        a.sc();
        AppRun.waitToast("已经收藏过了");

        // Both lists are opened before the removal, so qxsc() finds open screens to refresh.
        ListView collected = (ListView) Robolectric.buildActivity(Wo_Collected_Activity.class,
                new Intent().putExtra("flag", "0")).setup().get().findViewById(R.id.list);
        ListView read = (ListView) Robolectric.buildActivity(Wo_is_Read_Mess_Activity.class).setup().get().findViewById(R.id.list);
        AppRun.waitFor("my articles", () -> AppRun.rows(collected, R.id.tv_sc_tltle).equals(Arrays.asList("热点新闻第1期")));
        Store.user("member1").readed.add("a001");   // what the page load records on the server
        a.qxsc();
        AppRun.waitToast("已取消收藏");
        assertTrue(favs.isEmpty());
        // Without being reopened, the collected list must empty and the read list must gain the
        // article.
        AppRun.waitFor("my articles emptied", () -> collected.getAdapter().getCount() == 0);
        AppRun.waitFor("read list refreshed", () -> AppRun.rows(read, R.id.tv_sc_tltle).equals(Arrays.asList("热点新闻第1期")));
        assertEquals(5, wo[0]);
        a.qxsc();
        // A second removal is refused with its own toast.
        AppRun.waitToast("没有收藏这篇文章");

        // no network: only the toast, nothing sent
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        a.sc();
        AppRun.waitToast(a.getString(R.string.z_internet_error));
        assertTrue(favs.isEmpty());
    }

    @Test
    public void selectedArticlePage() {
        String key = AppRun.login("member1", "123456");
        Store.user("member1").favorites.add("a060");
        // b_shoucang true matches the seeded favourite a060, which the pl_iv_qxsc click below must
        // remove.
        Html_Activity2 a = PageSteps.article(Html_Activity2.class, "问：如何辨别网络谣言？", "a060", "ask", true);
        String url = shadowOf((WebView) a.findViewById(R.id.web_html)).getLastLoadedUrl();
        // With Selected set, its value sits in the path before the id and is repeated as a query
        // parameter.
        assertTrue(url, url.startsWith(API + "/contents/ask/a060/wap?") && url.contains("apikey=" + key));
        assertEquals("ask", Uri.parse(url).getQueryParameter("Selected"));
        PageSteps.share(a, "问：如何辨别网络谣言？", SHARE + "a060");
        comments(a, "a060");
        a.findViewById(R.id.pl_iv_qxsc).performClick();
        AppRun.waitToast("已取消收藏");
        assertTrue(Store.user("member1").favorites.isEmpty());
        a.sc();
        AppRun.waitToast("收藏成功");
        assertEquals(Collections.singleton("a060"), Store.user("member1").favorites);
    }

    /** pl_iv_plbl opens the comment list and pl_tv_pl the comment form, both for this article. */
    static void comments(Activity a, String id) {
        // Each click must start its screen with the article id as wzid.
        a.findViewById(R.id.pl_iv_plbl).performClick();
        assertEquals(id, AppRun.started(a, Pl_list_Activity.class).getStringExtra("wzid"));
        a.findViewById(R.id.pl_tv_pl).performClick();
        assertEquals(id, AppRun.started(a, PL_fb_Activity.class).getStringExtra("wzid"));
    }
}
