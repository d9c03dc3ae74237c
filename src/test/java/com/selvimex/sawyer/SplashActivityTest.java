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
    SplashActivity a = Robolectric.buildActivity(SplashActivity.class, RuntimeEnvironment.getApplication()
            .getPackageManager().getLaunchIntentForPackage("com.selvimex.sawyer")).setup().get();
    WebView web = a.findViewById(R.id.webview);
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
}
