/*
 * Web page screen with a title bar and back button, opened by newInstance with a title and URL in
 * its Intent. initView reads the extras, and initWebViewSetting configures the WebView, installs
 * both clients and loads the URL. Link navigation goes through doSchemeJump, which keeps http and
 * https inside the WebView and hands other schemes, or an alipays link carried in a query
 * parameter, to outside apps. A file-chooser request from the page opens an image picker, and its
 * result is routed back to whichever ValueCallback is pending.
 */
package com.taptap.infinite.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentActivity;

import com.taptap.infinite.R;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import np.NPSecureUtils;

public class WebViewActivity extends FragmentActivity {

     private static final String WEB_VIEW_URL = "WEB_VIEW_URL";

     private static final String WEB_VIEW_TITLE = "WEB_VIEW_TITLE";

     public String url;

     public String title;

     private WebView mWvLayout;

    /**
     * Pending callback from the legacy openFileChooser path; it is set before the picker opens and
     * cleared once a result has been delivered.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Pending callback from onShowFileChooser; it receives one value per request and is then
     * cleared.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;


     @SuppressLint("ClickableViewAccessibility")
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         NPSecureUtils.s(this);
         super.onCreate(savedInstanceState);
         setContentView(R.layout.activity_web_view);
         initView();
     }

    public static void newInstance(Context mContext, String title, String url) {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra(WEB_VIEW_URL, url);
        intent.putExtra(WEB_VIEW_TITLE, title);
        mContext.startActivity(intent);
    }

     @SuppressLint("ClickableViewAccessibility")
     private void initView() {
         mWvLayout = findViewById(R.id.webView);
         // An absent title extra yields null, which setText shows as empty text.
         final TextView tvTitleName = findViewById(R.id.tvTitleName);
         ImageView ivBack = findViewById(R.id.ivBack);
         url = getIntent().getStringExtra(WEB_VIEW_URL);
         title = getIntent().getStringExtra(WEB_VIEW_TITLE);
         tvTitleName.setText(title);
         ivBack.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 WebViewActivity.this.finish();
             }
         });
         initWebViewSetting();
     }

    @SuppressLint({"JavascriptInterface"})
     private void initWebViewSetting(){
         WebSettings mWebSettings = mWvLayout.getSettings();
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        mWebSettings.setAllowContentAccess(true);
        // File URLs may be loaded, but the two settings below stop pages loaded from file URLs
        // from reading other files or other origins.
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setBlockNetworkImage(false);
        mWvLayout.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Clearing the cache, disk files included, before the load means each opening of this
        // screen fetches fresh content.
        mWvLayout.clearCache(true);
        // The check is strictly greater than LOLLIPOP, so on API 21 itself the WebView keeps its
        // default mixed-content mode.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mWvLayout.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWvLayout.setWebViewClient(new MyWebViewClient());
        mWvLayout.setWebChromeClient(new MyChromeClient());
        this.registerForContextMenu(mWvLayout);
        mWvLayout.loadUrl(url);
     }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Map<String,String> extraHeaders = new HashMap<String, String>();
                doSchemeJump(url,extraHeaders);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @RequiresApi(api = Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // On API 24 and above the WebView calls this request variant; the base implementation
            // forwards to the string variant above, so both paths reach doSchemeJump.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the page simply fails without prompting the
            // user.
            handler.cancel();
        }
    }

      private class MyChromeClient extends WebChromeClient {
          // Hidden legacy callback of older WebView versions, so it carries no @Override.
          public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
              // Both picker paths share takePhoto and request code 100; onActivityResult tells
              // them apart by which callback is non-null.
              mUploadCallbackBelow = uploadMsg;
              takePhoto();
          }

          @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
          @Override
          public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
              mUploadCallbackAboveL = valueCallback;
              takePhoto();
              // Returning true tells the WebView that the chooser is handled and that the callback
              // will be answered later.
              return true;
          }
      }

     private void takePhoto() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // Opens a system chooser over apps that can supply an openable image; request code 100 is
        // what onActivityResult checks for.
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), 100);
    }

     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
         super.onActivityResult(requestCode, resultCode, intent);
         // If both callbacks were pending at once, the legacy one is answered and the other is
         // left waiting.
         if (requestCode == 100) {
             if (null != mUploadCallbackBelow) {
                 chooseBelow(resultCode, intent);
             } else if (null != mUploadCallbackAboveL) {
                 chooseAbove(resultCode, intent);
             } else {
                 Toast.makeText(WebViewActivity.this, "发生错误", Toast.LENGTH_SHORT).show();
             }

         }
     }

     private void chooseAbove(int resultCode, Intent intent) {
         if (RESULT_OK == resultCode) {
             updatePhotos();
             if (intent != null) {
                 Uri result = intent.getData();
                 if (result != null) {
                     Uri[] results = {result};
                     mUploadCallbackAboveL.onReceiveValue(results);
                 } else {
                     mUploadCallbackAboveL.onReceiveValue(null);
                 }
             } else {
                 mUploadCallbackAboveL.onReceiveValue(null);
             }
         } else {
             mUploadCallbackAboveL.onReceiveValue(null);
         }

         // Clearing the field lets the next chooser request store a fresh callback and keeps a
         // finished one from being answered twice.
         mUploadCallbackAboveL = null;
     }

    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(null);
        this.sendBroadcast(intent);
    }

     /**
      * Same flow as chooseAbove, but with a single Uri; every cancel or missing result delivers
      * null, so the callback is always answered once.
      */
     private void chooseBelow(int resultCode, Intent intent) {
         if (RESULT_OK == resultCode) {
             updatePhotos();
             if (intent != null) {
                 Uri result = intent.getData();
                 if (result != null) {
                     mUploadCallbackBelow.onReceiveValue(result);
                 } else {
                     mUploadCallbackBelow.onReceiveValue(null);
                 }
             } else {
                 mUploadCallbackBelow.onReceiveValue(null);
             }
         } else {
             mUploadCallbackBelow.onReceiveValue(null);
         }

         mUploadCallbackBelow = null;
     }

