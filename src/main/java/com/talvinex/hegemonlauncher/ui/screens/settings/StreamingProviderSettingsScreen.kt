/*
 * Renders a TV-navigable settings list where the user picks a default streaming provider from a
 * dropdown and switches individual providers on or off. The view model is asked once to load the
 * installed providers. The settings store supplies the enabled provider IDs and the default ID as
 * flows and receives every change. Focus moves by string focus IDs: the dropdown leads down to the
 * first toggle, toggles chain up and down by index, and left returns to the menu item for
 * menuIndex. Turning off the provider that is the current default also clears the default.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.StreamingAvailabilityService
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.components.showSettingsDropdown
import com.talvinex.hegemonlauncher.ui.extensions.ensureVisibleOnFocus
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import kotlinx.coroutines.launch

/**
 * Streaming provider settings screen.
 *
 * Allows the user to pick a default streaming provider and to toggle
 * which streaming providers are enabled.
 */
@Composable
fun StreamingProviderSettingsScreen(
    menuIndex: Int,
    areaId: String,
    upTargetId: String? = null
) {
    val context = LocalContext.current
    // Remembered with no keys, so one store reference is kept for as long as this screen stays
    // composed, and it is built from the application context rather than the screen's context.
    val settingsDataStore = remember { SettingsDataStore.getOrCreate(context.applicationContext) }
    val movieService = remember { MovieService(context) }
    val streamingService = remember { StreamingAvailabilityService(context) }

    // A new factory object is built on every recomposition, but viewModel() only calls create when
    // its owner has no StreamingProvidersViewModel yet, so later factories go unused.
    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            StreamingProvidersViewModel(context.applicationContext, movieService, streamingService) as T
    }
    val streamingViewModel: StreamingProvidersViewModel = viewModel(factory = factory)
    val providers by streamingViewModel.providers.collectAsState()
    // Until the store first emits, the set is empty: every toggle shows unchecked and the dropdown
    // offers only the none option.
    val enabledProviders = settingsDataStore.enabledStreamingProviders.collectAsState(initial = emptySet()).value
    // Declared var so the toggle handlers can clear it after removing the default; each
    // recomposition reads it again from the store's flow.
    var defaultProvider: String? = settingsDataStore.defaultStreamingProvider.collectAsState(initial = null).value
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so loading runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        streamingViewModel.loadInstalledProviders()
    }
    // Logs the name and ID pairs each time the providers list changes.
    androidx.compose.runtime.LaunchedEffect(providers) {
        AppLogger.d("StreamingSettings", "providers for dropdown = ${providers.map { it.providerName to it.providerId }}")
    }

    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // What the page is for (its title is the settings page's header), then what the default provider is used
        // for.
        item {
            Text(
                text = stringResource(R.string.streaming_provider_settings_desc),
                style = MaterialTheme.typography.titleSmall,
                color = Pal.textSecondary,
                modifier = Modifier.padding(bottom = 24.dp),
            )
        }
        item {
            Text(
                text = stringResource(R.string.streaming_provider_default_desc),
                style = MaterialTheme.typography.titleLarge,
                color = Pal.textPrimary,
                modifier = Modifier.padding(bottom = 12.dp),
            )
        }
        item {
            // Down is mapped only when at least one toggle exists to receive focus, and up only
            // when the caller supplies upTargetId.
            val focusMap = buildMap {
                if (providers.isNotEmpty()) put(NavigationDirection.DOWN, "streaming_provider_toggle_0")
                put(NavigationDirection.LEFT, "app_settings_menu_item_$menuIndex")
                upTargetId?.let { put(NavigationDirection.UP, it) }
            }
            var menuExpanded by remember { mutableStateOf(false) }
            // Read so that this item recomposes when the focused element changes.
            val currentFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState().value
            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).ensureVisibleOnFocus()) {
                // The none entry maps to an empty string, followed only by enabled providers, with
                // IDs compared as strings. For example, providers with IDs 8 and 15 and an enabled
                // set of {"15"} give [none→"", provider 15→"15"]. A null default is shown as "",
                // which selects none.
                val options = listOf(stringResource(R.string.streaming_provider_none) to "") + providers
                    .filter { enabledProviders.contains(it.providerId.toString()) }
                    .map { it.providerName to it.providerId.toString() }
                com.talvinex.hegemonlauncher.ui.components.showSettingsDropdown(
                    title = stringResource(R.string.streaming_provider_menu_button),
                    options = options,
                    selectedValue = defaultProvider ?: "",
                    onOptionSelected = { value -> coroutineScope.launch { settingsDataStore.setDefaultStreamingProvider(value) } },
                    forceExpanded = menuExpanded,
                    onExpandedChange = { menuExpanded = it },
                    focusId = "streaming_provider_default_dropdown",
                    areaId = areaId,
                    navigationRules = focusMap,
                    shape = Shp.item
                )
            }
        }
        // What the switches below choose.
        item {
            Text(
                text = stringResource(R.string.streaming_provider_toggle_desc),
                style = MaterialTheme.typography.titleLarge,
                color = Pal.textPrimary,
                modifier = Modifier.padding(bottom = 12.dp),
            )
        }
        // Every loaded provider gets a toggle, enabled or not, and the index-based focus IDs
        // follow list order so the up and down rules line up.
        itemsIndexed(providers) { index, provider ->
            val checked = enabledProviders.contains(provider.providerId.toString())
            val focusId = "streaming_provider_toggle_$index"
            // Each remote activation increments this per-item counter, which restarts the effect
            // below.
            var toggleTrigger by remember { mutableStateOf(0) }
            LaunchedEffect(toggleTrigger) {
                // The counter starts at 0, so this guard keeps the first composition from toggling
                // the provider.
                if (toggleTrigger <= 0) return@LaunchedEffect
                // Uses the checked value captured when the effect relaunched. For example, with an
                // enabled set of {"8","15"}, activating provider 8 gives newValue false and newSet
                // {"15"}.
                val newValue = !checked
                val newSet = if (newValue) enabledProviders + provider.providerId.toString() else enabledProviders - provider.providerId.toString()
                settingsDataStore.setEnabledStreamingProviders(newSet)
                // Disabling the current default also clears it, so the dropdown never selects a
                // provider that its options no longer include.
                if (!newValue && defaultProvider == provider.providerId.toString()) {
                    settingsDataStore.setDefaultStreamingProvider("")
                    defaultProvider = null
                }
            }
            // With three providers, index 0 goes up to the dropdown and down to toggle_1, and
            // index 2 goes up to toggle_1 with no down target.
            val focusMap = buildMap {
                if (index > 0) {
                    put(NavigationDirection.UP, "streaming_provider_toggle_${index - 1}")
                } else {
                    put(NavigationDirection.UP, "streaming_provider_default_dropdown")
                }
                if (index < providers.size - 1) {
                    put(NavigationDirection.DOWN, "streaming_provider_toggle_${index + 1}")
                }
                put(NavigationDirection.LEFT, "app_settings_menu_item_$menuIndex")
            }
            // Read so that this item recomposes when the focused element changes.
            val currentFocusId = TVFocusManager.getInstance().currentFocusState.collectAsState().value
            // Remote activation of the focused row reaches onActivate, which only increments the
            // trigger and leaves the writes to the LaunchedEffect above.
            Box(
                modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).ensureVisibleOnFocus().tvFocusable(
                    focusId = focusId,
                    areaId = areaId,
                    navigationRules = focusMap,
                    autoActivate = false,
                    onActivate = { toggleTrigger++ }
                )
            ) {
                // Direct changes to the toggle run the same enable and default-clearing logic as
                // the effect, but the two store writes are started as separate coroutines.
                com.talvinex.hegemonlauncher.ui.components.SettingToggle(
                    title = provider.providerName,
                    isChecked = checked,
                    onCheckedChange = { newValue ->
                        val newProviders = if (newValue)
                            enabledProviders + provider.providerId.toString()
                        else
                            enabledProviders - provider.providerId.toString()
                        coroutineScope.launch { settingsDataStore.setEnabledStreamingProviders(newProviders) }
                        if (!newValue && defaultProvider == provider.providerId.toString()) {
                            coroutineScope.launch { settingsDataStore.setDefaultStreamingProvider("") }
                            defaultProvider = null
                        }
                    }
                )
            }
        }
    }
}
