/*
 * Offers static entry points that forward to AntiHijackCore.initWithCallback. The one-argument
 * form first turns Logger off and passes a null callback, so warnings go to the float window.
 * getInstance lazily makes one instance under the class lock.
 */
package com.netease.antihijack.safe;

import android.app.Application;

import com.netease.antihijack.safe.guard.Logger;

import strings.codec.StringDecoder;

public class NEAntiApplication {
    public static NEAntiApplication instance = null;

    public static synchronized NEAntiApplication getInstance() {
        if (instance == null) {
            instance = new NEAntiApplication();
        }
        return instance;
    }

    public static void AntiInit(Application app) {
        Logger.setEnabled(false);
        AntiHijackCore.initWithCallback(app,null);
    }

    public static void AntiInit(Application app, AntiHijackCore.ResultCallback callback) {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        AntiHijackCore.initWithCallback(app,callback);
    }

}
