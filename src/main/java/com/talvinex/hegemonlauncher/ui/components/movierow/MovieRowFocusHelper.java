/*
 * Stateless singleton: a private constructor, the shared INSTANCE, $stable set to 0 and a tag
 * string. It has no methods.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

public final class MovieRowFocusHelper {
    public static final int $stable = 0;
    public static final MovieRowFocusHelper INSTANCE = new MovieRowFocusHelper();
    private static final String TAG = "MovieRowFocusHelper";

    private MovieRowFocusHelper() {
    }
}
