/*
 * A value type of four float edges, left, top, right and bottom, whose hash, equality and text
 * form each walk the edges in that same order. A single shared Zero of type h is built once at
 * class load with all four values set to 0.
 */
package com.talvinex.hegemonlauncher.ui.components.position;

import g4.s_2;

import p1.f_2;
import p1.h;

import t0.n_2;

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
        // Left, top and right are folded through s_2.c with a factor of 31, and bottom's
        // Float.hashCode is added last. Any change to the fields that equals reads must be
        // mirrored here, or equal rects could hash differently.
        return Float.hashCode(bottom) + s_2.c(right, s_2.c(top, Float.hashCode(left) * 31, 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("DpRect(left=");
        n_2.j(left, builder, ", top=");
        n_2.j(top, builder, ", right=");
        n_2.j(right, builder, ", bottom=");
        builder.append((Object) f_2.d(bottom));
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
        return f_2.c(left, rect.left) && f_2.c(top, rect.top) && f_2.c(right, rect.right) && f_2.c(bottom, rect.bottom);
    }

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }
}
