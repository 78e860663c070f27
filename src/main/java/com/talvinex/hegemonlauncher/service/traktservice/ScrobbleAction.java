/*
 * Lists the three scrobble actions START, PAUSE and STOP.
 */
package com.talvinex.hegemonlauncher.service.traktservice;

import kotlin.enums.EnumEntries;

public enum ScrobbleAction {
    START,
    PAUSE,
    STOP;
}
