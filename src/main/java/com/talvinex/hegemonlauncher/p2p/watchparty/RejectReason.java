/*
 * Five rejection reasons with codes 1 to 5 in declaration order.
 */
package com.talvinex.hegemonlauncher.p2p.watchparty;

import kotlin.enums.EnumEntries;

public enum RejectReason {
    /**
     * Each code equals ordinal plus one, for example NOT_HOSTING has ordinal 0 and code 1, and
     * SOURCE_MISMATCH has ordinal 4 and code 5.
     */
    NOT_HOSTING(1), NOT_MEMBER(2), NOT_STARTED(3), UNSUPPORTED_VERSION(4), SOURCE_MISMATCH(5);

    private final int code;

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    private RejectReason(int code) {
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
