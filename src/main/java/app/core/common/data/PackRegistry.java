package app.core.common.data;

import app.core.common.model.PackInfo;

import java.util.HashMap;
import java.util.Map;

/** The language packs known to the app, by name without spaces. */
public class PackRegistry {
    /**
     * Static and app-wide; a plain HashMap with no locking, so concurrent writes need outside
     * synchronization.
     */
    public static final Map<String, PackInfo> packs = new HashMap<String, PackInfo>();
}
