/*
 * Handles the query for one migration step's user documents, turning each into a ReviewDto and
 * then querying the entity collection so that EntityMigrationListener can finish the step. The
 * fields hold the whole migration state, and EntityMigrationListener reads them back, including
 * preferences and step, to continue the chain through CommonUtils.continueMigration. When the
 * query fails or returns nothing, this listener advances the chain itself: it finishes after step
 * 7, and otherwise it calls CommonUtils.migrateFromStep with the next step.
 */
package app.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.model.ReviewDto;
import app.listener.MigrationCallback;

import java.util.ArrayList;
import java.util.Iterator;

final class UserMigrationListener implements OnCompleteListener<QuerySnapshot> {
    final String userId;
    final String language;
    final CollectionReference reviewCollection;
    final SharedPreferences preferences;
    final int step;
    final Context context;
    final String collectionPath;
    final FirebaseFirestore firestore;
    final CollectionReference entityCollection;
    final String deviceId;
    final MigrationCallback callback;

    UserMigrationListener(String userId, String language, CollectionReference reviewCollection,
                          SharedPreferences preferences, int step, Context context, String collectionPath,
                          FirebaseFirestore firestore, CollectionReference entityCollection, String deviceId,
                          MigrationCallback callback) {
        this.userId = userId;
        this.language = language;
        this.reviewCollection = reviewCollection;
        this.preferences = preferences;
        this.step = step;
        this.context = context;
        this.collectionPath = collectionPath;
        this.firestore = firestore;
        this.entityCollection = entityCollection;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            if (task.getResult().size() > 0) {
                // The list is passed on even when every document was skipped, in which case it is
                // empty.
                ArrayList reviews = new ArrayList();
                Iterator<QueryDocumentSnapshot> it = task.getResult().iterator();
                while (it.hasNext()) {
                    QueryDocumentSnapshot document = it.next();
                    try {
                        ReviewDto review = new ReviewDto();
                        // A missing entity_id becomes 0, and a non-numeric one throws
                        // NumberFormatException, which drops only this review.
                        review.setEntityId(document.get("entity_id") == null ? 0
                                : Integer.parseInt(document.get("entity_id").toString()));
                        // Concatenating with "" turns a missing field into the text "null" instead
                        // of throwing.
                        review.setAppId("" + document.get("app_id"));
                        review.setAppName("" + document.get("app_name"));
                        review.setUserId(this.userId);
                        // deviceId is filled from CommonUtils.getCurrentUserId(), not from the
                        // deviceId field.
                        review.setDeviceId(CommonUtils.getCurrentUserId());
                        review.setLanguage(this.language);
                        review.setEntityImage("" + document.get("entity_image"));
                        review.setEntityName("" + document.get("entity_name"));
                        review.setEntityTableName("" + document.get("entity_tableName"));
                        // Marks the review 1 when the current Firebase user is anonymous, otherwise 0.
                        review.setAnonymous(FirebaseAuth.getInstance().getCurrentUser()
                                .isAnonymous() ? 1 : 0);
                        reviews.add(review);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("Guest Migrate : migrateFirestoreUserCollectionEduBank reviewsDTO size : "
                        + reviews.size());
                System.out.println("Guest Migrate : migrateFirestoreUserCollectionEduBank : for Review");
                // The entity query runs asynchronously, and returning here leaves the move to the
                // next step to EntityMigrationListener, so this step is not advanced twice.
                this.entityCollection.get()
                        .addOnCompleteListener(new EntityMigrationListener(this, reviews));
                return;
            }
            System.out.println("No data to update to new user");
            // Step 7 is the last migration step
            if (this.step == 7) {
                this.callback.onFinished();
            } else {
                CommonUtils.migrateFromStep(this.step + 1, this.context, this.deviceId,
                        this.userId, this.language, this.callback);
            }
        } else {
            System.out.println("Get Data to update new user :: FAILED");
            // A failed query advances the same way as an empty one, so one failing step does not
            // stop the later ones.
            if (this.step == 7) {
                this.callback.onFinished();
            } else {
                CommonUtils.migrateFromStep(this.step + 1, this.context, this.deviceId,
                        this.userId, this.language, this.callback);
            }
        }
    }
}
