/*
 * Registers one lifecycle callback on the application held by ContextHolder. Only resume and pause
 * are forwarded to WindowMonitor.onActivityChanged, as the activity's class name with true or
 * false, and every other lifecycle event is ignored.
 */
package com.netease.antihijack.safe.guard;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.netease.antihijack.safe.ContextHolder;

/**
 * 监听本应用界面的 resume 与 pause
 */
public class ActivityManagerHelper {

    /**
     * ContextHolder.appContext must already hold an Application, or the cast fails. Each call
     * registers another callback, so calling install twice forwards every event twice.
     */
    public static void install() {
        ((Application) ContextHolder.appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                WindowMonitor.onActivityChanged(activity.getClass().getName(), true);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                WindowMonitor.onActivityChanged(activity.getClass().getName(), false);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
