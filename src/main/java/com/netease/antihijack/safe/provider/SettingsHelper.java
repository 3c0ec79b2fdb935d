/*
 * Builds content URIs for a provider found through the package manager and pushes values to it
 * with ContentResolver.update. getAuthority looks up the authority once and caches it in a static
 * field; getBaseUri joins a decoded prefix to it, and buildUri appends path segments. The two
 * updater classes share that path and differ only in how they fill the values and the URI. Both
 * skip the update when the URI's authority equals a decoded string, and both return 0 on a skip or
 * an exception.
 */
package com.netease.antihijack.safe.provider;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.net.Uri;

import com.netease.antihijack.safe.IProvider;
import com.netease.antihijack.safe.guard.Logger;

import strings.codec.StringDecoder;

/**
 * 设置助手
 */
public class SettingsHelper {
    public static final String TAG = "Settings";
    /**
     * Stays null until a lookup yields an authority, so a lookup that finds a provider without an
     * authority is repeated on the next call.
     */
    public static String cachedAuthority;

    public static Uri buildUri(Context context, String... pathList) {
        Uri.Builder builder = getBaseUri(context).buildUpon();
        // Segments are appended in the order given, and appendPath encodes each one; with no
        // segments the base URI comes back unchanged.
        for (String s : pathList) {
            builder.appendPath(s);
        }
        return builder.build();
    }

    public static String getAuthority(Context context) {
        if (cachedAuthority != null) {
            return cachedAuthority;
        }

        ProviderInfo provider = null;
        try {
            // Resolves the provider declared for IProvider in the manifest; flags 0 asks for no
            // extra metadata.
            provider = context.getPackageManager().getProviderInfo(new ComponentName(context, IProvider.class), 0);
        } catch (Exception ex) {
            Logger.logException(StringDecoder.decode(""), StringDecoder.decode(""), ex);
            // On a lookup failure the decoded fallback is cached, and because the provider stays
            // null it is not overwritten below, so later calls return it without retrying.
            cachedAuthority = StringDecoder.decode("");
        }

        // The exception is thrown and caught on the spot only to log its message; the method goes
        // on and may return the fallback or null.
        if (provider == null || provider.authority == null) {
            try {
                throw new Exception(StringDecoder.decode(""));
            } catch (Exception ex) {
                Logger.logError(StringDecoder.decode(""), ex.getMessage());
            }
        }

        if (provider != null) {
            // Can store null when the provider exists but declares no authority, which leaves the
            // cache empty for the next call.
            cachedAuthority = provider.authority;
        }

        Logger.logDebug(StringDecoder.decode(""), StringDecoder.decode("") + cachedAuthority);
        return cachedAuthority;
    }

    public static Uri getBaseUri(Context context) {
        // A null authority is joined as the text "null", so callers still get a parsed URI rather
        // than an exception.
        return Uri.parse(StringDecoder.decode("") + getAuthority(context));
    }

    /**
     * 设置对象更新器
     */
    public static final class ObjectUpdater {

        /**
         * Wraps a single named value into ContentValues and sends it as an update to one fixed
         * path under the base URI. It returns the row count from the provider, or 0 when the
         * authority check skips the update or when anything throws.
         */
        public static int updateWithObject(Context context, String name, Object value) {
            try {
                final Uri uri = buildUri(context, StringDecoder.decode(""));
                // The comparison ignores case; an update is sent only when the authority differs
                // from the decoded value.
                if (!StringDecoder.decode("").equalsIgnoreCase(uri.getAuthority())) {
                    final ContentValues values = new ContentValues();
                    // A null value is stored as an explicit null column rather than skipped, so
                    // the provider sees the name with no value.
                    if (value == null) {
                        values.putNull(name);
                    } else if (value instanceof Byte) {
                        values.put(name, (Byte) value);
                    } else if (value instanceof Long) {
                        values.put(name, (Long) value);
                    } else if (value instanceof Float) {
                        values.put(name, (Float) value);
                    } else if (value instanceof Short) {
                        values.put(name, (Short) value);
                    } else if (value instanceof byte[]) {
                        values.put(name, (byte[]) value);
                    } else if (value instanceof Double) {
                        values.put(name, (Double) value);
                    } else if (value instanceof String) {
                        values.put(name, (String) value);
                    } else if (value instanceof Boolean) {
                        values.put(name, (Boolean) value);
                    } else if (value instanceof Integer) {
                        values.put(name, (Integer) value);
                    } else {
                        // Types with no ContentValues overload fall back to their text; for
                        // example, a Character 'a' is sent as the String "a".
                        values.put(name, value.toString());
                    }
                    final int affectedRows = context.getContentResolver().update(uri, values, null, null);
                    Logger.logDebug(StringDecoder.decode(""),
                            StringDecoder.decode("") + name +
                                    StringDecoder.decode("") + value +
                                    StringDecoder.decode("") + affectedRows +
                                    StringDecoder.decode("") + uri
                    );
                    return affectedRows;
                } else {
                    Logger.logWarn(StringDecoder.decode(""),
                            StringDecoder.decode("") + name +
                                    StringDecoder.decode("") + value +
                                    StringDecoder.decode("")
                    );
                }
            } catch (Exception ex) {
                // Any exception, from building the URI or from the provider, is logged with the
                // name and value, and control falls through to return 0.
                String msg = StringDecoder.decode("") + name +
                        StringDecoder.decode("") + value +
                        StringDecoder.decode("");
                Logger.logException(StringDecoder.decode(""), msg, ex);
            }
            return 0;
        }
    }

    /**
     * 设置值集合更新器
     */
    public static final class ValuesUpdater {

        /**
         * Unlike ObjectUpdater, the name becomes a second path segment of the URI instead of a
         * column, and the caller's ContentValues are passed through as given. It returns the
         * provider's row count, or 0 on a skip or an exception.
         */
        public static int updateWithValues(Context context, String name, ContentValues values) {
            try {
                final Uri uri = buildUri(context, StringDecoder.decode(""), name);
                // Uses the same case-insensitive authority check as ObjectUpdater before
                // contacting the provider.
                if (!StringDecoder.decode("").equalsIgnoreCase(uri.getAuthority())) {
                    final int affectedRows = context.getContentResolver().update(uri, values, null, null);
                    Logger.logDebug(StringDecoder.decode(""),
                            StringDecoder.decode("") + name +
                                    StringDecoder.decode("") + values +
                                    StringDecoder.decode("") + affectedRows +
                                    StringDecoder.decode("") + uri
                    );
                    return affectedRows;
                } else {
                    Logger.logWarn(StringDecoder.decode(""),
                            StringDecoder.decode("") + name +
                                    StringDecoder.decode("") + values +
                                    StringDecoder.decode("")
                    );
                }
            } catch (Exception ex) {
                String msg = StringDecoder.decode("") + name +
                        StringDecoder.decode("") + values +
                        StringDecoder.decode("");
                Logger.logException(StringDecoder.decode(""), msg, ex);
            }
            // Reached after a skipped update or a logged exception, so 0 can mean either case as
            // well as an update that matched no rows.
            return 0;
        }
    }
}
