/*
 * Connects activity changes to the WindowProvider that runs in this process. start looks the
 * provider up by the app's authority and keeps it, with its content Uri, in static fields.
 * onActivityChanged then writes each change straight into it through update. Until start succeeds,
 * and after it fails, changes are dropped.
 */
package com.netease.antihijack.safe.guard;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.netease.antihijack.safe.provider.SettingsHelper;
import com.netease.antihijack.safe.provider.WindowProvider;

/**
 * 把界面的切换交给本进程的 provider
 */
public class WindowMonitor {
    public static final String TAG = "WindowMonitor";
    public static WindowProvider provider;
    public static Uri uri;

    /**
     * @return whether activity events are monitored
     */
    public static boolean start(Application app, boolean debuggable) {
        // Cleared first so that a failed start also stops the forwarding left by an earlier
        // successful one.
        provider = null;
        if (!debuggable && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            Logger.logWarn(TAG, "debuggable app, not monitored");
            return false;
        }
        String authority = SettingsHelper.getAuthority(app);
        ContentProviderClient client = app.getContentResolver().acquireContentProviderClient(authority);
        if (client == null) {
            Logger.logWarn(TAG, "no provider " + authority);
            return false;
        }
        // Non-null only when the provider runs in this process. The client is released at once
        // because only the local object is kept.
        ContentProvider local = client.getLocalContentProvider();
        client.release();
        if (!(local instanceof WindowProvider)) {
            Logger.logWarn(TAG, "no provider in this process " + authority);
            return false;
        }
        uri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority);
        provider = (WindowProvider) local;
        return true;
    }

    public static void onActivityChanged(String activity, boolean resumed) {
        if (provider != null) {
            ContentValues values = new ContentValues();
            values.put(activity, resumed);
            provider.update(uri, values, null, null);
        }
    }
}
