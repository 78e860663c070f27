package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils;

import androidx.compose.foundation.gestures.BringIntoViewSpec;

/**
 * Custom BringIntoViewSpec that only scrolls if the item is outside the viewport.
 */
public final class MinimalBringIntoViewSpecKt {
    private static final BringIntoViewSpec NoAutoScrollBringIntoViewSpec = new BringIntoViewSpec() {
        @Override
        public final float calculateScrollDistance(float offset, float size, float containerSize) {
            // Always zero, so the container never scrolls to reveal a child.
            return 0.0f;
        }
    };

    private static final BringIntoViewSpec MinimalBringIntoViewSpec = new BringIntoViewSpec() {
        @Override
        public final float calculateScrollDistance(float offset, float size, float containerSize) {
            float itemStart = offset;
            float itemEnd = offset + size;
            // Offsets are measured from the viewport start, so an item at 0 with size equal to
            // containerSize counts as fully visible.
            boolean fullyVisible = itemStart >= 0.0f && itemEnd <= containerSize;
            // An item larger than the viewport that overflows both edges stays where it is.
            boolean clipped = itemStart < 0.0f && itemEnd > containerSize;

            if (fullyVisible || clipped) {
                // Don't scroll - item is fully visible or already spans the whole viewport
                return 0.0f;
            } else {
                // Item needs scrolling - calculate minimal scroll to bring into view
                float distanceToStart = Math.abs(itemStart);
                float distanceToEnd = Math.abs(itemEnd - containerSize);

                // Scrolls the shorter way. With size 100 and container 500, offset -20 gives -20,
                // and offset 450 gives 50. A tie scrolls to the end edge.
                if (distanceToStart < distanceToEnd) {
                    return itemStart;
                } else {
                    return itemEnd - containerSize;
                }
            }
        }
    };

    /**
     * Returns a BringIntoViewSpec that disables automatic scrolling
     */
    public static BringIntoViewSpec getNoAutoScrollBringIntoViewSpec() {
        return NoAutoScrollBringIntoViewSpec;
    }

    /**
     * Returns a BringIntoViewSpec that only scrolls when items are outside the viewport.
     * If the item is fully visible, no scrolling occurs.
     */
    public static BringIntoViewSpec getMinimalBringIntoViewSpec() {
        return MinimalBringIntoViewSpec;
    }
}
