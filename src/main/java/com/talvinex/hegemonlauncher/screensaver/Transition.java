/*
 * Enumerates six transition options, including RANDOM, with no behaviour here.
 */
package com.talvinex.hegemonlauncher.screensaver;

public enum Transition {
    FADE,
    FADE_BLACK,
    SLIDE,
    ZOOM,
    FLIP,
    RANDOM
}
