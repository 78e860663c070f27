/*
 * Immutable settings for the simple dock: background, border and corner styles, a size step, an
 * explicit height, its edge position and two on/off options. It also owns the eight-entry PALETTE
 * that both this class and SimpleClockConfig index for colours. Size and height resolve to
 * dp-named values depending on orientation: getResolvedWidth and getResolvedHeight give the dock's
 * footprint, getMaxHeight gives a landscape-only value, and isSideDocked separates left and right
 * from top and bottom. clamped() forces every int into range, copy rebuilds with a keep-bitmask,
 * and equals and hashCode cover all ten fields.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import kotlin.ranges.RangesKt;

import com.talvinex.hegemonlauncher.ui.skin.Shp;


import java.util.List;



import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;

public final class SimpleDockConfig {
    public static final int $stable = 0;
    /**
     * clamped() limits position to 0..3, and isSideDocked treats 2 and 3 as side docks.
     */
    public static final int POS_BOTTOM = 0;
    public static final int POS_LEFT = 2;
    public static final int POS_RIGHT = 3;
    public static final int POS_TOP = 1;
    public static final Companion Companion = new Companion(0);
    /**
     * Index 0 is a placeholder that colorFromPalette in both config classes never returns as a
     * colour, and clamped() caps colour indices at 7.
     */
    private static final List<Long> PALETTE = kotlin.collections.CollectionsKt.listOf(new Long[]{0L, 4294967295L, 4278190080L, 4283417591L, 4294929259L,
            4284922730L, 4289415100L, 4294944550L});
    private final int background;
    private final int backgroundColor;
    private final int border;
    private final int borderColor;
    private final int corners;
    /**
     * Size step, 0 to 3 once clamped; getSizeInDp and the portrait width table map 1 and
     * out-of-range values to their middle figures.
     */
    private final int size;
    /**
     * Height from 0 to 400 once clamped; a value of 0 or less makes the portrait height fall back
     * to the size step.
     */
    private final int height;
    private final int position;
    private final boolean focusBacklight;
    private final boolean showAddButton;

    /**
     * Delegates to the marker constructor, whose argument is ignored.
     */
    public SimpleDockConfig() {
        this(0);
    }

    public static final List getPALETTE() {
        return PALETTE;
    }

    /**
     * A set bit keeps config's field, and a clear bit takes the argument, from bit 1 for
     * background to bit 0x200 for showAddButton.
     */
    public static SimpleDockConfig copy(SimpleDockConfig config, int background, int backgroundColor, int border,
            int borderColor, int corners, int size, int height, int position, boolean focusBacklight,
            boolean showAddButton, int mask) {
        int newBackground = (mask & 1) != 0 ? config.background : background;
        int newBackgroundColor = (mask & 2) != 0 ? config.backgroundColor : backgroundColor;
        int newBorder = (mask & 4) != 0 ? config.border : border;
        int newBorderColor = (mask & 8) != 0 ? config.borderColor : borderColor;
        int newCorners = (mask & 0x10) != 0 ? config.corners : corners;
        int newSize = (mask & 0x20) != 0 ? config.size : size;
        int newHeight = (mask & 0x40) != 0 ? config.height : height;
        int newPosition = (mask & 0x80) != 0 ? config.position : position;
        boolean newFocusBacklight = (mask & 0x100) != 0 ? config.focusBacklight : focusBacklight;
        boolean newShowAddButton = (mask & 0x200) != 0 ? config.showAddButton : showAddButton;
        return new SimpleDockConfig(newBackground, newBackgroundColor, newBorder, newBorderColor, newCorners, newSize,
                newHeight, newPosition, newFocusBacklight, newShowAddButton);
    }

    /**
     * Uses the same lookup as SimpleClockConfig.colorFromPalette: an index past either end returns
     * fallback, and any other index except 0 returns the Color of that entry.
     */
    public static long colorFromPalette(int index, long fallback) {
        Number number = kotlin.collections.CollectionsKt.getOrNull(PALETTE, index);
        if (number != null) {
            // Entry 0 means no color, so the fallback is kept
            if (index == 0) {
                number = null;
            }
            if (number != null) {
                fallback = ColorKt.Color(number.longValue());
            }
        }
        return fallback;
    }

    /**
     * Returns a value only in landscape, with a top or bottom dock and a positive height; every
     * other case returns null. The height is combined with getSizeInDp through coerceAtLeast.
     */
    public final Float getMaxHeight(boolean isLandscape) {
        // Example: landscape, position 0, height 50 and size 1 give max(50, 96) = 96; height 150
        // would give 150.
        if (isLandscape && !isSideDocked()) {
            int height = this.height;
            if (height > 0) {
                float sizeInDp = getSizeInDp();
                return Math.max((float) height, sizeInDp);
            }
        }
        return null;
    }

    public final float getBorderWidth() {
        int border = this.border;
        // Border 1 gives 2, border 2 gives 4, and anything else gives 0.
        return border != 1 ? (float) (border != 2 ? 0 : 4) : 2;
    }

    public final SimpleDockConfig clamped() {
        // For example, height 500 becomes 400, size 9 becomes 3, and a colour index of 12 becomes
        // 7, the palette's last index.
        int clampedBackground = RangesKt.coerceIn(background, 0, 4);
        int backgroundColor = this.backgroundColor;
        List<Long> list = PALETTE;
        // Mask 768 keeps focusBacklight and showAddButton
        return copy(this, clampedBackground, RangesKt.coerceIn(backgroundColor, 0, kotlin.collections.CollectionsKt.getLastIndex(list)), RangesKt.coerceIn(border, 0, 2),
                RangesKt.coerceIn(borderColor, 0, kotlin.collections.CollectionsKt.getLastIndex(list)), RangesKt.coerceIn(corners, 0, 2), RangesKt.coerceIn(size, 0, 3),
                RangesKt.coerceIn(height, 0, 400), RangesKt.coerceIn(position, 0, 3), false, false, 768);
    }

    public final int getBackground() {
        return background;
    }

    public final int getBackgroundColor() {
        return backgroundColor;
    }

    public final int getBorder() {
        return border;
    }

    @Override
    public final int hashCode() {
        // A multiply-by-31 chain over all ten fields in declaration order, consistent with equals.
        int result = Integer.hashCode(background) * 31;
        result = (result + Integer.hashCode(backgroundColor)) * 31;
        result = (result + Integer.hashCode(border)) * 31;
        result = (result + Integer.hashCode(borderColor)) * 31;
        result = (result + Integer.hashCode(corners)) * 31;
        result = (result + Integer.hashCode(size)) * 31;
        result = (result + Integer.hashCode(height)) * 31;
        result = ((result + Integer.hashCode(position)) * 31 + Boolean.hashCode(focusBacklight)) * 31;
        return Boolean.hashCode(showAddButton) + result;
    }

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getCorners() {
        return corners;
    }

    public final boolean isFocusBacklight() {
        return focusBacklight;
    }

    public final int getHeight() {
        return height;
    }

    public final float getSizeInDp() {
        int size = this.size;
        // Size 0 gives 72, 2 gives 128, 3 gives 56, and 1 or any out-of-range value gives 96.
        return size != 0 ? size != 2 ? size != 3 ? 96 : 56 : 128 : 72;
    }

    public final int getPosition() {
        return position;
    }

    public final boolean isShowAddButton() {
        return showAddButton;
    }

    public final int getSize() {
        return size;
    }

    public final boolean isSideDocked() {
        int position = this.position;
        // Only positions 2 and 3 count; top, bottom and out-of-range values are not side docked,
        // so getMaxHeight can return a value for them.
        return position == POS_LEFT || position == POS_RIGHT;
    }

    public final Shape getShape() {
        int corners = this.corners;
        Shape shape;
        if (corners != 0) {
            if (corners != 2) {
                shape = Shp.INSTANCE.getRounded();
            } else {
                shape = Shp.INSTANCE.getLarge();
            }
        } else {
            shape = RectangleShapeKt.getRectangleShape();
        }
        return shape;
    }

    /**
     * Landscape uses getSizeInDp regardless of height; portrait uses a positive height as is, and
     * otherwise 9/16 of the portrait width for the size step.
     */
    public final float getResolvedHeight(boolean isLandscape) {
        float result;
        if (isLandscape) {
            result = getSizeInDp();
        } else {
            int height = this.height;
            if (height > 0) {
                result = height;
            } else {
                // Worked values: size 0 gives 73.125, 1 gives 95.625, 2 gives 129.375 and 3 gives
                // 56.25. The table must match the one in getResolvedWidth for the ratio to hold.
                int size = this.size;
                // 16:9 height of the default width
                result = (size != 0 ? size != 2 ? size != 3 ? 170 : 100 : 230 : 130) * 9.0F / 16.0F;
            }
        }
        return result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SimpleDockConfig(background=").append(background).append(", backgroundColor=")
                .append(backgroundColor).append(", border=").append(border).append(", borderColor=").append(borderColor)
                .append(", corners=").append(corners).append(", size=").append(size).append(", height=").append(height)
                .append(", position=").append(position).append(", focusBacklight=").append(focusBacklight)
                .append(", showAddButton=").append(showAddButton).append(')').toString();
    }

    /**
     * Landscape width equals getSizeInDp, the same value getResolvedHeight gives there, so the two
     * are equal in landscape. Portrait ignores height and uses 130, 170, 230 or 100 for sizes 0,
     * 1, 2 and 3, with out-of-range sizes getting 170.
     */
    public final float getResolvedWidth(boolean isLandscape) {
        float result;
        if (isLandscape) {
            result = getSizeInDp();
        } else {
            int size = this.size;
            result = size != 0 ? size != 2 ? size != 3 ? 170 : 100 : 230 : 130;
        }
        return result;
    }

    /**
     * The marker is ignored. The defaults are background 4, colour 0, border 0, corners 1, size 1,
     * height 0, bottom position, no focus backlight and the add button shown. With height 0,
     * portrait height falls back to the size table and getMaxHeight returns null.
     */
    public SimpleDockConfig(int marker) {
        this(4, 0, 0, 0, 1, 1, 0, 0, false, true);
    }

    public SimpleDockConfig(int background, int backgroundColor, int border, int borderColor, int corners, int size,
            int height, int position, boolean focusBacklight, boolean showAddButton) {
        this.background = background;
        this.backgroundColor = backgroundColor;
        this.border = border;
        this.borderColor = borderColor;
        this.corners = corners;
        this.size = size;
        this.height = height;
        this.position = position;
        this.focusBacklight = focusBacklight;
        this.showAddButton = showAddButton;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SimpleDockConfig)) {
            return false;
        }
        SimpleDockConfig config = (SimpleDockConfig) other;
        if (background != config.background) {
            return false;
        }
        if (backgroundColor != config.backgroundColor) {
            return false;
        }
        if (border != config.border) {
            return false;
        }
        if (borderColor != config.borderColor) {
            return false;
        }
        if (corners != config.corners) {
            return false;
        }
        if (size != config.size) {
            return false;
        }
        if (height != config.height) {
            return false;
        }
        if (position != config.position) {
            return false;
        }
        if (focusBacklight != config.focusBacklight) {
            return false;
        }
        return showAddButton == config.showAddButton;
    }

    public static final class Companion {
        /**
         * Ignores marker and delegates to the private constructor.
         */
        public Companion(int marker) {
            this();
        }

        private Companion() {}
    }
}
