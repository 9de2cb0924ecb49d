/*
 * Reads a named column from the cursor's current row, returning a default instead of failing when
 * the column is absent.
 */
package com.drarevio.mercury.util;

import android.database.Cursor;

public class Cursors {

    public static int getInt(Cursor c, String colName) {
        // getColumnIndex returns -1 for an unknown column, so the numeric getters return 0 and
        // getString returns null; a present column holding SQL NULL is left to the cursor's own
        // getter.
        final int col = col(c, colName);
        return col == -1 ? 0 : c.getInt(col);
    }

    public static long getLong(Cursor c, String colName) {
        final int col = col(c, colName);
        return col == -1 ? 0 : c.getLong(col);
    }

    public static float getFloat(Cursor c, String colName) {
        final int col = col(c, colName);
        return col == -1 ? 0 : c.getFloat(col);
    }

    public static String getString(Cursor c, String colName) {
        final int col = col(c, colName);
        return col == -1 ? null : c.getString(col);
    }

    private static int col(Cursor c, String colName) {
        return c.getColumnIndex(colName);
    }

    private Cursors() {
    }
}
