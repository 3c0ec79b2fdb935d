/*
 * Two host applications start the protection from onCreate. The outer one leaves the warning to
 * the SDK. The nested one passes a callback that prints the warning text instead.
 */
package com.netease.antihijack.example;

import android.app.Application;

import com.netease.antihijack.safe.NEAntiApplication;

/**
 * A host app: it starts the protection in its onCreate, the SDK shows the warning.
 */
public class ExampleApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        NEAntiApplication.AntiInit(this);
    }

    /**
     * A host app that takes the warning text itself.
     */
    public static class WithCallback extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            NEAntiApplication.AntiInit(this, message -> System.out.println("callback got: " + message));
        }
    }
}
