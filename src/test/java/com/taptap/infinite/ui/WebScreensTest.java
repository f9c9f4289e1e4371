/*
 * Drives the two web screens under Robolectric. Each test opens a screen through its static
 * newInstance from a plain host activity, then rebuilds it from the captured intent. The tests
 * check the title, the loaded URL, back-key handling, how links are routed, and the file-chooser
 * callbacks. The shadow WebView records loads and back calls, so no page is really fetched.
 */
package com.taptap.infinite.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;


import com.taptap.infinite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private <T extends Activity> T launch(Class<T> type, String title, String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Each screen builds its own intent, so the test replays exactly the extras that
        // newInstance writes.
        if (type == WebViewActivity.class) WebViewActivity.newInstance(host, title, url);
        else ComWebViewActivity.newInstance(host, title, url);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void webViewShowsTitleLoadsUrlAndWalksBack() {
        WebViewActivity a = launch(WebViewActivity.class, "标题", "https://example.org/a");
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        assertEquals("标题", ((TextView) a.findViewById(R.id.tvTitleName)).getText().toString());
        assertEquals("https://example.org/a", web.getLastLoadedUrl());
        // With history present, the back key must call goBack once and report the key as handled.
        web.setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
        // The back icon finishes the screen even when the WebView could still go back.
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void schemeJumpRoutesLinks() {
        WebViewActivity a = launch(WebViewActivity.class, "", "https://example.org/");
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        // An http link loads in the same WebView.
        a.doSchemeJump("http://example.org/next", new HashMap<>());
        assertEquals("http://example.org/next", web.getLastLoadedUrl());
        // A download is handed on as an ACTION_VIEW intent for its URL.
        web.getDownloadListener().onDownloadStart("http://example.org/f.apk", "", "", "", 1);
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://example.org/f.apk", download.getDataString());
        // With activity checks on, starting an intent nothing resolves throws, so the second
        // download tests that the screen copes when no viewer is found.
        shadowOf(a.getApplication()).checkActivities(true); // no app here views a download
        web.getDownloadListener().onDownloadStart("http://example.org/g.apk", "", "", "", 1);
        shadowOf(a.getApplication()).checkActivities(false);

        // A tel: link opens ACTION_VIEW with the same data.
        a.doSchemeJump("tel:10086", new HashMap<>());
        Intent tel = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tel.getAction());
        assertEquals("tel:10086", tel.getDataString());

        // The decoded scheme parameter is launched as a browsable intent, and the WebView keeps
        // its last loaded URL.
        a.doSchemeJump("https://pay.example/?scheme=" + Uri.encode("alipays://platformapi/startapp?x=1"), new HashMap<>());
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals("alipays://platformapi/startapp?x=1", pay.getDataString());
        assertTrue(pay.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("http://example.org/next", web.getLastLoadedUrl());
    }

    @Test
    public void fileChooserAnswersThePendingCallback() throws Exception {
        WebViewActivity a = launch(WebViewActivity.class, "", "https://example.org/");
        WebView view = a.findViewById(R.id.webView);
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        Object[] got = new Object[1];
        Uri pic = Uri.parse("content://media/1");

        // The chooser result's data Uri is expected back wrapped in a one-element array.
        chrome.onShowFileChooser(view, (ValueCallback<Uri[]>) v -> got[0] = v, null);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(pic));
        assertArrayEquals(new Uri[]{pic}, (Uri[]) got[0]);

        // Called by reflection on the client's own class; this single-Uri form gets a bare Uri
        // back.
        chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class, String.class)
                .invoke(chrome, (ValueCallback<Uri>) v -> got[0] = v, "image/*", "");
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pic));
        assertEquals(pic, got[0]);

        chrome.onShowFileChooser(view, (ValueCallback<Uri[]>) v -> got[0] = v, null);
        // A cancelled chooser answers with null.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(got[0]);

        // Replaying the first chooser intent as OK with null data is expected to show the error
        // toast.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("发生错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void comWebViewLoadsUrlAndWalksBack() {
        ComWebViewActivity a = launch(ComWebViewActivity.class, "首页", "http://127.0.0.1:8765/home");
        ShadowWebView web = shadowOf((WebView) a.findViewById(R.id.webView));
        // The given URL is loaded as passed; the shadow records it without fetching it.
        assertEquals("http://127.0.0.1:8765/home", web.getLastLoadedUrl());
        web.setCanGoBack(true);
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, web.getGoBackInvocations());
    }
}
