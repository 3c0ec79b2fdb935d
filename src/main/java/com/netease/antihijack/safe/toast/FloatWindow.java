/*
 * Shows a short text message near the bottom of the screen, either as a window added through
 * WindowManager or as a plain Toast, and removes it three seconds later. showText stores the text
 * in one shared TextView and posts CheckRunnable on the main thread after 500 ms. CheckRunnable
 * chooses the window type or falls back to the Toast, then posts HideRunnable 3000 ms later, which
 * cancels the toast and detaches the view. hide() and showText() first remove both pending
 * callbacks, so a newer call replaces an older pending one.
 */
package com.netease.antihijack.safe.toast;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.antihijack.safe.guard.Logger;
import com.netease.antihijack.safe.guard.SystemHelper;

public class FloatWindow {

    public static final String TAG = "FloatWindow";

    /**
     * Every show and hide goes through this main-looper handler, so window and toast calls run on
     * the main thread whichever thread calls showText or hide.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper());//主线程handler
    /**
     * Held as single instances so that removeCallbacks can cancel pending posts by identity.
     */
    public final CheckRunnable mCheckRunnable = new CheckRunnable();
    public final Runnable mHideRunnable = new HideRunnable();
    public final WindowManager mWindowManager;//系统WindowManager对象
    public final DisplayMetrics mMetrics;//屏幕信息
    public final TextView mTextView;//悬浮窗
    /**
     * Fallback toast. It is created with empty text and LENGTH_LONG, and its text is replaced
     * before each show.
     */
    public final Toast mToast;
    /**
     * 为true时，7.1以下的系统用TYPE_TOAST悬浮窗代替Toast
     */
    public boolean mUseOverlayType = false;

    /**
     * Reads the window service and display metrics once, and decides the overlay-type flag once
     * from a system property.
     */
    @SuppressLint("ShowToast")
    public FloatWindow(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(a.auu.a_2.c(""));

        mMetrics = context.getResources().getDisplayMetrics();

        mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);

        mTextView = createTextView(context);

