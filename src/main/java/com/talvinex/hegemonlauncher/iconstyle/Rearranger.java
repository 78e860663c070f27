/*
 * Static helpers over row-major boolean masks and ARGB pixel arrays that share one width.
 * findBoundingBox and countSet scan a column band across all rows. findRuns looks for gaps along a
 * single line of entries. placeInBox keeps a column band of pixels and hands it to PixelOps for
 * scaling about a box centre. Box holds half-open bounds, so its width and height are plain
 * differences.
 */
package com.talvinex.hegemonlauncher.iconstyle;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;

public final class Rearranger {
    public static final int $stable = 0;
    private static final int BOX_ALPHA = 16;
    private static final float FIT_H = 0.92f;
    private static final float ICON_MAX_H = 0.46f;
    private static final int MASK_ALPHA = 64;
    private static final float TEXT_MAX_H = 0.3f;

    public static final Rearranger INSTANCE = new Rearranger();

    private Rearranger() {
    }

    /**
     * Scans rows 0 to height-1 and columns fromX to toX-1 at index y*width + x, so fromX and toX
     * must lie within the width. Returns null when nothing is set, because maxX then stays at -1.
     */
    public static Box findBoundingBox(boolean[] mask, int width, int fromX, int toX, int height) {
        int maxX = -1;
        int maxY = -1;
        int minY = Integer.MAX_VALUE;
        int minX = Integer.MAX_VALUE;
        for (int y = 0; y < height; y++) {
            for (int x = fromX; x < toX; x++) {
                if (mask[(y * width) + x]) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if (maxX < 0) {
            return null;
        }
        // The end coordinates are made exclusive: a single set entry at (3, 5) gives Box(3, 4, 5,
        // 6), with width 1 and height 1.
        return new Box(minX, maxX + 1, minY, maxY + 1);
    }

    // Collects the runs of unset entries between from and to (inclusive) as ranges.
    public static ArrayList<IntRange> findRuns(boolean[] mask, int from, int to) {
        int end;
        ArrayList<IntRange> runs = new ArrayList<>();
        int start = from;
        // Set entries are skipped one at a time. Each unset entry starts a run that the inner loop
        // extends until it reaches a set entry or passes to. For the mask T,F,F,T,F with from 0
        // and to 4, the runs are 1 until 3 and 4 until 5.
        while (start <= to) {
            if (mask[start]) {
                start++;
            } else {
                for (end = start; end <= to && !mask[end]; end++) {
                }
                runs.add(RangesKt.until(start, end));
                start = end;
            }
        }
        return runs;
    }

    /**
     * Uses the same band and indexing as findBoundingBox, so a count of zero here corresponds to a
     * null box there.
     */
    public static int countSet(boolean[] mask, int width, int fromX, int toX, int height) {
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = fromX; x < toX; x++) {
                if (mask[(y * width) + x]) {
                    count++;
                }
            }
        }
        return count;
    }

    public static final int[] placeInBox(int[] pixels, int width, int height, IntRange columns, Box box, float scale, float targetY) {
        int length = pixels.length;
        int[] kept = new int[length];
        for (int p = 0; p < length; p++) {
            // Unlike Box, these column bounds are inclusive at both ends. Pixels outside them
            // become 0, which is fully transparent in ARGB.
            if (columns.getFirst() <= p % width && p % width <= columns.getLast()) {
                kept[p] = pixels[p];
            } else {
                kept[p] = 0;
            }
        }
        float centerX = (box.getX0() + box.getX1()) / 2.0f;
        float centerY = (box.getY0() + box.getY1()) / 2.0f;
        // The vertical offset moves content from the image middle to targetY: with height 100 and
        // targetY 30 it is -20. A box from (10, 20) to (30, 60) has centre (20, 40).
        return PixelOps.INSTANCE.transformImage(kept, width, height, scale, centerX, centerY, 0.0f, targetY - (height / 2.0f));
    }

    public static final class Box {
        private final int x0;
        private final int x1;
        private final int y0;
        private final int y1;

        public Box(int x0, int x1, int y0, int y1) {
            this.x0 = x0;
            this.x1 = x1;
            this.y0 = y0;
            this.y1 = y1;
        }

        public final int getHeight() {
            return this.y1 - this.y0;
        }

        public final int getWidth() {
            return this.x1 - this.x0;
        }

        public final int getX0() {
            return this.x0;
        }

        public final int getX1() {
            return this.x1;
        }

        public final int getY0() {
            return this.y0;
        }

        public final int getY1() {
            return this.y1;
        }
    }
}
