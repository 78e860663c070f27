package com.talvinex.hegemonlauncher.ui.components.position;


import p1.h;


/**
 * Four float edges; equals and hashCode both cover all four, in the order left, top, right,
 * bottom.
 */
public final class DpRect {
    private float bottom;
    private float left;
    private float right;
    private float top;

    public static final Companion Companion = new Companion(0);
    private static final h Zero;
    public static final int $stable = 0;

    static {
        float zero = 0;
        Zero = new h(zero, zero, zero, zero);
    }

    @Override
    public final int hashCode() {
        // Keep the same fields as equals here, so that equal rects always hash alike.
        return Float.hashCode(bottom) + ((Float.hashCode(left) * 31 + Float.hashCode(top)) * 31 + Float.hashCode(right)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DpRect(left=");
        builder.append(left).append(", top=");
        builder.append(top).append(", right=");
        builder.append(right).append(", bottom=");
        // Unlike the other edges, bottom is appended through f_2.d before the closing parenthesis.
        builder.append((Object) (bottom + ".dp"));
        builder.append(')');
        return builder.toString();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DpRect)) {
            return false;
        }
        DpRect rect = (DpRect) obj;
        return (Float.compare(left, rect.left) == 0) && (Float.compare(top, rect.top) == 0) && (Float.compare(right, rect.right) == 0) && (Float.compare(bottom, rect.bottom) == 0);
    }

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }
}
