/*
 * Orders scored subtitles from highest score to lowest.
 */
package com.talvinex.hegemonlauncher.ui.player

internal class SortedByDescendingComparator : Comparator<SubtitleWithScore> {
    override fun compare(a: SubtitleWithScore, b: SubtitleWithScore) = compareValues(b.score, a.score)
}
