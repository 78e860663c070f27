package com.talvinex.hegemonlauncher.iconstyle

/**
 * Rezultatul extragerii straturilor din sursa unei iconite.
 *
 * [background]/[logo] sunt pixelii straturilor; [w]/[h] sunt dimensiunile
 * lor. [isIcon] = sursa era o iconita de launcher, nu un banner.
 */
data class IconLayers(
    val w: Int,
    val h: Int,
    val level: SourceLevel,
    val background: IntArray,
    val logo: IntArray,
    val isIcon: Boolean,
) {
    /**
     * False only for COMPLEX and NONE; every other level counts as a pixel source.
     */
    fun hasPixelSource(): Boolean = level != SourceLevel.COMPLEX && level != SourceLevel.NONE
}
