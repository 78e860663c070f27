package com.talvinex.hegemonlauncher.ui.components.spotlight;

import g4.s_2;

import t0.n_2;

/**
 * Immutable holder of a start scale, an end scale, two offset limits and the enableKen flag. All
 * five take part in equals and hashCode.
 */
final class Tuple5 {
    private final boolean enableKen;
    private final float endScale;
    private final float maxTxDp;
    private final float maxTyDp;
    private final float startScale;

    public Tuple5(float startScale, float endScale, float maxTxDp, float maxTyDp, boolean enableKen) {
        this.startScale = startScale;
        this.endScale = endScale;
        this.maxTxDp = maxTxDp;
        this.maxTyDp = maxTyDp;
        this.enableKen = enableKen;
    }

    public final float getEndScale() {
        return this.endScale;
    }

    public final boolean getEnableKen() {
        return this.enableKen;
    }

    public final float getMaxTxDp() {
        return this.maxTxDp;
    }

    public final float getMaxTyDp() {
        return this.maxTyDp;
    }

    public final float getStartScale() {
        return this.startScale;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.enableKen) + s_2.c(this.maxTyDp, s_2.c(this.maxTxDp, s_2.c(this.endScale, Float.hashCode(this.startScale) * 31, 31), 31), 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Tuple5(startScale=");
        builder.append(this.startScale);
        builder.append(", endScale=");
        builder.append(this.endScale);
        builder.append(", maxTxDp=");
        // The label for the next field is passed together with this value.
        n_2.j(this.maxTxDp, builder, ", maxTyDp=");
        n_2.j(this.maxTyDp, builder, ", enableKen=");
        return n_2.h(builder, this.enableKen, ')');
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Tuple5)) {
            return false;
        }
        Tuple5 other = (Tuple5) obj;
        // The scales use Float.compare, but the two Dp limits below go through p1.f_2.c. Keep each
        // field's own check when editing.
        if (Float.compare(this.startScale, other.startScale) != 0) {
            return false;
        }
        if (Float.compare(this.endScale, other.endScale) != 0) {
            return false;
        }
        if (!p1.f_2.c(this.maxTxDp, other.maxTxDp)) {
            return false;
        }
        if (!p1.f_2.c(this.maxTyDp, other.maxTyDp)) {
            return false;
        }
        return this.enableKen == other.enableKen;
    }
}
