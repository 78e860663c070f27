/*
 * Holds the fixed catalog of built-in icon styles, keyed by style ID, and answers lookups on it:
 * listing the IDs, checking that one exists, and serializing one to JSON through IconStyleJson.
 * Every style's step list starts with the two shared LEGIBILITY steps, a Rearrange then a logo
 * Crop, followed by the steps specific to that style.
 */
package com.talvinex.hegemonlauncher.iconstyle

import android.graphics.Color

/**
 * Stilurile predefinite: Glass, Cyberpunk, Vintage si Rust.
 *
 * Fiecare porneste cu pasii din [LEGIBILITY].
 */
object BuiltInIconStyles {

    /** Rearanjeaza logourile si decupeaza pe logo, cu o margine. */
    private val LEGIBILITY = listOf(
        IconStep.Rearrange(gap = 0.07f, fill = 0.88f),
        IconStep.Crop(CropTarget.LOGO, padding = 0.12f),
    )

    /**
     * Plain opaque black from the platform Color constants, passed as both colors of the REMOVE
     * background steps in Glass and Cyberpunk.
     */
    private const val BLACK = Color.BLACK

    /**
     * Keys are style IDs and names are display labels. Hex colors such as 0xFFE8F0FA exceed
     * Int.MAX_VALUE, so Kotlin types them as Long. toInt() keeps the low 32 bits, which gives the
     * ARGB Int with full alpha as a negative value.
     */
    val styles: Map<String, IconStyle> = mapOf(
        "glass" to IconStyle(
            name = "Glass",
            showTitle = true,
            steps = LEGIBILITY + listOf(
                IconStep.Background(BackgroundMode.REMOVE, color = BLACK, color2 = BLACK, blur = 0f),
                IconStep.Satin(opacity = 0.74f, shine = 0.30f, color = 0xFFE8F0FA.toInt()),
            ),
        ),
        "cyberpunk" to IconStyle(
            name = "Cyberpunk",
            showTitle = true,
            steps = LEGIBILITY + listOf(
                IconStep.Background(BackgroundMode.REMOVE, color = BLACK, color2 = BLACK, blur = 0f),
                IconStep.NeonEdge(width = 0.012f, glow = 0.045f, alpha = 1f, color = 0xFF00F0FF.toInt()),
            ),
        ),
        "vintage" to IconStyle(
            name = "Vintage",
            showTitle = true,
            steps = LEGIBILITY + listOf(
                IconStep.Filter(FilterMode.TONE, color = 0xFFF3E6C6.toInt(), color2 = 0xFF2B1A0E.toInt(), amount = 1f),
                IconStep.Background(BackgroundMode.AUTO, color = 0xFF4A3220.toInt(), color2 = 0xFF2E1F12.toInt(), blur = 0f),
                IconStep.Stain(amount = 0.30f, scale = 0.10f, color = 0xFF8A622E.toInt()),
                IconStep.Vignette(strength = 0.38f),
                IconStep.Grain(amount = 0.12f),
                IconStep.Border(color = 0xFF7A5A36.toInt(), width = 0.006f),
                IconStep.Shape(ShapeKind.ROUNDED, radius = 0.06f),
            ),
        ),
        "rust" to IconStyle(
            name = "Rust",
            showTitle = true,
            steps = LEGIBILITY + listOf(
                IconStep.Filter(FilterMode.TONE, color = 0xFFE08A3A.toInt(), color2 = 0xFF2A1006.toInt(), amount = 1f),
                IconStep.Background(BackgroundMode.AUTO, color = 0xFF3A3430.toInt(), color2 = 0xFF1C1917.toInt(), blur = 0f),
                IconStep.Stain(amount = 0.55f, scale = 0.07f, color = 0xFFB5521B.toInt()),
                IconStep.Corrode(amount = 0.85f),
                IconStep.Vignette(strength = 0.40f),
                IconStep.Grain(amount = 0.16f),
                IconStep.Border(color = 0xFF8A3F12.toInt(), width = 0.006f),
                IconStep.Shape(ShapeKind.ROUNDED, radius = 0.05f),
            ),
        ),
    )

    /**
     * mapOf keeps insertion order, so this yields glass, cyberpunk, vintage, rust.
     */
    fun listIds(): List<String> = styles.keys.toList()

    fun hasStyle(id: String): Boolean = styles.containsKey(id)

    /**
     * An unknown ID gives null rather than an exception.
     */
    fun styleJson(id: String): String? = styles[id]?.let(IconStyleJson::toJson)
}
