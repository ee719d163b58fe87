package app.sync;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.seltavik.cg.venice.R;

import app.common.core.util.StoragePaths;
import app.listener.MigrationCallback;
import app.listener.SyncCallback;
import app.model.AppRef;
import app.model.EntityDto;
import app.model.ReviewDto;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers of the app, and the starters of the cloud jobs: app list sync, guest-to-user
 * migration and favourites refresh.
 */
public class CommonUtils {
    /** Details saved so far by the running app list sync. */
    public static int syncedCount;
    /**
     * Set by initialize; the user database opens through it, so initialize must run first.
     */
    static Context appContext;
    /** The key that the store protocol's tokens are encrypted with. */
    private static final String PROTOCOL_KEY = "secret";

    /** Holds the callback that a favourites refresh reports to. */
    static class RefreshCallbackHolder {
        final SyncCallback callback;

        RefreshCallbackHolder(SyncCallback callback) {
            this.callback = callback;
        }
    }

    /** Keeps the application context and sets the base path to the app's external files folder. */
    public static void initialize(Context context) {
        // The application context outlives activities, so keeping it in a static field holds no
        // screen alive.
        appContext = context.getApplicationContext();
        StoragePaths.basePath = context.getExternalFilesDir(null).getAbsolutePath() + "/";
    }

    /** Writes the word-of-the-day defaults that are not set yet. */
    public static void initNotificationSettings(Context context) {
        // myPref is the same preferences file that migrateFromStep and startPackDownload use.
        SharedPreferences prefs = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // Checked key by key, so a value the user already set is never overwritten.
        if (!prefs.contains("show_term_of_the_day_notification")) {
            editor.putBoolean("show_term_of_the_day_notification", true);
        }
        if (!prefs.contains("wod_set_time_in_hours")) {
            // Default time is 7:00, kept as hour and minute in two separate keys.
            editor.putInt("wod_set_time_in_hours", 7);
        }
        if (!prefs.contains("wod_set_time_in_min")) {
            editor.putInt("wod_set_time_in_min", 0);
        }
        // apply writes to disk in the background; readers of these prefs see the values at once.
        editor.apply();
    }

    public static int getSmallIconResId() {
        return R.drawable.logo;
    }

    public static FirebaseAnalytics getAnalyticsHelper(Context context) {
        return FirebaseAnalytics.getInstance(context);
    }

