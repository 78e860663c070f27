package com.talvinex.hegemonlauncher.p2p.node;


/** O rundă recurentă de fundal. */
public enum BackgroundRound {
    /**
     * Ordinals follow declaration order, so reordering constants changes values() order.
     */
    GROUP,
    ROOMS,
    MAILBOX;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
}