     public void doSchemeJump(String url,Map<String,String> extraHeaders) {
         try {
             Log.d("=====doSchemeJump====", "doSchemeJump: "+url);
             // A null or empty URL is ignored; because the caller still returns true, such a
             // navigation is dropped.
             if (TextUtils.isEmpty(url)) {
                 return ;
             }

             Uri uri = Uri.parse(url);
             String scheme = uri.getScheme();
             // A relative link such as page.html has no scheme, so getScheme returns null; the
             // resulting exception is caught below and nothing is loaded.
             if (scheme.equals("http") || scheme.equals("https")) {
                 Log.d("doSchemeJump>>>loadUrl", "doSchemeJump: "+url);
                 loadUrl(url,uri,extraHeaders);
             } else {
                 Log.d("doSchemeJump>>>browser", "doSchemeJump: "+url);
                 // Every non-web scheme, such as tel: or an app's own scheme, goes to the system
                 // instead of the WebView.
                 openBrowser(url);
             }

         } catch (Exception e) {
             e.printStackTrace();
         }

     }

     private void loadUrl(String url,Uri uri,Map<String,String> extraHeaders) {
         Bundle extraBundle = parseExtras(uri);
         if (null != extraBundle && extraBundle.containsKey("scheme")) {
             String schemeUrl = extraBundle.getString("scheme");
             if (null != schemeUrl && schemeUrl.startsWith("alipays")) {
                 schemeUrl = URLDecoder.decode(schemeUrl);
                 try {
                     Log.d("loadUrl>>open>>", "doSchemeJump: "+url);
                     // open handles its own failures, so a failed launch leaves the WebView on its
                     // current page instead of reaching this fallback.
                     open(schemeUrl);
                 } catch (Exception e) {
                     e.printStackTrace();
                     openBrowser(url);
                     finish();
                 }
                 return;
             }
         }

         Log.d("loadUrl>>webview加载url>>", "doSchemeJump: "+url);
         // extraHeaders is the empty map built in shouldOverrideUrlLoading, so no headers are
         // added.
         mWvLayout.loadUrl(url, extraHeaders);
         // The listener is installed again on every in-WebView load; each download URL is sent to
         // another app as a browsable VIEW intent.
         mWvLayout.setDownloadListener(new DownloadListener() {
          @Override
          public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
              Intent intent = new Intent(Intent.ACTION_VIEW);
              intent.addCategory(Intent.CATEGORY_BROWSABLE);
              intent.setData(Uri.parse(url));
              try {
                  startActivity(intent);
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
         });
     }

     /**
      * Returns null rather than an empty Bundle when the URI has no query parameters; for a
      * repeated name, getQueryParameter gives the first value.
      */
     public static  Bundle parseExtras(Uri uri) {
         Bundle extras = null;

         for (String paramName : uri.getQueryParameterNames()) {
             String paramValue = uri.getQueryParameter(paramName);
             if (extras == null) {
                 extras = new Bundle();
             }
             extras.putString(paramName, paramValue);
         }

         return extras;
     }

     private void openBrowser(String url){
         try {
             Uri uri = Uri.parse(url);
             Intent intent = new Intent(Intent.ACTION_VIEW, uri);
             // NEW_TASK lets the target start in its own task, and SINGLE_TOP avoids stacking a
             // duplicate when that activity is already on top.
             intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
             startActivity(intent);
         } catch (Exception e) {
             e.printStackTrace();
         }

     }

     private void open(String url){
         try {
             Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
             intent.addCategory(Intent.CATEGORY_BROWSABLE);
             // Adding BROWSABLE and clearing the component make the system pick the target by
             // matching browsable activities instead of using a component named in the URI.
             intent.setComponent(null);
             startActivity(intent);
         } catch (Exception e) {
             e.printStackTrace();
         }
     }

      @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key so the page steps back; once no history remains, the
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
             // destroyed, and the field is nulled so the destroyed view is no longer referenced.
             mWvLayout.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
             mWvLayout.clearHistory();
             mWvLayout.destroy();
             mWvLayout = null;
         }
     }
}
