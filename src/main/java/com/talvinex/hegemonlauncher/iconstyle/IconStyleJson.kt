/*
 * Converts icon styles to and from a JSON document with a version number, an optional name, an
 * optional title flag and a list of typed steps. parseStyle checks, in order, the size of the
 * text, whether it is JSON, the version and the presence of a steps list, and reports the first
 * failure as a Reason. After that it converts each step through parseStep, which fills in defaults
 * for missing fields and clamps numbers using parseColor, enumOr and readClampedFloat. toJson goes
 * the other way and writes colors with formatColor and enum values in lower case, so the output
 * reads back through the same helpers.
 */
package com.talvinex.hegemonlauncher.iconstyle

import com.talvinex.hegemonlauncher.ui.skin.schema.SchemaJson
import kotlin.math.max

/**
 * Lenient JSON import/export for [IconStyle], built on [SchemaJson].
 * [parseStyle] never throws: unknown or out-of-range values fall back to defaults
 * or are clamped. A document looks like
 * `{"v":1, "name":"...", "steps":[{"type":"filter", ...}, {"type":"crop", ...}]}`.
 * Unknown step `type`s are skipped and counted as ignored.
 */
object IconStyleJson {

    /**
     * Result of parseStyle: Ok holds the style and how many step entries were dropped, and Bad
     * holds the first check that failed.
     */
    sealed class Parsed {
        class Ok(val style: IconStyle, val ignoredSteps: Int) : Parsed()
        class Bad(val reason: Reason) : Parsed()
    }

    /**
     * Each value matches one early return in parseStyle, in the order the checks run.
     */
    enum class Reason { EMPTY, TOO_LARGE, NOT_JSON, NEWER_VERSION, NOT_A_STYLE }

    /**
     * Compared against the trimmed text's length in UTF-16 chars, so the limit is 16384 chars, not
     * bytes.
     */
    const val MAX_CHARS = 16 * 1024
    /**
     * Only this many entries of the steps array are converted; anything after them counts as
     * ignored.
     */
    const val MAX_STEPS = 16
    /**
     * The name is trimmed before it is cut, so surrounding spaces do not count toward the 40
     * chars.
     */
    const val MAX_NAME = 40

    /** Parses a JSON document into an [IconStyle]. Never throws. */
    fun parseStyle(text: String): Parsed {
        // Drop a UTF-8 BOM before the emptiness check, so a text that is only a BOM
        // reads as EMPTY, not NOT_JSON.
        val t = text.removePrefix("\uFEFF").trim()
        // EMPTY is tested before TOO_LARGE, so whitespace-only input never gets a size error.
        when {
            t.isEmpty() -> return Parsed.Bad(Reason.EMPTY)
            t.length > MAX_CHARS -> return Parsed.Bad(Reason.TOO_LARGE)
        }
        // A parse failure and valid JSON whose root is not an object (for example an array) both
        // end up as NOT_JSON.
        val root = SchemaJson.parse(t).getOrNull() as? Map<*, *> ?: return Parsed.Bad(Reason.NOT_JSON)
        // Any JSON number is accepted and truncated by toInt, so 1.9 reads as version 1; a missing
        // or non-numeric v means NOT_A_STYLE.
        val version = (root["v"] as? Number)?.toInt()
            ?: return Parsed.Bad(Reason.NOT_A_STYLE)
        when {
            // The newer-version check runs before the lower bound, so only versions from 1 up to
            // VERSION get through.
            version > VERSION -> return Parsed.Bad(Reason.NEWER_VERSION)
            version < 1 -> return Parsed.Bad(Reason.NOT_A_STYLE)
        }
        // An empty steps array is accepted and produces a style with no steps.
        val rawSteps = root["steps"] as? List<*> ?: return Parsed.Bad(Reason.NOT_A_STYLE)

        var ignored = 0
        val steps = ArrayList<IconStep>()
        // Entries that are not objects and objects with an unknown type both add to ignored rather
        // than failing the whole document.
        for (entry in rawSteps.take(MAX_STEPS)) {
            val s = entry as? Map<*, *>
            val step = s?.let { parseStep(it) }
            if (step != null) steps.add(step) else ignored++
        }
        // Example: with 20 entries, of which 2 of the first 16 have unknown types, the result has
        // 14 steps and ignoredSteps = 2 + (20 − 16) = 6.
        ignored += max(0, rawSteps.size - MAX_STEPS)

        // A missing, non-string or blank name becomes "Stil"; a name that is blank only after
        // trimming also falls back.
        val name = (root["name"] as? String)?.trim()?.take(MAX_NAME).orEmpty()
            .ifEmpty { "Stil" }
        // Default true: the title is shown unless the style opts out.
        val showTitle = root["title"] as? Boolean ?: true
        // Ok is returned even when every step was ignored; callers can compare ignoredSteps to
        // judge the import.
        return Parsed.Ok(IconStyle(name, steps, showTitle), ignored)
    }

