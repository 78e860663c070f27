/*
 * An immutable pair of float bounds with value equality, a readable string form and a hash built
 * from both bounds. Any two floats are accepted, including a from greater than to.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover;

public final class RatingRange {
    private final float from;
    private final float to;
    public static final int $stable = 0;

    public RatingRange(float from, float to) {
        super();
        this.from = from;
        this.to = to;
    }

    public final float getFrom() {
        return this.from;
    }

    public final float getTo() {
        return this.to;
    }

    @Override
    public final String toString() {
        return new StringBuilder("RatingRange(from=").append(this.from).append(", to=").append(this.to).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // The hash is 31 times the hash of from, plus the hash of to, so swapped bounds usually
        // hash differently.
        int result = java.lang.Float.hashCode(this.from);
        result = ((result * 31) + java.lang.Float.hashCode(this.to));
        return result;
    }

    @Override
    public final boolean equals(java.lang.Object $this$equals$iv) {
        if (this == $this$equals$iv) return true;
        if (!($this$equals$iv instanceof RatingRange)) return false;
        RatingRange rhs$iv = (RatingRange)$this$equals$iv;
        // Because Float.equals is used, NaN equals NaN and 0.0f differs from -0.0f, unlike with
        // ==.
        if (!java.lang.Float.valueOf(this.from).equals(rhs$iv.from)) return false;
        if (!java.lang.Float.valueOf(this.to).equals(rhs$iv.to)) return false;
        return true;
    }
}
