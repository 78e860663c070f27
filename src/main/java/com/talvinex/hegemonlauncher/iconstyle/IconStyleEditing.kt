/*
 * Connects the step editor to the IconStep types. It reads a step's fields by string key, builds a
 * default step for each StepType, maps a step back to its type, and coerces raw editor values into
 * floats and ints. Colors handed out as unsigned Longs are turned back into Int colors by toIntOr.
 */
package com.talvinex.hegemonlauncher.iconstyle

/** Stil editörünün paylaşılan veri yardımcıları. */
internal object IconStyleEditing {

    /**
     * As an Int, -1 is 0xFFFFFFFF, which is opaque white in ARGB.
     */
    private val WHITE = -1
    private val BLACK = 0xFF000000.toInt()

    /**
     * Returns the enum names lowercased and in declaration order, matching the lowercase mode
     * strings that getStepValue returns.
     */
    fun enumNamesLower(values: Array<out Enum<*>>): ArrayList<String> =
        values.mapTo(ArrayList(values.size)) { it.name.lowercase() }

    /**
     * Colors come back as unsigned 32-bit Longs, so BLACK (-16777216) reads as 4278190080. An
     * unmatched key falls through to each type's last branch; for example, Filter with key foo
     * returns amount. Grain, Vignette and Corrode ignore the key entirely, and Halo exposes its
     * radius under the key spread.
     */
    fun getStepValue(step: IconStep, key: String): Any? = when (step) {
        is IconStep.Filter -> when (key) {
            "mode" -> step.mode.name.lowercase()
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            "color2" -> step.color2.toLong() and 0xFFFFFFFFL
            else -> step.amount
        }
        is IconStep.Background -> when (key) {
            "mode" -> step.mode.name.lowercase()
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            "color2" -> step.color2.toLong() and 0xFFFFFFFFL
            else -> step.blur
        }
        is IconStep.Crop -> when (key) {
            "target" -> step.target.name.lowercase()
            else -> step.padding
        }
        is IconStep.Logo -> when (key) {
            "scale" -> step.scale
            "x" -> step.x
            else -> step.y
        }
        is IconStep.Outline -> when (key) {
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            "width" -> step.width
            else -> step.softness
        }
        is IconStep.Shape -> when (key) {
            "kind" -> step.kind.name.lowercase()
            else -> step.radius
        }
        is IconStep.Border -> when (key) {
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            else -> step.width
        }
        is IconStep.Shadow -> when (key) {
            "radius" -> step.radius
            "x" -> step.x
            "y" -> step.y
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            else -> step.alpha
        }
        is IconStep.NeonEdge -> when (key) {
            "width" -> step.width
            "glow" -> step.glow
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            else -> step.alpha
        }
        is IconStep.Rearrange -> when (key) {
            "gap" -> step.gap
            else -> step.fill
        }
        is IconStep.Halo -> when (key) {
            "spread" -> step.radius
            else -> step.strength
        }
        is IconStep.Satin -> when (key) {
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            "opacity" -> step.opacity
            else -> step.shine
        }
        is IconStep.Grain -> step.amount
        is IconStep.Vignette -> step.strength
        is IconStep.Stain -> when (key) {
            "color" -> step.color.toLong() and 0xFFFFFFFFL
            "amount" -> step.amount
            else -> step.scale
        }
        is IconStep.Corrode -> step.amount
    }

