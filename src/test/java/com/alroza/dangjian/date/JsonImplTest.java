/*
 * Tests JSON_Impl on raw strings, without any screen. It checks how the success/message/error
 * envelope becomes an EntityDJ, and that a LoginFailed error logs in again before the handler's
 * other() is called. It also checks that list parsing gives an empty list for blank, invalid or
 * failed answers, how item fields are mapped, and how permission strings become a nested map. The
 * stub server is needed because the re-login goes through it.
 */
package com.alroza.dangjian.date;

import android.content.Context;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.PageSteps;
import com.alroza.dangjian.activity.entity.EntityDJ;
import com.alroza.dangjian.activity.user.User_date;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** JSON_Impl's rules: the envelope, the LoginFailed re-login, lists never null, list items, permissions. */
@RunWith(RobolectricTestRunner.class)
public class JsonImplTest {
    /**
     * JUnit creates a new test instance for each test, so every test gets its own parser.
     */
    private final JSON_ json = new JSON_Impl();
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * A handler whose other() does nothing, for calls where the re-login path is not under test.
     */
    private final JSON_.JSON_hd none = () -> { };

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void envelope() throws Exception {
        // success stays the string "true" and is also exposed as the boolean is_success. _id can
        // be read through both get_id and getId.
        EntityDJ ok = json.json_geren("{\"success\":true,\"message\":\"修改成功\",\"error\":\"\",\"func_name\":\"my\",\"_id\":\"u9\"}");
        assertEquals("true", ok.getSuccess());
        assertTrue(ok.is_success());
        assertEquals("修改成功", ok.getMessage());
        assertEquals("u9", ok.get_id());
        assertEquals("u9", ok.getId());
        EntityDJ no = json.json_geren("{\"success\":false,\"message\":\"原密码错误\",\"error\":\"PasswordError\"}");
        assertEquals("false", no.getSuccess());
        assertFalse(no.is_success());
        assertEquals("原密码错误", no.getMessage());
        // The favourite parser takes the same envelope; an Exists error comes back as an ordinary
        // failure with its message.
        EntityDJ fav = json.json_wzsc(ctx, "{\"success\":false,\"message\":\"已经收藏过了\",\"error\":\"Exists\"}", none);
        assertEquals("false", fav.getSuccess());
        assertFalse(fav.is_success());
        assertEquals("已经收藏过了", fav.getMessage());
    }

    @Test
    public void loginFailedLogsInAgainThenCallsOther() throws Exception {
        // login returns the key in use before the re-login, so the test can later check that it
        // was replaced.
        String old = AppRun.login("member1", "123456");
        boolean[] other = {false};
        // The parse returns at once with an empty list, never null. The re-login and the call to
        // other() happen later, hence the wait.
        EntityDJ e = json.json_plliebiao(ctx, "{\"success\":false,\"message\":\"请重新登录\",\"error\":\"LoginFailed\",\"func_name\":\"x\"}",
                () -> other[0] = true);
        assertTrue(e.getList_a().isEmpty());
        AppRun.waitFor("hd.other()", () -> other[0]);
        User_date ud = new User_date(ctx);
        // The stored key is replaced by one the store maps to the visitor account, and the user
        // flag becomes "0".
        assertNotEquals(old, ud.getAPIkey());
        assertEquals(Store.user("visitor").id, Store.keys.get(ud.getAPIkey()));
        assertEquals("0", ud.getUserFlag());
    }

    @Test
    public void lists() throws Exception {
        // Each input is used as the assertion message, so a failing case names itself: empty text,
        // text that is not valid JSON, and a failed envelope.
        for (String text : new String[]{"", "{131452777}", "{\"success\":false,\"message\":\"栏目不存在\",\"error\":\"NotFound\",\"data\":[]}"}) {
            assertEquals(text, Collections.emptyList(), json.json_erjiliebiao(ctx, text, none));
        }
        // Two item shapes in one list: an article-like item and a comment-like item carrying
        // content_id.
        List<EntityDJ> l = json.json_erjiliebiao(ctx, "{\"success\":true,\"message\":\"\",\"error\":\"\",\"data\":["
                + "{\"_id\":\"a1\",\"title\":\"标题\",\"addtime\":\"2017-03-02 10:01\",\"image\":\"img1.png\"},"
                + "{\"_id\":\"m1\",\"content_id\":\"a2\",\"title\":\"文章\",\"username\":\"member1\",\"content\":\"好\",\"addtime\":\"t\"}]}", none);
        EntityDJ a = l.get(0), m = l.get(1);
        // For an article, _id fills both id getters, title maps to getName and image to getAlias.
        assertEquals("a1|a1|标题|2017-03-02 10:01|img1.png",
                a.get_id() + "|" + a.getId() + "|" + a.getName() + "|" + a.getAddtime() + "|" + a.getAlias());
        // For a comment, content_id fills getId while _id keeps the comment's own id.
        assertEquals("m1|a2|文章|member1|好", m.get_id() + "|" + m.getId() + "|" + m.getName() + "|" + m.getUsername() + "|" + m.getContent());
    }

    @Test
    public void permissions() throws Exception {
        // Each "Module#perm" string is split at "#" into an outer key and an inner entry that maps
        // perm to itself.
        Map<String, Map<String, String>> want = new HashMap<>();
        want.put("ContentMod", new HashMap<>());
        want.get("ContentMod").put("details", "details");
        want.get("ContentMod").put("comments", "comments");
        want.put("PushMod", Collections.singletonMap("notification", "notification"));
        assertEquals(want, json.json_qx(ctx, "{\"permissions\":[\"ContentMod#details\",\"ContentMod#comments\",\"PushMod#notification\"]}"));
        // Both empty text and an object without "permissions" give an empty map rather than an
        // error.
        assertTrue(json.json_qx(ctx, "").isEmpty());
        assertTrue(json.json_qx(ctx, "{}").isEmpty());
    }
}
