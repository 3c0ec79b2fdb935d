/*
 * Keeps the application context in a static field and builds the warning text from it. getAppLabel
 * first looks up a string resource in the host package and returns it when one exists. Otherwise
 * it chooses between two decoded templates by the default locale's language and country and puts
 * the label from SystemHelper.getAppLabel between their parts. A missing context or any exception
 * along the way gives an empty string.
 */
package com.netease.antihijack.safe;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import com.netease.antihijack.safe.guard.SystemHelper;

import java.util.Locale;

import strings.codec.StringDecoder;

@SuppressLint("StaticFieldLeak")
public class ContextHolder {
    public static final String EMPTY_VALUE = "";
    public static Context appContext;

    public static void attach(Context context) {
        // Stores the application context rather than the one passed in, so handing in an Activity
        // does not keep that Activity alive.
        appContext = context.getApplicationContext();
    }

    public static String getAppLabel() {
        if (null == appContext) {
            return EMPTY_VALUE;
        }

        final Resources resources;
        try {
            resources = appContext.getResources();
        } catch (Exception ex) {
            ex.printStackTrace();
            return EMPTY_VALUE;
        }

        final Locale locale;

        try {
            final int stringId = resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), appContext.getPackageName());
            // getIdentifier returns 0 when no resource matches, so only a positive id means the
            // host app ships its own warning text, which then wins over the templates.
            if (stringId > 0)
                return appContext.getString(stringId);

            locale = Locale.getDefault();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return EMPTY_VALUE;
        }

        // Both the language and the country must match, ignoring case; a locale that matches on
        // language alone takes the else branch.
        try {
            // 根据不同系统语言设置弹框文字
            if (StringDecoder.decode("").equalsIgnoreCase(locale.getLanguage()) && StringDecoder.decode("").equalsIgnoreCase(locale.getCountry())) {
                return StringDecoder.decode("") +
                        ( null == appContext ? EMPTY_VALUE : SystemHelper.getAppLabel(appContext)) +
                        StringDecoder.decode("");
            } else {
                return StringDecoder.decode("") +
                        ( null == appContext ? EMPTY_VALUE : SystemHelper.getAppLabel(appContext)) +
                        StringDecoder.decode("");
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return EMPTY_VALUE;
        }
    }

}
