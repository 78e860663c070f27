package com.talvinex.hegemonlauncher.spotlight

// Orders spotlight items by score, highest first
private class SpotlightGeneratorSortedByDescending : Comparator<SpotlightItem> {
    /**
     * Arguments are swapped so higher scores sort first.
     */
    override fun compare(a: SpotlightItem, b: SpotlightItem): Int = compareValues(b.priorityScore, a.priorityScore)
}
