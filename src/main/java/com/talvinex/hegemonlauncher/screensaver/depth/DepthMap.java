/*
 * Holds a single-channel 8-bit depth grid in row-major order, read either per pixel or by bilinear
 * sampling at normalised coordinates. toBytes and fromBytes form a round trip: a 4-byte header
 * with big-endian width and height, followed by the raw bytes. fromBytes returns null on a
 * malformed buffer instead of throwing, while the constructor throws for non-positive sizes or a
 * data length other than width × height.
 */
package com.talvinex.hegemonlauncher.screensaver.depth;

import kotlin.collections.ArraysKt;
import kotlin.ranges.RangesKt;

/**
 * Hartă de adâncime cu o singură bandă, stocată ca vector de octeți în ordinea rândurilor
 * (lățime × înălțime).
 */
public final class DepthMap {

    public static final Companion Companion = new Companion();

    private final int width;
    private final int height;
    private final byte[] data;

    public DepthMap(byte[] data, int width, int height) {
        this.width = width;
        this.height = height;
        this.data = data;
        if (!(width > 0 && height > 0)) {
            throw new IllegalArgumentException("dimensiuni invalide");
        }
        if (data.length != width * height) {
            throw new IllegalArgumentException("date de " + data.length + " B pentru " + width + "×" + height);
        }
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Adâncimea la pixelul (x, y), normalizată în [0,1].
     */
    public float getDepthAt(int x, int y) {
        // The byte is read unsigned, so 0xff gives 1.0 and 0x80 gives about 0.502; coordinates are
        // not checked beyond the array's own bounds.
        return (data[y * width + x] & 0xff) / 255.0f;
    }

    /**
     * Eșantionarea biliniară a adâncimii în coord. normalizată u, v ∈ [0,1].
     */
    public float sampleBilinear(float u, float v) {
        // Clamping then scaling by width − 1 maps u = 1 exactly onto the last column; for example,
        // width 5 and u = 0.6 give fx = 2.4, x0 = 2, x1 = 3 and tx = 0.4.
        float fx = RangesKt.coerceIn(u, 0f, 1f) * (width - 1);
        float fy = RangesKt.coerceIn(v, 0f, 1f) * (height - 1);
        int x0 = (int) fx;
        int y0 = (int) fy;
        // The min keeps x1 inside the grid when x0 is already the last column, where tx is 0
        // anyway.
        int x1 = Math.min(x0 + 1, width - 1);
        int y1 = Math.min(y0 + 1, height - 1);
        float tx = fx - x0;
        float ty = fy - y0;

        float top = getDepthAt(x0, y0) * (1f - tx) + getDepthAt(x1, y0) * tx;
        float bot = getDepthAt(x0, y1) * (1f - tx) + getDepthAt(x1, y1) * tx;
        return top * (1f - ty) + bot * ty;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Serializează harta. Formatul: [W:u16][H:u16][bytes].
     */
    public byte[] toBytes() {
        byte[] out = new byte[data.length + 4];
        // Only the low 16 bits of each dimension are written, high byte first.
        out[0] = (byte) (width >> 8);
        out[1] = (byte) width;
        out[2] = (byte) (height >> 8);
        out[3] = (byte) height;
        System.arraycopy(data, 0, out, 4, data.length);
        return out;
    }

    /** Same as {@link Companion#fromBytes}; lets Kotlin callers write {@code DepthMap.fromBytes(b)}. */
    public static DepthMap fromBytes(byte[] b) {
        return Companion.fromBytes(b);
    }

    public static final class Companion {

        private Companion() {
        }

        public static DepthMap fromBytes(byte[] b) {
            // Fewer than 5 bytes cannot hold the header plus at least one depth value.
            if (b.length < 5) return null;
            int w = ((b[0] & 0xff) << 8) | (b[1] & 0xff);
            int h = ((b[2] & 0xff) << 8) | (b[3] & 0xff);
            // The length must match the header exactly, so trailing or missing bytes yield null.
            if (w <= 0 || h <= 0 || b.length != w * h + 4) return null;
            // Copying from index 4 drops the header and gives the map its own array, separate from
            // the input.
            return new DepthMap(ArraysKt.copyOfRange(b, 4, b.length), w, h);
        }
    }
}
