/*
 * Forwards each chat message from the guest's chatMessages flow to onChat, suspending until that
 * flow completes.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyGuest
import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage

internal suspend fun collectChat(
    guest: WatchPartyGuest,
    onChat: suspend (WatchPartyMessage.ChatText) -> Unit,
) {
    guest.chatMessages.collect(ChatCollector(onChat))
}
