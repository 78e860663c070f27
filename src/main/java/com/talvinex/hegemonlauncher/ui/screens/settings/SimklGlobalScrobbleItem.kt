/*
 * Places the global scrobble row inside a full-width translucent card styled like the other Simkl
 * setting cards. navigationTargets is forwarded unchanged, so with the default empty map the row
 * gets no explicit up or down focus links.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.unlessFlat
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel

/**
 * Global scrobble toggle settings card.
 */
@Composable
internal fun SimklGlobalScrobbleItem(
    viewModel: SimklViewModel,
    isGlobalScrobbleEnabled: State<Boolean>,
    navigationTargets: Map<com.talvinex.hegemonlauncher.ui.focus.NavigationDirection, String> = emptyMap(),
) {
    SkinCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp),
        shape = Shp.card,
        color = glassColor(Pal.surface.copy(alpha = 0.3f)),
        elevation = unlessFlat(),
    ) {
        // All three arguments are forwarded. If navigationTargets were left out here, the row
        // would fall back to the content's empty default and lose any links the caller set.
        SimklGlobalScrobbleCardContent(viewModel = viewModel, isGlobalScrobbleEnabled = isGlobalScrobbleEnabled, navigationTargets = navigationTargets)
    }
}
