/*
 * Bare web page screen: newInstance puts a title and URL into the launching Intent under the same
 * keys that initView reads back, and that URL is loaded into the ComWebview layout. Back presses
 * walk the page history before leaving, and onDestroy detaches the clients and blanks the view
 * before destroying it.
 */
package com.taptap.infinite.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentActivity;

import com.common.theone.webview.ComWebview;
import com.taptap.infinite.R;

import np.NPSecureUtils;

public class ComWebViewActivity extends FragmentActivity {

     private static final String WEB_VIEW_URL = "WEB_VIEW_URL";

     private static final String WEB_VIEW_TITLE = "WEB_VIEW_TITLE";

     public String url;

     public String title;

     private ComWebview mWvLayout;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
         NPSecureUtils.s(this);
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_com_webview);
         initView();
     }

    public static void newInstance(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, ComWebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(WEB_VIEW_TITLE, title);
        mContext.startActivity(intent);
    }

     private void initView() {
         mWvLayout = findViewById(R.id.webView);
         // A missing extra gives null here; the title is stored but never displayed by this
         // screen.
         url = getIntent().getStringExtra(WEB_VIEW_URL);
         title = getIntent().getStringExtra(WEB_VIEW_TITLE);
         mWvLayout.loadUrl(url);
     }

      @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the screen stays open; once no history remains, the
        // default back handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWvLayout.canGoBack()) {
            mWvLayout.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
     }

     @Override
     protected void onDestroy() {
         super.onDestroy();
         if (mWvLayout != null) {
             mWvLayout.setWebViewClient(null);
             mWvLayout.setWebChromeClient(null);
             // The view is switched to an empty page before its history is cleared and it is
             // destroyed, and nulling the field drops the reference to the destroyed view.
             mWvLayout.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
             mWvLayout.clearHistory();
             mWvLayout.destroy();
             mWvLayout = null;
         }
     }
}
