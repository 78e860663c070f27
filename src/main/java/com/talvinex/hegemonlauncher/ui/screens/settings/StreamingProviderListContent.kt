/*
 * Fills the streaming-provider settings list in a fixed order: a brand-names note, a spacer, the
 * priority section, one row built by streamingProviderItemContent, another spacer, then one row
 * per provider. Both row builders receive the same selection, expanded ids, store, scope and focus
 * reference, so they work on shared state.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope

class StreamingProviderListContent(
    val index: Int,
    val providerId: String,
    val providersState: MutableState<List<StreamingProviderEntry>>,
    val focusRef: kotlin.jvm.internal.w_2,
    val scope: CoroutineScope,
    val settingsStore: SettingsDataStore,
    val selectedId: String,
    val expandedIds: Set<String>,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.item { BrandNamesNote() }
        listScope.item { Spacer(Modifier.height(4.dp)) }
        listScope.item { StreamingProviderPrioritySection() }
        
        listScope.item(
            content = streamingProviderItemContent(
                index = index,
                providerId = providerId,
                providersState = providersState,
                focusRef = focusRef,
                scope = scope,
                settingsStore = settingsStore,
                selectedId = selectedId,
                expandedIds = expandedIds,
            ),
        )

        listScope.item { Spacer(Modifier.height(8.dp)) }

        // The provider list is read once, and the same list is given to itemsIndexed and to
        // streamingProviderItems, so the row indexes match the entries the builder received.
        val providers = providersState.value
        listScope.itemsIndexed(
            items = providers,
            itemContent = streamingProviderItems(
                providers = providers,
                expandedIds = expandedIds,
                index = index,
                selectedId = selectedId,
                settingsStore = settingsStore,
                focusRef = focusRef,
                providersState = providersState,
                scope = scope,
            ),
        )
    }
}
