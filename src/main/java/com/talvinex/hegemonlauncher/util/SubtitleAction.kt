package com.talvinex.hegemonlauncher.util

import com.talvinex.hegemonlauncher.data.addon.Subtitle

/**
 * Represents the action to take for a subtitle selection based on user preference.
 */
sealed class SubtitleAction {
    /** Leave the current subtitle selection unchanged */
    object NO_CHANGE : SubtitleAction()
    
    /** User's preferred language found - auto-enable this subtitle */
    data class ENABLE_AUTO(val subtitle: Subtitle) : SubtitleAction()
    
    /** Disable subtitles - keep them OFF */
    object DISABLE : SubtitleAction()
}
