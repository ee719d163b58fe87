/*
 * Handles the entity collection query of one user-migration step, copying each listed entity into
 * the user's local database, then hands control back to CommonUtils.continueMigration. Entity
 * details are looked up through the shared LocalDatabase.getInstance() and written through a new
 * LocalDatabase(true). The value of entity_tableName decides how each entity is looked up and
 * which category is stored. The review list built by UserMigrationListener is only logged here and
 * passed on unchanged, together with the parent listener's step, context, collections, ids,
 * language and callback.
 */
package app.sync;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import app.model.EntityDto;
import app.model.LanguageEntity;

import java.util.ArrayList;
import java.util.List;

class EntityMigrationListener implements OnCompleteListener<QuerySnapshot> {
    final UserMigrationListener migrationListener;
    final ArrayList reviews;

    EntityMigrationListener(UserMigrationListener migrationListener, ArrayList reviews) {
        this.migrationListener = migrationListener;
        this.reviews = reviews;
    }

    @Override
    public void onComplete(Task<QuerySnapshot> task) {
        // A failed or empty query skips all inserts but still reaches continueMigration below, so
        // the migration chain goes on either way.
        if (task.isSuccessful() && task.getResult().size() > 0) {
            for (QueryDocumentSnapshot document : task.getResult()) {
                List<LanguageEntity> languageEntities;
                try {
                    // A non-numeric entity_id skips this document
                    if (document.get("entity_id") != null) {
                        // The parse is run only to check the value; a NumberFormatException skips
                        // the document.
                        Integer.parseInt(document.get("entity_id").toString());
                    }
                    EntityDto dto = new EntityDto();
                    // entity_id is read as text, so a number stored as a string is taken too, and a
                    // missing one ("null") skips the document through the catch below.
                    dto.setId(Integer.parseInt(String.valueOf(document.getData().get("entity_id"))));
                    dto.setTableName((String) document.getData().get("entity_tableName"));
                    dto.setName((String) document.getData().get("entity_name"));
                    LocalDatabase db;
                    // ld_word entries are saved only when language entities exist for the
                    // preferred base language (base_lang_selected, default "none"); their image
                    // and view are fixed to "NoImage" and "language_view", and the category comes
                    // from getWordCategory.
                    if (dto.getTableName().equalsIgnoreCase("ld_word")) {
                        String baseLang = this.migrationListener.preferences.getString("base_lang_selected", "none");
                        languageEntities = LocalDatabase.getInstance()
                                .getLanguageEntities(baseLang, String.valueOf(dto.getId()));
                        String wordCategory = LocalDatabase.getInstance().getWordCategory(dto.getId());
                        if (languageEntities != null) {
                            db = new LocalDatabase(true);
                            db.insertEntity(dto.getId(), dto.getName(), "NoImage", "ld_word",
                                    wordCategory, "language_view", 1);
                        } else {
                            System.out.println("EduBank check : Lang Entity is null : Data not saved to user DB");
                        }
                    } else if (dto.getTableName().equalsIgnoreCase("Celebrity_Cells")
                            || dto.getTableName().equalsIgnoreCase("animal")
                            || dto.getTableName().equalsIgnoreCase("flora")
                            || dto.getTableName().equalsIgnoreCase("movie")
                            || dto.getTableName().equalsIgnoreCase("book")) {
                        // For these five tables, matched case-insensitively, the stored category
                        // is the one given for the whole table, not the entity's own.
                        EntityDto hqEntity = LocalDatabase.getInstance()
                                .getEntityByIdAndTable(dto.getId(), dto.getTableName());
                        String categoryForTable = LocalDatabase.getInstance()
                                .getCategoryForTable(dto.getTableName());
                        System.out.println("Category of entity : " + categoryForTable);
                        // An entity missing from the local lookup is not inserted, and nothing is
                        // logged for it.
                        if (hqEntity != null) {
                            db = new LocalDatabase(true);
                            db.insertEntity(hqEntity.getId(), hqEntity.getName(), hqEntity.getImage(),
                                    dto.getTableName(), categoryForTable, hqEntity.getView(), 1);
                            System.out.println("FavEntityListToAdd : Data saved to user Db from Firebase successfully");
                        }
                    } else {
                        // Every other table stores the category that the looked-up entity carries.
                        EntityDto hqEntity = LocalDatabase.getInstance()
                                .getEntityByIdAndTable(dto.getId(), dto.getTableName());
                        if (hqEntity != null) {
                            db = new LocalDatabase(true);
                            db.insertEntity(hqEntity.getId(), hqEntity.getName(), hqEntity.getImage(),
                                    dto.getTableName(), hqEntity.getCategory(), hqEntity.getView(), 1);
                            System.out.println("FavEntityListToAdd : Data saved to user Db from Firebase successfully");
                        }
                    }
                } catch (NumberFormatException e) {
                    // Only NumberFormatException is caught here, so a bad entity_id skips just its
                    // own document and the loop goes on to the next one.
                    e.printStackTrace();
                }
            }
            System.out.println("Guest Migrate : migrateFirestoreUserCollectionEduBank : for Review : DTO size : "
                    + this.reviews.size());
        }
        // This runs after the whole loop in every case, so exactly one continuation follows each
        // query result.
        UserMigrationListener parent = this.migrationListener;
        CommonUtils.continueMigration(parent.step, parent.context, parent.collectionPath, this.reviews,
                parent.firestore, parent.reviewCollection, parent.entityCollection, parent.deviceId,
                parent.userId, parent.language, parent.callback);
    }
}
