package com.talvinex.hegemonlauncher.ui.components.focusoverlay;


import p1.k_2;
import p1.m_2;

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
        // Position and size are compared through k_2 and m_2 rather than with a plain == on the
        // longs.
        return k_2.b(this.position, calculatedOverlayState.position) && m_2.b(this.size, calculatedOverlayState.size);
    }

    @Override
    public final String toString() {
        return "CalculatedOverlayState(isValid=" + this.isValid + ", position=" + k_2.e(this.position) + ", size=" + m_2.c(this.size) + ')';
    }
}
