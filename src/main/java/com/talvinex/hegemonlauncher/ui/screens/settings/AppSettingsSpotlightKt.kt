/*
 * Builds the settings screen for the spotlight feature and writes every change back through a
 * SpotlightViewModel. Display and animation options come from view-model flows and are sent back
 * through per-option setters. The source list, item limit and prioritize flag live in one local
 * config copy, which is replaced and then pushed whole on each edit. Every row registers a focus
 * id with TVFocusManager, along with explicit UP, DOWN and LEFT links for remote navigation. An
 * effect watching the focused id scrolls the column so the focused row stays roughly in view.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Application
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.compose.viewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerDatabase
import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceType
import com.talvinex.hegemonlauncher.ui.components.SettingToggle
import com.talvinex.hegemonlauncher.ui.components.SettingsHeader
import com.talvinex.hegemonlauncher.ui.components.showSettingsDropdown
import com.talvinex.hegemonlauncher.ui.components.spotlight.SpotlightAnimationType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.tintColor
import com.talvinex.hegemonlauncher.ui.homelayout.bento.isBentoActive
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

/**
 * Whether the spotlight theme section is shown. While it is off, vision-only
 * spotlight sources are hidden from the source list as well.
 */
private const val SHOW_SPOTLIGHT_THEME_SECTION = false

/**
 * Renders the spotlight settings inside the area areaId. The LEFT link of every row goes to the
 * menu entry at menuIndex, so pressing left from any row returns focus to the menu item that
 * opened this screen.
 */
