/*
 * Enumerates six motion options, including OFF and RANDOM, with no behaviour.
 */
package com.talvinex.hegemonlauncher.screensaver;

public enum Motion {
    OFF,
    ZOOM_IN,
    ZOOM_OUT,
    PAN,
    INCEPTION,
    RANDOM
}
