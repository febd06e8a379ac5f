/*
 * Checks the per-operator tables of DbManipulate and DbConnection, and the static helpers in
 * Common. Rows written with createEntry are read back by the returned row id, both one field at a
 * time and as a formatted list. The tests cover the empty-table and missing-table cases, show that
 * separate DbConnection instances do not close each other's database, and pin down the URI,
 * network and first-run helpers.
 */
package com.gallaza.bdinternetpackage.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.ConnectivityManager;

import com.gallaza.bdinternetpackage.common.Common;
import com.gallaza.bdinternetpackage.dto.SinglePackageItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The database and helper calls that the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class DbManipulateTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void rowsWrittenByCreateEntryAreReadBack() {
        DbManipulate db = new DbManipulate(app);
        // createEntry returns the new row's id, which the getters below take as an int key.
        long first = db.createEntry("robi", "1GB", "50 Tk", "7 days", "*123*1#");
        long second = db.createEntry("robi", "2GB", "90 Tk", "30 days", "D2");

        assertEquals(2, db.getRowCount("robi"));
        assertEquals("2GB", db.getPackage("robi", (int) second));
        assertEquals("50 Tk", db.getRate("robi", (int) first));
        assertEquals("30 days", db.getValidity("robi", (int) second));
        assertEquals("*123*1#", db.getActivationCode("robi", (int) first));

        // Rows come back in insertion order. Rate and validity get "Cost: " and "Validity: "
        // prefixed, while the activation code stays raw.
        List<SinglePackageItemData> packages = db.getAllPackages("robi");
        assertEquals(2, packages.size());
        assertEquals("1GB", packages.get(0).getPackageTitle());
        assertEquals("Cost: 50 Tk", packages.get(0).getPackageRate());
        assertEquals("Validity: 7 days", packages.get(0).getPackageValidity());
        assertEquals("D2", packages.get(1).getActivationCode());

        // This static call empties the tables without needing an instance, and the tables stay
        // queryable: the count reads 0 rather than failing.
        DbConnection.dropAndRecreateTables();
        assertEquals(0, db.getRowCount("robi"));
        db.closeDatabase();
    }

    @Test
    public void aConnectionKeepsItsOwnDatabaseWhenAnotherCloses() {
        DbConnection first = new DbConnection(app).openDatabase();
        new DbConnection(app).openDatabase().closeDatabase();
        // Still succeeds after the second connection closes, so closing one DbConnection leaves
        // another's database open. The table is empty at the start of a test.
        assertEquals(0, first.getDatabase().rawQuery("SELECT * FROM robi", null).getCount());
    }

    @Test
    public void emptyAndMissingTables() throws Exception {
        DbManipulate db = new DbManipulate(app);
        assertTrue(db.isTableExist("grameenphone"));
        // An existing but empty table gives null, not an empty list, so callers must check for
        // null.
        assertNull(db.getAllPackages("grameenphone"));

        assertFalse(db.isTableExist("no_such_operator"));
        try {
            db.getRowCount("no_such_operator");
            // AssertionError is not a SQLiteException, so if no exception is thrown it escapes the
            // catch and fails the test.
            throw new AssertionError("a missing table has no row count");
        } catch (SQLiteException expected) {
        }
    }

    @Test
    public void commonHelpers() {
        // The "tel:" prefix is added only when missing, and "#" is encoded as %23, since a raw "#"
        // would start a URI fragment.
        assertEquals("tel:*121*3%23", Common.ussdToCallableUri("*121*3#").toString());
        assertEquals("tel:*121%23", Common.ussdToCallableUri("tel:*121#").toString());
        assertNull(Common.ussdToCallableUri(null));
        assertEquals("tel:*121%23", DbManipulate.ussdToCallableUri("*121#").toString());

        // Robolectric reports a connected active network by default. Clearing it makes the helper
        // return false.
        assertTrue(Common.isNetworkAvailable(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Common.isNetworkAvailable(app));

        // The first call records the run, so a second call in the same app returns false.
        assertTrue(Common.ifFirstRun(app));
        assertFalse(Common.ifFirstRun(app));
    }
}
