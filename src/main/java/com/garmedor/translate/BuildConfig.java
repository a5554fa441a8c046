package com.garmedor.translate;

/**
 * The build's constants (Gradle would generate this class): the Google Play flavour.
 */
public final class BuildConfig {
    public static final String FLAVOR = "googleplay";
}
