package com.talvinex.hegemonlauncher.ui.homelayout.bento

/**
 * Bento configuration: one [BentoTile] per tile.
 */
data class BentoConfig(
    val tiles: List<BentoTile>,
) {
    /**
     * Throws NoSuchElementException when no tile has this kind; DEFAULT holds one tile per kind.
     */
    fun tileFor(kind: BentoKind) = tiles.first { it.kind == kind }

    companion object {
        /** One tile for every [BentoKind], built from the kind's defaults. */
        val DEFAULT: BentoConfig = BentoConfig(
            tiles = BentoKind.values().map { kind ->
                BentoTile(
                    kind,
                    kind.defaultSize,
                    kind.defaultOrder,
                    -1,
                    -1,
                    BentoOptions(),
                )
            },
        )
    }
}
