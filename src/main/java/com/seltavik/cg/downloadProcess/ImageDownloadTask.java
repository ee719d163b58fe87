package com.seltavik.cg.downloadProcess;

import android.content.Context;
import android.os.AsyncTask;

import app.sync.CommonUtils;

import com.seltavik.cg.venice.R;

/**
 * Downloads the image pack named by dbName for itemId from the storage bucket that the
 * "image_bucket_url" setting names.
 */
public class ImageDownloadTask extends AsyncTask<Void, Integer, Void> {

    private Context context = null;
    private String dbName = "";
    private String itemId = "";
    private String url = "";

    /**
     * dbName is lowercased because it forms the object path in the bucket URL.
     */
    public ImageDownloadTask(Context context, String dbName, String itemIdString) {
        if(dbName!=null){
            dbName = dbName.toLowerCase();
        }
        this.context = context;
        this.dbName = dbName;
        this.itemId = itemIdString;
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        url = "";
        try {
            // The bucket's address is a setting, so that a run can point it at this machine.
            url = context.getSharedPreferences("myPref", Context.MODE_PRIVATE)
                    .getString("image_bucket_url", "https://storage.googleapis.com/example-bucket/");
            url = url + dbName;

        } catch (Exception e) {
            url = "";
            e.printStackTrace();
        }
        // With no network nothing is downloaded, and no error is passed back to the caller.
        boolean isNetWork=CommonUtils.checkNetworkConnection(context, true, null);
        if(isNetWork) {
            if(url!=null&&!url.equalsIgnoreCase("")){
                try {
                    CommonUtils.downloadImage(context,url.replaceAll(" ", "%20"),dbName,itemId);
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(context, R.string.download_failed_msg);
                }
            }
        }

        return null;
    }




}