    /** Serializes a style to its JSON document. */
    fun toJson(style: IconStyle): String {
        // Enum values are written with lowercase names and read back by enumOr, which ignores
        // case; colors always use the 8-digit form, which keeps alpha when read back.
        val steps = style.steps.map { step ->
            when (step) {
                is IconStep.Filter -> mapOf<String, Any?>(
                    "type" to "filter",
                    "mode" to step.mode.name.lowercase(),
                    "color" to formatColor(step.color),
                    "color2" to formatColor(step.color2),
                    "amount" to step.amount,
                )
                is IconStep.Background -> mapOf<String, Any?>(
                    "type" to "background",
                    "mode" to step.mode.name.lowercase(),
                    "color" to formatColor(step.color),
                    "color2" to formatColor(step.color2),
                    "blur" to step.blur,
                )
                is IconStep.Crop -> mapOf<String, Any?>(
                    "type" to "crop",
                    "target" to step.target.name.lowercase(),
                    "padding" to step.padding,
                )
                is IconStep.Logo -> mapOf<String, Any?>(
                    "type" to "logo",
                    "scale" to step.scale,
                    "x" to step.x,
                    "y" to step.y,
                )
                is IconStep.Outline -> mapOf<String, Any?>(
                    "type" to "outline",
                    "color" to formatColor(step.color),
                    "width" to step.width,
                    "softness" to step.softness,
                )
                is IconStep.Shape -> mapOf<String, Any?>(
                    "type" to "shape",
                    "kind" to step.kind.name.lowercase(),
                    "radius" to step.radius,
                )
                is IconStep.Border -> mapOf<String, Any?>(
                    "type" to "border",
                    "color" to formatColor(step.color),
                    "width" to step.width,
                )
                is IconStep.Shadow -> mapOf<String, Any?>(
                    "type" to "shadow",
                    "color" to formatColor(step.color),
                    "radius" to step.radius,
                    "x" to step.x, "y" to step.y, "alpha" to step.alpha,
                )
                is IconStep.Satin -> mapOf<String, Any?>(
                    "type" to "satin", "color" to formatColor(step.color),
                    "opacity" to step.opacity, "shine" to step.shine,
                )
                is IconStep.Grain -> mapOf<String, Any?>(
                    "type" to "grain", "amount" to step.amount,
                )
                is IconStep.Vignette -> mapOf<String, Any?>(
                    "type" to "vignette", "strength" to step.strength,
                )
                is IconStep.Stain -> mapOf<String, Any?>(
                    "type" to "stain", "color" to formatColor(step.color),
                    "amount" to step.amount, "scale" to step.scale,
                )
                is IconStep.Corrode -> mapOf<String, Any?>(
                    "type" to "corrode", "amount" to step.amount,
                )
                is IconStep.Halo -> mapOf<String, Any?>(
                    "type" to "halo", "radius" to step.radius,
                    "strength" to step.strength,
                )
                is IconStep.Rearrange -> mapOf<String, Any?>(
                    "type" to "rearrange", "gap" to step.gap,
                    "fill" to step.fill,
                )
                is IconStep.NeonEdge -> mapOf<String, Any?>(
                    "type" to "neon_edge", "color" to formatColor(step.color),
                    "width" to step.width, "glow" to step.glow,
                    "alpha" to step.alpha,
                )
            }
        }
        // A linked map keeps the key order v, name, title, steps in the printed JSON.
        val root = linkedMapOf<String, Any?>("v" to VERSION, "name" to style.name)
        if (!style.showTitle) root["title"] = false // only written when it differs from the default
        root["steps"] = steps
        return SchemaJson.toPrettyJson(root)
    }

