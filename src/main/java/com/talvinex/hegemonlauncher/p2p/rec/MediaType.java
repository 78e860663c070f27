package com.talvinex.hegemonlauncher.p2p.rec;

import G6.G2_2;

/** Tipul materialului media. */
public enum MediaType {
    MOVIE(1),
    TV(2);

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
    public static final Companion Companion = new Companion(0);

    private final int code;

    MediaType(int code) {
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

        /**
         * Scans all constants in turn. An unknown code, 0 included, returns null instead of
         * throwing, so callers must check.
         */
        public static MediaType fromCode(int i) {
            for (MediaType mediaType : MediaType.values()) {
                if (mediaType.getCode() == i) {
                    return mediaType;
                }
            }
            return null;
        }
    }
}
