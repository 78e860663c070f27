/*
 * Immutable two-component float offset compared by value, returned by EdgeExit.exitVector. A
 * shared ZERO instance is created once in the static initializer, after the Companion.
 */
package com.talvinex.hegemonlauncher.ui.homelayout;


public final class EdgeVector {
    public static final int $stable = 0;
    public static final Companion Companion;
    private static final EdgeVector ZERO;
    private final float dx;
    private final float dy;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Within this file only the static initializer calls this, to create the single Companion
         * instance.
         */
        public Companion(int marker) {
            this();
        }
    }

    static {
        Companion = new Companion(0);
        ZERO = new EdgeVector(0.0f, 0.0f);
    }

    public EdgeVector(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;
    }

    public static final EdgeVector getZERO() {
        return ZERO;
    }

    public final float getDx() {
        return this.dx;
    }

    public final float getDy() {
        return this.dy;
    }

    /** Same as getDx / getDy, for callers that read the vector as x and y. */
    public final float getX() {
        return this.dx;
    }

    public final float getY() {
        return this.dy;
    }

    @Override
    public final String toString() {
        return new StringBuilder("EdgeVector(dx=").append(this.dx).append(", dy=").append(this.dy).append(')').toString();
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(dx) + hash(dy), which matches equals: both go through Float's bit
        // comparison, so NaN equals NaN and 0.0f differs from -0.0f.
        return Float.hashCode(this.dy) + (Float.hashCode(this.dx) * 31);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EdgeVector)) {
            return false;
        }
        EdgeVector edgeVector = (EdgeVector) obj;
        return Float.compare(this.dx, edgeVector.dx) == 0 && Float.compare(this.dy, edgeVector.dy) == 0;
    }
}
