/*
 * Walks every section of the main screen's home fragment. A click on each home button must start
 * that section's activity. In that activity, each listed button must start the list screen with
 * the id and title of one child column from Store.columns. The helper section takes flat pairs of
 * button id and child index and returns the section activity. The test uses the last one returned,
 * wb, to check that its back button finishes it and leaves ShouYe's pager on item 1.
 */
package com.alroza.dangjian;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alroza.dangjian.activity.ErJiListView_Activity;
import com.alroza.dangjian.activity.ErJiListView_Activity2;
import com.alroza.dangjian.kexie_activity.sy_erji.cxylb_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.geek_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.kjlmt_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.kprd_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.kpxx_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.wb_Activity;
import com.alroza.dangjian.kexie_activity.sy_erji.wwby_Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: each home button opens its section; each section button opens the list of its child column. */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void homeButtonsOpenSectionsAndSectionButtonsOpenChildLists() {
        // Waits for the columns first; every section button is checked against Store.columns by
        // position.
        AppRun.columnsLoaded();
        ShouYe main = Robolectric.buildActivity(ShouYe.class).setup().get();
        // The fragment tagged "0" holds the home buttons that open the sections.
        View home = main.getSupportFragmentManager().findFragmentByTag("0").getView();
        // {home button, section, column}, then {section button, child}; wwby's btn_y→3, btn_u→2 is meant
        section(main, home, R.id.btn_kprd, kprd_Activity.class, 0,
                R.id.btn_item_kprd, 0, R.id.btn_ztbd, 1, R.id.btn_kxtj, 2, R.id.btn_kpdt, 3);
        section(main, home, R.id.btn_kpxx, kpxx_Activity.class, 1, R.id.btn_hdxz, 0, R.id.btn_hdzz, 1);
        section(main, home, R.id.btn_cxylb, cxylb_Activity.class, 2,
                R.id.btn_kxfx, 0, R.id.btn_diy, 1, R.id.btn_kxxfm, 2, R.id.btn_kxlzs, 3);
        section(main, home, R.id.btn_wwby, wwby_Activity.class, 3,
                R.id.btn_q, 0, R.id.btn_t, 1, R.id.btn_y, 3, R.id.btn_u, 2);
        section(main, home, R.id.btn_geek, geek_Activity.class, 4, R.id.btn_zjkxj, 0, R.id.btn_wlkxj, 1, R.id.btn_r, 2);
        section(main, home, R.id.btn_kjlmt, kjlmt_Activity.class, 5, R.id.btn_kxsp, 0, R.id.btn_kptj, 1);
        // Only wb's children open ErJiListView_Activity2, and its pairs start at child 1, so child
        // 0 of column 6 is never asserted.
        Activity wb = section(main, home, R.id.btn_wb, wb_Activity.class, 6, R.id.btn_wb_zjh, 1, R.id.btn_wb_yyh, 2);

        // btn_wb_jz must finish wb and leave ShouYe's pager on item 1.
        wb.findViewById(R.id.btn_wb_jz).performClick();
        assertTrue(wb.isFinishing());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.ViewPager_main)).getCurrentItem());
    }

    /**
     * buttonChild is read two at a time: an even index holds a button id, the next its child index
     * in the column. For example, (R.id.btn_hdxz, 0) with column 1 asserts that the click passes
     * children.get(0).classId as erjiid and its title as erjiname. An odd-length array fails with
     * an index error on its last button.
     */
    private static Activity section(ShouYe main, View home, int button, Class<? extends Activity> cls, int column,
                                    int... buttonChild) {
        home.findViewById(button).performClick();
        // The activity of type cls started by that click becomes s, and its buttons are clicked
        // directly.
        Activity s = AppRun.next(main, cls);
        Class<?> list = cls == wb_Activity.class ? ErJiListView_Activity2.class : ErJiListView_Activity.class;
        for (int i = 0; i < buttonChild.length; i += 2) {
            s.findViewById(buttonChild[i]).performClick();
            Intent in = AppRun.started(s, list);
            Store.Column child = Store.columns.get(column).children.get(buttonChild[i + 1]);
            assertEquals(child.classId, in.getStringExtra("erjiid"));
            assertEquals(child.title, in.getStringExtra("erjiname"));
        }
        return s;
    }
}
