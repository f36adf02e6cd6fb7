/*
 * Installs one handler as the default for uncaught exceptions and remembers the handler it
 * replaced. On a crash it writes a text file with the time, thread, last activity from
 * AppLifecycleHandler, device and stack trace, then passes the crash on. init must run first,
 * because uncaughtException uses the context it stores.
 */
package com.lanlevio.platfrom.crash;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught crash, with the activity last shown, to files/crash/ in the app's files,
 * then hands the crash on to the handler that was there before.
 */
public class MyCrashHandler implements Thread.UncaughtExceptionHandler {
    private static MyCrashHandler instance;
    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static synchronized MyCrashHandler getInstance() {
        if (instance == null) {
            instance = new MyCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init twice would otherwise record this handler as its own predecessor and make
        // the hand-on call itself again and again.
        if (current != this) {
            previousHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Date now = new Date();
        File dir = new File(context.getFilesDir(), "crash");
        dir.mkdirs();
        // Milliseconds in the name keep two crashes within one second from writing the same file.
        File file = new File(dir, "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("time: " + now);
            out.println("thread: " + thread.getName());
            out.println("activity: " + AppLifecycleHandler.getLastActivity());
            out.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            e.printStackTrace(out);
        } catch (IOException io) {
            io.printStackTrace();
        }
        // With no earlier handler, nothing follows the file write here.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, e);
        }
    }
}
