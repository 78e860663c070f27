package com.talvinex.hegemonlauncher.ui.search

import com.talvinex.hegemonlauncher.mediaserver.CatalogItem
import java.util.Comparator

/**
 * Orders (item, relevance score) pairs of search results so the most relevant comes first.
 */
object RelevanceComparator : Comparator<Pair<CatalogItem, Double>> {
    /**
     * The arguments are swapped so higher scores sort first. For example, 0.9 comes before 0.4,
     * and equal scores compare as 0.
     */
    override fun compare(a: Pair<CatalogItem, Double>, b: Pair<CatalogItem, Double>) = b.second.compareTo(a.second)
}
