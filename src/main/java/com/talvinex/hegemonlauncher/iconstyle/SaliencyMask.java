/*
 * Prepares a 320x320 image as planar, normalised RGB floats and turns a 320x320 saliency map back
 * into a w by h map scaled to [0, 1]. Both methods reject arrays whose length is not 102400, which
 * is 320 times 320.
 */
package com.talvinex.hegemonlauncher.iconstyle;

import app.util.FloatClamp;

public final class SaliencyMask {
    public static final int SIZE = 320;
    public static final float MIN_PEAK = 0.5f;

    public static final SaliencyMask INSTANCE = new SaliencyMask();

    /**
     * Per-channel mean and standard deviation in R, G, B order, applied after each value is scaled
     * by the brightest channel.
     */
    private static final float[] MEAN = {0.485f, 0.456f, 0.406f};
    private static final float[] STD = {0.229f, 0.224f, 0.225f};
    public static final int $stable = 8;

    private SaliencyMask() {
    }

    // Bilinearly resamples the 320x320 map to w x h, normalised to [0, 1] by its min and max.
    public static float[] resample(int w, int h, float[] map) {
        if (map.length != 102400) {
            throw new IllegalArgumentException("se a\u0219teapt\u0103 o hart\u0103 320x320");
        }
        float min = Float.MAX_VALUE;
        float max = -3.4028235E38f;
        for (float value : map) {
            if (value < min) {
                min = value;
            }
            if (value > max) {
                max = value;
            }
        }
        // If the peak is below 0.5 or the map is flat, an all-zero array of w*h is returned
        // instead of dividing by a near-zero range.
        if (max < MIN_PEAK || max - min < 1.0E-6f) {
            return new float[w * h];
        }
        float range = max - min;
        float[] out = new float[w * h];
        int y = 0;
        while (y < h) {
            // Maps the centre of the output pixel to source coordinates, clamped to [0, 319]. For
            // h 160 and y 0 this gives 0.5, so rows 0 and 1 are blended with weight 0.5. For h 640
            // it gives -0.25, which is clamped to 0.
            float srcY = FloatClamp.clamp((((y + 0.5f) * SIZE) / h) - 0.5f, 0.0f, 319.0f);
            int y0 = (int) srcY;
            int y1 = Math.min(y0 + 1, 319);
            float fy = srcY - y0;
            int x = 0;
            while (x < w) {
                float srcX = FloatClamp.clamp((((x + 0.5f) * SIZE) / w) - 0.5f, 0.0f, 319.0f);
                int x0 = (int) srcX;
                int x1 = Math.min(x0 + 1, 319);
                float fx = srcX - x0;
                float top = ((1 - fx) * map[(y0 * SIZE) + x0]) + (map[(y0 * SIZE) + x1] * fx);
                int row1 = y1 * SIZE;
                out[(y * w) + x] = FloatClamp.clamp(((((map[row1 + x1] * fx) + (map[x0 + row1] * (1 - fx))) * fy) + ((1 - fy) * top) - min) / range, 0.0f, 1.0f);
                x++;
            }
            y++;
        }
        return out;
    }

    // Scales by the brightest channel, then normalises each channel into planar RGB input.
    public static float[] toNormalizedInput(int[] pixels) {
        if (pixels.length != 102400) {
            throw new IllegalArgumentException("se a\u0219teapt\u0103 320x320 pixeli");
        }
        int length = pixels.length;
        // Starting at 1 keeps the later division away from zero when the image is all black.
        int maxChannel = 1;
        for (int p = 0; p < length; p++) {
            int[] channels = new int[3];
            channels[0] = PixelOps.INSTANCE.red(pixels[p]);
            channels[1] = PixelOps.INSTANCE.green(pixels[p]);
            channels[2] = pixels[p] & 255;
            for (int c = 0; c < 3; c++) {
                maxChannel = Math.max(maxChannel, channels[c]);
            }
        }
        // Three planes of 102400 values each: red first, green from index 102400 and blue from
        // 204800. For a brightest channel of 200 and a red value of 100, red becomes (0.5 - 0.485)
        // / 0.229, about 0.066.
        float[] input = new float[307200];
        for (int p = 0; p < 102400; p++) {
            input[p] = ((PixelOps.INSTANCE.red(pixels[p]) / (float) maxChannel) - MEAN[0]) / STD[0];
            int pixel = pixels[p];
            input[102400 + p] = ((PixelOps.INSTANCE.green(pixel) / (float) maxChannel) - MEAN[1]) / STD[1];
            input[204800 + p] = (((pixel & 255) / (float) maxChannel) - MEAN[2]) / STD[2];
        }
        return input;
    }
}
