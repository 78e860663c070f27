package com.talvinex.hegemonlauncher.social;

import G6.G2_2;

/**
 * Declaration order fixes each constant's ordinal(); reordering changes those values.
 */
public enum SkinSendOutcome {
    SENT,
    ALREADY_SENT,
    QUOTA,
    TOO_LARGE,
    NO_SUCH_SKIN,
    FAILED;

    private static final u9.EnumEntries $ENTRIES = G2_2.a(values());

    SkinSendOutcome() {
    }
}
