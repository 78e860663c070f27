/*
 * Fills a WelcomeDraft from saved state, taking the enabled Spotlight sources from SpotlightConfig
 * and five Spotlight display toggles from SettingsDataStore.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.spotlight.SpotlightConfig
import kotlinx.coroutines.flow.first

/** Fills [draft] with the current Spotlight configuration and stored settings. */
suspend fun loadDraftSettings(
    draft: WelcomeDraft,
    context: Context,
    settings: SettingsDataStore,
) {
    draft.spotlightSources = SpotlightConfig.load(context.applicationContext).enabledSources
    // first() takes the current value of each flow, waiting until it emits, so later changes to
    // these settings do not reach the draft.
    draft.showLogo = settings.spotlightShowLogo.first()
    draft.showPlot = settings.spotlightShowPlot.first()
    draft.showCast = settings.spotlightShowCast.first()
    draft.showGenre = settings.spotlightShowGenre.first()
    draft.showRating = settings.spotlightShowRating.first()
}
