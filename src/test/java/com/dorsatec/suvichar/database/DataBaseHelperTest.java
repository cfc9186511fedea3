/*
 * Robolectric tests of DataBaseHelper against the database copied from the assets before each
 * test. Favourites are added, checked and removed, and the check's cursor is closed.
 * createDatabase copies only when the file is missing, and onUpgrade deletes the file only for a
 * higher version.
 */
package com.dorsatec.suvichar.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    DataBaseHelper helper;
    File file;

    @Before
    public void copyAsset() throws Exception {
        helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        file = RuntimeEnvironment.getApplication().getDatabasePath("suvicharam.db");
        // Each test must start with no database file, so createDatabase always copies the asset
        // here.
        assertFalse(file.exists());
        helper.createDatabase();
    }

    @Test
    public void favouritesAreKeptInTheCopiedDatabase() {
        assertFalse(helper.isFavourite("Be kind."));
        helper.insertToFavourite("messages", "Be kind.");
        // Inserted twice, yet one removal below must leave no match.
        helper.insertToFavourite("messages", "Be kind.");
        helper.insertToFavourite("quotes", "Stay calm.");
        assertTrue(helper.isFavourite("Be kind."));

        helper.removeFromFavourite("Be kind.");
        assertFalse(helper.isFavourite("Be kind."));
        assertTrue(helper.isFavourite("Stay calm."));

        // The check closes its cursor, or each row shown would keep a cursor window.
        ArrayList<Cursor> cursors = new ArrayList<>();
        new DataBaseHelper(RuntimeEnvironment.getApplication()) {
            @Override
            public SQLiteDatabase getWritableDatabase() {
                // A cursor factory records every cursor that isFavourite opens through this
                // overridden database, so the test can count them and check they are closed.
                return SQLiteDatabase.openDatabase(file.getPath(), (db, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
            }
        }.isFavourite("Stay calm.");
        assertEquals(1, cursors.size());
        assertTrue(cursors.get(0).isClosed());
    }

    @Test
    public void upkeepCopiesOnlyWhenNoFileIsThere() throws Exception {
        // Row counts of the bundled asset.
        assertEquals(12, helper.getMsg().size());
        assertEquals(3, helper.getQuotes().size());
        assertEquals(3, helper.getThought().size());

        helper.insertToFavourite("messages", "Mine");
        // The file exists, so this call keeps it and the favourite survives.
        helper.createDatabase();
        assertTrue(helper.isFavourite("Mine"));

        helper.db_delete();
        assertFalse(file.exists());
        helper.createDatabase();
        // After db_delete the fresh copy has no favourites.
        assertFalse(helper.isFavourite("Mine"));

        helper.openDatabase();
        helper.closeDataBase();

        SQLiteDatabase db = helper.getWritableDatabase();
        // Equal versions, 1 to 1, keep the file; 1 to 2 deletes it.
        helper.onUpgrade(db, 1, 1);
        assertTrue(file.exists());
        helper.onUpgrade(db, 1, 2);
        assertFalse(file.exists());
    }
}
