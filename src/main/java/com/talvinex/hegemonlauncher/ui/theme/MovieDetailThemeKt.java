/*
 * Empty holder class with no members, so it does nothing at runtime.
 */
package com.talvinex.hegemonlauncher.ui.theme;

public final class MovieDetailThemeKt {
}
