/*
 * Immutable settings for the simple clock: which of time, date and weather show, where it sits,
 * its size step, and its background, border and corner choices. clamped() pulls every int field
 * into its range. The size getters map the size step to text, icon and button sizes.
 * colorFromPalette turns a palette index into a colour using SimpleDockConfig's palette, while
 * getShape and getBorderWidth map corners and border. copy rebuilds an instance with a bitmask
 * choosing which fields to keep, and equals and hashCode compare all eleven fields.
 */
package com.talvinex.hegemonlauncher.ui.screens.simple;

import kotlin.ranges.RangesKt;

import com.talvinex.hegemonlauncher.ui.skin.Shp;




import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;

public final class SimpleClockConfig {
    public static final int $stable = 0;
    /**
     * clamped() limits position to 0..2, which covers exactly these three values.
     */
    public static final int POS_CENTER = 1;
    public static final int POS_LEFT = 0;
    public static final int POS_RIGHT = 2;
    public static final Companion Companion = new Companion(0);
    private final boolean showTime;
    private final boolean showDate;
    private final boolean showWeather;
    /**
     * One of the POS_* values once clamped.
     */
    private final int position;
    private final boolean withSettings;
    /**
     * Size step, 0 to 2 after clamping; each size getter maps 0 to its small figure, 2 to its
     * large one, and everything else, including out-of-range values, to the middle one.
     */
    private final int size;
    /**
     * Background style, 0 to 4 after clamping; the default constructors use 4.
     */
    private final int background;
    /**
     * Index into SimpleDockConfig's palette, clamped to its last index; 0 yields the fallback in
     * colorFromPalette.
     */
    private final int backgroundColor;
    /**
     * Border style, 0 to 2 once clamped, read through getBorderWidth.
     */
    private final int border;
    private final int borderColor;
    /**
     * Corner style, 0 to 2 once clamped, read through getShape.
     */
    private final int corners;

    /**
     * Mask 2047 has the low three bits set, so time, date and weather all start shown; the higher
     * bits are not read by that constructor.
     */
    public SimpleClockConfig() {
        this(2047, false, false, false);
    }

    /**
     * A set bit keeps the field from config, and a clear bit takes the argument, from bit 1 for
     * showTime up to bit 0x400 for corners. Example: mask 0x7DF, which is 0x7FF with 0x20 cleared,
     * copies everything except size, which comes from the size argument.
     */
    public static SimpleClockConfig copy(SimpleClockConfig config, boolean showTime, boolean showDate,
            boolean showWeather, int position, boolean withSettings, int size, int background, int backgroundColor,
            int border, int borderColor, int corners, int mask) {
        boolean newShowTime = (mask & 1) != 0 ? config.showTime : showTime;
        boolean newShowDate = (mask & 2) != 0 ? config.showDate : showDate;
        boolean newShowWeather = (mask & 4) != 0 ? config.showWeather : showWeather;
        int newPosition = (mask & 8) != 0 ? config.position : position;
        boolean newWithSettings = (mask & 0x10) != 0 ? config.withSettings : withSettings;
        int newSize = (mask & 0x20) != 0 ? config.size : size;
        int newBackground = (mask & 0x40) != 0 ? config.background : background;
        int newBackgroundColor = (mask & 0x80) != 0 ? config.backgroundColor : backgroundColor;
        int newBorder = (mask & 0x100) != 0 ? config.border : border;
        int newBorderColor = (mask & 0x200) != 0 ? config.borderColor : borderColor;
        int newCorners = (mask & 0x400) != 0 ? config.corners : corners;
        return new SimpleClockConfig(newShowTime, newShowDate, newShowWeather, newPosition, newWithSettings, newSize,
                newBackground, newBackgroundColor, newBorder, newBorderColor, newCorners);
    }

