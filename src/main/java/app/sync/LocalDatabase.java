/*
 * Opens and queries two SQLite files: the content database at a fixed path under
 * StoragePaths.basePath, and the user database created through CommonUtils.appContext.
 * CommonUtils.initialize must have set both before the first instance is made, or opening fails.
 * Favourites and app items are written to the user database with insert-or-replace, while word
 * lookups, category lookups and record edits go to the content database. Which file a method
 * touches depends only on the instance it is called on.
 */
package app.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.common.core.util.StoragePaths;
import app.model.AppItem;
import app.model.EntityDto;
import app.model.LanguageEntity;

import com.seltavik.cg.venice.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The content database (getInstance) and the user's own database (new LocalDatabase(true)). All
 * user-database instances share one connection, since several threads save at once. Table and
 * column names that arrive as data are bracket-quoted; values are bound as parameters.
 */
public class LocalDatabase {
    /**
     * Path relative to StoragePaths.basePath; createContentDatabase and the content constructor
     * both join it to the same base path, so they agree on one file.
     */
    private static final String CONTENT_DB = "country_guide/country_guide.db";
    /**
     * Created lazily by getInstance and kept for the life of the process, so later changes to
     * basePath do not affect it.
     */
    private static LocalDatabase contentInstance;
    /**
     * The one shared user connection; every LocalDatabase(true) receives this same object.
     */
    private static SQLiteDatabase userDatabase;
    /**
     * Fixed at construction; every instance method queries through this handle.
     */
    private final SQLiteDatabase db;

