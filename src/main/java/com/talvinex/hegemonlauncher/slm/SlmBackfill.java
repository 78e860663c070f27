package com.talvinex.hegemonlauncher.slm;

/**
 * Stateless singleton; the private constructor keeps INSTANCE the only instance.
 */
@n9.c_2
public final class SlmBackfill {
    public static final SlmBackfill INSTANCE = new SlmBackfill();
    public static final int $stable = 0;

    private SlmBackfill() {
    }
}
