/*
 * Immutable Render that carries one bitmap, a float grid, a pivot value and a zoom flag, each
 * exposed unchanged through its getter.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import android.graphics.Bitmap;

final class MeshRender implements Render {

    private final boolean zoom;

    private final float[] grid;

    private final float pivot;

    private final android.graphics.Bitmap bitmap;

    public MeshRender(Bitmap bitmap, float[] grid, float pivot, boolean zoom) {
        this.bitmap = bitmap;
        // The array is stored by reference, so later writes by its creator are seen through
        // getGrid.
        this.grid = grid;
        this.pivot = pivot;
        this.zoom = zoom;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final float[] getGrid() {
        return this.grid;
    }

    public final float getPivot() {
        return this.pivot;
    }

    public final boolean getZoom() {
        return this.zoom;
    }
}
