/*
 * Sets up the hijack guard for an application. init applies a platform step on Android P and
 * later, stores the application context in ContextHolder, starts WindowMonitor, installs
 * ActivityManagerHelper, and then keeps the callback in the static listener. EventDispatcher reads
 * that listener when a check fires, so a null callback leaves reporting to its float window.
 */
package com.netease.antihijack.safe;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.netease.antihijack.safe.compat.PlatformCompat;
import com.netease.antihijack.safe.guard.ActivityManagerHelper;
import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.guard.WindowMonitor;

import strings.codec.StringDecoder;

public class AntiHijackCore {
    public static final String TAG = "NEAntiHijack";
    /**
     * 版本
     */
    public static final String VERSION = "1.0.4";
    /**
     * Read by EventDispatcher on each due check; null means the warning is drawn by FloatWindow
     * instead of being handed to the caller.
     */
    public static ResultCallback listener;

    /**
     * Always passes true for debuggable, so every start through this entry runs WindowMonitor with
     * that flag set.
     */
    public static void initWithCallback(Application application, ResultCallback callback) {
        init(application, true, callback);
    }

    /**
     * init method
     */
    public static void init(Application application, boolean debuggable, ResultCallback callback) {
        checkPlatform(application);
        ContextHolder.attach(application);
        boolean success = WindowMonitor.start(application, debuggable);
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + success);
        ActivityManagerHelper.install();
        listener = callback;
    }

    /**
     * 平台检查
     */
    public static void checkPlatform(Context context) {
        // The context argument is not used; PlatformCompat.apply runs only on API 28 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PlatformCompat.apply("");
        }
    }

    public interface ResultCallback {
        void onResult(String message);
    }
}
