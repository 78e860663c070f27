/*
 * Refines a soft float mask so that its edges follow colour edges in a packed-RGB image of the
 * same size. Image and mask are first averaged in 2×2 blocks. The mask is then smoothed by
 * repeated horizontal and vertical passes whose weights fall with colour distance, so values
 * spread within similar colours but little across colour edges. A smoothstep between LOW and HIGH
 * follows, and bilinear upsampling returns the result at full size.
 */
package com.talvinex.hegemonlauncher.screensaver.depth;

import kotlin.ranges.RangesKt;

public final class MaskRefiner {

    public static final MaskRefiner INSTANCE = new MaskRefiner();

    /**
     * Parametrii filtrului: raza, sigma pentru diferența de culoare, numărul de treceri
     * și pragurile de contrast.
     */
    private static final int RADIUS = 8;
    private static final float SIGMA = 22f;
    private static final int PASSES = 2;
    private static final float LOW = 0.30f;
    private static final float HIGH = 0.70f;

    private static final float LUT_STEP = 16f;
    /**
     * This size covers every possible colour distance: the largest squared RGB distance is 3 ×
     * 255² = 195075, and 195075 / 16 gives index 12192, below the last index 12193.
     */
    private static final int LUT_SIZE = 12194;

    private MaskRefiner() {
    }

    /**
     * Rafinează masca brută după culorile imaginii sursă. Lucrează la jumătate de rezoluție
     * și readuce rezultatul la rezoluția măștii prin interpolare biliniară.
     */
    public static float[] refine(float[] mask, int[] pixels, int width, int height) {
        int n = width * height;
        // Both arrays must hold exactly width × height entries, or an IllegalArgumentException is
        // thrown.
        if (!(mask.length == n && pixels.length == n)) {
            throw new IllegalArgumentException("mască și imagine de mărimi diferite");
        }
        // (width + 1) / 2 rounds up, so a width of 5 gives 3 columns; max(1, …) keeps at least one
        // cell.
        int w = Math.max(1, (width + 1) / 2);
        int h = Math.max(1, (height + 1) / 2);

        int hh = w * h;
        float[] cr = new float[hh];
        float[] cg = new float[hh];
        float[] cb = new float[hh];
        float[] cs = new float[hh];
        // Subeșantionare 2×2: medii de culoare și de mască la jumătate de rezoluție.
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float r = 0;
                float g = 0;
                float b = 0;
                float s = 0;
                int count = 0;
                for (int dy = 0; dy < 2; dy++) {
                    for (int dx = 0; dx < 2; dx++) {
                        // Clamping repeats the last column or row for odd sizes, so every block
                        // averages four samples and count is always 4.
                        int ix = Math.min((width - 1), (x * 2 + dx));
                        int iy = Math.min((height - 1), (y * 2 + dy));
                        int idx = iy * width + ix;
                        int c = pixels[idx];
                        // The red, green and blue channels come from bits 16–23, 8–15 and 0–7;
                        // bits above 23 are ignored.
                        r = (r + (((c >> 16) & 0xff)));
                        g = (g + (((c >> 8) & 0xff)));
                        b = (b + (((c) & 0xff)));
                        s = (s + (mask[idx]));
                        count++;
                    }
                }
                int idx = y * w + x;
                cr[idx] = r / count;
                cg[idx] = g / count;
                cb[idx] = b / count;
                cs[idx] = s / count;
            }
        }

        // Tabel de ponderi gaussiene după distanța de culoare: exp(-d² / (2·SIGMA²)), cu pasul LUT_STEP.
        float[] lut = new float[LUT_SIZE];
        for (int i = 0; i < LUT_SIZE; i++) {
            // Entry i stands for a squared distance of i × 16; for example, i = 0 gives weight 1,
            // and i = 60 (squared distance 960) gives exp(−960/968) ≈ 0.37.
            lut[i] = ((float) Math.exp((-i * LUT_STEP) / (2f * SIGMA * SIGMA)));
        }

        // The horizontal pass reads cs and writes tmp, and the vertical pass reads tmp and writes
        // back to cs, so neither pass reads values it has already overwritten.
        float[] tmp = new float[hh];
        for (int pass = 0; pass < PASSES; pass++) {
            // Trecere orizontală (raza RADIUS).
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int idx = y * w + x;
                    float num = 0;
                    float den = 0;
                    // The window is clipped at the borders but always includes the centre cell,
                    // whose weight is lut[0] = 1, so den is at least 1 and the division cannot be
                    // by zero.
                    for (int i = Math.max(0, x - RADIUS), iend = Math.min(w - 1, x + RADIUS); i <= iend; i++) {
                        int j = y * w + i;
                        float dr = cr[idx] - cr[j];
                        float dg = cg[idx] - cg[j];
                        float db = cb[idx] - cb[j];
                        // The guidance colours are never changed across passes; only the mask
                        // values in cs and tmp are smoothed.
                        float wgt = lut[Math.min(LUT_SIZE - 1, (int) ((dr * dr + dg * dg + db * db) / LUT_STEP))];
                        num += cs[j] * wgt;
                        den += wgt;
                    }
                    tmp[idx] = num / den;
                }
            }
            // Trecere verticală (raza RADIUS).
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int idx = y * w + x;
                    float num = 0;
                    float den = 0;
                    for (int i = Math.max(0, y - RADIUS), iend = Math.min(h - 1, y + RADIUS); i <= iend; i++) {
                        int j = i * w + x;
                        float dr = cr[idx] - cr[j];
                        float dg = cg[idx] - cg[j];
                        float db = cb[idx] - cb[j];
                        float wgt = lut[Math.min(LUT_SIZE - 1, (int) ((dr * dr + dg * dg + db * db) / LUT_STEP))];
                        num += tmp[j] * wgt;
                        den += wgt;
                    }
                    // Writing back into cs makes the next pass, and the contrast step, start from
                    // this result.
                    cs[idx] = num / den;
                }
            }

        }

        // Mărirea contrastului măștii între LOW și HIGH.
        for (int i = 0; i < hh; i++) {
            // Each value is passed to Layers.smoothstep with the 0.30 and 0.70 bounds.
            cs[i] = (Layers.INSTANCE.smoothstep(LOW, HIGH, cs[i]));
        }

        // Readucere la rezoluția completă prin interpolare biliniară.
        float[] refined = new float[n];
        for (int y = 0; y < height; y++) {
            // Maps a full-resolution pixel centre onto the half-resolution grid: y = 3 gives 3.5 /
            // 2 − 0.5 = 1.25, so y0 = 1, y1 = 2 and ty = 0.25; y = 0 gives −0.25, which is clamped
            // to 0.
            float fy = RangesKt.coerceIn(((y + 0.5f) / 2f - 0.5f), 0f, (h - 1f));
            int y0 = (int) fy;
            // The min keeps y1 inside the grid on the last half-resolution row.
            int y1 = Math.min((y0 + 1), (h - 1));
            float ty = fy - y0;
            for (int x = 0; x < width; x++) {
                float fx = RangesKt.coerceIn(((x + 0.5f) / 2f - 0.5f), 0f, (w - 1f));
                int x0 = (int) fx;
                // The same clamping keeps x1 inside the grid on the last half-resolution column.
                int x1 = Math.min((x0 + 1), (w - 1));
                float tx = fx - x0;
                float top = cs[y0 * w + x0] * (1f - tx) + cs[y0 * w + x1] * tx;
                float bot = cs[y1 * w + x0] * (1f - tx) + cs[y1 * w + x1] * tx;
                refined[y * width + x] = top * (1f - ty) + bot * ty;
            }
        }
        return refined;
    }
}
