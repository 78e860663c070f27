package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.p2p.watchparty.WatchPartyMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that pipes incoming chat messages to the provided callback.
 */
internal class ChatCollector(
    private val onChat: suspend (WatchPartyMessage.ChatText) -> Unit,
) : FlowCollector<WatchPartyMessage.ChatText> {
    override suspend fun emit(value: WatchPartyMessage.ChatText) {
        // Suspends until onChat returns, so a slow handler delays later messages.
        onChat(value)
    }
}
