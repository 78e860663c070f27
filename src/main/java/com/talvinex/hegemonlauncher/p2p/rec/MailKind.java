package com.talvinex.hegemonlauncher.p2p.rec;

import G6.G2_2;

/** Tipul conținutului unui mesaj. */
public enum MailKind {
    /**
     * Codes start at 1 and do not depend on ordinals, so reordering keeps them.
     */
    REC(1),
    SEEN(2),
    SKIN(3);

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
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
