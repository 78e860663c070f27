package com.talvinex.hegemonlauncher.ui.player;

import G6.G2_2;

/**
 * Status values for the player HUD. Declaration order fixes each ordinal.
 */
public enum HudStatus {
    CONNECTING, CONNECTED, MASTER_OFFLINE, ENDED, REJECTED;

    private static final u9.a_2 $ENTRIES = G2_2.a(values());
}
