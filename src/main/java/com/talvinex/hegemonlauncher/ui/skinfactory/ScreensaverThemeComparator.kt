/*
 * Orders screensaver themes ascending by enum declaration order; any element that is not a
 * ScreensaverTheme throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme

internal class ScreensaverThemeComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((a as ScreensaverTheme).ordinal, (b as ScreensaverTheme).ordinal)
}