    /** The user's own database when userDb is true, else the content database. */
    public LocalDatabase(boolean userDb) {
        // The content database is opened without a create flag, so it throws when the file is
        // absent; createContentDatabase must have run first.
        db = userDb ? openUserDatabase()
                : SQLiteDatabase.openDatabase(StoragePaths.basePath + CONTENT_DB, null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Synchronized so that two threads calling at the same time cannot each open a content
     * connection.
     */
    public static synchronized LocalDatabase getInstance() {
        if (contentInstance == null) {
            contentInstance = new LocalDatabase(false);
        }
        return contentInstance;
    }

    /**
     * Synchronized on the class, so the tables are created only once even when several threads
     * open the user database together.
     */
    private static synchronized SQLiteDatabase openUserDatabase() {
        if (userDatabase == null) {
            userDatabase = CommonUtils.appContext.openOrCreateDatabase("user_data.db", Context.MODE_PRIVATE, null);
            // IF NOT EXISTS makes this a no-op on an existing file; a table that already exists
            // with other columns is left as it is.
            userDatabase.execSQL("CREATE TABLE IF NOT EXISTS app_item (id INTEGER PRIMARY KEY, name TEXT,"
                    + " logo_url TEXT, factfile TEXT, featured TEXT, flyer TEXT, play_store_url TEXT,"
                    + " flyer_interval INTEGER, featured_interval INTEGER, factfile_interval INTEGER,"
                    + " in_featured_list INTEGER, in_factfile_list INTEGER, in_flyer_list INTEGER)");
            // The composite key lets the same id appear once per table: id 5 saved from two
            // content tables gives two favourites.
            userDatabase.execSQL("CREATE TABLE IF NOT EXISTS favourite (entity_id INTEGER, name TEXT, image TEXT,"
                    + " table_name TEXT, category TEXT, view TEXT, fav INTEGER, PRIMARY KEY (entity_id, table_name))");
        }
        return userDatabase;
    }

    /** Creates the content database from the schema that ships in res/raw, when it is missing. */
    public static void createContentDatabase(Context context) {
        File file = new File(StoragePaths.basePath + CONTENT_DB);
        // Only the file's presence is checked, so an existing file is never rebuilt.
        if (file.exists()) {
            return;
        }
        // The folder may not exist yet on a fresh install, and openOrCreateDatabase needs it.
        file.getParentFile().mkdirs();
        InputStream in = context.getResources().openRawResource(R.raw.content_schema);
        // The \A delimiter makes the Scanner return the whole resource as one token; an empty
        // resource makes next() throw.
        String schema = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        SQLiteDatabase content = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            // Splitting on ";" requires that no statement contains a semicolon inside a literal;
            // blank pieces, such as the text after the last ";", are skipped.
            for (String statement : schema.split(";")) {
                if (!statement.trim().isEmpty()) {
                    content.execSQL(statement);
                }
            }
        } finally {
            content.close();
        }
    }

    public void insertAppItem(AppItem item) {
        ContentValues values = new ContentValues();
        values.put("id", item.getId());
        values.put("name", item.getName());
        values.put("logo_url", item.getLogoUrl());
        values.put("factfile", item.getFactfile());
        values.put("featured", item.getFeatured());
        values.put("flyer", item.getFlyer());
        values.put("play_store_url", item.getPlayStoreUrl());
        values.put("flyer_interval", item.getFlyerInterval());
        values.put("featured_interval", item.getFeaturedInterval());
        values.put("factfile_interval", item.getFactfileInterval());
        values.put("in_featured_list", item.isInFeaturedList());
        values.put("in_factfile_list", item.isInFactfileList());
        values.put("in_flyer_list", item.isInFlyerList());
        // CONFLICT_REPLACE on the id primary key overwrites a saved app with the same id instead
        // of failing.
        db.insertWithOnConflict("app_item", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Saves a favourite, replacing the one with the same id and table. */
    public void insertEntity(int id, String name, String image, String tableName, String category, String view, int fav) {
        ContentValues values = new ContentValues();
        values.put("entity_id", id);
        values.put("name", name);
        values.put("image", image);
        values.put("table_name", tableName);
        values.put("category", category);
        values.put("view", view);
        values.put("fav", fav);
        // fav is stored as given; refreshFavourites passes 1.
        db.insertWithOnConflict("favourite", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeRecord(String entityId, String tableName) {
        // Both id and table must match, so the same id saved from another table stays.
        db.delete("favourite", "entity_id = ? AND table_name = ?", new String[]{entityId, tableName});
    }

    public List<EntityDto> getFavourites() {
        List<EntityDto> favourites = new ArrayList<EntityDto>();
        // table_name comes sixth so that the first five positions match what readEntity expects,
        // the same as in getEntityByIdAndTable's query.
        Cursor c = db.rawQuery("SELECT entity_id, name, image, category, view, table_name FROM favourite", null);
        while (c.moveToNext()) {
            EntityDto dto = readEntity(c);
            dto.setTableName(c.getString(5));
            favourites.add(dto);
        }
        c.close();
        return favourites;
    }

    /** The word's entries in the language, or null when it has none. */
    public List<LanguageEntity> getLanguageEntities(String baseLang, String id) {
        List<LanguageEntity> entities = new ArrayList<LanguageEntity>();
        // Only rows in baseLang are read, so every returned entry carries baseLang as its
        // language.
        Cursor c = db.rawQuery("SELECT language, word, meaning FROM ld_word_language WHERE word_id = ? AND language = ?",
                new String[]{id, baseLang});
        while (c.moveToNext()) {
            entities.add(new LanguageEntity(c.getString(0), c.getString(1), c.getString(2)));
        }
        c.close();
        // An empty result turns into null, so callers must test for null rather than for an empty
        // list.
        return entities.isEmpty() ? null : entities;
    }

    public String getWordCategory(int id) {
        // Returns null when no word has this id, or when its category is null.
        return queryString("SELECT category FROM ld_word WHERE id = ?", String.valueOf(id));
    }

    public EntityDto getEntityByIdAndTable(int id, String table) {
        // A table without these five columns makes rawQuery throw.
        Cursor c = db.rawQuery("SELECT id, name, image, category, view FROM [" + table + "] WHERE id = ?",
                new String[]{String.valueOf(id)});
        EntityDto dto = null;
        // Only the first matching row is read; with no match the result is null, and
        // refreshFavourites then drops the favourite.
        if (c.moveToFirst()) {
            dto = readEntity(c);
            dto.setTableName(table);
        }
        c.close();
        return dto;
    }

    /**
     * Reads by position, so every query handed in must list id, name, image, category and view
     * first, in that order.
     */
    private static EntityDto readEntity(Cursor c) {
        EntityDto dto = new EntityDto();
        dto.setId(c.getInt(0));
        dto.setName(c.getString(1));
        dto.setImage(c.getString(2));
        dto.setCategory(c.getString(3));
        dto.setView(c.getString(4));
        return dto;
    }

    public String getCategoryForTable(String table) {
        // Returns null when no category maps to this table; with several, whichever row SQLite
        // returns first.
        return queryString("SELECT category_name FROM category WHERE entity_table = ?", table);
    }

    /** The record's image names; the image column may list several, separated by commas. */
    public ArrayList<String> getImageNamesForRecord(String entityId, String table) {
        ArrayList<String> names = new ArrayList<String>();
        // For example, the image value "a.png, b.png,,c.png" gives [a.png, b.png, c.png]; a
        // missing row or a null column gives an empty list.
        String images = queryString("SELECT image FROM [" + table + "] WHERE id = ?", entityId);
        if (images != null) {
            for (String name : images.split(",")) {
                if (!name.trim().isEmpty()) {
                    names.add(name.trim());
                }
            }
        }
        return names;
    }

    /**
     * A random entry of a random category, or of the given one; null when there is none. The word
     * is the entry's name and the meaning its description.
     */
    public app.common.core.model.EntityDto getWordOfTheDay(Context context, String category) {
        // When category is null, the WHERE clause and its argument are both left out, so the
        // placeholder count always matches the argument array.
        Cursor c = db.rawQuery("SELECT category_name, entity_table FROM category"
                + (category == null ? "" : " WHERE category_name = ?") + " ORDER BY RANDOM() LIMIT 1",
                category == null ? null : new String[]{category});
        String table = null;
        if (c.moveToFirst()) {
            // Overwrites the parameter, so when the category was picked at random the second query
            // filters by the picked one.
            category = c.getString(0);
            table = c.getString(1);
        }
        c.close();
        // Reached when there is no category row, or none with the given name.
        if (table == null) {
            return null;
        }
        // A category whose table has no rows for it also ends in null.
        c = db.rawQuery("SELECT id, name, description, image, view FROM [" + table
                + "] WHERE category = ? ORDER BY RANDOM() LIMIT 1", new String[]{category});
        app.common.core.model.EntityDto entity = null;
        if (c.moveToFirst()) {
            // name is passed twice, as word and as title, and description becomes the meaning.
            entity = new app.common.core.model.EntityDto(c.getInt(0), c.getString(1), c.getString(2),
                    c.getString(1), c.getString(3), table, category, c.getString(4));
        }
        c.close();
        return entity;
    }

    public void updateRecord(String entityId, String table, String column, String value) {
        // An id with no matching row changes nothing and raises no error.
        db.execSQL("UPDATE [" + table + "] SET [" + column + "] = ? WHERE id = ?", new Object[]{value, entityId});
    }

    public void deleteRecord(String entityId, String table) {
        // As with the update, an id with no row deletes nothing, silently.
        db.execSQL("DELETE FROM [" + table + "] WHERE id = ?", new Object[]{entityId});
    }

    /**
     * Reads the first column of the first row only; no row gives null, and any further rows are
     * ignored.
     */
    private String queryString(String sql, String arg) {
        Cursor c = db.rawQuery(sql, new String[]{arg});
        String value = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return value;
    }
}
