package com.alroza.dangjian;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, as the host runs it: the stand-in server, the manifest's Application, Welcome, then time on the main
 * looper until ShouYe shows; prints the main screen. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void start() {
        ShouYe main = AppRun.startFresh();
        ListView qa = (ListView) fragment(main, "1").getView().findViewById(R.id.list);
        AppRun.waitFor("the Q&A list", () -> qa.getAdapter() != null && qa.getAdapter().getCount() > 0);

        System.out.println("tabs: " + AppRun.texts((ViewGroup) main.findViewById(R.id.home_radioGroup)));
        System.out.println("home: " + AppRun.texts((ViewGroup) fragment(main, "0").getView()));
        System.out.println("问吧: " + AppRun.rows(qa, R.id.textView));
    }

    static Fragment fragment(ShouYe main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
