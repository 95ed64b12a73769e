/*
 * Checks that the home banner follows the quiz status held in Store. With "off" it shows the
 * default picture and ignores taps. With "on" it shows the quiz picture and either asks for a
 * login or opens the quiz page. On the quiz page it checks the web view: which links load in
 * place, the mixed-content setting, sharing, the back-key confirmation and the script-facing
 * finish call. home() builds a fresh main screen for each case and waits until the banner's pixels
 * match, because the status arrives asynchronously. The second test leaves a screen before its
 * status can arrive.
 */
package com.alroza.dangjian.fragment.yiji;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alroza.dangjian.AppRun;
import com.alroza.dangjian.PageSteps;
import com.alroza.dangjian.R;
import com.alroza.dangjian.ShouYe;
import com.alroza.dangjian.activity.html.Html_DatiActivity;
import com.squareup.picasso.Picasso;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quiz banner on the home tab (DiYiGeYeMian_Fragment) and the quiz page (Html_DatiActivity). */
@RunWith(RobolectricTestRunner.class)
public class QuizBannerTest {

    @BeforeClass
    public static void server() {
        AppRun.server();
    }

    @Test
    public void quiz() throws Exception {
        AppRun.columnsLoaded();
        PageSteps.visitor();

        // "off": the default banner, a tap does nothing
        Store.quizStatus = "off";
        // Each case builds its own main screen right after setting the status, so its banner
        // reflects the value just set.
        ShouYe main = home(R.mipmap.banner_sy);
        main.findViewById(R.id.tiku).performClick();
        // Lets the looper run before checking that the tap neither started an activity nor showed
        // a toast.
        AppRun.pass(500);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());

        // "on", logged out: the quiz banner asks to log in
        Store.quizStatus = "on";
        main = home(R.drawable.bannerdati);
        main.findViewById(R.id.tiku).performClick();
        AppRun.waitToast("请登录");
        assertNull(shadowOf(main).getNextStartedActivity());

        // "on", logged in: the quiz page
        AppRun.login("member1", "123456");
        main = home(R.drawable.bannerdati);
        main.findViewById(R.id.tiku).performClick();
        // Logged in, the tap starts the quiz page, which is then built from that intent.
        Html_DatiActivity quiz = AppRun.next(main, Html_DatiActivity.class);
        WebView web = (WebView) quiz.findViewById(R.id.web_html);
        assertEquals("https://www.party-quiz.example/m/race1/", shadowOf(web).getLastLoadedUrl());
        // links on the quiz host open in the page, others not; no mixed content
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/");
        // After the off-host link, the last loaded URL is still the start page; the next link, on
        // the quiz host with a query, is loaded in place.
        assertEquals("https://www.party-quiz.example/m/race1/", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.party-quiz.example/m/race1/?p=2");
        assertEquals("https://www.party-quiz.example/m/race1/?p=2", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        PageSteps.share(quiz, "", "https://www.party-app.example/m/share/content/");

        // The back key doesn't finish the page; it raises a confirmation dialog.
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("您确定退出答题页面？", shadowOf(ask).getMessage().toString());
        // The negative button dismisses the dialog and leaves the page open; the short pass lets
        // the dismissal run first.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRun.pass(100);
        assertFalse(quiz.isFinishing());
        quiz.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming finishes the page, possibly after a looper turn, so the test waits instead of
        // asserting at once.
        AppRun.waitFor("the quiz closed", quiz::isFinishing);

        // the page's finish button calls jsFunction.grzy()
        main.findViewById(R.id.tiku).performClick();
        quiz = AppRun.next(main, Html_DatiActivity.class);
        // The object registered as "jsFunction" is fetched and its grzy method invoked by
        // reflection, as page script would. The page finishes with no wait.
        Object js = shadowOf((WebView) quiz.findViewById(R.id.web_html)).getJavascriptInterface("jsFunction");
        js.getClass().getMethod("grzy").invoke(js);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void aHomeLeftBeforeTheStatusArrivesLoadsNoPicture() {
        AppRun.columnsLoaded();
        Store.quizStatus = "on";
        // Clearing Picasso's static singleton means the first screen finds no loaded picture
        // instance.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);   // no picture loaded yet, as at a first start
        // The locked block spans the first screen's whole life, from setup to destroy.
        synchronized (Store.class) {   // the status comes only after the screen is gone
            Robolectric.buildActivity(ShouYe.class).setup().pause().stop().destroy();
        }
        // Passes if the next screen still shows the quiz banner and the late status for the
        // destroyed screen causes no failure.
        home(R.drawable.bannerdati);   // the new screen's status task runs after the left one's
    }

    /** A new main screen; waits until the home banner shows the given picture. */
    private static ShouYe home(int picture) {
        // The banner's drawable is a new object on each load, so it is compared by pixels against
        // the decoded resource with Bitmap.sameAs, once it is a BitmapDrawable.
        ShouYe main = Robolectric.buildActivity(ShouYe.class).setup().get();
        ImageView tiku = (ImageView) main.findViewById(R.id.tiku);
        Bitmap want = BitmapFactory.decodeResource(main.getResources(), picture);
        AppRun.waitFor("banner " + picture, () -> {
            Drawable d = tiku.getDrawable();
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().sameAs(want);
        });
        return main;
    }
}
