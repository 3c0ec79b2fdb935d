/*
 * Robolectric tests of the whole protection. After AntiInit or an AntiHijackCore entry point,
 * pausing the app's last activity should lead to one warning, either a toast with the app label or
 * a callback call. No warning should come when an activity of the app is in front again, or when a
 * debuggable app is not monitored. Time is advanced on the main looper, so every delay is virtual.
 * Further tests cover the overlay fallback and the label held by ContextHolder.
 */
package com.netease.antihijack.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.util.Log;

import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.guard.WindowMonitor;
import com.netease.antihijack.safe.toast.FloatWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProtectionTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> reported = new ArrayList<>();

    private String label() {
        return app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
    }

    private static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** the activity is resumed, then goes to the back */
    private static ActivityController<Activity> pausedActivity() {
        // setup runs create, start and resume, so the pause leaves no activity of the app in
        // front.
        return Robolectric.buildActivity(Activity.class).setup().pause();
    }

    @Test
    public void warningToastShowsTheLabelTwoSecondsAfterPauseAndGoesAfterThree() {
        NEAntiApplication.AntiInit(app);
        pausedActivity();

        // At 1900 ms nothing is shown, at 1900 + 600 = 2500 ms the toast is shown, and 3000 ms
        // later it is cancelled. This places the delay near two seconds and the display near
        // three.
        pass(1900);
        assertEquals(0, ShadowToast.shownToastCount());
        pass(600);
        assertEquals(label(), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        pass(3000);
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void resumeHidesTheWarningAtOnce() {
        NEAntiApplication.AntiInit(app);
        ActivityController<Activity> activity = pausedActivity();
        pass(2500);
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());

        // Resuming must cancel the toast without waiting, since idle runs only tasks that are
        // already due.
        activity.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void callbackGetsTheLabelOnceAndNoToastShows() {
        NEAntiApplication.AntiInit(app, reported::add);
        pausedActivity();
        pass(10000);

        assertEquals(1, reported.size());
        assertEquals(label(), reported.get(0));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void noWarningWhileAnActivityOfTheAppIsInFront() {
        AntiHijackCore.initWithCallback(app, reported::add);
        ActivityController<Activity> first = pausedActivity();
        pass(1000);
        // The resume comes 1000 ms after the pause, before the warning is due, and no warning
        // follows later.
        first.resume();
        pass(5000);
        assertTrue(reported.isEmpty());

        // Other stays resumed while first pauses, so an activity of the app remains in front.
        Robolectric.buildActivity(Other.class).setup();
        first.pause();
        pass(5000);
        assertTrue(reported.isEmpty());
    }

    public static class Other extends Activity {
    }

    @Test
    public void debuggableAppIsNotMonitoredUnlessAllowed() {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(WindowMonitor.start(app, true));
        // This failed start leaves WindowMonitor without a provider. init below passes false too,
        // and the test expects no report.
        assertFalse(WindowMonitor.start(app, false));

        AntiHijackCore.init(app, false, reported::add);
        pausedActivity();
        pass(5000);
        assertTrue(reported.isEmpty());
    }

    @Test
    public void overlayFailureFallsBackToTheToast() {
        Logger.setEnabled(true);
        // Overlays are allowed, so FloatWindow tries a floating window. The test expects that
        // attempt to fail, to log an error last, and to show a toast with the same text instead.
        ShadowSettings.setCanDrawOverlays(true);
        new FloatWindow(app).showText("warning");
        pass(500);

        assertEquals(Log.ERROR, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).type);
        assertEquals("warning", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void appLabelIsEmptyUntilAttached() {
        ContextHolder.appContext = null;
        assertEquals("", ContextHolder.getAppLabel());

        ContextHolder.attach(app);
        assertEquals(label(), ContextHolder.getAppLabel());
    }
}
