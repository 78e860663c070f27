/*
 * Maps each media type to an int code and looks a type up from its code.
 */
package com.talvinex.hegemonlauncher.p2p.rec;


/** Tipul materialului media. */
public enum MediaType {
    MOVIE(1),
    TV(2);

    private static final kotlin.enums.EnumEntries $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    public static final Companion Companion = new Companion(0);

    private final int code;

    MediaType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

    /**
     * Delegates to the Companion's static fromCode.
     */
    public static MediaType fromCode(int code) {
        return Companion.fromCode(code);
    }

    public static final class Companion {
        public Companion(int i) {
            this();
        }

        private Companion() {
        }

        /**
         * Does a linear scan over values(). It returns null when no code matches, for example
         * fromCode(0) or fromCode(3), so callers must handle null.
         */
        public static MediaType fromCode(int code) {
            for (MediaType mediaType : MediaType.values()) {
                if (mediaType.getCode() == code) {
                    return mediaType;
                }
            }
            return null;
        }
    }
}
