/*
 * Turns one fetched app-detail document into an AppItem and stores it in the local database, then
 * signals the whole list sync once every detail has been counted. It runs on the executor thread
 * that DetailFetchListener creates, reading the id lists and intervals that listener carries and,
 * through it, the AppListSyncListener's refs and callback. Flags for the featured, factfile and
 * flyer lists are set by matching the app id against those lists, and the shared
 * CommonUtils.syncedCount decides which save calls onSuccess; AppListSyncListener resets that
 * count before the fetches start.
 */
package app.sync;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import app.model.AppItem;

class AppDetailSaver implements Runnable {
    final DetailFetchListener fetchListener;
    final Task<DocumentSnapshot> task;

    AppDetailSaver(DetailFetchListener fetchListener, Task<DocumentSnapshot> task) {
        this.fetchListener = fetchListener;
        this.task = task;
    }

    @Override
    public void run() {
        DocumentSnapshot document = this.task.getResult();
        boolean isReferenced = false;
        AppItem appItem = new AppItem();
        // appId is kept as text because the id lists are compared by their string form below, so a
        // list entry 12 matches the document's "12".
        String appId = document.get("app_id").toString();
        appItem.setId(Integer.parseInt(appId));
        appItem.setName(document.get("app_name").toString());
        appItem.setLogoUrl(document.get("app_logo_url").toString());
        appItem.setFactfile(document.get("factfile").toString());
        appItem.setFeatured(document.get("featured").toString());
        // flyer is the only optional field here; a missing flyer is stored as null instead of
        // calling toString on it.
        appItem.setFlyer(document.get("flyer") == null ? null : document.get("flyer").toString());
        appItem.setPlayStoreUrl(document.get("play_store_url").toString());
        // The three intervals come from the list document, so every item of one sync gets the same
        // values.
        appItem.setFlyerInterval(this.fetchListener.flyerInterval);
        appItem.setFeaturedInterval(this.fetchListener.featuredInterval);
        appItem.setFactfileInterval(this.fetchListener.factfileInterval);
        if (this.fetchListener.featuredIds != null) {
            for (int i = 0; i < this.fetchListener.featuredIds.size(); i++) {
                if (String.valueOf(this.fetchListener.featuredIds.get(i)).equalsIgnoreCase(appId)) {
                    appItem.setInFeaturedList(true);
                    break;
                }
            }
        }
        try {
            // An app counts as referenced when some AppRef in the list listener's refs has the
            // same id; featured membership is set either way.
            if (this.fetchListener.listListener.refs != null) {
                for (int i = 0; i < this.fetchListener.listListener.refs.size(); i++) {
                    if (this.fetchListener.listListener.refs.get(i).getAppId() == appItem.getId()) {
                        isReferenced = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Factfile and flyer flags are only set for apps not already referenced
        if (!isReferenced) {
            if (this.fetchListener.factfileIds != null) {
                for (int i = 0; i < this.fetchListener.factfileIds.size(); i++) {
                    if (String.valueOf(this.fetchListener.factfileIds.get(i)).equalsIgnoreCase(appId)) {
                        appItem.setInFactfileList(true);
                        break;
                    }
                }
            }
            if (this.fetchListener.flyerIds != null) {
                for (int i = 0; i < this.fetchListener.flyerIds.size(); i++) {
                    if (String.valueOf(this.fetchListener.flyerIds.get(i)).equalsIgnoreCase(appId)) {
                        appItem.setInFlyerList(true);
                        break;
                    }
                }
            }
        }
        // The count is shared and raised before the insert, so a failed insert still counts toward
        // completion. Each save keeps the count that it raised, so that only the last one reports,
        // even when several saves run at the same time.
        int savedCount;
        // Locking on CommonUtils.class makes the increment and its read one step, so two saves
        // cannot both get the same count.
        synchronized (CommonUtils.class) {
            savedCount = ++CommonUtils.syncedCount;
        }
        try {
            new LocalDatabase(true).insertAppItem(appItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last saved detail reports completion
        if (savedCount == this.fetchListener.total) {
            this.fetchListener.listListener.callback.onSuccess();
        }
    }
}
