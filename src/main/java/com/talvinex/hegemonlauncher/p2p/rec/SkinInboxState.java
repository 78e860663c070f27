/*
 * Plain int constants for skin inbox state, 0 to 2.
 */
package com.talvinex.hegemonlauncher.p2p.rec;

/** Starea unui skin primit. */
public final class SkinInboxState {
    public static final int ACCEPTED = 1;

    /**
     * These are not type-checked, so other ints can be stored.
     */
    public static final int NEW = 0;

    public static final int REFUSED = 2;

    public static final SkinInboxState INSTANCE = new SkinInboxState();

    private SkinInboxState() {
    }
}
