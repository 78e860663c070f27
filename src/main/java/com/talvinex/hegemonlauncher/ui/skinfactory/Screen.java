package com.talvinex.hegemonlauncher.ui.skinfactory;

import G6.G2_2;

/**
 * Declaration order fixes ordinal() and the order of values().
 */
enum Screen {
    MENU,
    FILES,
    URL,
    EXPORT,
    SEND_SKIN,
    SEND_FRIEND,
    INBOX,
    INBOX_ITEM;

    private static final u9.a_2 ENTRIES = G2_2.a(values());

    Screen() {
    }
}
