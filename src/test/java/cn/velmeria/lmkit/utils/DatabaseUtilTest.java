/*
 * Runs DatabaseUtil against a real SQLite database that Robolectric keeps in a file. Before each
 * test x.db is opened or created, and after it the database is closed. The tests cover building a
 * table from a ContentValues map of column names to type strings, with an extra constraint clause
 * or an auto-increment key column. They also check that a transaction commits or rolls back, and
 * that the database files can be renamed and deleted.
 */
package cn.velmeria.lmkit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUtilTest {

    private Application mApp;
    /**
     * The database opened in setUp. Tests insert and count through it directly.
     */
    private SQLiteDatabase mDb;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        // Private mode with no cursor factory, so plain SQLiteCursor results are used.
        mDb = mApp.openOrCreateDatabase("x.db", Context.MODE_PRIVATE, null);
    }

    @After
    public void tearDown() {
        mDb.close();
    }

    /**
     * Builds a one-column row. Each value is stored in its String.valueOf form, so type names and
     * data values both go in as text.
     */
    private static ContentValues row(String key, Object value) {
        ContentValues cv = new ContentValues();
        cv.put(key, String.valueOf(value));
        return cv;
    }

    @Test
    public void createTableWithKeyRefusesDuplicates() {
        ContentValues columns = new ContentValues();
        columns.put("a", DatabaseUtil.TEXT);
        columns.put("b", DatabaseUtil.INT_32);
        // The last argument adds a primary key on column a, so a second row with the same a is
        // refused.
        DatabaseUtil.createTable(mDb, "t", columns, "primary key(a)");
        assertTrue(mDb.insert("t", null, row("a", "x")) > 0);
        // SQLiteDatabase.insert returns -1 when the constraint rejects the row.
        assertEquals(-1, mDb.insert("t", null, row("a", "x")));
    }

    @Test
    public void createTableWithAutoIncrementKey() {
        // id is the key column. The first two inserts get row ids 1 and 2 because the automatic
        // numbering starts at 1.
        DatabaseUtil.createTable(mDb, "t2", "id", row("name", DatabaseUtil.TEXT), "");
        assertEquals(1, mDb.insert("t2", null, row("name", "p")));
        assertEquals(2, mDb.insert("t2", null, row("name", "q")));
    }

    @Test
    public void transactionRollsBackWhenTheWorkThrows() {
        DatabaseUtil.createTable(mDb, "t3", row("a", DatabaseUtil.TEXT), null);
        // submitTransaction returns true once the work finishes without throwing.
        assertTrue(DatabaseUtil.submitTransaction(mDb, new Runnable() {
            @Override
            public void run() {
                mDb.insert("t3", null, row("a", "1"));
            }
        }));
        try {
            // The work inserts a row and then throws. The exception reaches the caller and the
            // insert is rolled back.
            DatabaseUtil.submitTransaction(mDb, new Runnable() {
                @Override
                public void run() {
                    mDb.insert("t3", null, row("a", "2"));
                    throw new IllegalStateException();
                }
            });
            fail();
        } catch (IllegalStateException expected) {
        }
        // Only the row from the first transaction is left.
        assertEquals(1, DatabaseUtils.queryNumEntries(mDb, "t3"));
    }

    @Test
    public void databaseFilesAreRenamedAndDeleted() {
        // Closed before the files are renamed and deleted.
        mDb.close();
        assertTrue(DatabaseUtil.isDatabaseExists(mApp, "x.db"));
        assertTrue(DatabaseUtil.renameDatabase(mApp, "x.db", "y.db"));
        assertFalse(DatabaseUtil.isDatabaseExists(mApp, "x.db"));
        assertTrue(DatabaseUtil.getDatabaseFile(mApp, "y.db").exists());
        assertTrue(DatabaseUtil.deleteDatabase(mApp, "y.db"));
        // The second delete finds no file and returns false.
        assertFalse(DatabaseUtil.deleteDatabase(mApp, "y.db"));
    }
}
