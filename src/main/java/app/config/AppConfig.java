/*
 * Compile-time build constants: a release build with debug off, plus a library package name.
 */
package app.config;

public final class AppConfig {

    public static final boolean DEBUG = false;

    public static final String LIBRARY_PACKAGE = "com.google.volley";

    public static final String BUILD_TYPE = "release";
}
