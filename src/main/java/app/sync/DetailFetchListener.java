package app.sync;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Receives one app detail document and passes it to its own worker thread, carrying the list-level
 * intervals, id lists and batch size.
 */
class DetailFetchListener implements OnCompleteListener<DocumentSnapshot> {
    final AppListSyncListener listListener;
    final int factfileInterval;
    final ArrayList factfileIds;
    final int featuredInterval;
    final ArrayList featuredIds;
    final int flyerInterval;
    final ArrayList flyerIds;
    final int total;

    DetailFetchListener(AppListSyncListener listListener, int flyerInterval, int featuredInterval, int factfileInterval,
                        ArrayList featuredIds, ArrayList factfileIds, ArrayList flyerIds, int total) {
        this.listListener = listListener;
        this.flyerInterval = flyerInterval;
        this.featuredInterval = featuredInterval;
        this.factfileInterval = factfileInterval;
        this.featuredIds = featuredIds;
        this.factfileIds = factfileIds;
        this.flyerIds = flyerIds;
        this.total = total;
    }

    @Override
    public void onComplete(Task<DocumentSnapshot> task) {
        try {
            // A new single-thread executor is created per detail, so saves for different apps may
            // run at the same time. Each is shut down once its save is queued, so that its thread
            // ends after the save.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new AppDetailSaver(this, task));
            executor.shutdown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
