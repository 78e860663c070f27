/*
 * Holds only a private log tag constant and declares no methods.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation;

public final class MovieDetailNavigationKt {
    private static final String TAG = "MovieDetailNavigation";
}
