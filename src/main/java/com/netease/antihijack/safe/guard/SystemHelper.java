/*
 * Static queries on the device and the app: the app's label, the manufacturer read through
 * reflection on android.os.SystemProperties, and whether overlays may be drawn.
 */
package com.netease.antihijack.safe.guard;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * 系统信息
 */
public class SystemHelper {
    public static final String TAG = "SystemHelper";

    public static String getAppLabel(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * 厂商，小写；读不到时为空
     */
    public static String getSystemProperty() {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            String value = (String) properties.getMethod("get", String.class).invoke(null, "ro.product.manufacturer");
            // Lower-casing with Locale.US gives the same result under every device locale. A null
            // value becomes an empty string, and so does any reflection failure below.
            return value == null ? "" : value.toLowerCase(Locale.US);
        } catch (Exception ex) {
            Logger.logException(TAG, "ro.product.manufacturer", ex);
            return "";
        }
    }

    public static boolean hasOverlayPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
