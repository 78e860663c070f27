package com.talvinex.hegemonlauncher.ui.homelayout.bento

/**
 * Pure geometric D-pad neighbour search over the placements (partial overlap counts, not just a
 * shared edge). Biased to the nearest edge gap, then the most overlap.
 */
object BentoNav {
    fun neighbor(
        placements: List<BentoPlacement>,
        from: BentoKind,
        dir: BentoDirection,
    ): BentoKind? {
        // A kind with no placement has no neighbours.
        val source = placements.firstOrNull { it.kind == from } ?: return null
        val candidates = placements.filter { it.kind != from }

        // Example: moving RIGHT from right=300, a candidate at left=305 beats one at left=310. Two
        // at left=310 with overlaps 40 and 80 resolve to the 80 one. A full tie keeps the earlier
        // placement in the list.
        return candidates
            .mapNotNull { candidate ->
                val gapAndOverlap = when (dir) {
                    // `gap >= 0` means the candidate faces the source in the direction of travel;
                    // the overlap is measured along the cross axis.
                    BentoDirection.RIGHT -> {
                        val gap = candidate.col - source.colEnd
                        val o = minOf(source.rowEnd, candidate.rowEnd) - maxOf(source.row, candidate.row)
                        gap to o
                    }
                    BentoDirection.LEFT -> {
                        val gap = source.col - candidate.colEnd
                        val o = minOf(source.rowEnd, candidate.rowEnd) - maxOf(source.row, candidate.row)
                        gap to o
                    }
                    BentoDirection.DOWN -> {
                        val gap = candidate.row - source.rowEnd
                        val o = minOf(source.colEnd, candidate.colEnd) - maxOf(source.col, candidate.col)
                        gap to o
                    }
                    BentoDirection.UP -> {
                        val gap = source.row - candidate.rowEnd
                        val o = minOf(source.colEnd, candidate.colEnd) - maxOf(source.col, candidate.col)
                        gap to o
                    }
                }
                val (gap, overlap) = gapAndOverlap
                // Touching edges (gap 0) qualify, but overlap must be positive. Source rows 0..100
                // and candidate rows 100..200 overlap by 0, so a corner-only contact is skipped.
                if (gap < 0 || overlap <= 0) null else Triple(candidate, gap, overlap)
            }
            // Nearest facing edge first; most overlap breaks a gap tie.
            .minWithOrNull(
                compareBy<Triple<BentoPlacement, Int, Int>> { it.second }.thenByDescending { it.third },
            )
            ?.first?.kind
    }
}
