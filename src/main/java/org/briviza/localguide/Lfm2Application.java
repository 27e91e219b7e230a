package org.briviza.localguide;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import unnamed.CrashHandler;

// Application class for LFM2 Local Guide
// Loads native libraries and installs the crash handler
public final class Lfm2Application extends Application {

    private static final String TAG = "Lfm2Application";

    @Override
    public final void onCreate() {
        super.onCreate();

        // CRITICAL: Load SQLCipher native library BEFORE any database access
        try {
            // The library is loaded before anything else in onCreate, so later database code finds
            // it. A failure is only logged and startup goes on without it.
            System.loadLibrary("sqlcipher");
            Log.d(TAG, "SQLCipher loaded successfully");
        } catch (Throwable e) {
            Log.e(TAG, "CRITICAL: SQLCipher failed to load: " + e.getMessage(), e);
        }

        // Install crash handler that wraps the previous default handler
        Context applicationContext = getApplicationContext();
        // Read before the replacement on the next line, because after that the previous handler
        // can no longer be retrieved here and passed to CrashHandler.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(defaultHandler, applicationContext));
    }
}
