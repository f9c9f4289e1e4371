/*
 * The SDK's plain WebView, inflated from layouts through the two layout constructors.
 */
package com.common.theone.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ComWebview extends WebView {

    public ComWebview(Context context) {
        super(context);
    }

    public ComWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
