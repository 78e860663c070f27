/*
 * Holds a stateless singleton, INSTANCE, behind a private constructor.
 */
package com.talvinex.hegemonlauncher.slm;

public final class SlmBackfill {
    public static final SlmBackfill INSTANCE = new SlmBackfill();
    public static final int $stable = 0;

    private SlmBackfill() {
    }
}
