/*
 * Shows the bundled rules.html asset in a WebView, with an up arrow that closes the screen, and
 * keeps link taps inside the same WebView.
 */
package com.chat.livetalk.randomvideocall.callingactivities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.livetalk.randomvideocall.R;

public class OverviewTermsActivity extends AppCompatActivity {

    public WebView termsWebView;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.overview_termsactivity);

        // The title and up arrow are set only when the theme provides an action bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Terms");
        }

        termsWebView = findViewById(R.id.termsweb);

        termsWebView.loadUrl("file:///android_asset/rules.html");
        termsWebView.getSettings().setJavaScriptEnabled(true);
        termsWebView.getSettings().setSaveFormData(true);
        termsWebView.getSettings().setBuiltInZoomControls(false);

        termsWebView.setWebViewClient(new TermsWebViewClient());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    public class TermsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps each tapped link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;

        }
    }
}
