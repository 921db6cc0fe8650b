/*
 * Keeps link navigation inside the fragment's WebView. Each requested URL is loaded into that
 * view, and returning true tells the WebView that the client has handled it.
 */
package com.drarino.appstore.settings;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebviewClient extends WebViewClient {
    final WebviewFragment webviewFragment;

    WebviewClient(WebviewFragment webviewFragment) {
        this.webviewFragment = webviewFragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        webviewFragment.webView.loadUrl(url);
        return true;
    }
}
