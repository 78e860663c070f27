/*
 * Plain int constants for outbox state, 0 to 3.
 */
package com.talvinex.hegemonlauncher.p2p.rec;

/** Starea înregistrării la ieșire (outbox). */
public final class OutboxState {
    /**
     * These are ints, not an enum, so any int can be stored.
     */
    public static final int DELIVERED = 1;

    public static final int PENDING = 0;

    public static final int RETRACTED = 2;

    public static final int SEEN = 3;

    public static final OutboxState INSTANCE = new OutboxState();

    private OutboxState() {
    }
}
