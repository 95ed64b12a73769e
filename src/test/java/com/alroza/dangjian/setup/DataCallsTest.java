/*
 * Drives the app's data classes directly, with no screen, against the stub server and checks each
 * answer against the counts and records in Store. Each test starts from a reset Store, a bare
 * Robolectric Activity and member1 logged in. Asynchronous calls store their EntityDJ in the
 * one-slot got array, and result() polls until that slot is filled. The slot must be cleared
 * before each further call, or result() returns the earlier answer at once. The last test fetches
 * raw HTTP strings through ZhangZhen_Impl and checks the JSON_jx parsers and GuardServer on them.
 */
package com.alroza.dangjian.setup;

import android.app.Activity;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.fragment.yiji.WoFragment;
import com.alroza.dangjian.jx.JieXi_;
import com.alroza.dangjian.jx.JieXi_Impl;
import com.alroza.dangjian.kexie_activity.sy_erji.entity.Brick;
import com.alroza.dangjian.kexie_activity.sy_erji.entity.User_date2;
import com.alroza.dangjian.kexie_activity.sy_erji.entity.my_config;
import com.alroza.dangjian.kexie_activity.sy_erji.guard.GuardServer;
import com.alroza.dangjian.kexie_activity.sy_erji.guard.GuardServerImpl;
import com.alroza.dangjian.kexie_activity.sy_erji.server.JSON_jx;
import com.alroza.dangjian.kexie_activity.sy_erji.server.impl.JSON_jx_impl;
import com.alroza.kernel.tool.Adaptive_value;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lin.jiu.zz.lin_library.server.ZhangZhen_;
import lin.jiu.zz.lin_library.server.impl.ZhangZhen_Impl;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Data calls no screen makes: statistics, organisations, the profile from the HTTPS host, the JSON_jx parsers. */
@RunWith(RobolectricTestRunner.class)
public class DataCallsTest {
    /**
     * Context handed to the data classes; rebuilt before each test.
     */
    private Activity a;
    /**
     * A one-element array, so the lambda callbacks can write the answer. Null means no answer yet.
     */
    private final EntityDJ[] got = new EntityDJ[1];

    @BeforeClass
    public static void server() {
        // Starts the stub server once for the class; member() restores its data before each test.
        AppRun.server();
    }

    @Before
    public void member() {
        Store.reset();
        // Clears the static fragment reference, so nothing left over from an earlier test is seen
        // through it.
        WoFragment.instance = null;
        a = Robolectric.buildActivity(Activity.class).setup().get();
        // Logs in as member1, so the calls below run with that account's key.
        AppRun.login("member1", "123456");
        got[0] = null;
    }

    private EntityDJ result() {
        // Waits through AppRun.waitFor until a callback has filled the slot, then returns that
        // answer.
        AppRun.waitFor("the call's answer", () -> got[0] != null);
        return got[0];
    }

    @Test
    public void statisticsAndOrganisations() {
        new User_date(a).getXTTJ(e -> got[0] = e);
        EntityDJ s = result();
        // Counts admins and members from Store's users, so the expected totals follow the seed
        // data. For example, two users in group "admin" expect "2" from getAdmin_total.
        int admins = 0, members = 0;
        for (Store.User u : Store.users) {
            if (u.group.equals("admin")) admins++;
            if (u.group.equals("member")) members++;
        }
        // Every total comes back as text, so each expected count is turned into a string with "" +
        // n. The last value is a fixed literal, not a Store count.
        assertEquals(Arrays.asList("" + admins, "" + members, "" + Store.users.size(), "" + Store.articles.size(),
                        "" + Store.comments.size(), "" + Store.images.size(), "" + Store.orgs.size(), "13"),
                Arrays.asList(s.getAdmin_total(), s.getMember_total(), s.getUser_total(), s.getContents_total(),
                        s.getComments_total(), s.getFiles_total(), s.getOrganize_total(), s.getQuestions_total()));

        // Cleared so that result() waits for this call's answer, not the statistics answer.
        got[0] = null;
        new User_date(a).getSbdy(e -> got[0] = e);
        List<EntityDJ> orgs = result().getList_a();
        // member1's list holds exactly one organisation, with this name and number.
        assertEquals(1, orgs.size());
        assertEquals("第一党支部", orgs.get(0).getOrg_name());
        assertEquals("org01", orgs.get(0).getOrg_num());

        // a cadre of two organisations gets each one's own cadres and members
        AppRun.login("member4", "123456");
        got[0] = null;
        new User_date(a).getDyml(e -> got[0] = e);
        EntityDJ d = result();
        // The first list_a entry reports the two organisations and four people of the account now
        // logged in.
        assertEquals(2, d.getList_a().get(0).getOrganization());
        assertEquals(4, d.getList_a().get(0).getPeople());
        assertEquals("offline", d.getList_d().get(0).getStatus1());      // admin1 holds no key
        // Each organisation is flattened to "realname1/realname [cadre names] [member names]". One
        // list comparison then checks the order of the organisations and of the names inside each
        // one.
        List<String> seen = new ArrayList<>();
        for (EntityDJ o : d.getList_d()) {
            List<String> cadre = new ArrayList<>(), member = new ArrayList<>();
            for (EntityDJ c : o.getList_b()) cadre.add(c.getRealname());
            for (EntityDJ c : o.getList_c()) member.add(c.getRealname1());
            seen.add(o.getRealname1() + "/" + o.getRealname() + " " + cadre + " " + member);
        }
        assertEquals(Arrays.asList("李华/王强 [李华, 王强, 陈刚] [张明]", "赵敏/张明 [陈刚] [赵敏]"), seen);
    }

