/*
 * Creates one BringIntoViewRequester per distinct id up front, gives each item the modifier for
 * its id, and scrolls an item into view on request.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.ui.Modifier

/**
 * Keeps one bring-into-view requester per list item id; [aliases] map other ids onto those items.
 */
internal class ListRequesters(
    ids: java.util.AbstractList<String>,
    private val aliases: Map<String, String>
) {
    private val map = ids.associateWith { BringIntoViewRequester() }

    suspend fun request(id: String?) {
        if (id != null) {
            // An alias is resolved before the lookup; a null or unknown id does nothing.
            map[aliases[id] ?: id]?.bringIntoView()
        }
    }

    /**
     * This lookup skips aliases, and an unknown id gets a plain Modifier.
     */
    fun modifier(id: String): Modifier =
        map[id]?.let { Modifier.bringIntoViewRequester(it) } ?: Modifier

    operator fun get(id: String): Modifier = modifier(id)
}
