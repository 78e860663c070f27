/*
 * Wraps one provider row by passing its index and the total count on to
 * StreamingOverlayProviderItem and turning a plain click into a call of onProviderSelected with
 * this provider.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.model.WatchProvider

/**
 * Renders a single streaming provider item in the LazyColumn.
 */
@Composable
fun LazyItemScope.StreamingContentItem(
    provider: WatchProvider,
    index: Int,
    totalItems: Int,
    onProviderSelected: (WatchProvider) -> Unit
) {
    StreamingOverlayProviderItem(
        provider = provider,
        index = index,
        totalProviders = totalItems,
        onClick = {
            onProviderSelected(provider)
        }
    )
}
