/*
 * Int constants for the tombstone kinds.
 */
package com.talvinex.hegemonlauncher.p2p.rec;

/** Tipurile de tombstone. */
public final class TombKind {
    /**
     * The values start at 1, so 0 names neither kind.
     */
    public static final int RECEIPT = 1;

    public static final int RETRACT = 2;

    public static final TombKind INSTANCE = new TombKind();

    private TombKind() {
    }
}
