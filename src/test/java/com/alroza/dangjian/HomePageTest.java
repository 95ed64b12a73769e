/*
 * Checks that HomePage, launched from an Intent, first shows its loading view and header
 * placeholder with the content hidden, then swaps the two once the CMS reply is handled. The
 * content must list each Store column title in order, then one fixed label. Holding the
 * Store.class lock during setup keeps the page in its loading state while that state is asserted.
 */
package com.alroza.dangjian;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** HomePage, started by an Intent: the loading view, then the CMS columns and creator from /cms/base. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    /**
     * Runs once before any test in the class.
     */
    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void homePage() {
        Activity home;
        synchronized (Store.class) {   // the stand-in answers only once this is released
            home = Robolectric.buildActivity(HomePage.class, new Intent(RuntimeEnvironment.getApplication(), HomePage.class)).setup().get();
            assertEquals(View.VISIBLE, home.findViewById(R.id.ll_ing).getVisibility());
            assertEquals(View.GONE, home.findViewById(R.id.ll_all).getVisibility());
            assertNotNull(((ImageView) home.findViewById(R.id.iv_home_top)).getDrawable());   // the header's placeholder
        }
        ViewGroup all = (ViewGroup) home.findViewById(R.id.ll_all);
        // Polls until the content container turns visible. The next assertion checks that the
        // loading view was hidden along with it.
        AppRun.waitFor("the CMS info", () -> all.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.ll_ing).getVisibility());
        // Expected texts are the column titles in Store order, then the label the page adds last,
        // so n columns give n + 1 texts.
        List<String> want = new ArrayList<>();
        for (Store.Column c : Store.columns) want.add(c.title);
        want.add("科协党建");
        assertEquals(want, AppRun.texts(all));
    }
}