    /**
     * Each field is read on its own, so a step object with only a type gets every default; the
     * type itself must match exactly, unlike enum values, which ignore case.
     */
    private fun parseStep(step: Map<*, *>): IconStep? = when (step["type"] as? String) {
        "filter" -> IconStep.Filter(
            mode = enumOr(step["mode"], FilterMode.GRAYSCALE),
            color = parseColor(WHITE, step["color"]),
            color2 = parseColor(BLACK, step["color2"]),
            amount = readClampedFloat(step["amount"], 1f, 0f, 1f),
        )
        "background" -> IconStep.Background(
            mode = enumOr(step["mode"], BackgroundMode.KEEP),
            color = parseColor(BLACK, step["color"]),
            color2 = parseColor(BLACK, step["color2"]),
            blur = readClampedFloat(step["blur"], 0.05f, 0f, 0.2f),
        )
        "crop" -> IconStep.Crop(
            target = enumOr(step["target"], CropTarget.LOGO),
            padding = readClampedFloat(step["padding"], 0.1f, 0f, 0.5f),
        )
        "logo" -> IconStep.Logo(
            scale = readClampedFloat(step["scale"], 1f, 0.3f, 2f),
            x = readClampedFloat(step["x"], 0f, -0.5f, 0.5f),
            y = readClampedFloat(step["y"], 0f, -0.5f, 0.5f),
        )
        "outline" -> IconStep.Outline(
            color = parseColor(WHITE, step["color"]),
            width = readClampedFloat(step["width"], 0.02f, 0.002f, 0.08f),
            softness = readClampedFloat(step["softness"], 0f, 0f, 0.05f),
        )
        "shape" -> IconStep.Shape(
            kind = enumOr(step["kind"], ShapeKind.ROUNDED),
            radius = readClampedFloat(step["radius"], 0.15f, 0f, 0.5f),
        )
        "border" -> IconStep.Border(
            color = parseColor(WHITE, step["color"]),
            width = readClampedFloat(step["width"], 0.01f, 0.002f, 0.05f),
        )
        "shadow" -> IconStep.Shadow(
            color = parseColor(BLACK, step["color"]),
            radius = readClampedFloat(step["radius"], 0.03f, 0f, 0.1f),
            x = readClampedFloat(step["x"], 0f, -0.1f, 0.1f),
            y = readClampedFloat(step["y"], 0.02f, -0.1f, 0.1f),
            alpha = readClampedFloat(step["alpha"], 0.5f, 0f, 1f),
        )
        "satin" -> IconStep.Satin(
            color = parseColor(0xFFE8F0FA.toInt(), step["color"]),
            opacity = readClampedFloat(step["opacity"], 0.74f, 0.3f, 1f),
            shine = readClampedFloat(step["shine"], 0.3f, 0f, 0.6f),
        )
        "grain" -> IconStep.Grain(
            amount = readClampedFloat(step["amount"], 0.12f, 0f, 0.4f),
        )
        "vignette" -> IconStep.Vignette(
            strength = readClampedFloat(step["strength"], 0.38f, 0f, 0.8f),
        )
        "stain" -> IconStep.Stain(
            color = parseColor(0xFFB5521B.toInt(), step["color"]),
            amount = readClampedFloat(step["amount"], 0.5f, 0f, 1f),
            scale = readClampedFloat(step["scale"], 0.07f, 0.02f, 0.2f),
        )
        "corrode" -> IconStep.Corrode(
            amount = readClampedFloat(step["amount"], 0.85f, 0f, 1f),
        )
        "halo" -> IconStep.Halo(
            radius = readClampedFloat(step["radius"], 0.04f, 0f, 0.1f),
            strength = readClampedFloat(step["strength"], 2.6f, 0.5f, 4f),
        )
        "rearrange" -> IconStep.Rearrange(
            gap = readClampedFloat(step["gap"], 0.07f, 0f, 0.15f),
            fill = readClampedFloat(step["fill"], 0.88f, 0.6f, 1f),
        )
        "neon_edge" -> IconStep.NeonEdge(
            color = parseColor(0xFF00F0FF.toInt(), step["color"]),
            width = readClampedFloat(step["width"], 0.012f, 0.004f, 0.04f),
            glow = readClampedFloat(step["glow"], 0.04f, 0f, 0.1f),
            alpha = readClampedFloat(step["alpha"], 0.8f, 0f, 1f),
        )
        else -> null // unknown step type -> skipped
    }

