package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.SubtitleSource

class LanguageDescendingComparator(private val targetLang: String) : Comparator<SubtitleSource> {
    /**
     * Only an exact, case-sensitive language match sorts first. All other pairs compare equal.
     */
    override fun compare(a: SubtitleSource, b: SubtitleSource): Int {
        val aMatch = a.language == targetLang
        val bMatch = b.language == targetLang
        // true > false → match first
        return compareValues(bMatch, aMatch)
    }
}
