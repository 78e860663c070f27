/*
 * Enumerates six float units: DP, ALPHA, SCALE, SECONDS, DEGREES and NONE.
 */
package com.talvinex.hegemonlauncher.ui.skin.schema;

public enum FloatUnit {
    DP,
    ALPHA,
    SCALE,
    SECONDS,
    DEGREES,
    NONE;

}
