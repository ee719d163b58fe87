/*
 * Extracts the zip archive at the given path into StoragePaths.basePath on a background thread,
 * then deletes the archive. CommonUtils.initialize runs first, as the launcher does. An
 * IOException from opening or unpacking is only printed, and the archive then stays on disk.
 */
package com.seltavik.cg.downloadProcess;

import android.content.Context;
import android.os.AsyncTask;

import app.common.core.util.StoragePaths;
import app.sync.CommonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Unpacks a downloaded pack archive into the base path, then deletes the archive.
 */
public class AudioPathTask extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final String path;

    public AudioPathTask(Context context, String path) {
        this.context = context;
        this.path = path;
    }

    @Override
    protected Void doInBackground(Void... params) {
        CommonUtils.initialize(context);
        File archive = new File(path);
        try {
            InputStream in = new FileInputStream(archive);
            try {
                CommonUtils.unzip(in, new File(StoragePaths.basePath));
            } finally {
                // Closing in finally releases the file even when unzip throws, before the catch
                // below runs.
                in.close();
            }
            archive.delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
