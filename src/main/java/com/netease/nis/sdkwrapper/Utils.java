/*
 * Holds the bodies of WindowProvider's methods, which rL picks by the number second from the end
 * of args. Writes go through update to an EventStore chosen by Uri: the bare authority maps to the
 * provider's own store, and one path segment maps to a named store created on first use. Only
 * writes to the own store drive the dispatcher: a TRUE value asks for an immediate check, and any
 * other value schedules one.
 */
package com.netease.nis.sdkwrapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.netease.antihijack.safe.event.EventStore;
import com.netease.antihijack.safe.provider.EventDispatcher;
import com.netease.antihijack.safe.provider.SettingsHelper;
import com.netease.antihijack.safe.provider.WindowProvider;

import java.util.Map;

/**
 * The bodies of WindowProvider's methods: args is {provider, the method's arguments..., body number, id}.
 */
public class Utils {
    private static final int OWN_STORE = 1;
    private static final int NAMED_STORE = 2;

    public static Object rL(Object[] args) {
        WindowProvider provider = (WindowProvider) args[0];
        int body = (Integer) args[args.length - 2];
        switch (body) {
            case 1:
                dispatchEvent(provider, (String) args[1], (EventStore) args[2], args[3]);
                return null;
            case 2:
                initDispatcher(provider);
                return null;
            case 3:
                // True when no entry in the own store is TRUE, that is, when no activity is
                // recorded as resumed.
                return !provider.store.containsValue(Boolean.TRUE);
            case 4:
                // Returns how many values the cleared store held.
                return storeFor(provider, (Uri) args[1]).clear();
            case 5:
                return null;
            case 6:
                update(provider, (Uri) args[1], (ContentValues) args[2]);
                // Writes exactly as body 9 does but returns the Uri instead of a count.
                return args[1];
            case 7:
                return onCreate(provider);
            case 8:
                return query(provider, (Uri) args[1]);
            case 9:
                return update(provider, (Uri) args[1], (ContentValues) args[2]);
            default:
                throw new IllegalArgumentException("no body " + body);
        }
    }

    private static void dispatchEvent(WindowProvider provider, String event, EventStore store, Object params) {
        store.put(event, params);
        if (store == provider.store) {
            if (Boolean.TRUE.equals(params)) {
                provider.dispatcher.requestImmediateCheck();
            } else {
                provider.dispatcher.scheduleCheck();
            }
        }
    }

    private static void initDispatcher(WindowProvider provider) {
        provider.dispatcher = new EventDispatcher(provider);
    }

    private static boolean onCreate(WindowProvider provider) {
        initDispatcher(provider);
        String authority = SettingsHelper.getAuthority(provider.getContext());
        provider.uriMatcher.addURI(authority, null, OWN_STORE);
        provider.uriMatcher.addURI(authority, "*", NAMED_STORE);
        return true;
    }

    private static EventStore storeFor(WindowProvider provider, Uri uri) {
        // Anything other than a named-store match, including no match, falls back to the own
        // store.
        if (provider.uriMatcher.match(uri) != NAMED_STORE) {
            return provider.store;
        }
        synchronized (provider.eventMap) {
            EventStore store = provider.eventMap.get(uri.getLastPathSegment());
            if (store == null) {
                store = new EventStore();
                provider.eventMap.put(uri.getLastPathSegment(), store);
            }
            return store;
        }
    }

    private static int update(WindowProvider provider, Uri uri, ContentValues values) {
        EventStore store = storeFor(provider, uri);
        for (String event : values.keySet()) {
            dispatchEvent(provider, event, store, values.get(event));
        }
        // Counts every key given, so one value gives 1, whatever the dispatch did.
        return values.size();
    }

    private static Cursor query(WindowProvider provider, Uri uri) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"name", "value"});
        // Rows follow the store's insertion order, and iterating a snapshot keeps concurrent
        // writes from disturbing the loop.
        for (Map.Entry<String, Object> entry : storeFor(provider, uri).snapshot().entrySet()) {
            cursor.addRow(new Object[]{entry.getKey(), entry.getValue()});
        }
        return cursor;
    }
}
