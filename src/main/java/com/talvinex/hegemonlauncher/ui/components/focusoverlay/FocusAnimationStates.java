/*
 * Immutable value holding three on/off flags for the fly, resize and morph animations. Two states
 * are equal when all three flags match. copy$default builds a new state, taking each flag either
 * from its argument or from the source state as a bit mask decides.
 */
package com.talvinex.hegemonlauncher.ui.components.focusoverlay;

/**
 * 焦点覆盖系统中各动画（飞行、缩放、变形）的开启状态。
 */
public final class FocusAnimationStates {
    public static final int $stable = 0;
    private final boolean isFlyAnimationActive;
    private final boolean isMorphAnimationActive;
    private final boolean isResizeAnimationActive;

    /**
     * Starts with every flag set to false.
     */
    public FocusAnimationStates() {
        this(false, false, false);
    }

    /**
     * Returns a copy of the given states; each set bit in the mask keeps the original flag instead of the given one.
     */
    public static FocusAnimationStates copy$default(FocusAnimationStates focusAnimationStates, boolean isFlyAnimationActive, boolean isResizeAnimationActive, boolean isMorphAnimationActive, int mask) {
        // Bit 1 keeps the source's fly flag, bit 2 its resize flag and bit 4 its morph flag. For
        // example, mask 5 (bits 1 and 4) keeps fly and morph from the source and takes only the
        // resize argument.
        if ((mask & 1) != 0) {
            isFlyAnimationActive = focusAnimationStates.isFlyAnimationActive;
        }
        if ((mask & 2) != 0) {
            isResizeAnimationActive = focusAnimationStates.isResizeAnimationActive;
        }
        if ((mask & 4) != 0) {
            isMorphAnimationActive = focusAnimationStates.isMorphAnimationActive;
        }
        return new FocusAnimationStates(isFlyAnimationActive, isResizeAnimationActive, isMorphAnimationActive);
    }

    @Override
    public final int hashCode() {
        // Combines the flags in fly, resize, morph order, the same order equals compares them, so
        // equal states always hash alike.
        return (((Boolean.hashCode(this.isFlyAnimationActive) * 31) + Boolean.hashCode(this.isResizeAnimationActive)) * 31) + Boolean.hashCode(this.isMorphAnimationActive);
    }

    @Override
    public final String toString() {
        return "FocusAnimationStates(isFlyAnimationActive=" + this.isFlyAnimationActive + ", isResizeAnimationActive=" + this.isResizeAnimationActive + ", isMorphAnimationActive=" + this.isMorphAnimationActive + ')';
    }

    /**
     * Parameters come in fly, resize, morph order, which differs from the order the fields are
     * declared in. Callers and copy$default must pass them in this order.
     */
    public FocusAnimationStates(boolean isFlyAnimationActive, boolean isResizeAnimationActive, boolean isMorphAnimationActive) {
        this.isFlyAnimationActive = isFlyAnimationActive;
        this.isResizeAnimationActive = isResizeAnimationActive;
        this.isMorphAnimationActive = isMorphAnimationActive;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FocusAnimationStates)) {
            return false;
        }
        FocusAnimationStates other = (FocusAnimationStates) o;
        if (this.isFlyAnimationActive != other.isFlyAnimationActive) {
            return false;
        }
        if (this.isResizeAnimationActive != other.isResizeAnimationActive) {
            return false;
        }
        return this.isMorphAnimationActive == other.isMorphAnimationActive;
    }
}
