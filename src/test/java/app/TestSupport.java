package app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import app.common.core.util.StoragePaths;
import app.model.UnitConverter;
import app.sync.CommonUtils;
import app.sync.LocalDatabase;
import app.sync.NutritionDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Shared set-up: each test starts with no database open and a content database of its own. */
public final class TestSupport {
    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets the databases that an earlier test left open, then opens a new content database. */
    public static SQLiteDatabase contentDatabase() throws Exception {
        // These static fields hold instances from earlier tests. If they were left set, a test
        // would reuse a database that an earlier test opened.
        clear(LocalDatabase.class, "contentInstance");
        clear(LocalDatabase.class, "userDatabase");
        clear(NutritionDatabase.class, "instance");
        clear(NutritionDatabase.class, "database");
        clear(UnitConverter.class, "instance");
        // Must come before createContentDatabase, because the database path is built from
        // StoragePaths.basePath.
        CommonUtils.initialize(context());
        LocalDatabase.createContentDatabase(context());
        return SQLiteDatabase.openDatabase(StoragePaths.basePath + "country_guide/country_guide.db", null, 0);
    }

    public static SQLiteDatabase userDatabase() {
        // Created first so that user_data.db exists by the time it is opened below.
        new LocalDatabase(true);
        return SQLiteDatabase.openDatabase(context().getDatabasePath("user_data.db").getPath(), null, 0);
    }

    public static File imageFolder() {
        return new File(StoragePaths.basePath + "category/");
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The target is null because the fields are static.
        field.set(null, null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // 1000 rounds of 10 ms make the ten seconds. The final assert turns a timeout into a test
        // failure.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
