package app.model;

/** An app the caller already references; the sync leaves its factfile and flyer flags unset. */
public class AppRef {
    /**
     * Immutable; only the app's id is carried.
     */
    private final int appId;

    public AppRef(int appId) {
        this.appId = appId;
    }

    public int getAppId() {
        return appId;
    }
}
