package com.ba.yi.shipin.activity;

import android.webkit.ValueCallback;

/**
 * Shared callback that ignores the value returned when PrivacyActivity runs setCompany through
 * WebView.evaluateJavascript.
 */
final class CompanyScriptCallback implements ValueCallback<String> {

    public static final CompanyScriptCallback INSTANCE = new CompanyScriptCallback();

    CompanyScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
