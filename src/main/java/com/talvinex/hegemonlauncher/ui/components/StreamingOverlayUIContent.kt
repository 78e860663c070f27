/*
 * Draws the overlay's full-screen content as a focus layer followed by either a loading screen or
 * a blurred backdrop with the provider content, and starts focusing the first provider once
 * loading ends.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.player.PlayerLoadingScreen

/**
 * UI content for the streaming overlay inside AnimatedVisibility.
 * Shows loading state or streaming content based on data availability.
 */
@Composable
fun AnimatedVisibilityScope.StreamingOverlayUIContent(
    providers: List<WatchProvider>,
    isLoading: Boolean,
    streamingError: String?,
    title: String,
    onProviderSelected: (WatchProvider) -> Unit,
    onDismiss: () -> Unit
) {
    // FocusOverlayLayer gets the id streaming_overlay and is emitted before the Box.
    FocusOverlayLayer("streaming_overlay")

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        when {
            // Loading takes precedence, so an error or the provider list shows only after
            // isLoading is false.
            isLoading -> {
                // Show centered loading indicator during content fetch
                PlayerLoadingScreen(backdropUrl = null, logoUrl = null, title = title, subtitle = null, overview = null, rating = null, runtime = null, genre = null)
            }
            else -> {
                // The backdrop comes first inside the centered Box, so StreamingContent is drawn
                // on top of it.
                BlurredBackdrop()
                StreamingContent(
                    streamingProviders = providers,
                    error = streamingError,
                    movieTitle = title,
                    onProviderClick = onProviderSelected,
                    onDismiss = onDismiss
                )
            }
        }
    }

    // Focus the first provider when loading completes
    LaunchedEffect(providers, isLoading) {
        // The effect restarts whenever providers or isLoading change, which cancels any focus
        // retries still pending from the previous values.
        announceProviders(providers, isLoading)
    }
}
