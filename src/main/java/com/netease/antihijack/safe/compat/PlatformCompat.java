/*
 * Asks the runtime to exempt the given signature prefix from hidden API checks. It reaches
 * VMRuntime's getRuntime and setHiddenApiExemptions only through Class.forName and
 * Class.getDeclaredMethod, which it also calls through reflection. Any failure is logged and
 * swallowed, so apply never throws.
 */
package com.netease.antihijack.safe.compat;

import com.netease.antihijack.safe.guard.Logger;

import java.lang.reflect.Method;

/**
 * 9.0 起的隐藏 API 限制：通过反射的反射调用 VMRuntime.setHiddenApiExemptions
 */
public class PlatformCompat {
    public static final String TAG = "PlatformCompat";

    public static void apply(String prefix) {
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", new Class[0]);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions", new Class[]{String[].class});
            // The String[] is wrapped in an Object[] so that invoke passes it as the one argument
            // rather than spreading its elements.
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{prefix}});
        } catch (Throwable t) {
            Logger.logException(TAG, "setHiddenApiExemptions", t);
        }
    }
}
