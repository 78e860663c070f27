package com.talvinex.hegemonlauncher.screensaver.depth;

public final class Parallax {
    /**
     * The vertical amplitude is AMPLITUDE × VERTICAL_FACTOR = 0.030 × 0.60 = 0.018.
     */
    public static final Parallax INSTANCE = new Parallax();

    // Amplitudinea deplasării.
    public static final float AMPLITUDE = 0.030f;
    // Factorul pentru amplitudinea pe verticală.
    public static final float VERTICAL_FACTOR = 0.60f;

    // Amplitudinea ciclului de zoom.
    public static final float ZOOM_AMPLITUDE = 0.12f;

    // Perioadele oscilațiilor, în milisecunde.
    public static final long PERIOD_X_MS = 97_000L;
    /**
     * The periods 97 s, 131 s and 44 s are pairwise coprime, so the combined motion repeats only
     * after a very long time.
     */
    public static final long PERIOD_Y_MS = 131_000L;
    public static final long ZOOM_PERIOD_MS = 44_000L;

    public static final float OVERSCAN = 1.07f;

    private Parallax() {
    }
}
