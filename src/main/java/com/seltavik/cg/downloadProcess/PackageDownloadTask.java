/*
 * Fetches and verifies a download token for one language pack, then starts the pack download and
 * records its version. The constructor resolves the pack's keys from PackRegistry, reads the
 * installed version from PackDbHelper and builds both request strings. doInBackground sends the
 * key request, and only a response with status "false" leads to verifyAndStart. That method
 * decrypts the token, compares its secret half with the pack's own secret and, on a match, appends
 * the pack id to the download request before passing the URL to the downloader.
 */
package com.seltavik.cg.downloadProcess;

import android.content.Context;
import android.os.AsyncTask;

import app.core.common.data.PackDbHelper;
import app.core.common.data.PackRegistry;
import app.core.common.model.PackInfo;
import app.sync.CommonUtils;

import com.seltavik.cg.utils.NetworkHelper;
import com.seltavik.cg.venice.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the store for a download token for a language pack, checks the token against the pack's
 * secret, starts the download and records the version.
 */
public class PackageDownloadTask extends AsyncTask<Void, Integer, Void> {

    /**
     * token and version are filled from the server reply in doInBackground and read by
     * verifyAndStart.
     */
    private String token = "";
    private String version = null;
    private boolean ready = false;
    private String productId = null;
    private Context context = null;
    private PackInfo packInfo;
    private String packSecret = null;
    private String secretKey = null;
    /**
     * Splits a decrypted token into the pack id before it and the secret after it.
     */
    private String separator = "~~";
    private PackDbHelper dbHelper;
    private String localVersion = null;
    private String packageId1;
    private String postData;
    private String tokenPostData;
    private boolean isPkgUpdate;


    public PackageDownloadTask(Context context, String productId1, boolean isPkgUpdate1) {
        if(productId1!=null){
            productId1 = productId1.toLowerCase();
        }
        this.context = context;
        this.productId = productId1;
        this.isPkgUpdate = isPkgUpdate1;
        // Registry keys are lower case with spaces removed, so "French Basic" looks up
        // "frenchbasic". With no entry packInfo is null, and the catch below leaves both keys
        // null.
        packInfo = PackRegistry.packs.get(productId1.replaceAll(" ", ""));
        try{
            secretKey = packInfo.getSecretKey();
            packSecret = packInfo.getPackSecret();
        } catch (Exception e) {

            e.printStackTrace();
        }

        dbHelper = new PackDbHelper(context);
        dbHelper.init(context);
        packageId1 = "com.seltavik.language.pack."+productId1.replaceAll(" ","");
        localVersion = dbHelper.getLocalVersion(productId1.toLowerCase());
        // A missing or empty stored version is sent as 0.0.
        if(localVersion==null||localVersion.equalsIgnoreCase("")){
            localVersion = "0.0";
        }

        System.out.println("new url2:-"+productId1+" - "+localVersion);
        // For productId "fr" with version 1.2 this reads
        // act=getkey&packageId=com.seltavik.language.pack.fr&version=1.2&clientKey= followed by
        // the encrypted secret key.
        postData = "act=getkey&packageId="+packageId1+"&version="+localVersion+"&clientKey="+ CommonUtils.encryptValue(secretKey, "secret");
        tokenPostData = "act=download&packageId="+packageId1+"&token=";
    }

    private void verifyAndStart() {

        String secret = null;
        String expectedSecret = null;
        String packId = null;
        String baseUrl = "https://store.example/packagedownloads";
        String downloadUrl = null;
        String  decryptedToken = null;
        System.out.println("new url2:-"+productId+" - "+version);
        try {
            decryptedToken = CommonUtils.decryptAES(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed decrypt leaves decryptedToken null and a token without the separator is
        // ignored, so secret stays null and no download URL is built.
        if((decryptedToken!=null)&&(decryptedToken.contains(separator))){
            // For a decrypted token "p~~s", index 1 gives the secret "s" and index 0 below gives
            // the pack id "p", and both are trimmed.
            secret = decryptedToken.split(separator)[1].trim();

            // The pack secret goes through the same encryptValue call before the comparison, so
            // the token must carry the encrypted form, compared without regard to case.
            expectedSecret = CommonUtils.encryptValue(packSecret, "secret");
            packId = decryptedToken.split(separator)[0].trim();
            packId = CommonUtils.encryptValue(packId, "secret");
        }

        // The download URL is only built when the token carries this pack's secret
        if((secret!=null)&&(expectedSecret!=null)&&(secret.equalsIgnoreCase(expectedSecret))){
            tokenPostData = tokenPostData+ packId;
            downloadUrl = baseUrl.concat("?"+tokenPostData);
        }
        if (CommonUtils.isOnline(context)) {
            try {
                // When verification failed downloadUrl is null, and the catch below tells the user
                // that the download failed.
                CommonUtils.startPackDownload(context,
                        downloadUrl.replaceAll(" ", "%20"), productId,
                        packageId1, false, isPkgUpdate);
                // The version is recorded only once the download has started.
                if (dbHelper.exists(productId.toLowerCase())) {
                    // Update version
                    dbHelper.updateVersion(productId, version);
                } else {
                    // Insert version
                    dbHelper.insertVersion(productId, version);
                }
            } catch (Exception e) {
                // downloadUrl is null when the token could not be verified
                CommonUtils.showToast(context, R.string.download_failed_msg);
            }
        } else {
            // Offline at this point means the verified token goes unused and no version is
            // recorded.
            CommonUtils.showToast(context, R.string.checknetwork);
        }
    }

    @Override
    protected Void doInBackground(Void... arg0) {

        String url = "https://store.example/packagedownloads";
        NetworkHelper httpGet = new NetworkHelper();
        JSONObject finalObj;
        url = url.concat("?"+postData);

        String response = "";
        try {
            // On a network error the response stays empty and the task ends without starting a
            // download.
            response = httpGet.httpGet(httpGet.encodeUrl(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(response!=null&&!response.equalsIgnoreCase("")){
            try {
                finalObj = new JSONObject(response);
                String status = finalObj.optString("status");
                // Only "false", in any case, counts as ready. Any other value, or a missing key
                // for which optString gives an empty string, leaves ready false and skips
                // verification.
                if (status != null
                        && status.equalsIgnoreCase("false")) {
                    ready = true;
                    token = finalObj.optString("token");
                    version = finalObj.optString("version");
                    finalObj.optString("fileName");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (ready) {
            verifyAndStart();
        }
        // Runs on every path after verifyAndStart, so the version write made there must finish
        // before this close.
        dbHelper.close(context);


        return null;
    }




}
