package com.talvinex.hegemonlauncher.ui.components.focusoverlay;



/**
 * Holds the calculated overlay properties (position, size)
 * along with a validity flag.
 */
final class CalculatedOverlayState {
    private boolean isValid;
    private long position;
    private long size;

    /**
     * Mixes the same three fields that equals compares, so equal states share a hash.
     */
    @Override
    public final int hashCode() {
        return (Boolean.hashCode(this.isValid) * 31 + Long.hashCode(this.position)) * 31 + Long.hashCode(this.size);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CalculatedOverlayState)) {
            return false;
        }
        CalculatedOverlayState calculatedOverlayState = (CalculatedOverlayState) obj;
        if (this.isValid != calculatedOverlayState.isValid) {
            return false;
        }
        // Position (IntOffset) and size (IntSize) are packed longs, so equal values are equal longs.
        return this.position == calculatedOverlayState.position && this.size == calculatedOverlayState.size;
    }

    @Override
    public final String toString() {
        // Same text as IntOffset "(x, y)" and IntSize "w x h"; x and w sit in the high 32 bits.
        return "CalculatedOverlayState(isValid=" + this.isValid + ", position=(" + (int) (this.position >> 32) + ", " + (int) this.position + "), size=" + (int) (this.size >> 32) + " x " + (int) this.size + ')';
    }
}
