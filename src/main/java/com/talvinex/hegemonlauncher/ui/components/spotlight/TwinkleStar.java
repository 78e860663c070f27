/*
 * An immutable, package-private description of one star: position x and y, size, a packed colour,
 * twinkle speed and offset, and an optional flash given by hasFlash, flashInterval, flashOffset
 * and flashSize. It only holds values and defines value equality, hashing and a text form over all
 * ten fields; nothing here computes a twinkle or flash.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;




final class TwinkleStar {
    private final long color;
    private final float flashInterval;
    private final float flashOffset;
    private final float flashSize;
    private final boolean hasFlash;
    private final float size;
    private final float twinkleOffset;
    private final float twinkleSpeed;
    private final float x;
    private final float y;

    /**
     * Parameters are stored as given with no range checks, and the flash values are kept whatever
     * hasFlash says.
     */
    public TwinkleStar(float x, float y, float size, long color, float twinkleSpeed, float twinkleOffset, boolean hasFlash, float flashInterval, float flashOffset, float flashSize) {
        this.x = x;
        this.y = y;
        this.size = size;
        this.color = color;
        this.twinkleSpeed = twinkleSpeed;
        this.twinkleOffset = twinkleOffset;
        this.hasFlash = hasFlash;
        this.flashInterval = flashInterval;
        this.flashOffset = flashOffset;
        this.flashSize = flashSize;
    }

    public final long getColor() {
        return this.color;
    }

    public final float getFlashInterval() {
        return this.flashInterval;
    }

    public final float getFlashOffset() {
        return this.flashOffset;
    }

    public final float getFlashSize() {
        return this.flashSize;
    }

    public final boolean getHasFlash() {
        return this.hasFlash;
    }

    public final float getSize() {
        return this.size;
    }

    public final float getTwinkleOffset() {
        return this.twinkleOffset;
    }

    public final float getTwinkleSpeed() {
        return this.twinkleSpeed;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    @Override
    public final int hashCode() {
        // The hash is the 31-based polynomial over all ten fields in constructor order, split over
        // three statements. Long.hashCode folds the colour's high and low 32 bits with XOR, and
        // Boolean.hashCode turns hasFlash into 1231 or 1237.
        int hash = (((((Float.hashCode(this.x) * 31 + Float.hashCode(this.y)) * 31 + Float.hashCode(this.size)) * 31 + Long.hashCode(this.color)) * 31 + Float.hashCode(this.twinkleSpeed)) * 31 + Float.hashCode(this.twinkleOffset)) * 31;
        hash = (hash + Boolean.hashCode(this.hasFlash)) * 31;
        // flashInterval, flashOffset and flashSize are folded in that order after hasFlash,
        // matching the order of the final check in equals.
        return Float.hashCode(this.flashSize) + ((hash + Float.hashCode(this.flashInterval)) * 31 + Float.hashCode(this.flashOffset)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TwinkleStar(x=");
        builder.append(this.x);
        builder.append(", y=");
        builder.append(this.y);
        builder.append(", size=");
        builder.append(this.size);
        builder.append(", color=");
        // The colour is appended as its raw long value in decimal, not in a hex or component form.
        builder.append(this.color).append(", twinkleSpeed=");
        builder.append(this.twinkleSpeed);
        builder.append(", twinkleOffset=");
        builder.append(this.twinkleOffset);
        builder.append(", hasFlash=");
        builder.append(this.hasFlash);
        builder.append(", flashInterval=");
        builder.append(this.flashInterval);
        builder.append(", flashOffset=");
        builder.append(this.flashOffset);
        builder.append(", flashSize=");
        return builder.append(this.flashSize).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TwinkleStar)) {
            return false;
        }
        TwinkleStar other = (TwinkleStar) obj;
        // Float fields use Float.compare, so NaN matches NaN and 0.0 does not match -0.0, the same
        // distinctions Float.hashCode makes.
        if (Float.compare(this.x, other.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, other.y) != 0) {
            return false;
        }
        if (Float.compare(this.size, other.size) != 0) {
            return false;
        }
        // color is a packed Color long, so equal colours are equal longs.
        if (this.color != other.color) {
            return false;
        }
        if (Float.compare(this.twinkleSpeed, other.twinkleSpeed) != 0) {
            return false;
        }
        if (Float.compare(this.twinkleOffset, other.twinkleOffset) != 0) {
            return false;
        }
        // The flash settings are compared even when hasFlash is false, so two stars with no flash
        // but different flash values are unequal.
        if (this.hasFlash == other.hasFlash && Float.compare(this.flashInterval, other.flashInterval) == 0 && Float.compare(this.flashOffset, other.flashOffset) == 0 && Float.compare(this.flashSize, other.flashSize) == 0) {
            return true;
        }
        return false;
    }
}
