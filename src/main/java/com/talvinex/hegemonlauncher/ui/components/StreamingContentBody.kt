/*
 * Lays out the given providers as a vertically scrolling lazy list, handing each one to
 * StreamingContentItem with its position and the list size, and passing selection back through the
 * caller's callback.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.WatchProvider

/**
 * Scrollable list of streaming provider items for the streaming overlay.
 */
@Composable
fun StreamingContentBody(
    providers: List<WatchProvider>,
    onProviderSelected: (WatchProvider) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = 24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Keys come from streamingContentItemKey, which is the provider's providerId, so Compose
        // can keep each row's state when the list changes; two providers with the same id would
        // make LazyColumn fail, since it requires unique keys.
        itemsIndexed(
            items = providers,
            key = { _, provider -> streamingContentItemKey(provider) }
        ) { index, provider ->
            StreamingContentItem(
                provider = provider,
                index = index,
                totalItems = providers.size,
                onProviderSelected = onProviderSelected
            )
        }
    }
}
