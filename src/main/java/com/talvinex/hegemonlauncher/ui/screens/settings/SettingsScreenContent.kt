/*
 * Builds the rows of the internal player settings list as a function applied to a LazyListScope.
 * The rows are top spacing, three settings cards (autoplay, up-next and web config), an "Episode
 * List" heading, and then either a placeholder message or a "Jump to Episode" card followed by one
 * card per episode. The class keeps no state of its own: every MutableState, both view models, the
 * data store and the coroutine scope come from the caller and are handed on to the card
 * composables, so the caller owns them. Which episode rows appear depends on
 * episodeListState.value when invoke runs. Selecting an episode calls the player view model in a
 * fixed order, partly inside a coroutine with waits between steps.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Glow
import androidx.tv.material3.Text
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import com.talvinex.hegemonlauncher.viewmodel.SmartAutoplayViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Content of the internal player settings LazyColumn. */
class SettingsScreenContent(
        val smartAutoplayViewModel: SmartAutoplayViewModel,
        val cardIndex: Int,
        val autoplayEnabledState: MutableState<*>,
        val autoplayStateHolder: MutableState<*>,
        val upNextStateHolder: MutableState<*>,
        val webConfigState: MutableState<*>,
        val upNextEnabledState: MutableState<*>,
        val webConfigEnabledState: MutableState<*>,
        val coroutineScope: CoroutineScope,
        val settingsDataStore: SettingsDataStore,
        val playerStateHolder: MutableState<*>,
        val sourceStateHolder: MutableState<*>,
        val qualityStateHolder: MutableState<*>,
        val subtitleStateHolder: MutableState<*>,
        val audioStateHolder: MutableState<*>,
        val bufferStateHolder: MutableState<*>,
        val episodesState: MutableState<*>,
        val episodeListState: MutableState<List<Episode>>,
        val viewModel: InternalPlayerViewModel,
        val sessionStateHolder: MutableState<*>,
        val errorStateHolder: MutableState<*>
) : (LazyListScope) -> Unit {
    /**
     * Because the class implements (LazyListScope) -> Unit, an instance can go wherever a lazy
     * list content block is expected. with(scope) makes item and itemsIndexed resolve against the
     * scope it receives.
     */
    override fun invoke(scope: LazyListScope): Unit = with(scope) {

                // Items without a key are identified by their position, so adding or removing an
                // item above one of these spacers changes which slot it occupies.
                item {
                    Spacer(Modifier.height(16.dp))
                }

                // Together with the spacer above, this leaves 24dp of empty space above the first
                // card, split across two separate list items.
                item {
                    Spacer(Modifier.height(8.dp))
                }

                // The fixed key ties this item's remembered state to the key rather than to its
                // position, so the state stays with the card even if the number of items above it
                // changes.
                item(key = "smart_autoplay_card") {
                    SettingsCard(title = "Autoplay") {
                        // webConfigState is passed under the parameter name webConfigStateHolder,
                        // so the autoplay card and the web config card below share the same holder
                        // object.
                        SmartAutoplaySettings(
                                viewModel = smartAutoplayViewModel,
                                cardIndex = cardIndex,
                                autoplayEnabled = autoplayEnabledState,
                                autoplayStateHolder = autoplayStateHolder,
                                upNextStateHolder = upNextStateHolder,
                                webConfigStateHolder = webConfigState,
                                upNextEnabled = upNextEnabledState,
                                webConfigEnabled = webConfigEnabledState
                        )
                    }
                }

                item(key = "up_next_card") {
                    // This is the only card here that sets defaultExpanded = true, so it starts
                    // open while the others use SettingsCard's default.
                    SettingsCard(title = "Up-Next Card", defaultExpanded = true) {
                        // Only this card receives settingsDataStore and coroutineScope.
                        // qualityStateHolder is the same object handed to WebConfigSettings below,
                        // so a change made in either card shows up in the other.
                        UpNextSettings(
                                coroutineScope = coroutineScope,
                                settingsDataStore = settingsDataStore,
                                cardIndex = cardIndex,
                                autoplayEnabled = autoplayEnabledState,
                                webConfigStateHolder = webConfigState,
                                playerStateHolder = playerStateHolder,
                                sourceStateHolder = sourceStateHolder,
                                qualityStateHolder = qualityStateHolder,
                                subtitleStateHolder = subtitleStateHolder,
                                audioStateHolder = audioStateHolder,
                                bufferStateHolder = bufferStateHolder
                        )
                    }
                }

                item(key = "web_config_card") {
                    SettingsCard(title = "Web Config") {
                        // This card gets episodeListState, the same holder that decides below
                        // whether the placeholder text or the episode rows are shown. Whatever it
                        // writes there selects which branch is built.
                        WebConfigSettings(
                                episodesState = episodesState,
                                qualityStateHolder = qualityStateHolder,
                                episodeListState = episodeListState,
                                cardIndex = cardIndex,
                                viewModel = viewModel,
                                sessionStateHolder = sessionStateHolder,
                                errorStateHolder = errorStateHolder
                        )
                    }
                }

                // This heading is added whatever the list contains. Its spacers sit inside the
                // same item, so the heading and its padding scroll and recompose as one unit.
                item {
                    Spacer(Modifier.height(16.dp))
                    Text(
                            text = "Episode List",
                            style = androidx.tv.material3.MaterialTheme.typography.titleLarge,
                            color = androidx.tv.material3.MaterialTheme.colorScheme.onBackground,
                            modifier = Modifier.padding(start = 16.dp)
                    )
                    Spacer(Modifier.height(8.dp))
                }

                // The header card is built only when the list has at least one episode. It has the
                // same rounded shape and focus styling as the episode rows.
                if (episodeListState.value.isNotEmpty()) {
                item {
                    // On focus the card scales to 1.02, glows at 8dp and gets a 2dp border, all in
                    // the theme's primary color. The episode cards below use identical values, so
                    // both look the same when highlighted.
                    Card(
                            onClick = { },
                            modifier =
                                    Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 16.dp, vertical = 8.dp),
                            shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
                            scale = CardDefaults.scale(focusedScale = 1.02f),
                            glow =
                                    CardDefaults.glow(
                                            focusedGlow =
                                                    Glow(
                                                            elevationColor =
                                                                    androidx.tv.material3.MaterialTheme.colorScheme.primary,
                                                            elevation = 8.dp
                                                    )
                                    ),
                            border =
                                    CardDefaults.border(
                                            focusedBorder =
                                                    Border(
                                                            border =
                                                                    BorderStroke(
                                                                            2.dp,
                                                                            androidx.tv.material3.MaterialTheme
                                                                                    .colorScheme
                                                                                    .primary
                                                                    ),
                                                            shape = RoundedCornerShape(8.dp)
                                                    )
                                    )
                    ) {
                        Text(
                                "Jump to Episode",
                                style = androidx.tv.material3.MaterialTheme.typography.titleMedium,
                                modifier = Modifier.padding(12.dp)
                        )
                    }
                }
                }

                // The test at 120 and this one read the same value, so exactly one layout results.
                // With 0 episodes there is a single text item. With 3 episodes there is the header
                // card followed by three episode cards.
                if (episodeListState.value.isEmpty()) {
                item {
                    Text(
                            text =
                                    "No episodes loaded. Click \"Fetch Episodes\" in Web Config to load episode list.",
                            style = androidx.tv.material3.MaterialTheme.typography.bodyMedium,
                            color = androidx.tv.material3.MaterialTheme.colorScheme.onBackground
                                    .copy(alpha = 0.7f),
                            modifier = Modifier.padding(horizontal = 16.dp)
                    )
                }
                } else {
                    // Reading the value once means itemsIndexed walks one fixed list rather than
                    // reading the state again for each row.
                    val episodeList = episodeListState.value
                // Rows have no key, so each row is identified by its index, which the lambda
                // ignores. On click, jumpToEpisode and saveSettingsToFlow run right away in that
                // order. The rest of the steps run in a new coroutine on the caller's scope, and
                // each click starts another such coroutine.
                itemsIndexed(episodeList) { _, episode ->
                    Card(
                            onClick = {
                                viewModel.jumpToEpisode(episode)
                                viewModel.saveSettingsToFlow()
                                
                                coroutineScope.launch {
                                    // syncSettings runs first inside the coroutine, before any
                                    // wait, so the settings just saved are synced ahead of the
                                    // quality lookup.
                                    viewModel.syncSettings()
                                    // The 800 ms wait comes between the sync and the quality
                                    // lookup. If the scope is cancelled during this wait, the
                                    // remaining steps do not run.
                                    delay(800)
                                    viewModel.loadAvailableQualities()
                                    // After a further 100 ms the web config episode fetch runs
                                    // last, roughly 900 ms plus the time the earlier calls take
                                    // after the click.
                                    delay(100)
                                    viewModel.fetchWebConfigEpisodesAndSelectQuality()
                                }
                            },
                            modifier =
                                    Modifier
                                            .fillMaxWidth()
                                            .padding(horizontal = 16.dp, vertical = 4.dp),
                            shape = CardDefaults.shape(RoundedCornerShape(8.dp)),
                            scale = CardDefaults.scale(focusedScale = 1.02f),
                            glow =
                                    CardDefaults.glow(
                                            focusedGlow =
                                                    Glow(
                                                            elevationColor =
                                                                    androidx.tv.material3.MaterialTheme.colorScheme.primary,
                                                            elevation = 8.dp
                                                    )
                                    ),
                            border =
                                    CardDefaults.border(
                                            focusedBorder =
                                                    Border(
                                                            border =
                                                                    BorderStroke(
                                                                            2.dp,
                                                                            androidx.tv.material3.MaterialTheme
                                                                                    .colorScheme
                                                                                    .primary
                                                                    ),
                                                            shape = RoundedCornerShape(8.dp)
                                                    )
                                    )
                    ) {
                        // The 16dp inner padding keeps the two lines clear of the 2dp focused
                        // border.
                        Column(modifier = Modifier.padding(16.dp)) {
                            // The full-opacity title line comes first, followed by the episode
                            // number shown at 70% alpha.
                            Text(
                                    text = episode.episodeTitle,
                                    style = androidx.tv.material3.MaterialTheme.typography.bodyLarge,
                                    color = androidx.tv.material3.MaterialTheme.colorScheme.onSurface
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            // The number is placed into the text by a string template, so an
                            // episodeNumber of 3 is shown as "Episode 3".
                            Text(
                                    text = "Episode ${episode.episodeNumber}",
                                    style =
                                            androidx.tv.material3.MaterialTheme.typography
                                                    .bodyMedium,
                                    color =
                                            androidx.tv.material3.MaterialTheme.colorScheme
                                                    .onSurface
                                                    .copy(alpha = 0.7f)
                            )
                        }
                    }
                }
                }
    }
}
