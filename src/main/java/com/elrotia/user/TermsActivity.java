/*
 * Shows the user terms page in a WebView under the shared toolbar. onCreate inflates the layout
 * and toolbar, then hands the WebView to initWebView. initWebView configures rendering, attaches a
 * client that shows a progress dialog when a page starts and hides it when a page finishes, and
 * loads the address returned by ServerOrigin.apply. The other overrides answer base-class
 * callbacks: the back arrow, admin approval or decline, and network or GPS changes, each of which
 * opens or closes its dialog.
 */
package com.elrotia.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elrotia.user.utils.ServerOrigin;
import com.elrotia.user.utils.Utils;

public class TermsActivity extends BaseAppCompatActivity {

    private WebView webViewTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        initToolBar();
        // Must run after setContentView, because findViewById only searches the inflated layout;
        // initWebView dereferences this field right away.
        webViewTerms = findViewById(R.id.webViewTerms);
        initWebView();
    }

    private void initWebView() {

        webViewTerms.getSettings().setLoadsImagesAutomatically(true);
        webViewTerms.getSettings().setJavaScriptEnabled(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden by the next line.
        webViewTerms.getSettings().setBuiltInZoomControls(true);
        webViewTerms.getSettings().setDisplayZoomControls(false);
        webViewTerms.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webViewTerms.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown with an empty message and false, and stays up until onPageFinished calls
                // hideCustomProgressDialog.
                Utils.showCustomProgressDialog(TermsActivity.this, "", false, null);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                Utils.hideCustomProgressDialog();
            }
        });

        webViewTerms.loadUrl(ServerOrigin.apply("https://rideapp.example/terms/user"));
    }


    @Override
    protected boolean isValidate() {
        // Always false for this screen.
        return false;
    }

    @Override
    public void goWithBackArrow() {
        onBackPressed();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onAdminApproved() {
        goWithAdminApproved();
    }

    @Override
    public void onAdminDeclined() {
        goWithAdminDecline();
    }
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // When the connection returns, the offline dialog is closed; when it drops, the dialog is
        // opened.
        if (isConnected) {
            closedCustomInternetDialog();
        } else {
            openCustomInternetDialog();
        }
    }

    @Override
    public void onGpsConnectionChanged(boolean isGpsEnabled) {
        if (isGpsEnabled) {
            closedCustomDialogGps();
        } else {
            openCustomGpsDialog();
        }
    }


}