@Composable
fun SpotlightSettingsContent(menuIndex: Int, areaId: String) {
    val context = LocalContext.current
    // The view model takes an Application, so the application context is used rather than the
    // composition's context.
    val application = context.applicationContext as Application
    // The factory ignores the requested class and always builds a SpotlightViewModel. viewModel()
    // calls it only when its owner has no stored instance, so later recompositions get the same
    // view model back.
    val factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T =
            SpotlightViewModel(application) as T
    }
    val viewModel: SpotlightViewModel = viewModel(factory = factory)
    val scrollState = androidx.compose.foundation.rememberScrollState()

    LaunchedEffect(Unit) {
        AppLogger.d("SpotlightSettings", "SpotlightSettingsContent areaId=$areaId")
    }

    // Each initial value is shown until its flow first emits. Cycle time starts at 15, which
    // matches one of the cycle-time dropdown entries.
    val cycleTime by viewModel.cycleTime.collectAsState(initial = 15L)
    val sortOrder by viewModel.sortOrder.collectAsState(initial = SpotlightViewModel.SortOrder.RANDOM)
    val serviceType by viewModel.serviceType.collectAsState(initial = SpotlightViewModel.ServiceType.TMDB)
    val spotlightTheme by viewModel.spotlightTheme.collectAsState(initial = "modern")
    val showLogo by viewModel.showLogo.collectAsState(initial = true)
    val showPlot by viewModel.showPlot.collectAsState(initial = true)
    val showCast by viewModel.showCast.collectAsState(initial = true)
    val showGenre by viewModel.showGenre.collectAsState(initial = true)
    val showRating by viewModel.showRating.collectAsState(initial = true)
    val showSource by viewModel.showSource.collectAsState(initial = true)
    val showList by viewModel.showList.collectAsState(initial = true)
    val animateImage by viewModel.animateImage.collectAsState(initial = true)
    val animationType by viewModel.animationType.collectAsState(initial = "ken_burns")
    // When bento is active, the display toggles, the animate toggle and the animation-type
    // dropdown are drawn at 38% opacity and ignore input. Cycle time, max items, prioritize and
    // the source rows are neither dimmed nor blocked.
    val isInactive = isBentoActive()
    val bentoAlpha = if (isInactive) 0.38f else 1f
    // This is a local snapshot of the config, taken once and kept across recompositions. Edits
    // below replace it with a copy and then send that copy to the view model, so the UI reflects
    // the change without waiting for a reload.
    var spotlightConfig by remember { mutableStateOf(viewModel.getSpotlightConfig()) }
    // This is read on every recomposition rather than collected as state, so it is refreshed only
    // when something else makes this function recompose.
    val isTraktConnected = viewModel.isTraktAuthenticated()

    // This starts as false and becomes true once the database, queried on the IO dispatcher,
    // reports at least one server. Any throwable counts as no server. Until the query finishes,
    // media-server sources render as unavailable.
    val hasMediaServer by produceState(initialValue = false) {
        value = withContext(Dispatchers.IO) {
            try {
                MediaServerDatabase.getOrCreate(context).mediaServerDao().getServers().isNotEmpty()
            } catch (e: Throwable) { false }
        }
    }

    // A source can be toggled only if its prerequisites are met: Trakt sources need an
    // authenticated Trakt account, and media-server sources need at least one stored server. Every
    // other source is always available.
    fun isSourceEnabled(type: SpotlightSourceType): Boolean {
        if (type.isTrakt && !isTraktConnected) return false
        if (type.requiresMediaServer && !hasMediaServer) return false
        return true
    }

    // Dropdown expanded states
    var showFollowClearToast by remember { mutableStateOf(false) }
    var cycleBtnPressed by remember { mutableStateOf(false) }
    var animBtnPressed by remember { mutableStateOf(false) }
    var sortOrderBtnPressed by remember { mutableStateOf(false) }
    var serviceTypeBtnPressed by remember { mutableStateOf(false) }
    var maxBtnPressed by remember { mutableStateOf(false) }
    
    // This collects the focused id so that the effect below restarts on every focus change.
    val currentFocusId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    // This runs only for ids under the content-item prefix. The id is first turned into a row
    // index, and then the column is scrolled in proportion to that index.
    LaunchedEffect(currentFocusId) {
        val focusedItem = currentFocusId ?: ""
        if (focusedItem.startsWith("app_settings_content_item")) {
            AppLogger.d("SpotlightSettings", "LaunchedEffect triggered for focusedItem=$currentFocusId, scroll=${scrollState.value}/${scrollState.maxValue}")
            // Each known id maps to an approximate row position. Any id not listed, including the
            // animation-type dropdown, yields -1, and focusing it causes no scroll.
            val itemIndex = when {
                currentFocusId == "app_settings_content_item_10" -> 0
                currentFocusId == "app_settings_content_item_11" -> 1
                currentFocusId == "app_settings_content_item_12" -> 2
                currentFocusId == "app_settings_content_item_13" -> 3
                currentFocusId == "app_settings_content_item_14" -> 4
                currentFocusId == "app_settings_content_item_15" -> 5
                currentFocusId == "app_settings_content_item_16" -> 6
                currentFocusId == "app_settings_content_item_17" -> 7
                currentFocusId == "app_settings_content_item_17_animate" -> 8
                currentFocusId == "app_settings_content_item_18" -> 9
                currentFocusId == "app_settings_content_item_sources_header" -> 10
                currentFocusId == "app_settings_content_item_source_prioritize" -> 11
                // Source rows use a numeric suffix, so source_3 maps to 15. The prioritize id is
                // matched on the line above because it shares this prefix. A suffix that is not a
                // number counts as 0.
                currentFocusId?.startsWith("app_settings_content_item_source_") == true -> 12 + (currentFocusId?.removePrefix("app_settings_content_item_source_")?.toIntOrNull() ?: 0)
                else -> -1
            }
            // Scrolling is skipped when the content already fits on screen, which makes maxValue
            // zero.
            if (itemIndex >= 0) {
                val maxScroll = scrollState.maxValue
                if (maxScroll > 0) {
                    // The row count is estimated as the visible sources plus 6. This uses the same
                    // visionOnly filter that builds the source list further down.
                    val totalItems = SpotlightSourceType.values().count { !it.visionOnly } + 6
                    // Two rows above the target are kept in view as padding. Indices 0 and 1
                    // therefore both resolve to 0, which means scrolling to the top.
                    val itemsBeforePadding = maxOf(0, itemIndex - 2)
                    if (totalItems > 0) {
                        // Each counted row is given an equal share of maxScroll. For example, with
                        // 10 visible sources the count is 16, so with maxScroll 1600 each row is
                        // worth 100. Focusing source_3 gives index 15, padding leaves 13, and the
                        // target is 1300.
                        val targetScroll = (itemsBeforePadding * (maxScroll.toFloat() / totalItems.toFloat())).toInt()
                        val finalScroll = targetScroll.coerceIn(0, maxScroll)
                        AppLogger.d("SpotlightSettings", "Scrolling to targetScroll=$targetScroll for itemIndex=$itemIndex")
                        scrollState.animateScrollTo(finalScroll)
                    }
                }
            }
        }
    }

    // Scrolling is driven by the shared scrollState so that the focus effect above can animate it.
    Column(modifier = Modifier.fillMaxSize().verticalScroll(scrollState)) {
        SettingsHeader(stringResource(R.string.spotlight_settings))

        // Displayed Elements - togglable
        Text(
            text = stringResource(R.string.displayed_elements),
            modifier = Modifier.padding(start = 10.dp, top = 16.dp, bottom = 8.dp),
            color = Pal.accent,
            style = MaterialTheme.typography.titleMedium
        )

        // Movie logo
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_11", areaId, navigationRules = mapOf(NavigationDirection.DOWN to "app_settings_content_item_12", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setShowLogo(!showLogo) },
        )) {
            // The row's activation and the switch's own callback both go through the same setter
            // and the same bento guard, so remote activation and direct switch input behave alike.
            SettingToggle(stringResource(R.string.movie_logo), showLogo, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setShowLogo(newValue)
            })
        }

        // Description
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_12", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_11", NavigationDirection.DOWN to "app_settings_content_item_13", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setShowPlot(!showPlot) },
        )) {
            SettingToggle(stringResource(R.string.description), showPlot, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setShowPlot(newValue)
            })
        }

        // Cast
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_13", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_12", NavigationDirection.DOWN to "app_settings_content_item_14", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setShowCast(!showCast)
        })) {
            SettingToggle(stringResource(R.string.cast), showCast, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setShowCast(newValue)
            })
        }

        // Genres
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_14", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_13", NavigationDirection.DOWN to "app_settings_content_item_15", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setShowGenre(!showGenre)
        })) {
            SettingToggle(stringResource(R.string.genres), showGenre, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setShowGenre(newValue)
            })
        }

        // IMDb Rating
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_15", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_14", NavigationDirection.DOWN to "app_settings_content_item_16", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setShowRating(!showRating)
        })) {
            SettingToggle(stringResource(R.string.imdb_rating), showRating, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setShowRating(newValue)
            })
        }

        // Source
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_16", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_15", NavigationDirection.DOWN to "app_settings_content_item_17", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setShowSource(!showSource)
        })) {
            SettingToggle(stringResource(R.string.source), showSource, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setShowSource(newValue)
            })
        }

        // List
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_17", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_16", NavigationDirection.DOWN to "app_settings_content_item_17_animate", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setShowList(!showList)
        })) {
            SettingToggle(stringResource(R.string.list), showList, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setShowList(newValue)
            })
        }

        // A divider separates the displayed-element toggles from the animation and timing options.
        Divider(modifier = Modifier.padding(vertical = 16.dp), color = tintColor(Pal.divider))

        // Animate Image toggle
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).alpha(bentoAlpha).tvFocusable(focusId = "app_settings_content_item_17_animate", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_17", NavigationDirection.DOWN to if (animateImage) "app_settings_content_item_17b" else "app_settings_content_item_18", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = { if (!isInactive) viewModel.setAnimateImage(!animateImage)
        })) {
            // Turning this off also removes the animation-type row. That is why this row's DOWN
            // link, and the cycle-time row's UP link, switch between the 17b id and its neighbour.
            SettingToggle(stringResource(R.string.animate_image), animateImage, onCheckedChange = { newValue ->
                if (!isInactive) viewModel.setAnimateImage(newValue)
            })
        }

        // Animation Type dropdown (visible only when Animate Image is ON)
        if (animateImage) {
            // NONE and two other animation types are left out of the choices. Types without a
            // mapped label below fall back to the first animation's label.
            val animItems = SpotlightAnimationType.values()
                .filter { it != SpotlightAnimationType.NONE && it != SpotlightAnimationType.LIQUID_MORPHING && it != SpotlightAnimationType.CHROMATIC_ABERRATION }
                .map { type ->
                    val labelRes = when (type) {
                        SpotlightAnimationType.THE_HOBBIT -> R.string.spotlight_animation_the_hobbit
                        SpotlightAnimationType.CLOVERFIELD -> R.string.spotlight_animation_cloverfield
                        SpotlightAnimationType.STRANGER_THINGS -> R.string.spotlight_animation_stranger_things
                        SpotlightAnimationType.THE_GODFATHER -> R.string.spotlight_animation_the_godfather
                        SpotlightAnimationType.HOME_ALONE -> R.string.spotlight_animation_home_alone
                        SpotlightAnimationType.INCEPTION -> R.string.spotlight_animation_inception
                        else -> R.string.spotlight_animation_the_hobbit
                    }
                    // Each pair is a display label and the type's id, and animationType is
                    // compared against that id to mark the current choice.
                    stringResource(labelRes) to type.id
                }
            // The arguments are label, options, selected value, selection callback, modifier,
            // pressed state with its setter, focus id, area and navigation links. Only the
            // selection callback is guarded by the bento check.
            showSettingsDropdown(
                stringResource(R.string.spotlight_animation_type_label),
                animItems,
                animationType,
                { if (!isInactive) viewModel.setAnimationType(it) },
                Modifier.padding(vertical = 4.dp).alpha(bentoAlpha),
                animBtnPressed,
                { animBtnPressed = it },
                "app_settings_content_item_17b",
                areaId,
                mapOf(
                    NavigationDirection.UP to "app_settings_content_item_17_animate",
                    NavigationDirection.DOWN to "app_settings_content_item_18",
                    NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"
                ),
            )
        }

        // Cycle time
        run {
            // The values match the label keys: 10, 15, 30 and 60.
            val cycleTimeItems = listOf(
                stringResource(R.string.seconds_10) to 10L,
                stringResource(R.string.seconds_15) to 15L,
                stringResource(R.string.seconds_30) to 30L,
                stringResource(R.string.minute_1) to 60L
            )
            // Cycle time is not subject to the bento guard, so it stays editable while the toggles
            // above are disabled.
            showSettingsDropdown(
                stringResource(R.string.cycle_time),
                cycleTimeItems,
                cycleTime,
                { viewModel.setCycleTime(it) },
                Modifier.padding(vertical = 4.dp),
                cycleBtnPressed,
                { cycleBtnPressed = it },
                "app_settings_content_item_18",
                areaId,
                mapOf(
                    NavigationDirection.UP to if (animateImage) "app_settings_content_item_17b" else "app_settings_content_item_17_animate",
                    NavigationDirection.DOWN to "app_settings_content_item_sources_header",
                    NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"
                ),
            )
        }

        // Sort order options (not shown)
        val sortOrderItems = listOf(
            "Aleator" to SpotlightViewModel.SortOrder.RANDOM,
            "Cele mai noi" to SpotlightViewModel.SortOrder.ALPHABETIC,
            "Cele mai populare" to SpotlightViewModel.SortOrder.LATEST
        )

        // Spotlight sources
        SettingsHeader(stringResource(R.string.spotlight_sources_title))
        
        // Max items
        val maxItemsOptions = listOf(
            "5" to 5,
            "10" to 10,
            "15" to 15,
            "20" to 20,
        )
        // This dropdown uses the sources_header focus id, so the scroll effect treats it as row
        // 10.
        showSettingsDropdown(
            stringResource(R.string.spotlight_max_items),
            maxItemsOptions,
            spotlightConfig.maxItems,
            {
                // The state is replaced first, so the read on the next line already returns the
                // copy that holds the new maxItems.
                spotlightConfig = spotlightConfig.copy(maxItems = it)
                viewModel.updateSpotlightConfig(spotlightConfig)
            },
            Modifier.padding(vertical = 4.dp),
            maxBtnPressed,
            { maxBtnPressed = it },
            "app_settings_content_item_sources_header",
            areaId,
            mapOf(
                NavigationDirection.UP to "app_settings_content_item_18",
                NavigationDirection.DOWN to "app_settings_content_item_source_prioritize",
                NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"
            ),
        )
        
        // Prioritize upcoming
        Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).tvFocusable(focusId = "app_settings_content_item_source_prioritize", areaId, navigationRules = mapOf(NavigationDirection.UP to "app_settings_content_item_sources_header", NavigationDirection.DOWN to "app_settings_content_item_source_0", NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex"),
            onActivate = {
                spotlightConfig = spotlightConfig.copy(prioritizeUpcoming = !spotlightConfig.prioritizeUpcoming)
                viewModel.updateSpotlightConfig(spotlightConfig)
        })) {
            // The switch sets the value it is given, while the row's activation flips the stored
            // value. Both then push the full config.
            SettingToggle(
                title = stringResource(R.string.spotlight_prioritize_upcoming),
                isChecked = spotlightConfig.prioritizeUpcoming,
                onCheckedChange = {
                    spotlightConfig = spotlightConfig.copy(prioritizeUpcoming = it)
                    viewModel.updateSpotlightConfig(spotlightConfig)
                }
            )
        }

        // Source list
        var sources = SpotlightSourceType.values()
        if (!SHOW_SPOTLIGHT_THEME_SECTION) {
            // Vision-only sources are hidden while the theme section is off.
            sources = sources.filter { !it.visionOnly }.toTypedArray()
        }
        // This counter numbers the visible rows rather than enum positions. Focus ids stay
        // contiguous after the vision-only filter, which the scroll effect and the UP and DOWN
        // links depend on.
        var sourceIndex = 0
        for (source in sources) {
            val available = isSourceEnabled(source)
            // A source shows as checked only when it is available and also in the enabled set. An
            // unavailable source stays in the set but is drawn unchecked.
            val enabled = available && spotlightConfig.enabledSources.contains(source)
            val toggleIdSuffix = "app_settings_content_item_source_$sourceIndex"
            // The first source links up to the prioritize toggle, and every later source links to
            // the one before it.
            val prevId = if (sourceIndex == 0) "app_settings_content_item_source_prioritize" else "app_settings_content_item_source_${sourceIndex - 1}"
            // The last source has no DOWN link, so focus stops at the bottom of the list.
            val nextId = if (sourceIndex == sources.size - 1) null else "app_settings_content_item_source_${sourceIndex + 1}"
            val sourceNavigationMap = mutableMapOf(
                NavigationDirection.UP to prevId,
                NavigationDirection.LEFT to "app_settings_menu_item_$menuIndex",
            )
            // The map is mutable only so that this optional DOWN entry can be added for every row
            // except the last.
            if (nextId != null) sourceNavigationMap.put(NavigationDirection.DOWN, nextId)
            
            Box(modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp).tvFocusable(focusId = toggleIdSuffix, areaId, navigationRules = sourceNavigationMap,
                onActivate = {
                    if (isSourceEnabled(source)) {
                        // Activating the row toggles membership in the set: an enabled source is
                        // removed and a missing one is added. Unavailable sources ignore
                        // activation entirely.
                        val newEnabled = if (spotlightConfig.enabledSources.contains(source)) spotlightConfig.enabledSources - source
                                         else spotlightConfig.enabledSources + source
                        spotlightConfig = spotlightConfig.copy(enabledSources = newEnabled)
                        viewModel.updateSpotlightConfig(spotlightConfig)
                    }
                }
            )) {
                // Trakt sources get a Trakt tag, and any source whose prerequisites are not met
                // gets a warning mark, for example a media-server source while no server exists.
                val suffix = when { source.isTrakt -> " · Trakt" else -> "" } +
                    if (!isSourceEnabled(source)) " ⚠️" else ""
                SettingToggle(
                    title = "${stringResource(source.labelRes)}$suffix",
                    isChecked = enabled,
                    onCheckedChange = {
                        if (isSourceEnabled(source)) {
                            // Unlike the row's activation, this sets membership from the switch
                            // value, so adding an already-present source or removing an absent one
                            // leaves the set unchanged.
                            val newEnabled = if (it) spotlightConfig.enabledSources + source
                                             else spotlightConfig.enabledSources - source
                            spotlightConfig = spotlightConfig.copy(enabledSources = newEnabled)
                            viewModel.updateSpotlightConfig(spotlightConfig)
                        }
                    }
                )
            }
            // The counter only moves forward, one step per rendered source, so the index matches
            // the row's focus id.
            sourceIndex++
        }

        // Bottom spacing gives the last source row extra room when the column is scrolled to its
        // end.
        Spacer(modifier = Modifier.height(32.dp))
    }
}
