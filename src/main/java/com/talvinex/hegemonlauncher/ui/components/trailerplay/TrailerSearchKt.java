/*
 * Holds only a private log tag string and no behaviour.
 */
package com.talvinex.hegemonlauncher.ui.components.trailerplay;

public final class TrailerSearchKt {
    private static final String TAG = "TrailerSearch";
}
