/*
 * Enumerates three image styles, AUTO, FILL and FIT, with no behaviour.
 */
package com.talvinex.hegemonlauncher.screensaver;

public enum ImageStyle {
    AUTO,
    FILL,
    FIT
}
