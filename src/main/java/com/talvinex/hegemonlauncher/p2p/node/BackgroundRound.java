package com.talvinex.hegemonlauncher.p2p.node;

import G6.G2_2;

/** O rundă recurentă de fundal. */
public enum BackgroundRound {
    /**
     * Ordinals follow declaration order, so reordering constants changes values() order.
     */
    GROUP,
    ROOMS,
    MAILBOX;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
