/*
 * Lists the pages an overlay state can hold; SetOverlayStateAction sets three of them.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay;

public enum Page {
    MAIN,
    PICK_SEASON,
    PICK_EPISODE,
    PICK_DATE,
    PICK_TIME
}
