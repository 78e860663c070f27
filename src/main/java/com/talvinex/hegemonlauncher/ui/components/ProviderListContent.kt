/*
 * Shows the providers in a full-width lazy row keyed by providerId. Each provider is drawn as a
 * ProviderItemHorizontal, which gets its index and the list size so it can build wrap-around D-pad
 * links. Selecting a tile logs its name and forwards that provider.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.util.AppLogger

@Composable
private fun ProviderListContent(
    providers: List<WatchProvider>,
    tag: String,
    onProviderSelected: (WatchProvider) -> Unit,
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
    ) {
        itemsIndexed(
            providers,
            key = { _, provider -> provider.providerId },
        ) { index, provider ->
            AppLogger.aiDebug("Composer", "Provider[$index]: ${provider.providerName}")

            // Keeps one callback per item across recompositions and rebuilds it only when the
            // provider or the outer callback changes.
            val itemCallback = remember(provider, onProviderSelected) {
                {
                    AppLogger.d(tag, "Provider selected: ${provider.providerName}")
                    onProviderSelected(provider)
                }
            }
            val totalItems = providers.size

            ProviderItemHorizontal(
                provider = provider,
                index = index,
                totalCount = totalItems,
                onClick = itemCallback
            )
        }
    }
}
