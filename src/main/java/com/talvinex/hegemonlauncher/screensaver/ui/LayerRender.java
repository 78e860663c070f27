/*
 * Immutable Render that holds a list of layer bitmaps and a zoom flag. The list is kept as given
 * and returned by reference.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import android.graphics.Bitmap;

import java.util.List;

final class LayerRender implements Render {

    private final boolean zoom;

    private final List<Bitmap> layers;

    public LayerRender(List<Bitmap> layers, boolean zoom) {
        this.layers = layers;
        this.zoom = zoom;
    }

    public final List<Bitmap> getLayers() {
        return this.layers;
    }

    public final boolean getZoom() {
        return this.zoom;
    }
}
