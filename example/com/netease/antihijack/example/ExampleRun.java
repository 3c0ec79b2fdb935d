/*
 * Drives ExampleActivity under Robolectric with either host app. The helper resumes the activity,
 * stops it and advances the main looper 2.5 s so that delayed work posted on pause can run, and
 * each test then brings the activity back. Results are printed, not asserted.
 */
package com.netease.antihijack.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * Runs the host app under Robolectric: its activity goes to the back for 2.5 s, then comes again.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private static ActivityController<ExampleActivity> toTheBackAndAgain() {
        ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class).setup();
        System.out.println("activity goes to the back");
        activity.pause().stop();
        // idleFor runs every main-looper task that falls due within 2500 ms of virtual time, and
        // the controller is returned while the activity is still stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        return activity;
    }

    @Test
    @Config(application = ExampleApp.class)
    public void warning() {
        ActivityController<ExampleActivity> activity = toTheBackAndAgain();
        Toast toast = ShadowToast.getLatestToast();
        System.out.println("warning shown: " + (toast == null ? "none" : ShadowToast.getTextOfLatestToast()));
        System.out.println("activity comes again");
        activity.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Prints false both when no toast appeared and when a toast appeared but was not cancelled
        // by the resume.
        System.out.println("warning gone: " + (toast != null && shadowOf(toast).isCancelled()));
    }

    @Test
    @Config(application = ExampleApp.WithCallback.class)
    public void callback() {
        toTheBackAndAgain().restart().resume();
    }
}
