package com.talvinex.hegemonlauncher.p2p.rec;

import G6.G2_2;

/** Rezultatul acceptării unui envelope. */
public enum IngestOutcome {
    /**
     * Ordinals follow declaration order, so reordering changes their ordinal values.
     */
    STORED,
    DELIVERED,
    DUPLICATE,
    REJECTED,
    TOMBSTONED;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
