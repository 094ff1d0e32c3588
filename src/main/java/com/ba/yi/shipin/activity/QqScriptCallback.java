package com.ba.yi.shipin.activity;

import android.webkit.ValueCallback;

/**
 * Shared callback that ignores the value returned when PrivacyActivity runs setQQ through
 * WebView.evaluateJavascript.
 */
final class QqScriptCallback implements ValueCallback<String> {

    public static final QqScriptCallback INSTANCE = new QqScriptCallback();

    QqScriptCallback() {
    }

    @Override
    public final void onReceiveValue(String str) {
    }
}
