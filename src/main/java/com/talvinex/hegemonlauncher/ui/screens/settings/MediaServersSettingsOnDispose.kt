/*
 * When the disposable effect ends, resets the media servers panel entry target to the Jellyfin
 * card key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.DisposableEffectResult

class MediaServersSettingsOnDispose : DisposableEffectResult {
    override fun dispose() {
        PanelEntryTargets.mediaServers = "mediaservers_card_jellyfin"
    }
}
