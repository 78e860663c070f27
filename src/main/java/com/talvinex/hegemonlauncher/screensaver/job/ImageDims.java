/*
 * Immutable width and height pair with value-based equality. Both fields are compared in equals
 * and mixed in hashCode, so instances can serve as map keys or be checked against expected sizes.
 */
package com.talvinex.hegemonlauncher.screensaver.job;

public final class ImageDims {
    public static final int $stable = 0;
    private final int height;
    private final int width;

    public ImageDims(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getHeight() {
        return this.height;
    }

    public final int getWidth() {
        return this.width;
    }

    public String toString() {
        return "ImageDims(width=" + this.width + ", height=" + this.height + ')';
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ImageDims)) {
            return false;
        }
        ImageDims imageDims = (ImageDims) other;
        if (this.width != imageDims.width) {
            return false;
        }
        return this.height == imageDims.height;
    }

    public int hashCode() {
        // Integer.hashCode returns the value itself, so the hash is 31 * width + height; for
        // example, 1920 by 1080 gives 59520 + 1080 = 60600.
        int iHashCode = Integer.hashCode(this.width) * 31;
        return Integer.hashCode(this.height) + iHashCode;
    }
}
