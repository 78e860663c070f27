package com.talvinex.hegemonlauncher.ui.homelayout.bento

/** Span of a bento tile on the 12x7 grid of [BentoPacker]; OFF hides the tile. */
enum class BentoSize(val key: String, val cols: Int, val rows: Int) {
    OFF("off", 0, 0),
    SMALL("small", 3, 2),
    WIDE("wide", 6, 2),
    TALL("tall", 3, 4),
    LARGE("large", 6, 4);

    /** The stored id; the same as [key]. */
    val id: String get() = key
}
