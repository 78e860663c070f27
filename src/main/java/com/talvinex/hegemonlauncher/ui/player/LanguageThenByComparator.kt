/*
 * Sorts subtitle sources first by the wrapped comparator, so target-language matches lead, then
 * orders each group by the natural string order of language.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.SubtitleSource

class LanguageThenByComparator(private val thenBy: LanguageDescendingComparator) : Comparator<SubtitleSource> {
    override fun compare(a: SubtitleSource, b: SubtitleSource): Int {
        val primary = thenBy.compare (a, b)
        if (primary != 0) return primary
        // Within primary group, sort by language
        return compareValues(a.getLanguage(), b.getLanguage())
    }
}
