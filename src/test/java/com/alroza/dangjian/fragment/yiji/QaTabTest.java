package com.alroza.dangjian.fragment.yiji;

import android.content.Intent;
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

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Q&A tab (TongZhiFragment2, tab 1 of ShouYe): column 6's first child, refresh, load-more, row buttons, 401 re-key. */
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
        assertEquals("0", ud.getsUerFlag());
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
}
