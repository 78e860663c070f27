/*
 * Maps each message kind to a fixed int code.
 */
package com.talvinex.hegemonlauncher.p2p.rec;


/** Tipul conținutului unui mesaj. */
public enum MailKind {
    /**
     * The codes start at 1, so 0 matches no kind. This type has no reverse lookup from code to
     * kind.
     */
    REC(1),
    SEEN(2),
    SKIN(3);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    private final int code;

    MailKind(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }
    }
}
