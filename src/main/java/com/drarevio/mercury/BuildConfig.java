package com.drarevio.mercury;

/**
 * Build constants of the app: a debug build.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.drarevio.mercury";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    /** The app and common backends: this machine's stand-in (README, stubs/backend). */
    public static final String BACKEND_ENDPOINT = "http://localhost:8765/api/";
}
