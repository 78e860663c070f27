/*
 * Holds one tile's kind, size, order and grid cell; a negative col or row leaves placement to the
 * packer.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.bento

data class BentoTile(
    val kind: BentoKind,
    val size: BentoSize,
    val order: Int,
    val col: Int,
    val row: Int,
    val options: BentoOptions,
) {
    companion object {
        const val AUTO = -1
    }

    val isPlaced get() = col >= 0 && row >= 0
}
