/*
 * Robolectric tests that launch SplashActivity from the package's launch intent and then drive its
 * WebView clients, main looper and back handling directly. They check page loading, hiding the
 * splash, the loading dialog, error toasts, the analytics screen name, the delayed ad overlay and
 * the two-step exit.
 */
package com.selvimex.sawyer;

import static android.view.View.*;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static final String PAGE = "http://www.publisher.example/county_record";
    /**
     * JUnit makes a new test instance per method, so every test starts from a freshly set-up
     * activity.
     */
    SplashActivity a = Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication()
            .getPackageManager().getLaunchIntentForPackage("com.selvimex.sawyer")).setup().get();
    WebView web = a.findViewById(R.id.webview);
    /**
     * Tests call this client's callbacks by hand, so no real page load is needed.
     */
    WebViewClient client = shadowOf(web).getWebViewClient();

    @Test
    public void startLoadsThePageBehindTheSplash() {
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        View splash = a.findViewById(R.id.splash_screen);
        assertEquals(VISIBLE, splash.getVisibility());
        client.onPageFinished(web, PAGE);
        assertEquals(GONE, splash.getVisibility());
    }

    @Test
    public void startSendsTheHomeScreenView() {
        // Reads the screen-name field the activity stored on the shared tracker during setup.
        assertEquals("Home screen", ((AnalyticsApplication) a.getApplication()).getDefaultTracker().get("&cd"));
    }

    @Test
    public void loadingDialogFromTheThirdLoadAndErrorToast() {
        // Loads 1 and 2 must show no dialog and loads 3 and 4 must show one. Every finish must
        // dismiss it.
        for (int load = 1; load <= 4; load++) {
            client.onPageStarted(web, PAGE, null);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(load > 2, dialog != null && dialog.isShowing());
            client.onPageFinished(web, PAGE);
            // On the first loads no dialog may exist yet, so null counts as not showing.
            assertFalse(dialog != null && dialog.isShowing());
        }
        client.onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", PAGE);
        // The error description itself is expected as the toast text.
        assertEquals("net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adOverlayShowsAfterTenSecondsAndHidesOnTapOrLink() {
        WebView ad = a.findViewById(R.id.add_webview);
        assertTrue(shadowOf(ad).getLastLoadData().data.contains("src=\"http://ads.example/?keyplane="));
        View overlay = a.findViewById(R.id.add_background);
        // Looper time adds up: nothing appears at 9 seconds, and the overlay shows once the total
        // reaches 10.
        ShadowLooper.idleMainLooper(9, SECONDS);
        assertEquals(INVISIBLE, overlay.getVisibility());
        ShadowLooper.idleMainLooper(1, SECONDS);
        assertEquals(VISIBLE, overlay.getVisibility());
        overlay.performClick();
        assertEquals(INVISIBLE, overlay.getVisibility());
        // Shown again so that hiding on a link tap is checked apart from the tap on the overlay.
        overlay.setVisibility(VISIBLE);
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://ads.example/offer"));
        assertEquals(INVISIBLE, overlay.getVisibility());
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.example/offer", opened.getDataString());
        // From here a start with no matching activity throws, so the tel link must still count as
        // handled without failing.
        shadowOf(a.getApplication()).checkActivities(true);
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "tel:1"));
    }

    @Test
    public void backGoesBackThenLeavesOnASecondPress() {
        // With two entries the first press can go back. After that the second press only warns and
        // the third finishes.
        shadowOf(web).pushEntryToHistory(PAGE);
        shadowOf(web).pushEntryToHistory(PAGE + "/next");
        a.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        a.onBackPressed();
        assertEquals("Press back again to leave", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
