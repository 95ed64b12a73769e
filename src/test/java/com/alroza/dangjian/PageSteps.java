package com.alroza.dangjian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;

import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.view.SelectPicPopupWindow;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXApiImpl;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the article, comment, Q&A and quiz tests (worktree 3). */
public final class PageSteps {

    /** The visitor key the app logs in with when nobody is logged in (flag "0"); returns it. */
    public static String visitor() {
        final User_date ud = new User_date(RuntimeEnvironment.getApplication());
        final boolean[] done = {false};
        ud.pt_APIkey(new User_date.user_hd() {
            public void ok() { done[0] = true; }
            public void no() { }
        }, "0");
        AppRun.waitFor("visitor key", () -> done[0]);
        return ud.getAPIkey();
    }

    /** Starts an article screen as its callers do: extras erjiname, wzid and (for Html_Activity2) Selected. */
    public static <T extends Activity> T article(Class<T> cls, String title, String id, String selected, boolean fav) {
        Bundle b = new Bundle();
        b.putString("erjiname", title);
        b.putString("wzid", id);
        b.putBoolean("b_shoucang", fav);
        if (selected != null) b.putString("Selected", selected);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Each share item, from a freshly opened menu, hands WeChat the title and share link with its scene. */
    public static void share(Activity a, String title, String link) {
        int[] items = {R.id.fx_ll_01, R.id.fx_ll_02, R.id.fx_ll_03};
        int[] scenes = {1, 0, 2};
        for (int i = 0; i < 3; i++) {
            WXApiImpl.lastReq = null;
            a.findViewById(R.id.pl_iv_fx).performClick();
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(menu instanceof SelectPicPopupWindow && menu.isShowing());
            menu.getContentView().findViewById(items[i]).performClick();
            assertFalse(menu.isShowing());
            SendMessageToWX.Req r = (SendMessageToWX.Req) WXApiImpl.lastReq;
            assertEquals(scenes[i], r.scene);
            assertEquals(title, r.message.title);
            assertEquals(link, ((WXWebpageObject) r.message.mediaObject).webpageUrl);
        }
    }
}
