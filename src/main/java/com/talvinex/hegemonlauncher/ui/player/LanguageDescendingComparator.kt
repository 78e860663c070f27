/*
 * Orders subtitle sources so those whose language equals targetLang come first; two matching or
 * two non-matching sources compare as equal.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.SubtitleSource

class LanguageDescendingComparator(private val targetLang: String) : Comparator<SubtitleSource> {
    override fun compare(a: SubtitleSource, b: SubtitleSource): Int {
        val aMatch = a.getLanguage() == targetLang
        val bMatch = b.getLanguage() == targetLang
        // true > false → match first
        return compareValues(bMatch, aMatch)
    }
}
