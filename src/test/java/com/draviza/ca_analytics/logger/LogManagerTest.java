/*
 * Checks LogManager's output to the Android log. A message longer than 4000 characters is split
 * into consecutive 4000-character pieces, each logged at the priority that matches the level.
 * SENTRY-only and disabled logging write nothing locally, and safeLog joins its message and data
 * with " , ".
 */
package com.draviza.ca_analytics.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Test
    public void logsEachLevelIn4000CharacterChunksWhileEnabled() {
        LogManager logManager = new LogManager();
        // 9000 characters split as 4000, 4000 and 1000, so the last piece is shorter than the rest
        // and the distinct letters show that the order is kept.
        String message = "a".repeat(4000) + "b".repeat(4000) + "c".repeat(1000);
        LogManager.LogLevel[] levels = {LogManager.LogLevel.DEBUG, LogManager.LogLevel.INFO, LogManager.LogLevel.WARNING, LogManager.LogLevel.ERROR};
        int[] priorities = {Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
        for (int i = 0; i < levels.length; i++) {
            ShadowLog.clear();
            logManager.log("group", message, levels[i], LogManager.LogTo.ALL);
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("group");
            assertEquals(3, logs.size());
            assertEquals("a".repeat(4000), logs.get(0).msg);
            assertEquals("b".repeat(4000), logs.get(1).msg);
            assertEquals("c".repeat(1000), logs.get(2).msg);
            for (ShadowLog.LogItem item : logs) {
                assertEquals(priorities[i], item.type);
            }
        }

        ShadowLog.clear();
        // Sent to SENTRY only, so it must add nothing to the local log that is checked below.
        logManager.log("group", "sentry only", LogManager.LogLevel.ERROR, LogManager.LogTo.SENTRY);
        // After initializeLogs(false), both log and safeLog must stay silent until logging is
        // enabled again.
        logManager.initializeLogs(false);
        logManager.log("group", "disabled");
        logManager.safeLog("group", "disabled", "{}", LogManager.LogLevel.INFO, LogManager.LogTo.LOCAL);
        assertTrue(ShadowLog.getLogsForTag("group").isEmpty());
        logManager.initializeLogs(true);
        logManager.safeLog("group", "Request Data : ", "{}", LogManager.LogLevel.INFO, LogManager.LogTo.LOCAL);
        // "Request Data : " plus " , " plus "{}" gives the doubled space in the expected line.
        assertEquals("Request Data :  , {}", ShadowLog.getLogsForTag("group").get(0).msg);
    }
}
