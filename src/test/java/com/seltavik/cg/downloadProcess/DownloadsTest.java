/*
 * Robolectric tests of pack downloads: DownloadService for image and language packs,
 * CommonUtils.startPackDownload with the system DownloadManager, and the completion receiver that
 * unpacks a pack or reports failure. AsyncTasks run inline, so unpacking finishes inside the call
 * that starts it. The DownloadManager shadow records each request, so a test can set the request's
 * status and write its destination file.
 */
package com.seltavik.cg.downloadProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.TestSupport;
import app.common.core.util.StoragePaths;
import app.core.common.data.PackDbHelper;
import app.sync.CommonUtils;

import com.seltavik.cg.venice.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
    private final Context context = TestSupport.context();
    private DownloadManager downloads;

    @Before
    public void setUp() {
        // Each AsyncTask runs in full as soon as it is started.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        CommonUtils.initialize(context);
        downloads = context.getSystemService(DownloadManager.class);
    }

    /**
     * Writes a zip at file with one three-byte entry named entry, creating the parent folders
     * first.
     */
    private static void zip(File file, String entry) throws Exception {
        file.getParentFile().mkdirs();
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file));
        out.putNextEntry(new ZipEntry(entry));
        out.write(new byte[]{1, 2, 3});
        out.close();
    }

    /**
     * Serves the image pack from a file: URI in the cache folder, read through the
     * image_bucket_url preference; the file is named animals while the intent names the pack
     * Animals with id 3.
     */
    private void startImagePack() throws Exception {
        File bucket = new File(context.getCacheDir(), "bucket");
        zip(new File(bucket, "animals"), "lion.png");
        context.getSharedPreferences("myPref", 0).edit().putString("image_bucket_url", bucket.toURI().toString()).apply();
        Intent intent = new Intent(context, DownloadService.class).putExtra("isImage", true)
                .putExtra("downloadingItemDbName", "Animals").putExtra("downloadingItemId", "3");
        Robolectric.setupService(DownloadService.class).onStartCommand(intent, 0, 1);
        // Runs whatever the service posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void imagePackIsUnpackedIntoTheImageFolder() throws Exception {
        startImagePack();
        // The pack's single entry must land in the category folder under basePath.
        assertTrue(new File(StoragePaths.basePath + "category/lion.png").exists());
    }

    @Test
    public void withoutNetworkNothingIsDownloaded() throws Exception {
        // Without an active network the pack must not be unpacked, and the checknetwork toast must
        // be the latest.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        startImagePack();
        assertFalse(new File(StoragePaths.basePath + "category/lion.png").exists());
        assertEquals(context.getString(R.string.checknetwork), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void languagePackWithoutStoreKeyRecordsAndQueuesNothing() {
        // Only productId is given, so the lowercase name italian must get no local version and
        // DownloadManager no request.
        Intent intent = new Intent(context, DownloadService.class).putExtra("productId", "Italian");
        Robolectric.setupService(DownloadService.class).onStartCommand(intent, 0, 1);
        PackDbHelper versions = new PackDbHelper(context);
        versions.init(context);
        assertNull(versions.getLocalVersion("italian"));
        assertEquals(0, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void completedPackIsUnpackedAndItsArchiveDeleted() throws Exception {
        // startPackDownload keeps the request id under downloadId in myPref, which the test reads
        // back to find the request.
        CommonUtils.startPackDownload(context, "https://localhost/italian.zip", "italian", "pack.italian", false, false);
        long id = context.getSharedPreferences("myPref", 0).getLong("downloadId", 0);
        DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The archive is written where the request was told to save, as a finished download would
        // leave it.
        File archive = new File(shadowOf(request).getDestination().getPath());
        zip(archive, "audio/ciao.mp3");

        // The completion broadcast must end with audio/ciao.mp3 under basePath and the archive
        // deleted.
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(StoragePaths.basePath + "audio/ciao.mp3").exists());
        assertFalse(archive.exists());
    }

    @Test
    public void failedOrUnknownDownloadShowsTheFailureToast() {
        CommonUtils.startPackDownload(context, "https://localhost/italian.zip", "italian", "pack.italian", false, false);
        long id = context.getSharedPreferences("myPref", 0).getLong("downloadId", 0);
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
        // Two passes: the stored id of a failed request, then 404, an id with no request; both
        // must show download_failed_msg.
        for (int attempt = 0; attempt < 2; attempt++) {
            // Clears earlier toasts so each pass checks only its own.
            ShadowToast.reset();
            new DownloadAudioCompleteReceiver().onReceive(context, new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            assertEquals(context.getString(R.string.download_failed_msg), ShadowToast.getTextOfLatestToast());
            context.getSharedPreferences("myPref", 0).edit().putLong("downloadId", 404).apply();
        }
    }
}
