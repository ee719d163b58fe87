package app.listener;

/** Told once when the guest-to-user migration has passed its last step. */
public interface MigrationCallback {
    /**
     * Called by continueMigration once step 7's reviews are queued for writing.
     */
    void onFinished();
}