    /**
     * Looks up the index in the shared palette with getOrNull, so a negative or too-large index
     * returns fallback unchanged; any other non-zero index returns the Color built from that
     * entry. Example: index 3 gives the Color of the fourth entry.
     */
    public static long colorFromPalette(int index, long fallback) {
        Number number = (Long) kotlin.collections.CollectionsKt.getOrNull(SimpleDockConfig.getPALETTE(), index);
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

    public final float getBorderWidth() {
        int border = this.border;
        // Border 1 gives 2, border 2 gives 4, and any other value, including 0 and out-of-range
        // values, gives width 0.
        return border != 1 ? (float) (border != 2 ? 0 : 4) : 2;
    }

    public final SimpleClockConfig clamped() {
        // Each int is coerced into its range; for example, size 5 becomes 2 and position -1
        // becomes 0. Both colour indices are capped at the palette's last index, which is 7 for
        // its eight entries.
        int clampedPosition = RangesKt.coerceIn(position, 0, 2);
        int clampedSize = RangesKt.coerceIn(size, 0, 2);
        int clampedBackground = RangesKt.coerceIn(background, 0, 4);
        int backgroundColor = this.backgroundColor;
        // Mask 23 keeps showTime, showDate, showWeather and withSettings
        return copy(this, false, false, false, clampedPosition, false, clampedSize, clampedBackground,
                RangesKt.coerceIn(backgroundColor, 0, kotlin.collections.CollectionsKt.getLastIndex(SimpleDockConfig.getPALETTE())), RangesKt.coerceIn(border, 0, 2),
                RangesKt.coerceIn(borderColor, 0, kotlin.collections.CollectionsKt.getLastIndex(SimpleDockConfig.getPALETTE())), RangesKt.coerceIn(corners, 0, 2), 23);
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

    public final int getBorderColor() {
        return borderColor;
    }

    public final int getCorners() {
        return corners;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in declaration order with a multiply-by-31 chain over the same
        // eleven fields that equals compares, so equal configs hash alike.
        int result = ((Boolean.hashCode(showTime) * 31 + Boolean.hashCode(showDate)) * 31 + Boolean.hashCode(showWeather)) * 31;
        result = ((result + Integer.hashCode(position)) * 31 + Boolean.hashCode(withSettings)) * 31;
        result = (result + Integer.hashCode(size)) * 31;
        result = (result + Integer.hashCode(background)) * 31;
        result = (result + Integer.hashCode(backgroundColor)) * 31;
        result = (result + Integer.hashCode(border)) * 31;
        result = (result + Integer.hashCode(borderColor)) * 31;
        return Integer.hashCode(corners) + result;
    }

    public final int getLabelSize() {
        int size = this.size;
        // Example: size 0 gives 14, size 2 gives 24, and size 1 or any out-of-range value gives
        // 18.
        return size != 0 ? size != 2 ? 18 : 24 : 14;
    }

    public final boolean isAllHidden() {
        // True only when time, date and weather are all off; withSettings plays no part.
        return !showTime && !showDate && !showWeather;
    }

    public final int getSubtitleSize() {
        int size = this.size;
        return size != 0 ? size != 2 ? 16 : 20 : 13;
    }

    public final int getWeatherSize() {
        int size = this.size;
        return size != 0 ? size != 2 ? 24 : 34 : 18;
    }

    public final float getWeatherIconSize() {
        int size = this.size;
        return size != 0 ? size != 2 ? 26 : 34 : 20;
    }

    public final int getDateSize() {
        int size = this.size;
        return size != 0 ? size != 2 ? 20 : 28 : 16;
    }

    public final int getPosition() {
        return position;
    }

    public final boolean isShowDate() {
        return showDate;
    }

    public final boolean isShowTime() {
        return showTime;
    }

    public final boolean isShowWeather() {
        return showWeather;
    }

    public final int getSize() {
        return size;
    }

    public final int getTimeSize() {
        int size = this.size;
        // Example: 44 for size 0, 96 for size 2 and 64 otherwise; the other size getters follow
        // the same three-way pattern with their own figures.
        return size != 0 ? size != 2 ? 64 : 96 : 44;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SimpleClockConfig(showTime=").append(showTime).append(", showDate=")
                .append(showDate).append(", showWeather=").append(showWeather).append(", position=").append(position)
                .append(", withSettings=").append(withSettings).append(", size=").append(size).append(", background=")
                .append(background).append(", backgroundColor=").append(backgroundColor).append(", border=")
                .append(border).append(", borderColor=").append(borderColor).append(", corners=").append(corners).append(')').toString();
    }

    public final float getButtonSize() {
        int size = this.size;
        return size != 0 ? size != 2 ? 28 : 40 : 22;
    }

    public final int getIconSize() {
        int size = this.size;
        return size != 0 ? size != 2 ? 24 : 32 : 18;
    }

    public final boolean isWithSettings() {
        return withSettings;
    }

    /**
     * Corners 0 gives RectangleShape and corners 2 gives the large rounded shape. Any other value,
     * including out-of-range ones, gives the normal rounded shape.
     */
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
     * Each of the low three mask bits forces its flag to true regardless of the argument. The
     * remaining fields take fixed defaults: position 0 (POS_LEFT), no settings, size 1, background
     * 4, colour 0, border 0, border colour 0 and corners 1.
     */
    public SimpleClockConfig(int mask, boolean showTime, boolean showDate, boolean showWeather) {
        this((mask & 1) != 0 ? true : showTime, (mask & 2) != 0 ? true : showDate, (mask & 4) != 0 ? true : showWeather,
                0, false, 1, 4, 0, 0, 0, 1);
    }

    public SimpleClockConfig(boolean showTime, boolean showDate, boolean showWeather, int position,
            boolean withSettings, int size, int background, int backgroundColor, int border, int borderColor,
            int corners) {
        this.showTime = showTime;
        this.showDate = showDate;
        this.showWeather = showWeather;
        this.position = position;
        this.withSettings = withSettings;
        this.size = size;
        this.background = background;
        this.backgroundColor = backgroundColor;
        this.border = border;
        this.borderColor = borderColor;
        this.corners = corners;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SimpleClockConfig)) {
            return false;
        }
        SimpleClockConfig config = (SimpleClockConfig) other;
        if (showTime != config.showTime) {
            return false;
        }
        if (showDate != config.showDate) {
            return false;
        }
        if (showWeather != config.showWeather) {
            return false;
        }
        if (position != config.position) {
            return false;
        }
        if (withSettings != config.withSettings) {
            return false;
        }
        if (size != config.size) {
            return false;
        }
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
        return corners == config.corners;
    }

    public static final class Companion {
        /**
         * The marker argument is ignored; the constructor only delegates to the private one.
         */
        public Companion(int marker) {
            this();
        }

        private Companion() {}
    }
}
