/*
 * Holds only a private log tag constant and declares no methods.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils;

public final class DetailScreenNavigationHelperKt {
    private static final String TAG = "DetailScreenNavHelper";
}
