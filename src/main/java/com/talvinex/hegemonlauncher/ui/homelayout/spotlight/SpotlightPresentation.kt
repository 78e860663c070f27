package com.talvinex.hegemonlauncher.ui.homelayout.spotlight

/** How the spotlight surface is laid out. */
enum class SpotlightPresentation(val themeId: String) {
    MODERN("modern"),
    MINI("mini"),
    NONE("none"),
    ;

    /**
     * A null or unknown id, e.g. "classic", resolves to MODERN instead of failing.
     */
    companion object {
        /** Looks up a presentation by [id], falling back to [MODERN]. */
        fun fromThemeId(id: String?): SpotlightPresentation = values().firstOrNull { it.themeId == id } ?: MODERN
    }
}
