/*
 * On invoke, builds either the web-view screen module or a new InitAction from the same
 * WebViewScreenParams, depending on kind.
 */
package com.quarinix.feature.webview.api;

import app.reducers.InitAction;

import kotlin.jvm.functions.Function0;

public final class WebViewScreenProvider implements Function0 {
    public final int kind;
    public final WebViewScreenParams params;

    public WebViewScreenProvider(WebViewScreenParams p, int i) {
        this.kind = i;
        this.params = p;
    }

    @Override
    public final Object invoke() {
        // kind selects which of the merged callbacks this instance stands for
        switch (this.kind) {
            case 0:
                return WebViewScreenKt.createScreenModule(this.params);
            // Each call down this branch creates a fresh InitAction.
            default:
                return new InitAction(this.params);
        }
    }
}
