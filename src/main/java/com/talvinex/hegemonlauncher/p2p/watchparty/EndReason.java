/*
 * Two end reasons with codes 0 and 2; no constant has code 1.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty;

import kotlin.enums.EnumEntries;

public enum EndReason {
    /**
     * Code is not the ordinal: GAVE_UP_OFFLINE has ordinal 1 but code 2, so map codes through
     * getCode rather than ordinal().
     */
    ENDED_BY_MASTER(0), GAVE_UP_OFFLINE(2);

    private final int code;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    private EndReason(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(int marker) {
            this();
        }
    }
}
