/*
 * Shared callback that ignores the value returned when PrivacyActivity runs textModify through
 * WebView.evaluateJavascript.
 */
package com.ba.yi.shipin.activity;

import android.webkit.ValueCallback;

final class AppNameScriptCallback implements ValueCallback<String> {

    public static final AppNameScriptCallback INSTANCE = new AppNameScriptCallback();

    AppNameScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
