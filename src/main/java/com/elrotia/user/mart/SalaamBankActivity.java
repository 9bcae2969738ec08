package com.elrotia.user.mart;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elrotia.user.R;
import com.elrotia.user.utils.Utils;

public class SalaamBankActivity extends AppCompatActivity {
    WebView webView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_salaam_bank);
         Utils.showCustomProgressDialog(this,false);
        // Get the widget reference from XML layout
         webView = (WebView)findViewById(R.id.webView);

// Enable javascript in web view
        webView.getSettings().setJavaScriptEnabled(true);

        String url = "http://203.0.113.60:8283/Authentication.aspx?Apikey=YOUR_API_KEY&Merchant_ref=shop&OrderNumber=2244&RequestNumber=2244&Amount=10&ReturnUrl=https://test.shop.example/pay_to_salaam_somali_bank";
// Load the payment page
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // This method will be triggered when the Page for URL load finish.
               Utils.hideCustomProgressDialog();
            }
        });
    }
}
