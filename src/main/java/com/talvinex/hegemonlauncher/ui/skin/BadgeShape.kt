package com.talvinex.hegemonlauncher.ui.skin

/**
 * Built-in badge frame shapes a skin can pick from.
 */
enum class BadgeShape(
    /** The string id a skin uses to reference this shape in the badge tokens. */
    val id: String,
) {
    /**
     * Ids must stay unique and unchanged, because findById returns the first exact string match
     * and skins store these strings.
     */
    SQUARE("square"),
    PILL("pill"),
    CIRCLE("circle"),
    ;

    companion object {
        /** The shape with the given [id], or [fallback] when unknown — skins reference these by string id. */
        fun findById(id: String, fallback: BadgeShape): BadgeShape =
            values().firstOrNull { it.id == id } ?: fallback
    }
}
