/*
 * The log helper: both levels reach the SDK log, JSON is pretty-printed, LogE with a throwable
 * names its call site.
 */
package com.easy.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @Test
    public void logsJsonAndCallSite() {
        LogUtils.LogD("T", "debug");
        LogUtils.Log_json("T", "{\"a\":[1]}");
        // Text that is not JSON is logged unchanged.
        LogUtils.Log_json("T", "{not json}");
        RuntimeException boom = new RuntimeException();
        LogUtils.LogE("T", "failed", boom);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("T");
        // Entries come in call order, so indexes 0 to 3 match the four calls.
        assertEquals(Log.DEBUG, logs.get(0).type);
        assertEquals("debug", logs.get(0).msg);
        // Pretty-printed with four-space indents.
        assertEquals("{\n    \"a\": [\n        1\n    ]\n}", logs.get(1).msg);
        assertEquals("{not json}", logs.get(2).msg);
        assertEquals(Log.ERROR, logs.get(3).type);
        // The message is prefixed with the caller's file, line and method, for example
        // [(LogUtilsTest.java:42)#logsJsonAndCallSite], and the same throwable instance is
        // attached.
        assertTrue(logs.get(3).msg, logs.get(3).msg.matches("\\[\\(LogUtilsTest\\.java:\\d+\\)#logsJsonAndCallSite] failed"));
        assertSame(boom, logs.get(3).throwable);
    }
}
