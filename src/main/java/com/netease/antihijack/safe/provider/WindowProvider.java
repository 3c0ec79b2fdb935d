/*
 * A ContentProvider whose fields hold a UriMatcher that starts with no routes, a map of EventStore
 * by string key, a single EventStore and the EventDispatcher. Every method, the ContentProvider
 * overrides included, hands this instance and its arguments, plus an integer and a long, to
 * Utils.rL; the methods that return a value cast what comes back to their declared type.
 * EventDispatcher reads isReady before it reports a check.
 */
package com.netease.antihijack.safe.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.netease.antihijack.safe.event.EventStore;
import com.netease.nis.sdkwrapper.Utils;

import java.util.HashMap;
import java.util.Map;

public class WindowProvider extends ContentProvider {
    public static final String TAG = "WindowProvider";
    /**
     * NO_MATCH is the code that match returns for the root URI and for any URI not registered.
     */
    public final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    public final Map<String, EventStore> eventMap = new HashMap<>();
    public final EventStore store = new EventStore();
    /**
     * Left unset here, so any assignment happens inside the call made by initDispatcher or
     * onCreate.
     */
    public EventDispatcher dispatcher;

    private void dispatchEvent(final String event, final EventStore store, final Object params) {
        // Each method passes a different integer after its arguments, from 1 in this one to 9 in
        // update.
        Utils.rL(new Object[]{this,event,store,params,1,1683544072866L});
    }

    private void initDispatcher() {
        Utils.rL(new Object[]{this,2,1683544072867L});
    }

    public boolean isReady() {
        // The cast unboxes the result, so Utils.rL must hand back a non-null Boolean here.
        return (boolean) Utils.rL(new Object[]{this,3,1683544072868L});
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return (int) Utils.rL(new Object[]{this,uri,selection,selectionArgs,4,1683544072869L});
    }

    @Override
    public String getType(Uri uri) {
        return (String) Utils.rL(new Object[]{this,uri,5,1683544072870L});
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return (Uri) Utils.rL(new Object[]{this,uri,values,6,1683544072871L});
    }

    @Override
    public boolean onCreate() {
        return (boolean) Utils.rL(new Object[]{this,7,1683544072872L});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return (Cursor) Utils.rL(new Object[]{this,uri,projection,selection,selectionArgs,sortOrder,8,1683544072873L});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return (int) Utils.rL(new Object[]{this,uri,values,selection,selectionArgs,9,1683544072874L});
    }
}
