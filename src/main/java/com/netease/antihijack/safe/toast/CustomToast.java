/*
 * Builds a toast whose view is inflated from the toast_common layout and keeps handles to both the
 * Toast and its text view, so the text, duration and position can still be changed after
 * construction and before or after show().
 */
package com.netease.antihijack.safe.toast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.antihijack.R;

public class CustomToast {

    /**
     * 自定义Toast样式
     */

    public final TextView mTextView;
    public final Toast mToast;

    public CustomToast(Context context, CharSequence charSequence, int duration) {
        // Inflated with no parent, so the layout's root params are not applied. The text view's
        // params are set explicitly just below.
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.toast_common, null);
        mTextView = v.findViewById(R.id.tv_toast_content);
        // Makes the text view wrap its content in both directions, whatever size the layout file
        // gives it.
        mTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.setText(charSequence);

        mToast = new Toast(context);
        mToast.setView(v);
        mToast.setDuration(duration);

    }

    /**
     * Static factory equal to calling the constructor, so a caller can build and show in one
     * chained expression.
     */
    public static CustomToast create(Context context, CharSequence charSequence, int duration) {
        return new CustomToast(context, charSequence, duration);
    }

    public void show() {
        if (mToast != null) {
            mToast.show();
        }
    }

    public void setDuration(int duration) {
        if (mToast != null) {
            mToast.setDuration(duration);
        }
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (mToast != null) {
            mToast.setGravity(gravity, xOffset, yOffset);
        }
    }


    /**
     * Updates the view that is already attached to the toast, so the change also shows on a toast
     * that is currently displayed.
     */
    public void setText(String txt) {
        if (mTextView != null) {
            mTextView.setText(txt);
        }
    }
}
