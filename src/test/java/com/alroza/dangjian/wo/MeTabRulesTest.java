/*
 * Checks two rules under the me tab. When login cannot reach the server, User_date ends with a
 * fixed id, key and flag "0". On the next start of the tab, /my rejects that key with 401 and the
 * app swaps it for a visitor key. With no active network, the login, visitor register and avatar
 * actions only show a toast and leave the flag at "0". Both tests share the one server started
 * before the class.
 */
package com.alroza.dangjian.wo;

import android.content.Context;
import android.net.ConnectivityManager;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.R;
import com.alroza.dangjian.activity.user.User_date;
import com.alroza.dangjian.config.dateConfig;
import com.alroza.dangjian.fragment.yiji.WoFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the me tab rests on: User_date's login fallback and the 401 that replaces it, and the no-network checks. */
@RunWith(RobolectricTestRunner.class)
public class MeTabRulesTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void anUnreachableServerGivesTheFallbackUserWhoseKeyMyAnswersWith401() {
        User_date ud = new User_date(RuntimeEnvironment.getApplication());
        boolean[] ok = {false};
        String root = dateConfig.URL_All;
        // The request goes to port 1 on the example host, so pt_APIkey cannot connect. URL_All is
        // static and shared, so the finally block restores the old root; otherwise later tests
        // would send to this address.
        dateConfig.URL_All = "http://www.party-app.example:1/api/v1";   // nothing listens there
        try {
            ud.pt_APIkey(new User_date.user_hd() {
                public void ok() {
                    ok[0] = true;
                }

                public void no() {
                }
            }, "0");
            // pt_APIkey answers through the callback. ok is a one-element array so the anonymous
            // class can set it, and waitFor polls it until the login ends.
            AppRun.waitFor("the login to end", () -> ok[0]);
        } finally {
            dateConfig.URL_All = root;
        }
        assertEquals("User148912845445446", ud.getID_());
        assertEquals("YOUR_API_KEY", ud.getAPIkey());
        assertEquals("0", ud.getUserFlag());

        // the next start keeps that key; /my answers 401, so the me tab logs in as visitor and shows the login pager
        WoFragment wo = MeTab.open();
        // Store.byKey stays null until the server has issued the key that User_date now holds, so
        // this waits for the visitor login to finish.
        AppRun.waitFor("a visitor key", () -> Store.byKey(ud.getAPIkey()) != null);
        assertEquals("visitor", Store.byKey(ud.getAPIkey()).username);
        assertTrue(MeTab.shown(wo, R.id.ll_wo_login));
    }

    @Test
    public void withoutNetworkTheFormsOnlyToast() {
        WoFragment wo = MeTab.open();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app's connectivity checks fail before any request is made,
        // so each action below can only toast.
        shadowOf(cm).setActiveNetworkInfo(null);
        MeTab.login(wo, "member1", "123456");
        assertEquals("没有可用网络！", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        MeTab.v(wo, R.id.btn_zc_yy).performClick();
        MeTab.v(wo, R.id.wo_btn_zc_ok2).performClick();
        assertEquals("没有可用网络！", ShadowToast.getTextOfLatestToast());
        MeTab.v(wo, R.id.wo_img_touxiamg).performClick();
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        // After a second, the stored flag must still be "0", showing that none of the clicks
        // logged anyone in.
        AppRun.pass(1000);
        assertEquals("0", new User_date(wo.getActivity()).getUserFlag());
    }
}
