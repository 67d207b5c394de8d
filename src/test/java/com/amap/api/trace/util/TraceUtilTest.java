/*
 * Checks TraceUtil's speed conversion and three-decimal truncation, that its SDK info is built
 * once, that reportLog writes to the app's log file and that printLog maps levels to Android log
 * priorities.
 */
package com.amap.api.trace.util;

import static org.junit.Assert.*;

import android.util.Log;

import com.amap.api.trace.TraceConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import unnamed.SDKInfo;

@RunWith(RobolectricTestRunner.class)
public class TraceUtilTest {
    @Test
    public void convertsSpeedTruncatingToThreeDecimals() {
        // 10 m/s times 3.6 is 36.0; 1.23456 times 3.6 is 4.444416, cut to 4.444. A delta of 0
        // demands exact values.
        assertEquals(36.0, TraceUtil.formatSpeedKM(10), 0);
        assertEquals(4.444, TraceUtil.formatSpeedKM(1.23456), 0);
        // Truncation goes toward zero: -1.2349 becomes -1.234, not the rounded -1.235.
        assertEquals(-1.234, TraceUtil.formatDoubleKeep3Point(-1.2349), 0);
        assertEquals(0.0, TraceUtil.formatDoubleKeep3Point(Double.NaN), 0);
    }

    @Test
    public void buildsSdkInfoOnceAndReportsLog() throws Exception {
        SDKInfo info = TraceUtil.getSDKInfo();
        assertNotNull(info);
        // The second call returns the same instance, so the info is cached.
        assertSame(info, TraceUtil.getSDKInfo());

        TraceUtil.reportLog("TraceClient", "queryProcessedTrace");
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "app_log.txt");
        // Class and method are joined with a dot in the line written to app_log.txt in the files
        // directory.
        assertTrue(new String(Files.readAllBytes(log.toPath())).contains("TraceClient.queryProcessedTrace"));

        TraceUtil.printLog(0, "a");
        // Level 0 logs at INFO and level 1 at ERROR, under TraceConfig.LOG_TAG and in call order.
        TraceUtil.printLog(1, "b");
        List<ShadowLog.LogItem> lines = ShadowLog.getLogsForTag(TraceConfig.LOG_TAG);
        assertEquals(Log.INFO, lines.get(0).type);
        assertEquals("a", lines.get(0).msg);
        assertEquals(Log.ERROR, lines.get(1).type);
        assertEquals("b", lines.get(1).msg);
    }
}