    /**
     * Syncs the app list of entityId into the user database; callback.onSuccess comes after the
     * last detail is saved.
     */
    public static void syncAppList(int entityId, String language, List<AppRef> refs, SyncCallback callback) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // The document path is /app_list/ followed by the id, e.g. /app_list/42.
        firestore.document("/app_list/" + entityId).get()
                .addOnCompleteListener(new AppListSyncListener(entityId, language, firestore, refs, callback));
    }

    public static String getCurrentUserId() {
        // Needs a signed-in user, since getCurrentUser returns null when nobody is signed in.
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    /** Moves the guest's reviews and favourites of this step (1 to 7) and the later ones to userId. */
    public static void migrateFromStep(int step, Context context, String deviceId, String userId, String language,
                                       MigrationCallback callback) {
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        // Paths carry the step number, e.g. step 3 reads users/<deviceId>/reviews_3 and
        // favourites_3.
        CollectionReference reviewCollection = firestore.collection("users/" + deviceId + "/reviews_" + step);
        CollectionReference entityCollection =
                firestore.collection("users/" + deviceId + "/favourites_" + step);
        SharedPreferences preferences = context.getSharedPreferences("myPref", Context.MODE_PRIVATE);
        // The listener is given the target path users/<userId>/reviews_<step>.
        reviewCollection.get().addOnCompleteListener(new UserMigrationListener(userId, language, reviewCollection,
                preferences, step, context, "users/" + userId + "/reviews_" + step, firestore, entityCollection,
                deviceId, callback));
    }

    /** Writes the step's reviews to the user's collection, then goes on with the next step. */
    static void continueMigration(int step, Context context, String collectionPath, ArrayList reviews,
                                  FirebaseFirestore firestore, CollectionReference reviewCollection,
                                  CollectionReference entityCollection, String deviceId, String userId,
                                  String language, MigrationCallback callback) {
        CollectionReference userReviews = firestore.collection(collectionPath);
        // reviews is a raw list; every element must be a ReviewDto, or the cast throws
        // ClassCastException.
        for (Object item : reviews) {
            ReviewDto review = (ReviewDto) item;
            Map<String, Object> document = new HashMap<String, Object>();
            // Widened to long, the type Firestore hands back for whole numbers.
            document.put("entity_id", (long) review.getEntityId());
            document.put("app_id", review.getAppId());
            document.put("app_name", review.getAppName());
            document.put("user_id", review.getUserId());
            document.put("device_id", review.getDeviceId());
            document.put("language", review.getLanguage());
            document.put("entity_image", review.getEntityImage());
            document.put("entity_name", review.getEntityName());
            document.put("entity_tableName", review.getEntityTableName());
            document.put("anonymous", (long) review.getAnonymous());
            // add is asynchronous and not awaited; the next step starts before these writes are
            // confirmed.
            userReviews.add(document);
        }
        // Step 7 is the last, so starting at step 5 runs 5, 6 and 7 and then onFinished.
        if (step == 7) {
            callback.onFinished();
        } else {
            migrateFromStep(step + 1, context, deviceId, userId, language, callback);
        }
    }

    /**
     * Reads each favourite again from the content database in the background, saving it anew or
     * dropping it when the content database no longer has it, then tells callback on the main thread.
     */
    public static void refreshFavourites(Context context, final SyncCallback callback) {
        // Sets appContext, which the user database needs in order to open.
        initialize(context);
        // The database work stays off the main thread.
        Executors.newSingleThreadExecutor().execute(() -> {
            // Shares the single user-database connection with every other user instance.
            LocalDatabase userDb = new LocalDatabase(true);
            for (EntityDto favourite : userDb.getFavourites()) {
                // Looked up in the content database under the favourite's own table.
                EntityDto entity = LocalDatabase.getInstance()
                        .getEntityByIdAndTable(favourite.getId(), favourite.getTableName());
                if (entity != null) {
                    // Name, image and view come fresh from the content row; table and category are
                    // kept from the favourite, and fav becomes 1.
                    userDb.insertEntity(entity.getId(), entity.getName(), entity.getImage(),
                            favourite.getTableName(), favourite.getCategory(), entity.getView(), 1);
                } else {
                    // Removing during the loop is fine here: getFavourites read every row into a
                    // list before the loop began.
                    userDb.removeRecord(String.valueOf(favourite.getId()), favourite.getTableName());
                }
            }
            // Callbacks may touch the UI, so they run on the main looper.
            new Handler(Looper.getMainLooper())
                    .post(new RefreshCompleteRunnable(new RefreshCallbackHolder(callback)));
        });
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null result means there is no default network.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Whether the device is online; if not and showMessage is set, toasts message or checknetwork. */
    public static boolean checkNetworkConnection(Context context, boolean showMessage, String message) {
        boolean online = isOnline(context);
        if (!online && showMessage) {
            // A null message falls back to the checknetwork string resource.
            showToast(context, message != null ? message : context.getString(R.string.checknetwork));
        }
        return online;
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** Toasts on the main thread, since callers run in the background too. */
    private static void showToast(final Context context, final String text) {
        // A toast needs a looper thread; posting to the main one covers background callers.
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /** Downloads the image pack at url, a zip, and unpacks it into the image folder. */
    public static void downloadImage(Context context, String url, String dbName, String itemId) throws IOException {
        // Makes sure basePath is set before the target folder is built from it.
        initialize(context);
        InputStream in = new URL(url).openStream();
        try {
            // Images land under basePath followed by the imageSaveLocationPart string.
            unzip(in, new File(StoragePaths.basePath + context.getString(R.string.imageSaveLocationPart)));
        } finally {
            in.close();
        }
    }

    /** Writes each file of the zip in `in` under dir. */
    public static void unzip(InputStream in, File dir) throws IOException {
        ZipInputStream zip = new ZipInputStream(in);
        byte[] buffer = new byte[8192];
        // getNextEntry moves the stream to the next entry's data and returns null after the last.
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            File file = new File(dir, entry.getName());
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            // A file may come before its folder's entry, so its parent folders are created here.
            file.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(file);
            try {
                // read returns -1 at the end of the current entry, not at the end of the whole
                // zip.
                for (int n; (n = zip.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        }
    }

    /** Queues the pack's download and keeps its id under downloadId for the completion receiver. */
    public static void startPackDownload(Context context, String url, String productId, String packageId,
                                         boolean flag, boolean isPkgUpdate) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(productId);
        // The file is named after packageId, e.g. packageId fr gives fr.zip in the external files
        // folder.
        request.setDestinationInExternalFilesDir(context, null, packageId + ".zip");
        long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Only one id is kept; queuing another download replaces the stored id.
        context.getSharedPreferences("myPref", Context.MODE_PRIVATE).edit().putLong("downloadId", id).apply();
    }

    /** The store protocol's encoding of value under key: AES, in Base64; null stays null. */
    public static String encryptValue(String value, String key) {
        if (value == null) {
            return null;
        }
        try {
            // UTF-8 on both sides, so decryptAES returns the same text.
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Wrapped as unchecked so callers need no throws clause; decryptAES passes the checked
            // exception on instead.
            throw new IllegalStateException(e);
        }
    }

    /** Reverses encryptValue for a token of the store protocol. */
    public static String decryptAES(String token) throws GeneralSecurityException {
        // A token made with a different key usually fails the padding check with
        // BadPaddingException.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE, PROTOCOL_KEY).doFinal(Base64.decode(token, Base64.NO_WRAP));
        return new String(decrypted, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key) throws GeneralSecurityException {
        // SHA-256 turns any key string into 32 bytes; only the first 16 are used, which gives
        // AES-128.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(digest, 0, 16, "AES"));
        return cipher;
    }
}
