package com.talvinex.hegemonlauncher.ui.homelayout.bento

data class BentoPlacement(
    val kind: BentoKind,
    val col: Int,
    val row: Int,
    val colSpan: Int,
    val rowSpan: Int,
) {
    /**
     * The end is exclusive: col 2 with colSpan 3 gives colEnd 5.
     */
    val colEnd get() = col + colSpan
    val rowEnd get() = row + rowSpan

    /** Where the tile sits in the whole bento area, as fractions of the packer's grid. */
    val rect: BentoRect
        get() = BentoRect(
            col.toFloat() / BentoPacker.COLS,
            row.toFloat() / BentoPacker.ROWS,
            colSpan.toFloat() / BentoPacker.COLS,
            rowSpan.toFloat() / BentoPacker.ROWS,
        )
}
