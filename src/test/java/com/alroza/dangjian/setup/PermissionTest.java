/*
 * Checks how the permission list in the stub server's profile reply becomes a two-level map. It
 * also checks how Pd_Permission answers from the map stored on brainApplication, and the fixed sex
 * and role word tables in YHQX. Each "module#action" entry lands under its module, with the action
 * as both key and value.
 */
package com.alroza.dangjian.setup;

import android.app.Activity;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.YHQX;
import com.alroza.dangjian.config.brainApplication;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.date.JSON_Impl;
import com.alroza.dangjian.online.Pd_Permission;
import com.alroza.kernel.tool.Adaptive_value;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Permissions: the server's "first#second" list, the checks made on it, and the role and sex words. */
@RunWith(RobolectricTestRunner.class)
public class PermissionTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void serverListBecomesMapAndChecks() throws Exception {
        // Reset here, because this class has no @Before.
        Store.reset();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        AppRun.login("member1", "123456");
        Map<String, String> key = Collections.singletonMap("apikey", SetupRun.key());
        // Fetches the raw profile reply directly with member1's key and parses it with json_qx.
        String my = new ZhangZhen_Impl().sugar_HttpGet(Adaptive_value.getMap_get(dateConfig.URL_All + dateConfig.my_, key));
        Map<String, Map<String, String>> qx = new JSON_Impl().json_qx(a, my);

        Map<String, Map<String, String>> want = new HashMap<>();
        // Builds the expected map the same way from Store. For example, "ContentMod#details" gives
        // want.get("ContentMod").put("details", "details").
        for (String p : Store.permissionsOf(Store.user("member1"))) {
            String[] f = p.split("#");
            if (!want.containsKey(f[0])) want.put(f[0], new HashMap<String, String>());
            want.get(f[0]).put(f[1], f[1]);
        }
        assertEquals(want, qx);
        assertTrue(qx.get("PushMod").containsKey("notification"));
        // An empty reply, or a reply without a permission list, yields an empty map rather than an
        // error.
        assertEquals(0, new JSON_Impl().json_qx(a, "").size());
        assertEquals(0, new JSON_Impl().json_qx(a, "{\"success\":true}").size());

        brainApplication app = (brainApplication) a.getApplication();
        Pd_Permission pd = new Pd_Permission(a);
        // Pd_Permission reads the map from the application, so the map must be set before the
        // checks.
        app.setMsms_qx(qx);
        // One argument asks about a module; two ask about an action within it. A module that is
        // absent answers false in both forms.
        assertTrue(pd.getYiJi("PushMod"));
        assertFalse(pd.getYiJi("AdminMod"));
        assertTrue(pd.getYiJi("ContentMod", "details"));
        assertFalse(pd.getYiJi("ContentMod", "answer"));
        assertFalse(pd.getYiJi("AdminMod", "details"));

        // no permissions loaded: neither level, except for a stored "super" user
        app.setMsms_qx(new HashMap<String, Map<String, String>>());
        assertFalse(pd.getYiJi("AdminMod"));
        assertFalse(pd.getYiJi("AdminMod", "x"));
        // Stores the "super" flag through setUser_Password_flag; from here on both checks pass
        // with the map still empty.
        new User_date(a).setUser_Password_flag("super", "", "1");
        assertTrue(pd.getYiJi("AdminMod"));
        assertTrue(pd.getYiJi("AdminMod", "x"));
    }

    @Test
    public void sexRolesAndRun() {
        // Sex words translate in both directions. An empty or unknown word gives "".
        String[][] sex = {{"男", "male"}, {"女", "female"}, {"male", "男"}, {"female", "女"}, {"", ""}, {"其他", ""}};
        for (String[] s : sex) assertEquals(s[1], YHQX.getSex(s[0]));

        String[][] roles = {{"super", "超级管理员"}, {"admin", "管理员"}, {"junior", "基层管理员"}, {"member", "基层党员"}, {"user", "用户"}};
        // The role map holds each pair in both directions, so five pairs make ten entries.
        Map<String, String> m = YHQX.getMapzhiwu();
        for (String[] r : roles) {
            assertEquals(r[1], m.get(r[0]));
            assertEquals(r[0], m.get(r[1]));
        }
        assertEquals(10, m.size());

        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        brainApplication app = (brainApplication) a.getApplication();
        final List<String> calls = new ArrayList<>();
        YHQX.YongHuQX q = new YHQX.YongHuQX() {
            public void qx_0() { calls.add("0"); }
            public void qx_1() { calls.add("1"); }
        };
        // Tries QuanX_WO at 0, 1 and 2: 0 runs qx_0, 1 runs qx_1, and 2 runs neither.
        for (int w = 0; w < 3; w++) {
            app.QuanX_WO = w;
            new YHQX().run(a, q);
        }
        assertEquals(java.util.Arrays.asList("0", "1"), calls);
    }
}
