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
    public FloatWindow detector;

    public EventDispatcher(WindowProvider windowProvider) {
        super(Looper.getMainLooper());
        provider = windowProvider;
    }

    /**
     * Stop the detector
     */
    private void stopDetector() {
        if (detector != null) {
            detector.hide();
        }
    }

    /**
     * ensure the detector is not null
     */
    private void ensureDetector() {
        if (detector == null) {
            detector = new FloatWindow(provider.getContext());
        }
        detector.showText(ContextHolder.getAppLabel());
    }

    /**
     * immediate check
     */
    public void requestImmediateCheck() {
        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode(""));
        stopDetector(); // 停掉现有的检测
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
        if (message.what == 100 && provider.isReady()) {
            if (null != AntiHijackCore.listener) {
                AntiHijackCore.listener.onResult(ContextHolder.getAppLabel());
            } else {
                ensureDetector();
            }
            Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + ContextHolder.getAppLabel());
        } else {
            stopDetector();
        }
    }
}
