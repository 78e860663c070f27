/*
 * Empty singleton: the private constructor leaves INSTANCE as the only instance.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils;

public final class AnimationUtils {
    public static final int $stable = 0;
    public static final AnimationUtils INSTANCE = new AnimationUtils();

    private AnimationUtils() {}
}
