/*
 * Robolectric tests of CommonUtils jobs that read Firestore documents and write local rows:
 * app-list sync, migration of a device's reviews and favourites to a user, and favourite refresh.
 * Each test seeds Firestore with put, starts a job, then polls with TestSupport.await until the
 * SyncCallback counters (or a completion counter) and the rows read back through rows reach the
 * expected state, because the jobs finish asynchronously. setUp gives each test a fresh content
 * database.
 */
package app.sync;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.TestSupport;
import app.listener.SyncCallback;
import app.model.AppRef;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {
    /**
     * Callback counters that await polls; each test also checks that the opposite counter stayed
     * at zero.
     */
    private final AtomicInteger successes = new AtomicInteger();
    private final AtomicInteger failures = new AtomicInteger();
    private final SyncCallback callback = new SyncCallback() {
        public void onSuccess() { successes.incrementAndGet(); }
        public void onFailure() { failures.incrementAndGet(); }
    };
    private SQLiteDatabase content;

    @Before
    public void setUp() throws Exception {
        content = TestSupport.contentDatabase();
    }

    /**
     * Builds a map from alternating name and value arguments, so put("a/1", "x", 1L, "y", "z")
     * writes {x=1, y=z} as the whole document at path; an odd count of fields throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void put(String path, Object... fields) {
        Map<String, Object> data = new HashMap<String, Object>();
        for (int i = 0; i < fields.length; i += 2) {
            data.put((String) fields[i], fields[i + 1]);
        }
        FirebaseFirestore.getInstance().document(path).set(data);
    }

    /**
     * Flattens a query result into text, with columns joined by commas and each row ended by a
     * semicolon, so two rows of two columns read "11,0;12,1;"; a null column appends "null".
     */
    private static String rows(SQLiteDatabase db, String sql) {
        Cursor c = db.rawQuery(sql, null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                rows.append(c.getString(i)).append(i + 1 < c.getColumnCount() ? "," : ";");
            }
        }
        c.close();
        return rows.toString();
    }

    @Test
    public void appListSyncSavesEachDetailWithItsListFlags() throws Exception {
        put("app_list/900", "app_list_factfile", new ArrayList<Object>(Arrays.asList(11L, 12L)),
                "app_list_featured", new ArrayList<Object>(Arrays.asList(12L)), "featured_interval", 3L,
                "flyer_interval", "2");
        for (long id : new long[]{11, 12}) {
            put("app_detail/" + id + "/localized_detail/english", "app_id", id, "app_name", "App" + id,
                    "app_logo_url", "logo", "factfile", "f", "featured", "t", "play_store_url", "url");
        }
        List<AppRef> refs = Arrays.asList(new AppRef(12));
        CommonUtils.syncAppList(900, null, refs, callback);

        SQLiteDatabase user = TestSupport.userDatabase();
        String sql = "SELECT id, in_featured_list, in_factfile_list, featured_interval, flyer_interval,"
                + " factfile_interval FROM app_item ORDER BY id";
        // The expected rows show 12 with in_featured_list 1 and in_factfile_list 0 even though the
        // factfile list names it too, flyer_interval given as the text "2" stored as 2, and the
        // absent factfile_interval read as 0.
        TestSupport.await(() -> successes.get() == 1 && rows(user, sql).equals("11,0,1,3,2,0;12,1,0,3,2,0;"));
        assertEquals(0, failures.get());
    }

    @Test
    public void appListWithAnIntervalThatIsNoNumberFails() throws Exception {
        // factfile_interval holds "x", which cannot be read as a number, so the sync must report
        // exactly one failure and no success.
        put("app_list/901", "app_list_flyer", new ArrayList<Object>(Arrays.asList(13L)), "factfile_interval", "x");
        CommonUtils.syncAppList(901, "english", null, callback);
        TestSupport.await(() -> failures.get() == 1);
        assertEquals(0, successes.get());
    }

    @Test
    public void appListWithNoIdsSucceedsAtOnce() throws Exception {
        // A list document with no id arrays, only an interval, must complete with a single
        // success.
        put("app_list/902", "featured_interval", 3L);
        CommonUtils.syncAppList(902, "english", null, callback);
        TestSupport.await(() -> successes.get() == 1);
        assertEquals(0, failures.get());
    }

    @Test
    public void migrationMovesReviewsAndExistingFavouritesToTheUser() throws Exception {
        // Content rows the migrated favourites are matched against; ld_word also gets an english
        // translation and the category table maps the animal table to Animals.
        content.execSQL("INSERT INTO ld_word VALUES (1, 'ciao', 'hello', 'ciao.png', 'Words', 'word_view')");
        content.execSQL("INSERT INTO ld_word_language VALUES (1, 'english', 'hello', 'greeting')");
        content.execSQL("INSERT INTO animal VALUES (2, 'Lion', 'big cat', 'lion.png', 'Cats', 'animal_view')");
        content.execSQL("INSERT INTO category VALUES ('Animals', 'animal', 'animal_view')");
        TestSupport.context().getSharedPreferences("myPref", 0).edit().putString("base_lang_selected", "english").apply();
        put("users/dev1/reviews_1/r1", "entity_id", "2", "app_id", "7", "entity_tableName", "animal");
        put("users/dev1/reviews_1/r2", "entity_id", "1", "app_id", "7", "entity_tableName", "ld_word");
        // Favourite ids come as a number, as text, as 99 with no content row, and missing; only
        // entities 1 and 2 must reach the user database.
        put("users/dev1/favourites_1/f1", "entity_id", 1L, "entity_tableName", "ld_word", "entity_name", "ciao");
        put("users/dev1/favourites_1/f2", "entity_id", "2", "entity_tableName", "animal", "entity_name", "Lion");
        put("users/dev1/favourites_1/f3", "entity_id", 99L, "entity_tableName", "animal", "entity_name", "Ghost");
        put("users/dev1/favourites_1/f4", "entity_tableName", "animal", "entity_name", "No id");

        AtomicInteger finished = new AtomicInteger();
        // Migrates device dev1 to user user1 from step 1, and the last argument is the completion
        // callback that finished counts.
        CommonUtils.migrateFromStep(1, TestSupport.context(), "dev1", "user1", "english", finished::incrementAndGet);
        TestSupport.await(() -> finished.get() == 1);

        List<String> reviews = new ArrayList<String>();
        // getResult is read directly, relying on await having let the migration's writes complete.
        for (QueryDocumentSnapshot review
                : FirebaseFirestore.getInstance().collection("users/user1/reviews_1").get().getResult()) {
            assertEquals("user1", review.get("user_id"));
            assertEquals(CommonUtils.getCurrentUserId(), review.get("device_id"));
            assertEquals(1L, review.get("anonymous"));
            reviews.add(review.get("entity_id") + " " + review.get("entity_tableName"));
        }
        // Sorting makes the comparison independent of the order the query returns.
        reviews.sort(null);
        assertEquals(Arrays.asList("1 ld_word", "2 animal"), reviews);
        // The ld_word favourite is stored with image NoImage and view language_view, and the
        // animal favourite takes category Animals from the category table rather than its row's
        // Cats.
        assertEquals("1,ld_word,Words,NoImage,language_view;2,animal,Animals,lion.png,animal_view;",
                rows(TestSupport.userDatabase(), "SELECT entity_id, table_name, category, image, view FROM favourite ORDER BY entity_id"));
    }

    /**
     * Favourite 2 has a content row and takes its current name and image while keeping category
     * Animals; favourite 3 has none and must be removed.
     */
    @Test
    public void refreshRenamesKeptFavouritesAndDropsVanishedOnes() throws Exception {
        content.execSQL("INSERT INTO animal VALUES (2, 'Lion', 'big cat', 'lion.png', 'Cats', 'animal_view')");
        LocalDatabase user = new LocalDatabase(true);
        user.insertEntity(2, "Old name", "old.png", "animal", "Animals", "animal_view", 1);
        user.insertEntity(3, "Gone", "gone.png", "animal", "Animals", "animal_view", 1);

        CommonUtils.refreshFavourites(TestSupport.context(), callback);
        TestSupport.await(() -> successes.get() == 1);
        assertEquals("2,Lion,lion.png,Animals;",
                rows(TestSupport.userDatabase(), "SELECT entity_id, name, image, category FROM favourite"));
    }
}
