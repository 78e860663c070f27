package com.talvinex.hegemonlauncher.model;

import G6.G2_2;

import u9.a_2;

/**
 * Reordering constants changes their ordinal() values and the order of values().
 */
public enum MovieSource {
    TMDB, TRAKT, SIMKL, YOUTUBE, ANDROID_CHANNEL;

    private static final a_2 $ENTRIES = G2_2.a(values());
}
