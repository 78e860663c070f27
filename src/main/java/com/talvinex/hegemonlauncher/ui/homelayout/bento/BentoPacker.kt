package com.talvinex.hegemonlauncher.ui.homelayout.bento

/**
 * Auto-packs tiles into a 12x7 grid with no overlaps. Tiles with an explicit position are placed
 * first; the rest fill the first free hole in order.
 */
object BentoPacker {
    const val COLS = 12
    const val ROWS = 7

    fun pack(config: BentoConfig): BentoLayoutResult {
        val used = Array(ROWS) { BooleanArray(COLS) }
        val placements = mutableListOf<BentoPlacement>()
        val overflow = mutableListOf<BentoKind>()

        // OFF tiles are dropped here, so they are neither placed nor reported as overflow.
        val visible = config.tiles.filter { it.size != BentoSize.OFF }
        // Single total order: explicit `order` first, then rank — used for first-fit and output.
        val ordered = visible.sortedWith(compareBy<BentoTile> { it.order }.thenBy { it.kind.rank() })

        // 1) Explicit positions take the grid first, in the same total order, so overlap
        //    resolution is deterministic: the earliest tile keeps the space and any
        //    conflicting one is routed to first-fit instead of silently overlapping.
        val floaters = mutableListOf<BentoTile>()
        for (tile in ordered) {
            // A placed tile that runs off the grid also fails isFree and is sent to first-fit.
            if (tile.isPlaced && isFree(used, tile.col, tile.row, tile.size.cols, tile.size.rows)) {
                fill(used, tile.col, tile.row, tile.size.cols, tile.size.rows)
                placements += BentoPlacement(tile.kind, tile.col, tile.row, tile.size.cols, tile.size.rows)
            } else {
                floaters += tile
            }
        }

        // 2) The rest fill the first hole in stable `order`.
        for (tile in floaters) {
            val (cols, rows) = tile.size.cols to tile.size.rows
            val spot = firstFit(used, cols, rows)
            // A tile with no free rectangle left is reported as overflow by kind and is not placed
            // at all.
            if (spot == null) {
                overflow += tile.kind
            } else {
                fill(used, spot.first, spot.second, cols, rows)
                placements += BentoPlacement(tile.kind, spot.first, spot.second, cols, rows)
            }
        }

        // Output follows the same total order as the tiles.
        placements.sortBy { p -> ordered.indexOfFirst { it.kind == p.kind } }

        return BentoLayoutResult(ArrayList(placements), ArrayList(overflow))
    }

    /** Resolve top-left positions: [lastPos] wins, else the packed placement. */
    fun resolvePositions(
        config: BentoConfig,
        packed: List<BentoPlacement>,
        lastPos: Map<BentoKind, Pair<Int, Int>>,
    ): BentoConfig {
        // The last known position wins over the packed one. A tile found in neither keeps its own
        // col and row, which may be AUTO.
        val out = config.tiles.map { t ->
            val pos = lastPos[t.kind] ?: packed.firstOrNull { it.kind == t.kind }?.let { it.col to it.row }
            if (pos != null) t.copy(col = pos.first, row = pos.second) else t
        }
        return BentoConfig(out)
    }

    fun isFree(grid: Array<BooleanArray>, col: Int, row: Int, cols: Int, rows: Int): Boolean {
        // Off-grid or non-positive spans are rejected before the scan, so grid indexing stays in
        // range.
        if (col < 0 || row < 0 || col + cols > COLS || row + rows > ROWS || cols <= 0 || rows <= 0)
            return false
        for (r in row until row + rows) for (c in col until col + cols) if (grid[r][c]) return false
        return true
    }

    /**
     * Checks against the placement rectangles instead of a grid. The edges are exclusive, so a
     * span at cols 0..3 and one starting at col 4 count as clear.
     */
    fun isClearOf(others: List<BentoPlacement>, col: Int, row: Int, cols: Int, rows: Int): Boolean {
        if (col < 0 || row < 0 || col + cols > COLS || row + rows > ROWS) return false
        return others.all { p ->
            col >= p.col + p.colSpan || col + cols <= p.col ||
                row >= p.row + p.rowSpan || row + rows <= p.row
        }
    }

    private fun firstFit(grid: Array<BooleanArray>, cols: Int, rows: Int): Pair<Int, Int>? {
        if (cols <= 0 || rows <= 0) return null
        // The scan is row-major, so the topmost and then leftmost free spot wins. A span larger
        // than the grid gives an empty range and returns null.
        for (r in 0..(ROWS - rows)) {
            for (c in 0..(COLS - cols)) {
                if (isFree(grid, c, r, cols, rows)) return c to r
            }
        }
        return null
    }

    private fun fill(grid: Array<BooleanArray>, col: Int, row: Int, cols: Int, rows: Int) {
        for (r in row until row + rows) for (c in col until col + cols) grid[r][c] = true
    }
}