        // 检查使用哪种type
        String lower = SystemHelper.getSystemProperty();
        Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + lower);
        // True only when the property is non-empty and starts with a fixed prefix. A null or empty
        // property leaves it false.
        mUseOverlayType = !TextUtils.isEmpty(lower) && lower.startsWith(a.auu.a_2.c(""));
        Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + mUseOverlayType);
    }

    /**
     * Example with density 2.0: corner radius 20 px, stroke (int)(2.0 + 0.5) = 2 px, padding 16 px
     * on every side.
     */
    public synchronized static TextView createTextView(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        GradientDrawable gradientDrawable = new GradientDrawable();

        gradientDrawable.setCornerRadius(10 * displayMetrics.density);
        // Adding 0.5 rounds to the nearest pixel. With density 1.5 the stroke is (int)2.0 = 2 px,
        // not 1.
        gradientDrawable.setStroke((int) (1 * displayMetrics.density + 0.5), Color.parseColor("#40919191"));
        gradientDrawable.setColor(Color.parseColor("#c0cccccc"));

        TextView textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            textView.setBackground(gradientDrawable);
        } else {
            textView.setBackgroundDrawable(gradientDrawable);
        }
        int padding = (int) (displayMetrics.density * 8);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }


    /* 消失 */
    public synchronized void hide() {
        Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getParent());
        // Cancelling the pending check stops a scheduled show from running after this hide. The
        // hide is posted rather than run directly so that the view is removed on the main thread.
        mHandler.removeCallbacks(mCheckRunnable);//移除显示检测回调
        mHandler.removeCallbacks(mHideRunnable);//移除消息回调
        mHandler.post(mHideRunnable);//触发消失
    }

    /*显示文字*/
    public synchronized void showText(String s) {
        // The text is set at once but shown only after 500 ms. Calls repeated within that delay
        // restart it, so only the last text is displayed.
        mTextView.setText(s);
        Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getText() + a.auu.a_2.c("") + mTextView.getParent());
        mHandler.removeCallbacks(mCheckRunnable);//移除显示检测回调
        mHandler.removeCallbacks(mHideRunnable);//移除消息回调
        mHandler.postDelayed(mCheckRunnable, 500);//触发显示检测
    }

    /*悬浮窗显示*/
    @SuppressLint("WrongConstant")
    public void showOverlay(boolean enableOverlay) {
        Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + enableOverlay);
        // When enableOverlay is true, uses the permission-based types: TYPE_APPLICATION_OVERLAY
        // from API 26, TYPE_SYSTEM_ERROR before that. When false, uses TYPE_TOAST, which
        // CheckRunnable picks only when the permission is missing.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        if (!enableOverlay) {
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
            }
        }
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.TRANSLUCENT;//窗口透明 默认透明
        params.windowAnimations = android.R.style.Animation_Toast;//Toast 样式
        // The window takes neither focus nor touches, so input goes to whatever lies below, and
        // the screen stays on while it is shown.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;


        // Offset from the bottom edge: on a screen 1920 px tall the message sits 240 px above it.
        params.y = mMetrics.heightPixels / 8;

        //判断显示
        if (mTextView.getParent() == null) {
            mWindowManager.addView(mTextView, params);
        } else {
            mWindowManager.updateViewLayout(mTextView, params);
        }
    }

    /*显示文字消息*/
    public class ShowRunnable implements Runnable {

        /**
         * Same as the permission path of CheckRunnable, but without the TYPE_TOAST branch or
         * exception handling: it uses an overlay window when permitted and the Toast otherwise.
         */
        @SuppressLint("WrongConstant")
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public void run() {
            if (SystemHelper.hasOverlayPermission(mTextView.getContext())) { // 有悬浮窗权限
                Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getText() + a.auu.a_2.c("") + mTextView.getParent());

                WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                        WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                params.width = WindowManager.LayoutParams.WRAP_CONTENT;
                params.format = PixelFormat.TRANSLUCENT;//窗口透明 默认透明
                params.windowAnimations = android.R.style.Animation_Toast;//Toast 样式
                params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

                params.y = mMetrics.heightPixels / 8;

                //判断显示
                if (mTextView.getParent() == null) {
                    mWindowManager.addView(mTextView, params);
                } else {
                    mWindowManager.updateViewLayout(mTextView, params);
                }

            } else { // 没有悬浮窗权限 Toast显示
                Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getText());
                // The concatenation turns the view's CharSequence into a String for the toast.
                mToast.setText("" + mTextView.getText());
                mToast.show();
            }

            //3s 延迟去除文本框
            mHandler.postDelayed(mHideRunnable, 3000);
        }
    }

    /*显示检测消息*/
    public class CheckRunnable implements Runnable {

        /**
         * Example: with no permission on API 24, the flag set gives a TYPE_TOAST window, and the
         * flag unset gives the Toast. Below API 23 without permission, the result is always a
         * TYPE_TOAST window.
         */
        @TargetApi(Build.VERSION_CODES.O)
        @Override
        public void run() {
            // Any Throwable from the permission check or addView, such as a rejected window type,
            // falls back to showing the Toast.
            try {
                Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getText() + a.auu.a_2.c("") + mTextView.getParent());
                if (SystemHelper.hasOverlayPermission(mTextView.getContext())) {
                    showOverlay(true);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || (mUseOverlayType && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)) {
                        showOverlay(false);
                    } else {
                        try {
                            mToast.setText("" + mTextView.getText());
                            mToast.show();
                        } catch (Exception e) {
                            Logger.logError(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getText());
                        }
                    }
                }
            } catch (Throwable t) {
                try {
                    Logger.logError(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getText());
                    mToast.setText("" + mTextView.getText());
                    mToast.show();
                } catch (Exception e) {
                    // Repeats the same toast calls once more after the first fallback has thrown.
                    Logger.logError(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getText());
                    mToast.setText("" + mTextView.getText());
                    mToast.show();
                }
            }
            //3s 延迟去除文本框
            mHandler.postDelayed(mHideRunnable, 3000);
        }
    }

    /*显示消失 */
    public class HideRunnable implements Runnable {

        @Override
        public void run() {
            Logger.logDebug(a.auu.a_2.c(""), a.auu.a_2.c("") + mTextView.getParent());
            // The toast is cancelled every time, but the view is removed only if attached, since
            // removing an unattached view throws. removeViewImmediate detaches it synchronously.
            mToast.cancel();
            if (mTextView.getParent() != null) {
                mWindowManager.removeViewImmediate(mTextView);
            }
        }
    }
}
