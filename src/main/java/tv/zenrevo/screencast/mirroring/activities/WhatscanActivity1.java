/*
 * Shows a web page inside an AdvancedWebView with JavaScript, DOM storage, zoom and file access
 * enabled and a desktop browser user agent, adding the device language to the URL path. A
 * cancel-proof wait dialog covers the screen until a page finishes loading. The back key opens an
 * exit confirmation built once in onCreate, and activity results and destruction are passed on to
 * the web view.
 */
package tv.zenrevo.screencast.mirroring.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import im.delight.android.webview.AdvancedWebView;

import java.util.Locale;

import tv.zenrevo.screencast.mirroring.R;

import app.ui.PrefsStore;

public class WhatscanActivity1 extends AppCompatActivity {

    /**
     * Built at the end of onCreate and shown on each back press; only its YES button actually
     * leaves the screen.
     */
    private AlertDialog exitDialog;

    private AdvancedWebView webView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes on to the web view, so a cancelled chooser, which carries no data,
        // still answers the page.
        webView.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {

        exitDialog.show();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled", "WrongConstant"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_whatsscanner);

        new PrefsStore(this);

        webView = (AdvancedWebView) findViewById(R.id.webview);
        // Not cancelable, so the user waits until onPageFinished dismisses it.
        ProgressDialog progressDialog = new ProgressDialog(this, R.style.ProgressDialogStyle);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();



        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Pages may load file content, but script in file URLs may reach neither other files nor
        // other origins.
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Sends a desktop browser user agent, so the site serves its desktop page instead of a
        // mobile one.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:60.0) Gecko/20100101 Firefox/60.0");
        // The two-letter language code of the device locale, such as "en", becomes the last
        // segment of the URL.
        String lang = Locale.getDefault().getLanguage();
        // The wait dialog closes once the page has loaded.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
            }
        });
        webView.loadUrl("https://web.whatsapp.com/%F0%9F%8C%90/" + lang);



        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Exit");
        alertDialogBuilder.setMessage("Are you sure want to exit?");
        alertDialogBuilder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Calls the superclass directly, because the overridden onBackPressed would only
                // show this dialog again.
                WhatscanActivity1.super.onBackPressed();
            }
        });

        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        exitDialog = alertDialogBuilder.create();
    }

    protected void onDestroy() {
        super.onDestroy();
        // Tears down the web view after the activity's own teardown so it releases its resources.
        webView.onDestroy();
    }

    protected void onResume() {
        super.onResume();
    }


}
