/*
 * A package-private immutable bundle of a start scale, an end scale, horizontal and vertical Dp
 * limits and an enableKen flag. It has value equality, hashing and a text form over all five
 * fields.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight;



final class Tuple5 {
    private final boolean enableKen;
    private final float endScale;
    private final float maxTxDp;
    private final float maxTyDp;
    private final float startScale;

    /**
     * Parameters follow the same order as hashCode, toString and equals, so adding a field means
     * updating all four together.
     */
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
        // Folds startScale, endScale, maxTxDp and maxTyDp with a factor of 31, then adds
        // enableKen's hash. With all four floats at 0.0 and enableKen false, the result is 1237,
        // the hash of false.
        return Boolean.hashCode(this.enableKen) + (((Float.hashCode(this.startScale) * 31 + Float.hashCode(this.endScale)) * 31 + Float.hashCode(this.maxTxDp)) * 31 + Float.hashCode(this.maxTyDp)) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Tuple5(startScale=");
        builder.append(this.startScale);
        builder.append(", endScale=");
        builder.append(this.endScale);
        builder.append(", maxTxDp=");
        builder.append(this.maxTxDp).append(", maxTyDp=");
        builder.append(this.maxTyDp).append(", enableKen=");
        return builder.append(this.enableKen).append(')').toString();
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
        // The scales and the two Dp limits below all compare with Float.compare. Keep each
        // field's own check when editing.
        if (Float.compare(this.startScale, other.startScale) != 0) {
            return false;
        }
        if (Float.compare(this.endScale, other.endScale) != 0) {
            return false;
        }
        if (!(Float.compare(this.maxTxDp, other.maxTxDp) == 0)) {
            return false;
        }
        if (!(Float.compare(this.maxTyDp, other.maxTyDp) == 0)) {
            return false;
        }
        // The flag is compared last with ==, after every float has matched. Any field left out
        // here must also be left out of hashCode, or equal objects could hash differently.
        return this.enableKen == other.enableKen;
    }
}
