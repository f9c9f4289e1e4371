/*
 * SDK start-up against the stub server: pre-config, config, their stored results and the
 * failure and no-config branches.
 */
package com.common.theone.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.os.Looper;

import com.common.theone.TestServer;
import com.common.theone.constants.SPConstants;
import com.common.theone.interfaces.common.factory.BaseFactory;
import com.common.theone.utils.ConfigUtils;
import com.taptap.infinite.ui.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartHelperTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Null until the matching callback fires, so await can tell "not yet" apart from false.
     */
    private Boolean agreement;
    private Boolean initFinish;
    /**
     * Stays true only if every callback ran on the main looper; the &= keeps a single off-main
     * call visible.
     */
    private boolean allOnMain = true;
    private Thread finishThread;

    private final StepListener listener = new StepListener() {
        @Override
        public void onAgreement(boolean isSuccess) {
            agreement = isSuccess;
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onInitFinish(boolean isSuccess) {
            initFinish = isSuccess;
            allOnMain &= Looper.myLooper() == Looper.getMainLooper();
        }
    };

    @After
    public void freshClient() {
        // Resets the static BaseFactory instance to null so later code cannot reuse the one built
        // before. This runs after each test and after the base URL is repointed.
        ReflectionHelpers.setStaticField(BaseFactory.class, "instance", null);
    }

    @Test
    public void startAppThenInitConfigFetchFromServer() throws Exception {
        TestServer.ensureRunning();
        SpUtils.init(app);
        // Seeds stale values: startApp is expected to reset CONFIG_CODE from 7 to 0, and
        // initConfig to replace the "old" session id.
        SpUtils.putInt("CONFIG_CODE", 7);
        SpUtils.putString(SPConstants.DM_APP_SESSION_ID, "old");
        StartHelper helper = new StartHelper(app, true);
        // startApp answers through onAgreement and initConfig through onInitFinish; the test
        // awaits each one before going on.
        helper.startApp(listener);
        await(() -> agreement != null);
        assertTrue(agreement);
        assertTrue(ConfigUtils.openPrivacyFlag());
        assertEquals(0, SpUtils.getInt("CONFIG_CODE"));

        helper.initConfig();
        await(() -> initFinish != null);
        assertTrue(initFinish);
        assertTrue(allOnMain);
        assertNotEquals("old", ConfigUtils.getAppSessionId());
        assertEquals("京ICP备00000000号-1A", ConfigUtils.getFilingNumber());
        assertEquals("400-000-0000", ConfigUtils.getServicePhone());
        assertTrue(ConfigUtils.getUserCreateTime().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(ConfigUtils.getUserCreateDays() >= 1);
        // Exactly one OperatorLogUtil entry is expected for the whole start.
        assertEquals(1, ShadowLog.getLogsForTag("OperatorLogUtil").size());
    }

    @Test
    public void serverDownReportsFalse() throws Exception {
        // Nothing listens on the chosen port, so both steps must report false rather than throw or
        // hang.
        pointBaseUrlAtDeadPort();
        StartHelper helper = new StartHelper(app, false);
        helper.startApp(listener);
        await(() -> agreement != null);
        helper.initConfig();
        await(() -> initFinish != null);
        assertFalse(agreement);
        assertFalse(initFinish);
        assertTrue(allOnMain);
    }

    @Test
    public void initNoConfigSucceedsWithoutServerAndHonorAsksOnNewThread() throws Exception {
        pointBaseUrlAtDeadPort();
        // No server is needed here: with the default brand the callback has already run with true
        // by the time initNoConfig returns.
        TheoneSDKApplication.initNoConfig(app, false, ok -> initFinish = ok);
        assertTrue(initFinish);

        String brand = Build.BRAND;
        // With this brand the callback is expected on another thread, so the test awaits it and
        // restores BRAND in finally for later tests.
        ReflectionHelpers.setStaticField(Build.class, "BRAND", "HONOR");
        try {
            initFinish = null;
            TheoneSDKApplication.initNoConfig(app, false, ok -> {
                finishThread = Thread.currentThread();
                initFinish = ok;
            });
            await(() -> initFinish != null);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
        }
        assertTrue(initFinish);
        assertNotEquals(Thread.currentThread(), finishThread);
    }

    private void pointBaseUrlAtDeadPort() throws Exception {
        int port;
        // Binding port 0 lets the OS pick a free port; once the socket is closed, connections to
        // that port are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Writes THEONTHE_BASE_URL straight into the live manifest meta-data that the SDK reads.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("THEONTHE_BASE_URL", "http://127.0.0.1:" + port);
        freshClient();
    }

    /**
     * Polls for up to 15 s, draining the main looper every 20 ms so posted callbacks run. The
     * final assert fails with "timed out" if done never held.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
