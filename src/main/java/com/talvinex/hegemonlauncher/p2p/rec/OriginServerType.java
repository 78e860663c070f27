/*
 * Maps each origin server type to an int code.
 */
package com.talvinex.hegemonlauncher.p2p.rec;


/** Tipul serverului media de origine. */
public enum OriginServerType {
    /**
     * The codes are 1 to 3, so 0 matches no server type. This type has no reverse lookup shown.
     */
    JELLYFIN(1),
    EMBY(2),
    PLEX(3);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    private final int code;

    OriginServerType(int code) {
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
