/*
 * Wraps the resync controls in a skinned card for a lazy-list item. The card is full width with
 * 4dp horizontal padding and uses the shared card shape. Its container colour is a glass tint
 * built from the surface colour at 30% alpha. All four constructor values are handed unchanged to
 * TraktResyncContent, which does the actual rendering.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.glass.glassBorder
import com.talvinex.hegemonlauncher.ui.glass.glassTint
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCard
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Same four inputs as TraktResyncContent, kept so the card can forward them without reading any of
 * them itself.
 */
class TraktResyncCard(
    private val isResyncInProgress: State<Boolean>,
    private val viewModel: TraktViewModel,
    private val syncMessage: State<Pair<String, Boolean>?>,
    private val lastResyncCount: State<Int?>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp)
        val containerColor = glassTint(
            Pal.surface.copy(alpha = 0.3f)
        )
        SkinCard(
            modifier,
            Shp.card,
            containerColor,
        ) {
            // A fresh TraktResyncContent is built on each recomposition and invoked at once with
            // the trailing (); it holds only the passed States, so it always reads their current
            // values.
            TraktResyncContent(isResyncInProgress, viewModel, syncMessage, lastResyncCount)()
        }
    }
}
