package com.talvinex.hegemonlauncher.ui.skin.schema;

import G6.G2_2;

import u9.a_2;

/**
 * Declaration order fixes each constant's ordinal and its position in entries.
 */
public enum IssueKind {
    INVALID,
    CLAMPED,
    UNKNOWN,
    VERSION;

    private static final a_2 entries = G2_2.a(values());
}
