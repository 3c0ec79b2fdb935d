/*
 * Tests the provider through the app's ContentResolver and through the SettingsHelper updaters.
 * One test checks that a named store is written, read and cleared without touching the own store.
 * The other checks that the updaters pass values on with their Java types kept.
 */
package com.netease.antihijack.safe.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WindowProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final Uri own = Uri.parse("content://" + SettingsHelper.getAuthority(app));
    private final Uri named = Uri.withAppendedPath(own, "events");

    private static ContentValues values(String name, Object value) {
        ContentValues values = new ContentValues();
        // Every value is stored as its string, so the own-store write below holds "true", not
        // Boolean.TRUE.
        values.put(name, value.toString());
        return values;
    }

    private int count(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void namedStoreIsWrittenReadAndDroppedApartFromTheOwnStore() {
        // Seeds the own store so that the last assertion can show that deleting the named store
        // left it alone.
        resolver.update(own, values("own", true), null, null);

        // Insert returns the Uri it was given, and update returns 1 because one value was written.
        assertEquals(named, resolver.insert(named, values("a", 1)));
        assertEquals(1, resolver.update(named, values("b", "x"), null, null));
        try (Cursor cursor = resolver.query(named, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
            // The last row is b because the store keeps insertion order: a first, then b.
            cursor.moveToLast();
            assertEquals("b", cursor.getString(0));
            assertEquals("x", cursor.getString(1));
        }
        // Delete reports both dropped values. A query then finds the named store empty and the own
        // store still holding one row.
        assertEquals(2, resolver.delete(named, null, null));
        assertEquals(0, count(named));
        assertEquals(1, count(own));
    }

    @Test
    public void updatersHandOnTypedValues() {
        Object other = new StringBuilder("other");
        byte[] bytes = {1, 2};
        SettingsHelper.ObjectUpdater.updateWithObject(app, "long", 5L);
        SettingsHelper.ObjectUpdater.updateWithObject(app, "flag", true);
        SettingsHelper.ObjectUpdater.updateWithObject(app, "bytes", bytes);
        SettingsHelper.ObjectUpdater.updateWithObject(app, "other", other);
        ContentValues given = values("k", "v");
        SettingsHelper.ValuesUpdater.updateWithValues(app, "store", given);

        // Statements are recorded in call order, so index 0 is the long and index 4 is the
        // ContentValues.
        List<ShadowContentResolver.UpdateStatement> sent = shadowOf(resolver).getUpdateStatements();
        assertEquals(5L, sent.get(0).getContentValues().get("long"));
        assertEquals(Boolean.TRUE, sent.get(1).getContentValues().get("flag"));
        assertArrayEquals(bytes, sent.get(2).getContentValues().getAsByteArray("bytes"));
        // A value of no special type arrives as the result of its toString.
        assertEquals("other", sent.get(3).getContentValues().get("other"));
        assertEquals(given, sent.get(4).getContentValues());
    }
}
