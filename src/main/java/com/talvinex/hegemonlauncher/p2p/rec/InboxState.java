/*
 * Plain int constants for the inbox state, 0 to 2.
 */
package com.talvinex.hegemonlauncher.p2p.rec;

/** Stările unei recomandări primite. */
public final class InboxState {
    /**
     * Being plain ints, these values are not type-checked, so any int can be stored.
     */
    public static final int DISMISSED = 2;

    public static final int NEW = 0;

    public static final int OPENED = 1;

    public static final InboxState INSTANCE = new InboxState();

    private InboxState() {
    }
}
