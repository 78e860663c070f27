/*
 * Declares an empty final class that has no fields or methods.
 */
package com.talvinex.hegemonlauncher.ui.optimization;

public final class HomeScreenOptimizationManagerKt {
}
