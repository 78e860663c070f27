package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.data.addon.Subtitle

/**
 * Sealed class representing a unified subtitle source that can be either:
 * - Embedded (from video container)
 * - Addon (provided by an addon)
 */
sealed class SubtitleSource {
    /**
     * Embedded subtitle track from media container
     */
    data class Embedded(val subtitle: EmbeddedSubtitle) : SubtitleSource()
    
    /**
     * Subtitle provided by an addon
     */
    data class Addon(val subtitle: Subtitle) : SubtitleSource()
    
    /**
     * Get display label for the subtitle
     */
    fun getLabel(): String = when (this) {
        is Embedded -> subtitle.displayName()
        is Addon -> {
            val lang = subtitle.lang.uppercase()
            val addonName = subtitle.addonName
            // With an addon name the label reads like "EN - Name", and the subtitle's own label is
            // ignored. That label is used only when the addon name is null, and the uppercased
            // code is the last fallback.
            if (addonName != null) {
                "$lang - $addonName"
            } else {
                subtitle.label ?: lang
            }
        }
    }
    
    /**
     * Get language code for the subtitle
     */
    fun getLanguage(): String = when (this) {
        is Embedded -> subtitle.lang
        is Addon -> subtitle.lang
    }
}
