package app.common.core.util;

/** The app's base folder, ending in "/"; set by CommonUtils.initialize. */
public class StoragePaths {
    /**
     * Null until initialize runs; paths are built from it by plain concatenation.
     */
    public static String basePath;
}
