/*
 * Reads the list document for one entity and starts a detail fetch for every app id it names, so
 * that each app can be saved locally. The three id lists and three intervals from that document
 * are passed to one DetailFetchListener per fetch, along with this listener, whose refs and
 * callback the savers use later. CommonUtils.syncedCount is reset before the fetches begin, and
 * the merged list size becomes the total that the last save compares against. Any exception while
 * reading the document reports onFailure instead.
 */
package app.sync;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import app.model.AppItem;
import app.model.AppRef;
import app.listener.SyncCallback;

import java.util.ArrayList;
import java.util.List;

final class AppListSyncListener implements OnCompleteListener<DocumentSnapshot> {
    final int entityId;
    final String language;
    final FirebaseFirestore firestore;
    final List<AppRef> refs;
    final SyncCallback callback;

    AppListSyncListener(int entityId, String language, FirebaseFirestore firestore,
                        List<AppRef> refs, SyncCallback callback) {
        this.entityId = entityId;
        this.language = language;
        this.firestore = firestore;
        this.refs = refs;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        try {
            DocumentSnapshot document = task.getResult();
            AppItem appListItem = new AppItem();
            appListItem.setId(this.entityId);
            ArrayList factfileIds = (ArrayList) document.get("app_list_factfile");
            ArrayList flyerIds = (ArrayList) document.get("app_list_flyer");
            ArrayList featuredIds = (ArrayList) document.get("app_list_featured");
            // A missing interval becomes 0, and a present one is parsed from its text, so a value
            // that is not a whole number throws and reports onFailure.
            int featuredInterval = document.get("featured_interval") == null ? 0 :
                    Integer.parseInt(String.valueOf(document.get("featured_interval")));
            appListItem.setFeaturedInterval(featuredInterval);
            int factfileInterval = document.get("factfile_interval") == null ? 0 :
                    Integer.parseInt(String.valueOf(document.get("factfile_interval")));
            appListItem.setFactfileInterval(factfileInterval);
            int flyerInterval = document.get("flyer_interval") == null ? 0 :
                    Integer.parseInt(String.valueOf(document.get("flyer_interval")));
            appListItem.setFlyerInterval(flyerInterval);
            // Merge the id lists; ids from a later list replace the same ids from an earlier one
            ArrayList allIds = new ArrayList();
            // Example: factfile [1, 2], featured [2, 3] and flyer [3, 4] give [1, 2], then [1, 2,
            // 3], then [1, 2, 3, 4], so each shared id is fetched once; repeats inside the
            // factfile list alone stay, and each is fetched and counted.
            if (factfileIds != null) {
                allIds.addAll(factfileIds);
            }
            if (featuredIds != null) {
                allIds.removeAll(featuredIds);
                allIds.addAll(featuredIds);
            }
            if (flyerIds != null) {
                allIds.removeAll(flyerIds);
                allIds.addAll(flyerIds);
            }
            // An empty merged list has nothing to save, and reports success at once.
            if (allIds.size() > 0) {
                CommonUtils.syncedCount = 0;
                int total = allIds.size();
                // A null or empty language falls back to english, and the path uses it in lower
                // case, so id 42 with "French" gives /app_detail/42/localized_detail/french.
                String appLanguage = (this.language == null || this.language.equalsIgnoreCase(""))
                        ? "english" : this.language;
                for (int i = 0; i < allIds.size(); i++) {
                    String path = "/app_detail/" + allIds.get(i) + "/localized_detail/"
                            + appLanguage.toLowerCase();
                    System.out.println("Sync path:" + path);
                    this.firestore.document(path).get()
                            .addOnCompleteListener(new DetailFetchListener(this, flyerInterval,
                                    featuredInterval, factfileInterval, featuredIds, factfileIds,
                                    flyerIds, total));
                }
            } else {
                this.callback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.callback.onFailure();
        }
    }
}