    /**
     * Default colors for steps whose color is missing or unreadable, as opaque ARGB ints.
     */
    private const val WHITE = 0xFFFFFFFF.toInt()
    private const val BLACK = 0xFF000000.toInt()

    /** `#RRGGBB` (opaque) or `#AARRGGBB` → ARGB int; anything else → [fallback]. */
    fun parseColor(fallback: Int, raw: Any?): Int {
        // A non-string value goes to the fallback; the leading # is optional, so "336699" and
        // "#336699" both parse.
        val hex = (raw as? String)?.trim()?.removePrefix("#") ?: return fallback
        // Text that is not hexadecimal gives null here and returns the fallback before the length
        // is checked.
        val value = hex.toLongOrNull(16) ?: return fallback
        return when (hex.length) {
            // Six digits are treated as fully opaque: "#336699" becomes 0xFF336699.
            6 -> (0xFF000000L or value).toInt()
            // Eight digits keep their alpha; toInt keeps the low 32 bits, so "80FF0000" becomes
            // the negative Int 0x80FF0000.
            8 -> value.toInt()
            else -> fallback
        }
    }

    /**
     * %X on a negative Int prints its two's-complement bits, so opaque black gives "#FF000000",
     * which parseColor's 8-digit branch reads back unchanged.
     */
    fun formatColor(color: Int): String = "#%08X".format(color)

    /**
     * Matches a constant name ignoring case ("rounded" finds ROUNDED); a non-string or unknown
     * name returns the fallback.
     */
    private inline fun <reified E : Enum<E>> enumOr(raw: Any?, fallback: E): E {
        val name = raw as? String ?: return fallback
        return enumValues<E>().firstOrNull { it.name.equals(name, ignoreCase = true) }
            ?: fallback
    }

    /**
     * Reads a number, falling back when it is absent, not a number or NaN, and clamps
     * it to [min]..[max]. The valid ranges differ per parameter, so the clamp bounds
     * are caller-supplied.
     */
    fun readClampedFloat(raw: Any?, fallback: Float, min: Float, max: Float): Float {
        // Only JSON numbers are accepted; a numeric string such as "0.5" is not a Number and
        // returns the fallback.
        val value = (raw as? Number)?.toFloat() ?: return fallback
        // This check is needed because coerceIn passes NaN through unchanged, since every
        // comparison with NaN is false; infinities are clamped to the nearest bound instead.
        if (value.isNaN()) return fallback
        return value.coerceIn(min, max)
    }

    /**
     * Written by toJson and used by parseStyle as the highest version it accepts.
     */
    const val VERSION = 1
}
