/*
 * Appends timestamped, level-tagged lines to a per-day private file in the app's files directory,
 * with an optional stack trace. When the day changes, it prunes week-old logs and apk files. The
 * public w and e methods both go through append. append holds one static lock while it checks the
 * day counter and writes, so lines from concurrent callers don't interleave. The first write after
 * a day change runs deletingOldFiles, which calls LocalFiles.removePublic, whose AppLog.w calls
 * re-enter append on the same thread. append catches every Throwable, so logging never throws to
 * its caller.
 */
package com.norvivel.android.mdm.logout;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppLog {

    /**
     * Level names are written verbatim into each line; all are four letters, so the columns after
     * them line up.
     */
    public enum Type {DEBG,VERB,INFO,WARN,ERRR}

    private static final String TAG = "7Pl-ALOG";

    private static final String FILE_PREFIX = "trace_";
    private static final String FILE_EXTENSION = ".log";
    private static final String CRLF = System.lineSeparator();
    private static final Object lock = new Object();
    /**
     * Days since the epoch at the last write; 0 means nothing has been written yet in this
     * process, so the first write records the day without cleaning up.
     */
    private static long currentDay = 0;

    private static void append(Type type, String tag, String message, Throwable
            e) {
        try {
            // A message of exactly "[]" also sends the caller's current stack to logcat, then is
            // written like any other line.
            if ("[]".equals(message)) {
                Log.e(tag, "===>", new Exception());
            }
            // The tag is padded with spaces or cut to exactly 8 characters, e.g. "7Pl-MA" becomes
            // "7Pl-MA" plus two spaces, while "7Pl-THRr" stays as is.
            StringBuilder sTag = new StringBuilder(tag);
            while (sTag.length() < 8) {
                sTag.append(" ");
            }
            if (sTag.length() > 8) {
                sTag = new StringBuilder(sTag.substring(0, 8));
            }
            String datePart;
            {
                final Date date = new Date();
                // Counts whole days of epoch seconds, 86400 per day, so the number changes at
                // midnight UTC, while the timestamp and file name use the default time zone.
                long day = (System.currentTimeMillis() / 1000) / (24 * 60 * 60);
                datePart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);

                String line = datePart + "  " + type + " " + sTag + "  " + message;
                // The lock is a reentrant Java monitor, so the nested append calls made during
                // cleanup on this same thread don't deadlock.
                synchronized (lock) {
                    if (day != currentDay) {
                        if (currentDay != 0) {
                            // Set first: the cleanup's own log lines come back through here.
                            currentDay = day;
                            deletingOldFiles(date);
                        }
                        currentDay = day;
                        Log.i(TAG, "day change detected! Cleaning");
                    }
                    FileOutputStream FOS = null;
                    try {
                        // One file per local date, named trace_ plus yyyyMMdd plus .log;
                        // MODE_APPEND adds to the file instead of replacing it.
                        String fileName = FILE_PREFIX + new SimpleDateFormat("yyyyMMdd", Locale.US).format
                                (date) + FILE_EXTENSION;
                        FOS =
                                ApplicationContext.getContext().openFileOutput(fileName, Context.MODE_APPEND | Context.MODE_PRIVATE);
                        FOS.write((line + CRLF).getBytes());
                        if (e != null) {
                            // The throwable's full stack trace is written between two marker lines
                            // after the message line.
                            StringWriter errors = new StringWriter();
                            e.printStackTrace(new PrintWriter(errors));
                            FOS.write(("[EXCEPTION STACK TRACE BEGIN]" + CRLF).getBytes());
                            FOS.write((errors + CRLF).getBytes());
                            FOS.write(("[EXCEPTION STACK TRACE BEGIN]" + CRLF).getBytes());
                        }
                        FOS.close();
                    } catch (Exception ex) {
                        // Write failures, including a null context before the application has
                        // started, go to throttled logcat output instead of the file.
                        WarningHelper.doNotDisplay(ex);
                    } finally {
                        if (FOS != null) try {
                            FOS.close();
                        } catch (IOException ex) {
                            WarningHelper.doNotDisplay(ex);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Deletes trace logs and apk files in the private files directory whose last change is more
     * than 604,800,000 ms (seven days) before date; other files are left alone.
     */
    private static void deletingOldFiles(Date date) {
        try {
            // Also clears old private_file.apk copies from the public folder, with the same
            // seven-day limit given in seconds.
            LocalFiles.removePublic(7 * 24 * 60 * 60);
            final File folder = ApplicationContext.getContext().getFilesDir();
            File[] listOfFiles = folder.listFiles();
            if (listOfFiles != null) {
                for (File file : listOfFiles) {
                    if ((file.getName().startsWith(FILE_PREFIX) && file.getName().endsWith(FILE_EXTENSION)) ||
                            file.getName().endsWith(".apk")) {
                        if (date.getTime() - file.lastModified() > 7 * 24 * 60 * 60 * 1000L) {
                            try {
                                String path = file.getAbsolutePath();
                                String base = folder.getAbsolutePath();
                                // deleteFile takes a name relative to the files directory, so the
                                // folder path and its separator are cut off, leaving just the file
                                // name.
                                String rel = path.substring(base.length() + 1);
                                Log.i(TAG, "Removing " + rel);
                                // A false result becomes an exception so the catch below reports
                                // it, and the loop moves on to the next file.
                                if (!ApplicationContext.getContext().deleteFile(rel)) {
                                    throw new Exception("can't delete file");
                                }
                                Log.i(TAG, "deleting old log file:" + file.getAbsolutePath());
                            } catch (Throwable ex) {
                                Log.w(TAG, "error deleting old file:" + ex.getMessage());
                            }
                        } else {
                            Log.i(TAG, "Keeping log file:" + file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            Log.w(TAG, "error deleting old files:" + ex.getMessage(), ex);
        }
    }

    public static void w(String tag, String message) {
        append(Type.WARN, tag, message, null);
    }

    /**
     * Writes an ERRR line, followed by e's stack trace when e is not null.
     */
    public static void e(String tag, String message, Throwable e) {
        try {
            append(Type.ERRR, tag, message, e);
        } catch (Throwable ex2) {
            Log.e(TAG, "Exception on exception:" + tag + "," + message, e);
            Log.e(TAG, ex2.getMessage(), ex2);
        }
    }
}
