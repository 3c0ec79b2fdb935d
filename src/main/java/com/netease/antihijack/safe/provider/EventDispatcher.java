/*
 * Schedules and runs hijack checks on the main thread. scheduleCheck queues message 100 after 2000
 * ms, and requestImmediateCheck hides the warning and queues message 101 at once. Both first drop
 * any pending 100 and 101, so only the latest request stays queued. handleMessage reports only for
 * message 100 while the provider says it is ready, to the listener if one is set and otherwise to
 * a float window made on first use.
 */
package com.netease.antihijack.safe.provider;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.netease.antihijack.safe.AntiHijackCore;
import com.netease.antihijack.safe.ContextHolder;
import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.toast.FloatWindow;

import strings.codec.StringDecoder;

/**
 * 事件分发器
 */
public class EventDispatcher extends Handler {
    public static final String TAG = "EventDispatcher";

    public final WindowProvider provider;
    public FloatWindow floatWindow;

    public EventDispatcher(WindowProvider windowProvider) {
        // Bound to the main looper, so handleMessage and the float window it touches run on the UI
        // thread whichever thread calls the schedule methods.
        super(Looper.getMainLooper());
        provider = windowProvider;
    }

    /**
     * Hide the warning
     */
    private void hideWarning() {
        if (floatWindow != null) {
            floatWindow.hide();
        }
    }

    /**
     * Show the warning, making the float window on first use
     */
    private void showWarning() {
        if (floatWindow == null) {
            floatWindow = new FloatWindow(provider.getContext());
        }
        floatWindow.showText(ContextHolder.getAppLabel());
    }

    /**
     * immediate check
     */
    public void requestImmediateCheck() {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        hideWarning(); // 隐藏现有的提示
        // Example: scheduleCheck and then requestImmediateCheck within 2000 ms removes the pending
        // 100, so that check never reports.
        removeMessages(100);
        removeMessages(101);
        sendEmptyMessageDelayed(101, 0);
    }

    /**
     * delay 2000ms to check
     */
    public void scheduleCheck() {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        removeMessages(100);
        removeMessages(101);
        sendEmptyMessageDelayed(100, 2000);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + message);
        // A 101 message, or a 100 arriving while isReady returns false, falls to the else branch
        // and hides any warning already shown.
        if (message.what == 100 && provider.isReady()) {
            if (null != AntiHijackCore.listener) {
                AntiHijackCore.listener.onResult(ContextHolder.getAppLabel());
            } else {
                showWarning();
            }
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + ContextHolder.getAppLabel());
        } else {
            hideWarning();
        }
    }
}
