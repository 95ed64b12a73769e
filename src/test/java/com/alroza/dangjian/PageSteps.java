package com.alroza.dangjian;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;

import com.alroza.dangjian.activity.user.User_date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lin.jiu.zz.lin_library.view.UD_RefreshLayout;

/** Steps shared by the article, comment, Q&A and quiz tests (worktree 3). */
public final class PageSteps {

    /** Logs in through User_date.pt_APIkey as the login form does (flag "1"); returns the stored key. */
    public static String login(String username, String password) {
        final User_date ud = new User_date(RuntimeEnvironment.getApplication());
        final boolean[] done = {false};
        ud.pt_APIkey(username, password, new User_date.user_hd() {
            public void ok() { done[0] = true; }
            public void no() { done[0] = true; }
        });
        AppRun.waitFor("login " + username, () -> done[0]);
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

    /** The user scrolls the list to its last row: its UD_RefreshLayout parent then asks for the next page. */
    public static void scrollToEnd(AbsListView lv) {
        lv.setSelection(lv.getCount() - 1);
        AppRun.waitFor("last row shown", () -> lv.getLastVisiblePosition() == lv.getCount() - 1);
        ((UD_RefreshLayout) lv.getParent()).onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
    }
}
