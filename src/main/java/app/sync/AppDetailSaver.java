package app.sync;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import app.model.AppItem;
import app.model.AppRef;

/**
 * Saves one fetched app detail as an AppItem on a worker thread, then reports success once every
 * detail in the batch has been counted.
 */
class AppDetailSaver implements Runnable {
    final DetailFetchListener outer;
    final Task task;

    AppDetailSaver(DetailFetchListener outer, Task task) {
        this.outer = outer;
        this.task = task;
    }

    @Override
    public void run() {
        DocumentSnapshot document = (DocumentSnapshot) this.task.getResult();
        boolean isReferenced = false;
        AppItem appItem = new AppItem();
        // app_id must be present and numeric; a missing field or non-numeric text throws here and
        // nothing is saved or counted for this app.
        String appId = document.get("app_id").toString();
        appItem.setId(Integer.parseInt(appId));
        appItem.setName(document.get("app_name").toString());
        appItem.setLogoUrl(document.get("app_logo_url").toString());
        appItem.setFactfile(document.get("factfile").toString());
        appItem.setFeatured(document.get("featured").toString());
        // Flyer is the only optional field; the others throw if absent.
        appItem.setFlyer(document.get("flyer") == null ? null : document.get("flyer").toString());
        appItem.setPlayStoreUrl(document.get("play_store_url").toString());
        appItem.setFlyerInterval(this.outer.flyerInterval);
        appItem.setFeaturedInterval(this.outer.featuredInterval);
        appItem.setFactfileInterval(this.outer.factfileInterval);
        if (this.outer.featuredIds != null) {
            for (int i = 0; i < this.outer.featuredIds.size(); i++) {
                // Ids are compared as text, ignoring case, so list entries of type Long and the
                // string id still match.
                if (String.valueOf(this.outer.featuredIds.get(i)).equalsIgnoreCase(appId)) {
                    appItem.setInFeaturedList(true);
                    break;
                }
            }
        }
        try {
            // An app already present in refs keeps its factfile and flyer flags unset.
            if (this.outer.outer.refs != null) {
                for (int i = 0; i < this.outer.outer.refs.size(); i++) {
                    if (((AppRef) this.outer.outer.refs.get(i)).getAppId() == appItem.getId()) {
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
            if (this.outer.factfileIds != null) {
                for (int i = 0; i < this.outer.factfileIds.size(); i++) {
                    if (String.valueOf(this.outer.factfileIds.get(i)).equalsIgnoreCase(appId)) {
                        appItem.setInFactfileList(true);
                        break;
                    }
                }
            }
            if (this.outer.flyerIds != null) {
                for (int i = 0; i < this.outer.flyerIds.size(); i++) {
                    if (String.valueOf(this.outer.flyerIds.get(i)).equalsIgnoreCase(appId)) {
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
        synchronized (CommonUtils.class) {
            savedCount = ++CommonUtils.syncedCount;
        }
        try {
            new LocalDatabase(true).insertAppItem(appItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The last saved detail reports completion
        if (savedCount == this.outer.total) {
            this.outer.outer.callback.onSuccess();
        }
    }
}
