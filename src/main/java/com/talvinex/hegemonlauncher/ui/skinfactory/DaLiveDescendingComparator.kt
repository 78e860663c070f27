/*
 * Sorts DaLive clips tallest first by height; any non-DaLive element throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.wallpaper.deviantart.DaLive

internal class DaLiveDescendingComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int = compareValues((b as DaLive).height, (a as DaLive).height)
}
