package com.talvinex.hegemonlauncher.p2p.rec;

import G6.G2_2;

/** Starea unui destinatar al recomandării. */
public enum TargetState {
    /**
     * Ordinals follow declaration order, so reordering changes their ordinal values.
     */
    PENDING,
    DELIVERED,
    SEEN,
    PRESENT_BY_OTHER;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
