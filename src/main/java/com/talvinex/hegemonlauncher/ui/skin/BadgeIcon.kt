package com.talvinex.hegemonlauncher.ui.skin

/**
 * Built-in badge icons a skin can pick from.
 */
enum class BadgeIcon(
    /** The string id a skin uses to reference this icon. */
    val id: String,
) {
    CHECK("check"),
    EYE("eye"),
    STAR("star"),
    PLAY("play"),
    HOURGLASS("hourglass"),
    CLOCK("clock"),
    ;

    /**
     * Ids are matched exactly and case-sensitively. An unknown or differently cased id returns the
     * caller's fallback instead of throwing.
     */
    companion object {
        /** The icon with the given [id], or [fallback] when unknown. */
        fun findById(id: String, fallback: BadgeIcon): BadgeIcon =
            values().firstOrNull { it.id == id } ?: fallback
    }
}
