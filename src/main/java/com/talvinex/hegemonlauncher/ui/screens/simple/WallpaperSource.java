/*
 * Package-private holder of two B9.c_2 values, pool and sync, fixed at construction and exposed
 * only through getters.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

final class WallpaperSource {
    private final B9.c_2 pool;
    private final B9.c_2 sync;

    public WallpaperSource(B9.c_2 pool, B9.c_2 sync) {
        this.pool = pool;
        this.sync = sync;
    }

    public final B9.c_2 getPool() {
        return this.pool;
    }

    public final B9.c_2 getSync() {
        return this.sync;
    }
}
