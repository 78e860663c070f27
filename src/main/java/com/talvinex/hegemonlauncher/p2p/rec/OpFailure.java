package com.talvinex.hegemonlauncher.p2p.rec;

import G6.G2_2;

/** Motivele de eșec ale unei operații. */
public enum OpFailure {
    /**
     * Declaration order fixes ordinals, so reordering changes their ordinal values.
     */
    DUPLICATE,
    QUOTA,
    INVALID,
    GAVE_UP;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
