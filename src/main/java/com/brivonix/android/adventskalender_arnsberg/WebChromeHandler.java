/*
 * A WebChromeClient with no overrides, so the WebView keeps default chrome behaviour.
 */
package com.brivonix.android.adventskalender_arnsberg;

import android.webkit.WebChromeClient;

class WebChromeHandler extends WebChromeClient {
    final WebFragment fragment;
    WebChromeHandler( WebFragment fragment )
    {
     this.fragment = fragment;
    }
}