    /**
     * Returns a new step with fixed default values for every StepType. Because this when has no
     * else, adding a StepType requires a new branch here.
     */
    fun createStep(type: StepType): IconStep = when (type) {
        StepType.FILTER -> IconStep.Filter(
            mode = FilterMode.GRAYSCALE,
            color = WHITE,
            color2 = BLACK,
            amount = 1f,
        )
        StepType.BACKGROUND -> IconStep.Background(
            mode = BackgroundMode.SOLID,
            color = 0xFF14141C.toInt(),
            color2 = BLACK,
            blur = 0.05f,
        )
        StepType.CROP -> IconStep.Crop(
            target = CropTarget.LOGO,
            padding = 0.10f,
        )
        StepType.LOGO -> IconStep.Logo(scale = 1f, x = 0f, y = 0f)
        StepType.OUTLINE -> IconStep.Outline(width = 0.012f, softness = 0.020f, color = 0xFF00E5FF.toInt())
        StepType.SHAPE -> IconStep.Shape(kind = ShapeKind.ROUNDED, radius = 0.10f)
        StepType.BORDER -> IconStep.Border(color = WHITE, width = 0.010f)
        StepType.SHADOW -> IconStep.Shadow(radius = 0.03f, x = 0f, y = 0.02f, alpha = 0.5f, color = BLACK)
        StepType.NEON_EDGE -> IconStep.NeonEdge(width = 0.012f, glow = 0.040f, alpha = 0.9f, color = 0xFF00F0FF.toInt())
        StepType.REARRANGE -> IconStep.Rearrange(gap = 0.070f, fill = 0.88f)
        StepType.HALO -> IconStep.Halo(strength = 2.6f, radius = 0.040f)
        StepType.SATIN -> IconStep.Satin(opacity = 0.74f, shine = 0.30f, color = 0xFFE8F0FA.toInt())
        StepType.GRAIN -> IconStep.Grain(amount = 0.12f)
        StepType.VIGNETTE -> IconStep.Vignette(strength = 0.38f)
        StepType.STAIN -> IconStep.Stain(amount = 0.50f, scale = 0.070f, color = 0xFFB5521B.toInt())
        StepType.CORRODE -> IconStep.Corrode(amount = 0.85f)
    }

    /**
     * Maps a step back to its type, the inverse of createStep. Because this when has no else, a
     * new IconStep subtype must also get a branch here and in getStepValue.
     */
    fun stepTypeOf(step: IconStep): StepType = when (step) {
        is IconStep.Filter -> StepType.FILTER
        is IconStep.Background -> StepType.BACKGROUND
        is IconStep.Crop -> StepType.CROP
        is IconStep.Logo -> StepType.LOGO
        is IconStep.Outline -> StepType.OUTLINE
        is IconStep.Shape -> StepType.SHAPE
        is IconStep.Border -> StepType.BORDER
        is IconStep.Shadow -> StepType.SHADOW
        is IconStep.NeonEdge -> StepType.NEON_EDGE
        is IconStep.Rearrange -> StepType.REARRANGE
        is IconStep.Halo -> StepType.HALO
        is IconStep.Satin -> StepType.SATIN
        is IconStep.Grain -> StepType.GRAIN
        is IconStep.Vignette -> StepType.VIGNETTE
        is IconStep.Stain -> StepType.STAIN
        is IconStep.Corrode -> StepType.CORRODE
    }

    /**
     * The final flag is always true for numbers built here.
     */
    fun createNumberParam(min: Float, max: Float, step: Float, big: Float): ParamKind.Number =
        ParamKind.Number(min, max, step, big, true)

    /**
     * Non-Number input, including null, uses the fallback, and the result is then clamped, so
     * toFloatOr(2.5, 0f, 1f, 0.5f) gives 1 and toFloatOr(null, 0f, 1f, 5f) also gives 1.
     */
    fun toFloatOr(raw: Any?, min: Float, max: Float, fallback: Float): Float {
        val f = (raw as? Number)?.toFloat() ?: fallback
        return f.coerceIn(min, max)
    }

    /**
     * Converts through Long and truncates to Int, so the masked color 4278190080 from getStepValue
     * returns to -16777216 and 3.9 becomes 3. Non-Number input returns the fallback without
     * clamping.
     */
    fun toIntOr(raw: Any?, fallback: Int): Int {
        val l = (raw as? Number)?.toLong() ?: return fallback
        return l.toInt()
    }
}
