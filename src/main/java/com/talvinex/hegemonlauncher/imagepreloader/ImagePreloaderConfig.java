/*
 * Immutable value holding the image preloader's settings: memory and disk cache sizes in
 * megabytes, a thread count, switches for each automatic preload trigger, a preload count and a
 * verbose logging flag. The no-argument constructor fills every field with fixed defaults, and
 * nothing can change them afterwards. equals, hashCode and toString all cover the same nine fields
 * in the same order, so two configs with equal values compare equal and hash alike.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

/**
 * Konfigurace preloaderu
 */
public final class ImagePreloaderConfig {
    public static final Companion Companion = new Companion(0);
    public static final int $stable = 0;
    private final int memoryCacheSizeMB;
    private final int diskCacheSizeMB;
    private final int maxThreads;
    private final boolean autoPreloadOnFocus;
    private final boolean autoPreloadVisible;
    private final int preloadCount;
    private final boolean autoPreloadDetails;
    private final boolean autoPreloadNavigation;
    private final boolean verboseLogging;

    /**
     * Defaults are 50 MB memory, 250 MB disk, 4 threads and a preload count of 2, with every
     * preload switch on and verbose logging off. These match the starting values in
     * ImagePreloaderConfigBuilder.
     */
    public ImagePreloaderConfig() {
        memoryCacheSizeMB = 50;
        diskCacheSizeMB = 250;
        maxThreads = 4;
        autoPreloadOnFocus = true;
        autoPreloadVisible = true;
        preloadCount = 2;
        autoPreloadDetails = true;
        autoPreloadNavigation = true;
        verboseLogging = false;
    }

    @Override
    public final int hashCode() {
        // This uses the usual multiply-by-31 fold over the fields in declaration order, and the
        // nested expressions for each boolean pair are the same steps written inline.
        // Integer.hashCode is the value itself and Boolean.hashCode gives 1231 for true and 1237
        // for false. For the defaults the first two steps give 50*31=1550 and (250+1550)*31=55800.
        // Overflow simply wraps.
        int result = Integer.hashCode(memoryCacheSizeMB) * 31;
        int withDisk = (Integer.hashCode(diskCacheSizeMB) + result) * 31;
        int withThreads = (Integer.hashCode(maxThreads) + withDisk) * 31;
        // autoPreloadOnFocus is folded in before autoPreloadVisible, which keeps declaration
        // order.
        int withVisible = (Boolean.hashCode(autoPreloadVisible) + (Boolean.hashCode(autoPreloadOnFocus) + withThreads) * 31) * 31;
        int withCount = (Integer.hashCode(preloadCount) + withVisible) * 31;
        int withNavigation = (Boolean.hashCode(autoPreloadNavigation) + (Boolean.hashCode(autoPreloadDetails) + withCount) * 31) * 31;
        return Boolean.hashCode(verboseLogging) + withNavigation;
    }

    @Override
    public final String toString() {
        return new StringBuilder("ImagePreloaderConfig(memoryCacheSizeMB=").append(memoryCacheSizeMB)
                .append(", diskCacheSizeMB=").append(diskCacheSizeMB).append(", maxThreads=").append(maxThreads)
                .append(", autoPreloadOnFocus=").append(autoPreloadOnFocus).append(", autoPreloadVisible=")
                .append(autoPreloadVisible).append(", preloadCount=").append(preloadCount)
                .append(", autoPreloadDetails=").append(autoPreloadDetails).append(", autoPreloadNavigation=")
                .append(autoPreloadNavigation).append(", verboseLogging=").append(verboseLogging).append(')').toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null. Because the class is final, no subclass can make equality
        // asymmetric.
        if (!(o instanceof ImagePreloaderConfig)) {
            return false;
        }
        ImagePreloaderConfig config = (ImagePreloaderConfig) o;
        if (memoryCacheSizeMB != config.memoryCacheSizeMB) {
            return false;
        }
        if (diskCacheSizeMB != config.diskCacheSizeMB) {
            return false;
        }
        if (maxThreads != config.maxThreads) {
            return false;
        }
        if (autoPreloadOnFocus != config.autoPreloadOnFocus) {
            return false;
        }
        if (autoPreloadVisible != config.autoPreloadVisible) {
            return false;
        }
        if (preloadCount != config.preloadCount) {
            return false;
        }
        if (autoPreloadDetails != config.autoPreloadDetails) {
            return false;
        }
        if (autoPreloadNavigation != config.autoPreloadNavigation) {
            return false;
        }
        return verboseLogging == config.verboseLogging;
    }

    /**
     * Empty holder with no members, and its int constructor ignores its argument.
     */
    public static final class Companion {
        public Companion(int mask) {
            this();
        }

        private Companion() {
        }
    }
}
