/*
 * Computes, once at construction, two facts about a style's ordered step list: which card layout
 * it uses and whether any of its steps need the logo.
 */
package com.talvinex.hegemonlauncher.iconstyle

/**
 * @property cardMode Stilin kart düzeni: son arka plan adımının moduna ve şekil adımlarına göre belirlenir.
 * @property needsLogo İşlem zincirinin logoya gereksinimi.
 */
class IconStyle(val name: String?, val steps: List<IconStep>, val showTitle: Boolean) {
    val cardMode: CardMode = run {
        // Only the last Background step decides the layout, so with [Background(GLASS),
        // Background(SOLID)] the SOLID step wins.
        val tail = steps.lastOrNull { it is IconStep.Background } as? IconStep.Background
        when (tail?.mode) {
            BackgroundMode.REMOVE -> CardMode.TRANSPARENT
            BackgroundMode.GLASS -> CardMode.GLASS
            // These three modes give TRANSPARENT as soon as any Shape step has a kind other than
            // NONE; a list with no Background step reaches else and gives NORMAL.
            BackgroundMode.SOLID, BackgroundMode.GRADIENT, BackgroundMode.AUTO ->
                if (steps.any { it is IconStep.Shape && it.kind != ShapeKind.NONE }) CardMode.TRANSPARENT
                else CardMode.NORMAL
            else -> CardMode.NORMAL
        }
    }

    /**
     * SOLID and GRADIENT backgrounds alone do not require the logo, and a Crop step needs it only
     * when its target is LOGO.
     */
    val needsLogo: Boolean = steps.any {
        when (it) {
            is IconStep.Outline, is IconStep.Shadow, is IconStep.Logo, is IconStep.NeonEdge,
            is IconStep.Rearrange, is IconStep.Halo, is IconStep.Satin, is IconStep.Corrode -> true
            is IconStep.Crop -> it.target == CropTarget.LOGO
            is IconStep.Background ->
                it.mode == BackgroundMode.REMOVE || it.mode == BackgroundMode.AUTO ||
                    it.mode == BackgroundMode.GLASS
            else -> false
        }
    }
}
