/*
 * Shows the skeleton card while a movie card is in placeholder mode, passing it a landscape image
 * only for a real movie.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.model.Movie

internal class MovieCardPlaceholderContent(
    private val cardType: CardType,
    private val movie: Movie?,
    private val isPlaceholder: Boolean,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable override fun invoke(scope: AnimatedVisibilityScope) {
                                    // Placeholder cards get no image; otherwise a null movie, a
                                    // null URL or a blank URL such as " " also yields null.
                                    CardPlaceholder(
                                        cardType = cardType,
                                        landscapeImageUrl =
                                            if (isPlaceholder) null else movie?.landscapeImageUrl?.takeIf { !it.isBlank() }
                                    )
    }
}
