package com.talvinex.hegemonlauncher.ui.skin;

/** Static access to two values of the current skin metrics. */
public final class Bw {

    public static final Bw INSTANCE = new Bw();

    private Bw() {}

    /**
     * Each call reads the current metrics again, so the result follows a skin change.
     */
    public static float getSkinScale() {
        return SkinHolder.getCurrentMetrics().getSkinScale();
    }

    public static float getSkinOffset() {
        return SkinHolder.getCurrentMetrics().getSkinOffset();
    }
}
