/*
 * Keeps one row per language pack name, with its installed version string, in a separate SQLite
 * file. init must run before any lookup or write, because they all use the handle that init opens.
 * updateVersion changes only a row that already exists, so a caller checks exists and uses
 * insertVersion for a new pack.
 */
package app.core.common.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The installed version of each language pack, in a database of its own. */
public class PackDbHelper extends SQLiteOpenHelper {
    /**
     * Stays null until init runs, and every query method dereferences it.
     */
    private SQLiteDatabase db;

    public PackDbHelper(Context context) {
        super(context, "pack_versions.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // name is the primary key, so a second insertVersion for the same name adds no row;
        // SQLiteDatabase.insert then returns -1 instead of throwing.
        db.execSQL("CREATE TABLE pack_version (name TEXT PRIMARY KEY, version TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void init(Context context) {
        db = getWritableDatabase();
    }

    /** The recorded version, or null when the pack has none. */
    public String getLocalVersion(String name) {
        Cursor c = db.rawQuery("SELECT version FROM pack_version WHERE name = ?", new String[]{name});
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    public boolean exists(String name) {
        Cursor c = db.rawQuery("SELECT 1 FROM pack_version WHERE name = ?", new String[]{name});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void updateVersion(String name, String version) {
        ContentValues values = new ContentValues();
        values.put("version", version);
        // Changes zero rows when the name is not recorded yet, and reports no error.
        db.update("pack_version", values, "name = ?", new String[]{name});
    }

    public void insertVersion(String name, String version) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("version", version);
        db.insert("pack_version", null, values);
    }

    public void close(Context context) {
        close();
    }
}
