/*
 * Ring-setting screen: the page with its ring type, back icon and key report 1003 and close, the
 * close broadcast shows the tips dialog; without a URL the page stays empty; a recreated screen
 * keeps one fragment.
 */
package com.common.operator.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.common.operator.OperatorManager;
import com.common.operator.R;
import com.common.theone.base.TheoneSDKApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric runs the activity, WebView and dialogs as shadows on the JVM, so no device or
 * network is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class RingSetActivityTest {

    /**
     * The shadowed WebView only records the URLs it is asked to load and never fetches them.
     */
    private static final String URL = "http://127.0.0.1:8765/ring";

    private final Application app = RuntimeEnvironment.getApplication();

    private ActivityController<RingSetActivity> open() {
        return open(URL);
    }

    /**
     * The screen is built from the intent that startActivity records on a real host, so each test
     * also covers the extras written by startActivity; 2 is the ring type.
     */
    private ActivityController<RingSetActivity> open(String url) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RingSetActivity.startActivity(host, url, 2);
        return Robolectric.buildActivity(RingSetActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    @Test
    public void showsUrlAndBackReportsCancel() {
        List<String> errors = new ArrayList<>();
        // The ring callback records each report as code and message, one entry per report, so the
        // list shows both how many reports were sent and their order.
        OperatorManager.getInstance().setRingCallBack((activity, code, msg) -> errors.add(code + " " + msg));
        RingSetActivity byIcon = open().get();
        WebView page = byIcon.findViewById(R.id.ring_web_view);
        // The ring type passed to startActivity is added to the URL as a ringType query parameter.
        assertEquals(URL + "?ringType=2", shadowOf(page).getLastLoadedUrl());
        byIcon.findViewById(R.id.iv_btn_back).performClick();
        TheoneSDKApplication.preInitSdk(app, null); // a host app starts the SDK, which the back key asks
        RingSetActivity byKey = open().get();
        byKey.onBackPressed();
        // The back icon and the back key must each report the same code and message exactly once,
        // the icon first.
        assertEquals(List.of("1003 取消设置", "1003 取消设置"), errors);
        assertTrue(byIcon.isFinishing() && byKey.isFinishing());
    }

    @Test
    public void withoutUrlOpensEmptyAndBackStillReportsCancel() {
        List<String> errors = new ArrayList<>();
        OperatorManager.getInstance().setRingCallBack((activity, code, msg) -> errors.add(code + " " + msg));
        RingSetActivity screen = open(null).get();
        // With a null URL nothing is loaded, so the shadow records no URL.
        assertNull(shadowOf((WebView) screen.findViewById(R.id.ring_web_view)).getLastLoadedUrl());
        screen.findViewById(R.id.iv_btn_back).performClick();
        assertEquals(List.of("1003 取消设置"), errors);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void recreatedScreenKeepsOneFragment() {
        ActivityController<RingSetActivity> screen = open();
        // Recreating destroys the screen and rebuilds it from saved state; a count above one would
        // mean a fragment was added on top of the restored one.
        screen.recreate();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void closeBroadcastShowsTipsDialog() {
        ActivityController<RingSetActivity> screen = open();
        // The action string has to match the receiver's filter exactly, or the broadcast is not
        // delivered.
        app.sendBroadcast(new Intent("com.common.operator.ui.DialogReceiver.close"));
        // The broadcast is delivered on the main looper, so it must be idled before the dialog is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        screen.destroy();
        // An empty receiver list shows that destroying the screen unregistered its receiver.
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
    }
}
