/*
 * Pins down kernel behaviour the app rests on. Page numbers map to an offset and size, and
 * getMap_get builds a query string that decodes back to the exact values. The JSON cache keeps the
 * last write per key. AsyncTaskUtils.doAsync runs work off the main thread, delivers results on it
 * and drops the result callback when the work throws. The first test also fetches the column list
 * through the same URL the app builds.
 */
package com.alroza.dangjian;

import android.app.Application;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.kernel.server.Json_Server;
import com.alroza.kernel.server.impl.Json_Server_Impl;
import com.alroza.kernel.tool.Adaptive_value;
import com.alroza.kernel.tool.AsyncTaskUtils;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** Rules of the kernel module (com.alroza.kernel) that the lists, the start and the article screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class KernelRulesTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void pagingAndQueryStrings() throws Exception {
        Json_Server js = new Json_Server_Impl();
        // Page p of size n starts at (p - 1) * n: page 1 of 10 gives offset 0, and page 3 of 20
        // gives 40.
        assertArrayEquals(new int[]{0, 10}, js.getPageMessage(1, 10));
        assertArrayEquals(new int[]{40, 20}, js.getPageMessage(3, 20));

        Map<String, String> m = new HashMap<>();
        // A space, an embedded query and non-ASCII text must survive encoding so Uri decodes the
        // same value back. An empty value must still appear as a parameter.
        m.put("Selected", "http://h/a b/wap?x=1&y=中");
        m.put("apikey", "");
        Uri u = Uri.parse(Adaptive_value.getMap_get("http://h/p", m));
        assertEquals("/p", u.getPath());
        assertEquals("http://h/a b/wap?x=1&y=中", u.getQueryParameter("Selected"));
        assertEquals("", u.getQueryParameter("apikey"));
        // An empty map leaves the base URL untouched, with nothing appended.
        assertEquals("http://h/p", Adaptive_value.getMap_get("http://h/p", new HashMap<String, String>()));
        // the columns are fetched with the map {"": ""} (User_date.getMap_post1)
        Application app = RuntimeEnvironment.getApplication();
        String url = Adaptive_value.getMap_get(dateConfig.URL_All + dateConfig.cms_info, new User_date(app).getMap_post1());
        // The reply must hold seven columns, which the section tests index from 0 to 6.
        assertEquals(7, new JSONObject(new ZhangZhen_Impl().sugar_HttpGet(url)).getJSONArray("columns").length());
    }

    @Test
    public void cacheReplacesAndMissIsEmpty() throws Exception {
        Json_Server js = new Json_Server_Impl();
        Application app = RuntimeEnvironment.getApplication();
        // A key never written reads as an empty string, not null.
        assertEquals("", js.cache_json_get_one(app, "hcEr_x"));
        js.cache_json(app, "hcEr_x", "{\"a\":1}");
        // The second write under the same key replaces the first.
        js.cache_json(app, "hcEr_x", "{\"a\":2}");
        assertEquals("{\"a\":2}", js.cache_json_get_one(app, "hcEr_x"));
    }

    @Test
    public void asyncDeliversOnMainThreadAndNotAfterAThrow() {
        List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        // The first callback runs before the work, so "earliest" is always first. The work reports
        // the thread it ran on, and the result callback appends its own.
        AsyncTaskUtils.doAsync(RuntimeEnvironment.getApplication(), () -> seen.add("earliest"),
                () -> Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker",
                r -> seen.add(r + " then " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker")),
                () -> seen.add("timeout"));
        // This task records "thrown" and then fails. Its result callback must never run, and
        // neither timeout callback may fire.
        AsyncTaskUtils.doAsync(RuntimeEnvironment.getApplication(), () -> { },
                () -> {
                    seen.add("thrown");
                    throw new Exception("fails");
                },
                r -> seen.add("callback after throw"), () -> seen.add("timeout"));
        // the throwing task's result is posted once the pool is idle; then nothing more may arrive
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Three entries alone could be reached before a late callback, so the pool must also be
        // idle.
        AppRun.waitFor("both tasks", () -> seen.size() == 3 && pool.getActiveCount() == 0);
        // Lets 100 ms more pass so any late callback or timeout would land before the checks.
        AppRun.pass(100);
        assertEquals("earliest", seen.get(0));
        // Order after the first entry is not fixed, so the rest is compared as a set. The size
        // check then rules out duplicates and extra entries.
        assertEquals(new HashSet<>(Arrays.asList("earliest", "worker then main", "thrown")), new HashSet<>(seen));
        assertEquals(3, seen.size());
    }
}
