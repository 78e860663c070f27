/*
 * Holds, as Compose snapshot state, which element each settings panel targets on entry, starting
 * from fixed default keys. Composables that read these values recompose when they change.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object PanelEntryTargets {
    const val DEVICES_DEFAULT: String = "devices_toggle"
    const val FRIENDS_DEFAULT: String = "friends_name"
    const val MEDIASERVERS_DEFAULT: String = "mediaservers_card_jellyfin"
    const val ROOMS_DEFAULT: String = "rooms_create"
    const val SHARES_DEFAULT: String = "shares_add"

    var devices: String? by mutableStateOf<String?>(DEVICES_DEFAULT)

    var friends: String? by mutableStateOf<String?>(FRIENDS_DEFAULT)

    /**
     * Unlike the other targets, rooms is non-null and cannot be set to null.
     */
    var rooms: String by mutableStateOf(ROOMS_DEFAULT)

    var mediaServers: String? by mutableStateOf<String?>(MEDIASERVERS_DEFAULT)

    var shares: String? by mutableStateOf<String?>(SHARES_DEFAULT)
}
