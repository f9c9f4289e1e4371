/*
 * Launch and consent against the stub server (first launch, agree, refuse, later launch) and the
 * two policy links.
 */
package com.taptap.infinite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.common.theone.TestServer;
import com.common.theone.utils.ConfigUtils;
import com.taptap.infinite.ui.ComWebViewActivity;
import com.taptap.infinite.ui.PrivateDialog;
import com.taptap.infinite.ui.SpUtils;
import com.taptap.infinite.ui.WebViewActivity;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * Runs once per class, because a server that is already listening is reused.
     */
    @BeforeClass
    public static void server() throws Exception {
        TestServer.ensureRunning();
    }

    /** Idles the main looper until done holds or 10 s pass. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms give the 10 s limit. It returns silently on timeout, so the caller's
        // next step is what fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    static PrivateDialog dialog(StartActivity start) throws InterruptedException {
        // Waits for the consent fragment, committed under the tag PrivateDialog.
        await(() -> start.getSupportFragmentManager().findFragmentByTag("PrivateDialog") != null);
        return (PrivateDialog) start.getSupportFragmentManager().findFragmentByTag("PrivateDialog");
    }

    /** The home screen that from opened, or null when it opened something else. */
    static ComWebViewActivity home(Activity from) throws InterruptedException {
        // Waits until some activity has started, then consumes its intent with
        // getNextStartedActivity.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // setup() runs the full lifecycle so the screen's url and title are filled in.
        return ComWebViewActivity.class.getName().equals(intent.getComponent().getClassName())
                ? Robolectric.buildActivity(ComWebViewActivity.class, intent).setup().get() : null;
    }

    static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void consentThenHome() throws Exception {
        StartActivity first = start();
        PrivateDialog dialog = dialog(first);
        String text = ((TextView) dialog.requireView().findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("《用户协议》") && text.contains("《隐私政策》"));
        dialog.requireView().findViewById(R.id.tv_agree).performClick();
        // Agreeing must record consent before the home screen opens.
        assertTrue(SpUtils.isInto());
        // The home URL points at the stub server.
        assertEquals("http://127.0.0.1:8765/home", home(first).url);
        assertTrue(first.isFinishing());

        StartActivity second = start(); // initialises SpUtils again
        assertEquals("http://127.0.0.1:8765/home", home(second).url);
        // Consent stored by the first launch means the second launch opens home directly, with no
        // dialog.
        assertNull(second.getSupportFragmentManager().findFragmentByTag("PrivateDialog"));
    }

    @Test
    public void refuseCloses() throws Exception {
        StartActivity start = start();
        dialog(start).requireView().findViewById(R.id.tv_refuse).performClick();
        assertTrue(start.isFinishing());
        assertFalse(SpUtils.isInto());
    }

    @Test
    public void policyLinksOpenTheirPages() throws Exception {
        StartActivity start = start();
        TextView content = dialog(start).requireView().findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two links are expected. The text under each span decides which URL its
        // WebViewActivity intent must carry in WEB_VIEW_URL.
        assertEquals(2, spans.length);
        for (ClickableSpan span : spans) {
            span.onClick(content);
            Intent intent = shadowOf(start).getNextStartedActivity();
            String title = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(title.equals("《隐私政策》") ? ConfigUtils.getPrivateUrl() : ConfigUtils.getAgreementUrl(),
                    intent.getStringExtra("WEB_VIEW_URL"));
        }
    }
}
