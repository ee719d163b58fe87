package app.listener;

/** Told once when a sync or a favourites refresh has finished, or has failed. */
public interface SyncCallback {
    /**
     * After a favourites refresh this is delivered on the main thread.
     */
    void onSuccess();

    void onFailure();
}
