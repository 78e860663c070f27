/*
 * Renders one streaming-provider tile for a horizontal row. It works out left and right D-pad
 * targets from the tile's index, wrapping at both ends, and registers the tile under an
 * index-based focus id. Custom-app entries get a bundled drawable picked by providerId, and all
 * other entries go to StreamingProviderLogo.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.dpadFocusable
import com.talvinex.hegemonlauncher.ui.focus.focusOutline
import com.talvinex.hegemonlauncher.ui.focus.trackFocus
import com.talvinex.hegemonlauncher.ui.glass.gradientSkinFx
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Log tag used by the tile's composition and click logs.
 */
private const val TAG = "StreamingProviderSelector"

/**
 * Individual provider item as a list item (for Row).
 */
@Composable
fun ProviderItemHorizontal(
    provider: WatchProvider,
    index: Int,
    totalCount: Int,
    onClick: () -> Unit,
) {
    // Ids follow list position, not provider identity. The index-0 id is the one
    // runProviderFocusRetries targets, and a reorder moves ids onto other providers.
    val focusId = "streaming_provider_$index"
    // Every tile registers with this same area id.
    val areaId = "streaming_providers_grid_area"

    // This map is rebuilt on every recomposition, and only the two horizontal directions are ever
    // set.
    val navigationCommands = mutableMapOf<NavigationDirection, String>()

    // Handle left boundary (wraps around to the last item)
    if (index > 0) {
        navigationCommands[NavigationDirection.LEFT] = "streaming_provider_${index - 1}"
    } else if (totalCount > 1) {
        // With totalCount 4, index 0 gets LEFT to streaming_provider_3. A single-item row gets no
        // LEFT entry at all.
        navigationCommands[NavigationDirection.LEFT] = "streaming_provider_${totalCount - 1}"
    }

    // Handle right boundary (wraps around to the first item)
    if (index < totalCount - 1) {
        navigationCommands[NavigationDirection.RIGHT] = "streaming_provider_${index + 1}"
    } else if (totalCount > 1) {
        // With totalCount 4, index 3 wraps RIGHT to streaming_provider_0. With one item, neither
        // direction is set.
        navigationCommands[NavigationDirection.RIGHT] = "streaming_provider_0"
    }

    // Keyed on focusId, so this logs once when a position enters composition, not on every
    // recomposition.
    LaunchedEffect(focusId) {
        AppLogger.d(TAG, "ProviderItemHorizontal: Non-GridItem callback registered for ${provider.providerName}")
    }

    // Modifiers apply in chain order. The 8 dp horizontal padding comes before the focus and skin
    // modifiers, so they work on a 214 dp wide area (230 minus 2 times 8), and the outline is
    // attached after clipping to Shp.button.
    Box(
        modifier = Modifier
            .height(60.dp)
            .width(230.dp)
            .padding(horizontal = 8.dp)
            .dpadFocusable(
                focusId = focusId,
                areaId = areaId,
                navigationCommands = navigationCommands,
                onItemSelected = remember(focusId) { { /* Callback for selection if needed */ } },
                enableGlow = false,
                onClick = {
                    AppLogger.d(TAG, "Provider clicked: $focusId")
                    onClick()
                },
                shape = Shp.button
            )
            .gradientSkinFx(Shp.button, false, Modifier, elementType = SkinElement.BUTTON)
            .clip(Shp.button)
            .trackFocus(focusId)
            .focusOutline(focusId, Shp.focus)
            .clickable(
                onClick = {
                    AppLogger.d(TAG, "Provider clicked: $focusId")
                    onClick()
                }
            ),
        contentAlignment = Alignment.Center
    ) {
        // The inner box fills the tile minus 4 dp on each side and centres whichever logo is
        // drawn.
        Box(
            modifier = Modifier.fillMaxSize().padding(4.dp),
            contentAlignment = Alignment.Center
        ) {
            // Only the prefix is checked here; the rest of logoPath is not read on this path.
            if (provider.logoPath.startsWith("custom_app_")) {
                // Custom apps use bundled drawables chosen by provider id
                val icon = when (provider.providerId) {
                    // Several ids share one drawable. An id not listed here, such as 42, falls to
                    // the else branch and gets the same drawable as 10001.
                    8 -> R.drawable.logo_netflix
                    9 -> R.drawable.logo_prime
                    15 -> R.drawable.logo_netflix
                    283 -> R.drawable.logo_netflix
                    337 -> R.drawable.logo_disney
                    350 -> R.drawable.logo_apple
                    384 -> R.drawable.logo_hbo
                    387 -> R.drawable.logo_netflix
                    531 -> R.drawable.logo_netflix
                    538 -> R.drawable.logo_netflix
                    1853 -> R.drawable.logo_netflix
                    1899 -> R.drawable.logo_hbo
                    10000 -> R.drawable.ic_play_arrow_24
                    10001 -> R.drawable.logo_kodi
                    10002 -> R.drawable.logo_stremio
                    10003 -> R.drawable.logo_syncler
                    10004 -> R.drawable.logo_nuvio
                    10005 -> R.drawable.logo_arvio
                    else -> R.drawable.logo_kodi
                }

                // A fixed 100 dp width with Fit scaling keeps the drawable's proportions, and
                // providerName serves as its content description.
                Image(
                    painter = painterResource(icon),
                    contentDescription = provider.providerName,
                    modifier = Modifier.width(100.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Any other logoPath is left to StreamingProviderLogo, which fills the padded
                // inner box.
                StreamingProviderLogo(provider, Modifier.fillMaxSize())
            }
        }
    }
}
