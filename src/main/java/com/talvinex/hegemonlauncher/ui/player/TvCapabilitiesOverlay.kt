/*
 * Shows the device's playback capabilities in a dismissible overlay. The capability list is built
 * on a background dispatcher through produceState, so a loading state shows until it arrives. Once
 * loaded, the sections are dealt alternately into two equal-width columns inside one Row. A
 * LaunchedEffect drives that Row's shared ScrollState, scrolling it down and back up over and
 * over.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.core.EaseInOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Lists what this device can decode and apply for playback.
// Informational only, no settings.
@Composable
fun TvCapabilitiesOverlay(
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    val sections by produceState<List<CapSection>?>(initialValue = null) {
        // getCapabilities runs on Dispatchers.Default, off the main thread, and the null initial
        // value is what selects the loading branch below until it returns.
        value = withContext(Dispatchers.Default) { TvCapabilities.getCapabilities(context) }
    }

    // Slowly scrolls the panel to the bottom and back to the top so content
    // taller than the screen can be read without input.
    val scroll = rememberScrollState()
    LaunchedEffect(scroll) {
        // The loop only ends when the effect leaves composition, which cancels it at a delay or
        // during a running scroll animation.
        while (true) {
            delay(4000)
            val max = scroll.maxValue
            // maxValue stays 0 while the content fits on screen, or while the loading state shows
            // with no scroll attached, so the loop just waits another 4 seconds.
            if (max > 0) {
                // Going down takes 25 ms per pixel and coming back up takes 10 ms per pixel, each
                // with a floor: for max 200 that is 5000 ms down and 2000 ms up, and for max 20 it
                // is 1000 ms and 500 ms.
                val downDuration = (max * 25).coerceAtLeast(1000)
                scroll.animateScrollTo(max, tween(downDuration, easing = EaseInOut))
                delay(3000)
                val upDuration = (max * 10).coerceAtLeast(500)
                scroll.animateScrollTo(0, tween(upDuration, easing = EaseInOut))
            }
        }
    }

    CapabilityOverlayScaffold(
        title = "Playback Capabilities",
        subtitle = "What this device can decode and apply.",
        onDismiss = onDismiss,
    ) { leftPanelModifier ->
        val items = sections
        if (items == null) {
            TvOverlayLoadingState(message = "Checking capabilities...", modifier = leftPanelModifier)
        } else {
            // The two columns split sections in order and the whole panel
            // shares one vertical scroll.
            val col1 = remember(items) { items.filterIndexed { index, _ -> index % 2 == 0 } }
            val col2 = remember(items) { items.filterIndexed { index, _ -> index % 2 == 1 } }
            Row(
                modifier = leftPanelModifier.fillMaxWidth().verticalScroll(scroll),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Both columns take weight 1f, so they split the Row's width equally whatever
                // their heights.
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    for (section in col1) {
                        FeatureTableCard(
                            icon = section.icon,
                            iconColor = section.colorToken.toColor(),
                            title = section.title,
                            featureLevel = section.featureLevel,
                            features = section.features,
                        )
                    }
                }
                Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    for (section in col2) {
                        FeatureTableCard(
                            icon = section.icon,
                            iconColor = section.colorToken.toColor(),
                            title = section.title,
                            featureLevel = section.featureLevel,
                            features = section.features,
                        )
                    }
                }
            }
        }
    }
}
