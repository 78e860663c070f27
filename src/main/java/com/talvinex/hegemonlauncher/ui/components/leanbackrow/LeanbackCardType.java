/*
 * Enumerates four card types that a row adapter reports through getCardType.
 */
package com.talvinex.hegemonlauncher.ui.components.leanbackrow;

public enum LeanbackCardType {

    POSTER,

    BACKDROP,

    SQUARE,

    TEXT

}
