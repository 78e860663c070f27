/*
 * Mutable starting state for building an ImagePreloaderConfig, and its initial values mirror that
 * class's defaults.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

/**
 * Builder pro [ImagePreloaderConfig]
 */
public final class ImagePreloaderConfigBuilder {
    public static final int $stable = 8;
    /**
     * This field has no initializer, so it starts at Java's default of false, the same as the
     * config's default.
     */
    private boolean verboseLogging;
    private int memoryCacheSizeMB = 50;
    private int diskCacheSizeMB = 250;
    private int maxThreads = 4;
    private boolean autoPreloadOnFocus = true;
    private boolean autoPreloadVisible = true;
    private int preloadCount = 2;
    private boolean autoPreloadDetails = true;
    private boolean autoPreloadNavigation = true;
}
