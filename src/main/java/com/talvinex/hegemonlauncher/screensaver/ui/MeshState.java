/*
 * Holds reusable drawing state for a grid of 97 by 55 vertices: a preallocated vertex buffer, a
 * triangle index list built once in the constructor, a Paint, and mutable tex and shaderFor
 * values. tex and shaderFor start null until a caller sets them.
 */
package com.talvinex.hegemonlauncher.screensaver.ui;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.talvinex.hegemonlauncher.screensaver.depth.MeshWarp;

final class MeshState {

    private final short[] indices;

    private Bitmap shaderFor;

    private final Paint paint;

    private float[] tex;

    private final float[] vertices;

    public MeshState() {
        MeshWarp.INSTANCE.getClass();
        // 97 × 55 vertices × 2 coordinates = 10670 floats.
        this.vertices = new float[10670];
        // 54 rows × 96 columns × 6 indices per cell = 31104.
        short[] triangles = new short[31104];
        int i = 0;
        // Two triangles per grid cell, 97 vertices per row
        for (int row = 0; row < 54; row++) {
            for (int col = 0; col < 96; col++) {
                // Example: row 0, col 0 gives triangles (0, 1, 97) and (1, 98, 97). The largest
                // index is 54 × 97 + 96 = 5334, which fits in a short.
                short topLeft = (short) (row * 97 + col);
                short topRight = (short) (topLeft + 1);
                short bottomLeft = (short) ((row + 1) * 97 + col);
                triangles[i] = topLeft;
                triangles[i + 1] = topRight;
                triangles[i + 2] = bottomLeft;
                triangles[i + 3] = topRight;
                triangles[i + 4] = (short) (bottomLeft + 1);
                triangles[i + 5] = bottomLeft;
                i += 6;
            }
        }
        this.indices = triangles;
        // Flag 2 is Paint.FILTER_BITMAP_FLAG.
        this.paint = new Paint(2);
    }

    public final short[] getIndices() {
        return this.indices;
    }

    public final Paint getPaint() {
        return this.paint;
    }

    public final Bitmap getShaderFor() {
        return this.shaderFor;
    }

    public final float[] getTex() {
        return this.tex;
    }

    public final float[] getVertices() {
        return this.vertices;
    }

    public final void setShaderFor(Bitmap shaderFor) {
        this.shaderFor = shaderFor;
    }

    public final void setTex(float[] tex) {
        this.tex = tex;
    }
}
