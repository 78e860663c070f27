/*
 * Defines the closed set of step kinds that a style's step list can hold. Each subclass only
 * carries its parameters and has no behavior, and because the hierarchy is sealed, a when over
 * IconStep can be checked for exhaustiveness.
 */
package com.talvinex.hegemonlauncher.iconstyle

/** Pasii unui stil de iconita. */
sealed class IconStep {
    /**
     * These are plain classes, not data classes, so two steps with equal parameters are not equal
     * and have no generated toString.
     */
    class Crop(val target: CropTarget, val padding: Float) : IconStep()
    class Border(val color: Int, val width: Float) : IconStep()
    class Background(val mode: BackgroundMode, val color: Int, val color2: Int, val blur: Float) : IconStep()
    class Logo(val scale: Float, val x: Float, val y: Float) : IconStep()
    class Shadow(val radius: Float, val x: Float, val y: Float, val alpha: Float, val color: Int) : IconStep()
    class Satin(val opacity: Float, val shine: Float, val color: Int) : IconStep()
    class NeonEdge(val width: Float, val glow: Float, val alpha: Float, val color: Int) : IconStep()

    /**
     * The built-in styles use gap 0.07 and fill 0.88 here.
     */
    class Rearrange(val gap: Float, val fill: Float) : IconStep()

    class Outline(
        val width: Float,
        val softness: Float,
        val color: Int,
    ) : IconStep()

    class Halo(val radius: Float, val strength: Float) : IconStep()

    class Filter(val mode: FilterMode, val color: Int, val color2: Int, val amount: Float) : IconStep()

    class Corrode(val amount: Float) : IconStep()

    class Stain(val amount: Float, val scale: Float, val color: Int) : IconStep()

    class Vignette(val strength: Float) : IconStep()

    class Grain(val amount: Float) : IconStep()

    class Shape(val kind: ShapeKind, val radius: Float) : IconStep()
}
