/*
 * Shows a splash layout while a WebView loads a remote page, plus a second WebView running an ad
 * script inside an overlay. The main WebView's client hides the splash when a load finishes and,
 * from the third page start on, shows a blocking progress dialog that the next finish dismisses.
 * Ad link taps hide the overlay and open the link externally, and a ten-second timer reveals the
 * overlay. Back walks page history before a two-press exit.
 */
package com.selvimex.sawyer;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Date;

public class SplashActivity extends AppCompatActivity {
    /**
     * Null whenever no dialog is showing; onPageStarted only creates one when it is null, and
     * onPageFinished dismisses and clears it, so at most one exists at a time.
     */
    public ProgressDialog progressDialog = null;
    /**
     * Counts skipped page starts; it stops at 2, after which every start with no open dialog shows
     * one.
     */
    int firstTime=0;
    private Tracker mTracker;
    WebView web;
    int ok=0;
    /**
     * Time in milliseconds of the last Back press that showed the exit hint; ok becomes 1 at that
     * point and stays 1.
     */
    double timeStamp=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Fails with ClassCastException unless the manifest's application class is
        // AnalyticsApplication.
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Home screen");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        
        web=findViewById(R.id.webview);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Toast.makeText(SplashActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("start dialog");
                // No progress dialog for the first two page loads
                if (progressDialog == null) {
                    if (firstTime > 1) {
                        progressDialog = ProgressDialog.show(SplashActivity.this, "Loading ...", "Please wait", true);
                    } else {
                        firstTime = firstTime + 1;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("stop dialog");
                // Runs on every finish, so the splash disappears after the first load and later
                // calls change nothing.
                RelativeLayout splash_screen = findViewById(R.id.splash_screen);
                splash_screen.setVisibility(View.GONE);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
        });
         web.loadUrl("http://www.publisher.example/county_record");

        //Advertising
        WebView add_web=findViewById(R.id.add_webview);
        add_web.getSettings().setJavaScriptEnabled(true);
        add_web.getSettings().setDomStorageEnabled(true);

        String data="<html><body><center><div id=\"containerClicking2198\" class=\"divclickingdiv\"></div><script async defer src=\"http://ads.example/?keyplane=YOUR_KEYPLANE\" type=\"text/javascript\" charset=\"utf-8\" size=\"300x250\" name=\"Sawyer\"></script></center></body></html>";

        add_web.loadData(data,"text/html","UTF-8");

        add_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

                // Any navigation started from the ad, such as a tap, hides the overlay before the
                // link is handled.
                RelativeLayout rel = findViewById(R.id.add_background);
                rel.setVisibility(View.INVISIBLE);


                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlNewString));
                // With no app to handle the link the exception is ignored; returning true still
                // keeps the ad WebView from navigating.
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        });

        final RelativeLayout rel = findViewById(R.id.add_background);

        rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rel.setVisibility(View.INVISIBLE);
            }
        });



        // Fires once, about 10 s after onCreate, making the overlay visible again even if the user
        // closed it; the 1 s ticks do nothing.
        new CountDownTimer(10000, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                RelativeLayout rel=findViewById(R.id.add_background);
                rel.setVisibility(View.VISIBLE);
            }
        }.start();


    }

    public void onBackPressed() {
        if(web.canGoBack()) {
            web.goBack();
        } else {
            Date d=new Date();
            // Example: a hint press at t=1000 then another at t=4500 gives 3500 < 4000 and exits;
            // at t=6000 the gap is 5000, so the timestamp resets and the hint repeats.
            if(ok==1 && (d.getTime()-timeStamp)<4000){
                super.onBackPressed();
            }else{
                ok=1;
                timeStamp=d.getTime();
                Toast.makeText(this, "Press back again to leave",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
