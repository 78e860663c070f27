/*
 * An immutable record of five floats, yPos, height, displacement, alpha and speed, with value
 * equality. withYPos derives a copy that differs only in yPos, so a new position needs a new
 * instance rather than a mutation.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;


public final class TrackingError {
    public static final int $stable = 0;
    private final float alpha;
    private final float displacement;
    private final float height;
    private final float speed;
    private final float yPos;

    /**
     * Takes the source as a parameter rather than acting on this, and passes the other four fields
     * through in constructor order.
     */
    public static TrackingError withYPos(TrackingError trackingError, float yPos) {
        return new TrackingError(yPos, trackingError.height, trackingError.displacement, trackingError.alpha, trackingError.speed);
    }

    public TrackingError(float yPos, float height, float displacement, float alpha, float speed) {
        this.yPos = yPos;
        this.height = height;
        this.displacement = displacement;
        this.alpha = alpha;
        this.speed = speed;
    }

    public final float getDisplacement() {
        return this.displacement;
    }

    public final float getAlpha() {
        return this.alpha;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getSpeed() {
        return this.speed;
    }

    public final float getYPos() {
        return this.yPos;
    }

    @Override
    public final int hashCode() {
        // Equivalent to the usual 31-based polynomial over the fields in constructor order. For
        // example, all five fields at 0.0 give 0, since Float.hashCode(0.0f) is 0.
        return Float.hashCode(this.speed) + (((Float.hashCode(this.yPos) * 31 + Float.hashCode(this.height)) * 31 + Float.hashCode(this.displacement)) * 31 + Float.hashCode(this.alpha)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("TrackingError(yPos=");
        builder.append(this.yPos);
        builder.append(", height=");
        builder.append(this.height);
        builder.append(", displacement=");
        builder.append(this.displacement);
        builder.append(", alpha=");
        builder.append(this.alpha);
        builder.append(", speed=");
        return builder.append(this.speed).append(')').toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TrackingError)) {
            return false;
        }
        TrackingError other = (TrackingError) obj;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with the Float.hashCode values used in hashCode.
        if (Float.compare(this.yPos, other.yPos) != 0) {
            return false;
        }
        if (Float.compare(this.height, other.height) != 0) {
            return false;
        }
        if (Float.compare(this.displacement, other.displacement) != 0) {
            return false;
        }
        if (Float.compare(this.alpha, other.alpha) != 0) {
            return false;
        }
        if (Float.compare(this.speed, other.speed) != 0) {
            return false;
        }
        return true;
    }
}
