/*
 * Displays the privacy policy HTML packaged in assets inside a WebView, under a toolbar titled
 * from activity_privacy_policy_title with back navigation enabled.
 */
package com.ns.junyi.selvinia.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import app.selvinia.handlers.IdRes;
import app.selvinia.handlers.LayoutRes;
import app.selvinia.handlers.StringRes;

public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_privacy_policy);
        // Passing true makes setupToolbar show the up arrow and attach a listener to its tap.
        setupToolbar(findViewById(IdRes.toolbar), true);

        WebView webview = findViewById(IdRes.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.loadUrl("file:///android_asset/privacy_policy.html");
    }

    @Override
    public final int getTitleResId() {
        return StringRes.activity_privacy_policy_title;
    }
}