    @Test
    public void statisticsWithLostKeyLogsInAgain() {
        // Dropping every key makes the server reject the key the app has stored.
        Store.keys.clear();
        new User_date(a).getXTTJ(e -> got[0] = e);
        // The rejected call still delivers an answer, with an empty user total.
        assertEquals("", result().getUser_total());
        // The app then logs in again by itself as the visitor. The wait lasts until Store knows
        // the newly stored key.
        AppRun.waitFor("a visitor key", () -> Store.byKey(SetupRun.key()) != null);
        assertEquals("visitor", Store.byKey(SetupRun.key()).username);
        // The stored user flag drops to "0" with the visitor login.
        assertEquals("0", new User_date(a).getUserFlag());
    }

    @Test
    public void failureWithoutErrorKeyIsNoSuccess() throws Exception {
        final List<String> seen = new ArrayList<>();
        // A reply with success false and a message but no error key must reach only
        // success_false_message, not the success or re-login callbacks.
        new JieXi_Impl().sugar_getJson_ONE(a, "{\"success\":false,\"message\":\"没有权限\"}", new JieXi_.sugar_JsonCallback() {
            public void sugar_getJSON(JSONObject o) { seen.add("ok"); }
            public void chongxin_login_hd() { seen.add("login"); }
            public void success_false_message(String success, String message) { seen.add(success + " " + message); }
        });
        assertEquals(Arrays.asList("false 没有权限"), seen);
    }

    @Test
    public void profileFromHttpsHost() {
        // Each profile field is matched, in the order listed, against member1's Store record.
        new User_date2(a).getYHXX(e -> got[0] = e);
        EntityDJ p = result();
        Store.User u = Store.user("member1");
        assertTrue(p.is_success());
        assertEquals(Arrays.asList(u.realname, u.gender, u.age, u.phone, u.email, u.idNum, u.working, u.headImage, u.createDate),
                Arrays.asList(p.getRealname(), p.getSex(), p.getAge(), p.getPhone(), p.getEmail(), p.get_id(), p.getWorking(),
                        p.getHeadimg(), p.getCreate_date()));
        // Favourites come back as a count in text form.
        assertEquals("" + u.favorites.size(), p.getFavorites());
    }

    @Test
    public void jsonJxParsersAndGuard() throws Exception {
        // These calls return their results directly, with no callbacks, so everything below runs
        // in sequence on the test thread.
        ZhangZhen_ zz = new ZhangZhen_Impl();
        JSON_jx jx = new JSON_jx_impl();
        Map<String, String> f = new HashMap<>();
        f.put("username", "member1");
        f.put("password", "123456");
        // device_id is sent empty.
        f.put("device_id", "");
        Brick in = jx.json_login(zz.sugar_HttpPost(my_config.URL_All + my_config.login, f));
        assertTrue(in.isSuccess());
        assertEquals(Store.user("member1").id, in.get_id());
        // The returned apikey is registered in Store for member1.
        assertEquals("member1", Store.byKey(in.getApikey()).username);

        Map<String, String> k = Collections.singletonMap("apikey", in.getApikey());
        // Adaptive_value.getMap_get adds the key from the map to the profile URL.
        String my = zz.sugar_HttpGet(Adaptive_value.getMap_get(my_config.URL_All + my_config.wo, k));
        final List<String> seen = new ArrayList<>();
        GuardServer gs = new GuardServerImpl();
        GuardServer.sugar_JsonCallback_gs cb = new GuardServer.sugar_JsonCallback_gs() {
            public void ok(JSONObject o) { seen.add(o.optString("username")); }
            public void no() { seen.add("no"); }
        };
        // Three guard cases: a good reply calls ok, an empty reply calls no, and an ok that throws
        // JSONException falls back to no.
        gs.sugar_getJson_ONE_gs(a, my, cb);
        gs.sugar_getJson_ONE_gs(a, "", cb);
        gs.sugar_getJson_ONE_gs(a, my, new GuardServer.sugar_JsonCallback_gs() {
            public void ok(JSONObject o) throws org.json.JSONException { o.getString("no_such_key"); }
            public void no() { seen.add("no after a bad read"); }
        });
        assertEquals(Arrays.asList("member1", "no", "no after a bad read"), seen);

        Brick out = jx.json_exit(zz.sugar_HttpGet(Adaptive_value.getMap_get(my_config.URL_All + my_config.logout, k)));
        assertEquals(Store.user("member1").id, out.get_id());
        assertEquals("退出成功", out.getMessage());
        // Logout removes the key from Store.
        assertEquals(null, Store.byKey(in.getApikey()));

        // Reuses f, now with a new username and an email, for the visitor registration.
        f.put("username", "newcomer");
        f.put("email", "n@example.com");
        Brick zc = jx.json_zc(zz.sugar_HttpPost(my_config.URL_All + my_config.visitor_zhuce, f));
        assertTrue(zc.isSuccess());
        assertEquals(Store.user("newcomer").id, zc.get_id());
        // Registering the same name a second time is refused, with the server's message and
        // success false.
        Brick again = jx.json_zc(zz.sugar_HttpPost(my_config.URL_All + my_config.visitor_zhuce, f));
        assertEquals("用户名已存在", again.getMessage());
        assertTrue(!again.isSuccess());
    }
}
