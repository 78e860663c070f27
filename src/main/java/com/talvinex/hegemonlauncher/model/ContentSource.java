package com.talvinex.hegemonlauncher.model;

import G6.G2_2;

import u9.a_2;

/**
 * Reordering constants changes their ordinal() values and the order of values().
 */
public enum ContentSource {
    TMDB, TRAKT, YOUTUBE, ANDROID_CHANNEL, HEGEMON, LOCAL, SIMKL, WETRAKR;

    private static final a_2 $ENTRIES = G2_2.a(values());
}
