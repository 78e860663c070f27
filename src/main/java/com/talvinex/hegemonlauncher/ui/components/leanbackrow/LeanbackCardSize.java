/*
 * Enumerates three card sizes that a row adapter reports through getCardSize.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

public enum LeanbackCardSize {

    SMALL,

    MEDIUM,

    LARGE

}
