package com.talvinex.hegemonlauncher.rating;

import enums.EnumEntryList;

import app.util.EnumEntriesFactory;

/**
 * Each service carries a fixed string key, which getKey returns unchanged.
 */
public enum RatingService {
    TRAKT("trakt"),
    SIMKL("simkl"),
    WETRAKR("wetrakr");

    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.entriesOf(values());
    private final String key;

    private RatingService(String str) {
        this.key = str;
    }

    public final String getKey() {
        return this.key;
    }
}
