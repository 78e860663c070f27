/*
 * Stateless singleton that holds only its INSTANCE and a $stable value of 0; it defines no
 * methods.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow;

public final class ViewportCalculationHelper {
    public static final int $stable = 0;
    public static final ViewportCalculationHelper INSTANCE = new ViewportCalculationHelper();

    private ViewportCalculationHelper() {
    }
}
