/*
 * Checks that AppLog writes WARN and ERRR lines to trace_yyyyMMdd.log in the app's files folder.
 * It also checks which old files AppLog deletes when the day changes, that THR.TT logs and toasts
 * an exception thrown by its work, and how JS.s turns a JSON value into text. Each test reads
 * today's log back from disk, so the log format and the file name are both part of what is
 * checked.
 */
package com.norvivel.android.mdm.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TraceLogTest {
    /**
     * Milliseconds per day; AppLog counts days as currentTimeMillis divided by this, as the
     * currentDay setup below shows.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static String todaysLog() throws Exception {
        // Locale.US keeps the digits of the date in the file name ASCII.
        String name = "trace_" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log";
        return Files.readString(new File(RuntimeEnvironment.getApplication().getFilesDir(), name).toPath());
    }

    /**
     * Creates a one-byte file and backdates it by whole days; the folder is created first, so
     * nested folders work.
     */
    private static File file(File folder, String name, long daysOld) throws Exception {
        File file = new File(folder, name);
        folder.mkdirs();
        Files.write(file.toPath(), new byte[1]);
        // Asserted because the cleanup test relies on the file's age.
        assertTrue(file.setLastModified(System.currentTimeMillis() - daysOld * DAY));
        return file;
    }

    @Test
    public void warnAndErrorLinesGoToTodaysTraceLog() throws Exception {
        AppLog.w("7Pl-MA", "short tag");
        AppLog.e("7Pl-LONGTAG", "long tag", new IllegalStateException("the cause"));
        String log = todaysLog();
        // The tag is padded or cut to 8 characters, then followed by two spaces: "7Pl-MA" gets 4
        // spaces, and "7Pl-LONGTAG" becomes "7Pl-LONG" with 2.
        assertTrue(log, log.contains("  WARN 7Pl-MA    short tag" + System.lineSeparator()));
        // The exception is written after a marker line, starting with its toString.
        assertTrue(log, log.contains("  ERRR 7Pl-LONG  long tag" + System.lineSeparator()
                + "[EXCEPTION STACK TRACE BEGIN]" + System.lineSeparator()
                + "java.lang.IllegalStateException: the cause"));
    }

    @Test
    public void dayChangeDeletesFilesOlderThanSevenDays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File files = app.getFilesDir();
        // In the files folder only trace logs and .apk files older than seven days go; the 6-day
        // log and the 8-day settings.txt stay.
        File oldLog = file(files, "trace_20200101.log", 8);
        File newLog = file(files, "trace_20200102.log", 6);
        File oldApk = file(files, "update.apk", 8);
        File oldOther = file(files, "settings.txt", 8);
        File publicFolder = Util.getPublicFolder();
        // In the public folder the old *_private_file.apk goes, while the new one and the old
        // other.apk stay.
        File oldPrivate = file(publicFolder, "a_private_file.apk", 8);
        File newPrivate = file(publicFolder, "b_private_file.apk", 6);
        File oldPublicApk = file(publicFolder, "other.apk", 8);
        // A folder that holds a file cannot be deleted; it is tried once.
        File stuck = new File(publicFolder, "c_private_file.apk");
        // Putting a file inside turns c_private_file.apk into a non-empty folder.
        file(stuck, "inside", 0);
        assertTrue(stuck.setLastModified(System.currentTimeMillis() - 8 * DAY));
        // The running process last wrote yesterday, as AppLog counts days.
        Field currentDay = AppLog.class.getDeclaredField("currentDay");
        currentDay.setAccessible(true);
        // Set to yesterday, so the next write counts as the first of a new day.
        currentDay.setLong(null, System.currentTimeMillis() / DAY - 1);

        // This write triggers the cleanup.
        AppLog.w("7Pl-T", "next day");

        assertFalse(oldLog.exists());
        assertFalse(oldApk.exists());
        assertFalse(oldPrivate.exists());
        assertTrue(newLog.exists());
        assertTrue(oldOther.exists());
        assertTrue(newPrivate.exists());
        assertTrue(oldPublicApk.exists());
        String log = todaysLog();
        assertTrue(log.contains("next day"));
        // Splitting on the name plus a space counts its occurrences; exactly one log line must
        // name the undeletable folder.
        assertEquals(1, log.split(stuck.getName() + " ").length - 1);
    }

    @Test
    public void throwInBackgroundWorkIsLoggedAndShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // THR.TT runs the work off the main thread, so the test idles until a toast appears.
        THR.TT(activity, () -> {
            throw new IllegalStateException("work failed");
        });
        Start.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        // The toast is "ERROR:" followed by the exception's toString.
        assertEquals("ERROR:java.lang.IllegalStateException: work failed", ShadowToast.getTextOfLatestToast());
        // The failure is also logged under tag 7Pl-THRr.
        assertTrue(todaysLog().contains("  ERRR 7Pl-THRr  work failed"));
    }

    @Test
    public void jsTextOfAValue() throws Exception {
        JSONObject json = new JSONObject("{\"status\":\"error\",\"code\":5,\"done\":true}");
        // JS.s returns an empty string for a null object, a null key, a missing key and a boolean
        // value; a number comes back as its decimal text.
        assertEquals("", JS.s(null, "status"));
        assertEquals("", JS.s(json, null));
        assertEquals("", JS.s(json, "missing"));
        assertEquals("", JS.s(json, "done"));
        assertEquals("5", JS.s(json, "code"));
        assertEquals("error", JS.s(json, "status"));
    }
}
