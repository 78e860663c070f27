/*
 * Immutable snapshot of preloading progress: the preloaded movie count, the pending operation
 * count and an optimized flag. Both the no-argument and the int constructor produce zero movies,
 * zero pending and optimized set to true. copyWithPreloadedMovies builds updated snapshots that
 * keep the other two fields. equals and hashCode cover all three fields.
 */
package com.talvinex.hegemonlauncher.imagepreloader;

import t0.n_2;

public final class PreloadStatus {
    public static final int $stable = 0;
    private final int preloadedMovies;
    private final int pendingOperations;
    private final boolean isOptimized;

    /**
     * This goes through the int constructor, whose argument is ignored.
     */
    public PreloadStatus() {
        this(0);
    }

    /** Copy of the given status with only the preloaded movie count replaced. */
    public static PreloadStatus copyWithPreloadedMovies(PreloadStatus status, int preloadedMovies) {
        // The given status is only read, never modified. Passing null throws NullPointerException
        // here.
        int pendingOperations = status.pendingOperations;
        boolean isOptimized = status.isOptimized;
        return new PreloadStatus(preloadedMovies, pendingOperations, isOptimized);
    }

    public final int getPreloadedMovies() {
        return preloadedMovies;
    }

    @Override
    public final int hashCode() {
        // The fold starts at preloadedMovies*31, for example 5 movies gives 155. Pending
        // operations are folded in next, and the flag adds 1231 for true or 1237 for false.
        int result = Integer.hashCode(preloadedMovies) * 31;
        int withPending = n_2.d(pendingOperations, result, 31);
        return Boolean.hashCode(isOptimized) + withPending;
    }

    @Override
    public final String toString() {
        return n_2.h(new StringBuilder("PreloadStatus(preloadedMovies=").append(preloadedMovies)
                .append(", pendingOperations=").append(pendingOperations).append(", isOptimized="), isOptimized, ')');
    }

    /**
     * The mask is ignored, so every instance built here equals new PreloadStatus(0, 0, true).
     */
    public PreloadStatus(int mask) {
        this(0, 0, true);
    }

    public PreloadStatus(int preloadedMovies, int pendingOperations, boolean isOptimized) {
        this.preloadedMovies = preloadedMovies;
        this.pendingOperations = pendingOperations;
        this.isOptimized = isOptimized;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and the class is final, so the fields are compared only
        // between PreloadStatus objects.
        if (!(o instanceof PreloadStatus)) {
            return false;
        }
        PreloadStatus status = (PreloadStatus) o;
        if (preloadedMovies != status.preloadedMovies) {
            return false;
        }
        if (pendingOperations != status.pendingOperations) {
            return false;
        }
        return isOptimized == status.isOptimized;
    }
}
