/*
 * Orders combine entries by name alone, lowercased under the root locale; the style never affects
 * order, and names that differ only in case tie.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import com.talvinex.hegemonlauncher.iconstyle.IconStyle
import java.util.Locale

internal class CombineSortComparator : Comparator<Pair<String, IconStyle>> {
    override fun compare(
        a: Pair<String, IconStyle>,
        b: Pair<String, IconStyle>,
    ): Int = compareValues(a.first.lowercase(Locale.ROOT), b.first.lowercase(Locale.ROOT))
}
