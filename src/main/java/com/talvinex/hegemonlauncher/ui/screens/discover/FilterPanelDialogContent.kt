/*
 * Lays out the filter side panel as a full-screen box that holds a 350 dp panel pinned to the left
 * edge. The panel's horizontal offset and opacity come from two animatables that the caller owns
 * and drives. It is styled through glassPanel with a shape rounded only on the right, plus an
 * inner background and border modifier. This composable keeps no state of its own. Every filter
 * state and both animatables go unchanged into FilterPanelFocusContent, so the close button there
 * can animate the same panel out.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.glass.glassBorder
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import kotlinx.coroutines.CoroutineScope

/**
 * Draws the panel frame and places the focusable filter content inside it; every MutableState
 * argument is shared with the caller and with the sections below.
 */
@Composable
@Suppress("ParameterNaming")
internal fun FilterPanelDialogContent(
    offsetX: Animatable<Float, *>,
    alphaAnim: Animatable<Float, *>,
    scope: CoroutineScope,
    onDismiss: () -> Unit,
    criteria: MutableState<DiscoveryCriteria>,
    selectedGenres: MutableState<Set<String>>,
    selectedKeywords: MutableState<Set<String>>,
    yearFilterType: MutableState<String>,
    selectedYear: MutableState<String?>,
    selectedDecade: MutableState<String?>,
    yearFrom: MutableState<String>,
    yearTo: MutableState<String>,
    ratingFilterType: MutableState<String>,
    selectedQuality: MutableState<String?>,
    ratingFrom: MutableState<String>,
    ratingTo: MutableState<String>,
    runtimeFilterType: MutableState<String>,
    selectedLanguage: MutableState<String>,
    selectedCategory: MutableState<String?>,
    runtimeFrom: MutableState<String>,
    runtimeTo: MutableState<String>
) {
    // Transparent backdrop — screen bg shows through
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // Panel — slides in from the left
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxHeight()
                .width(350.dp)
                .graphicsLayer {
                    // Reading the animatables inside the graphicsLayer block means an animation
                    // frame only updates the layer, not the whole panel's composition;
                    // translationX is in pixels, not dp.
                    translationX = offsetX.value
                    // With alphaAnim at 0 the panel is invisible but still laid out at full size.
                    alpha = alphaAnim.value
                }
                .glassPanel(
                    RoundedCornerShape(topStart = 0.dp, topEnd = 28.dp, bottomEnd = 28.dp, bottomStart = 0.dp),
                    Modifier
                        .background(
                            Pal.surface.copy(alpha = 0.95f),
                            RoundedCornerShape(topStart = 0.dp, topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 0.dp)
                        )
                        .glassBorder(
                            Bw.standard,
                            Pal.border,
                            RoundedCornerShape(topStart = 0.dp, topEnd = 12.dp, bottomEnd = 12.dp, bottomStart = 0.dp)
                        ),
                    null,
                    SkinElement.DIALOG
                )
        ) {
            // The id "filter_panel_area" is the same string the close button in
            // FilterPanelFocusContent uses as its group, so both must change together.
            TVFocusArea("filter_panel_area") {
                // Arguments are passed by position in the callee's order, with onDismiss and scope
                // first; many share a type, such as the MutableState<String> values, so swapping
                // two would still compile and silently cross-wire filters.
                FilterPanelFocusContent(onDismiss, scope, offsetX, alphaAnim, criteria, selectedGenres, selectedKeywords, yearFilterType, selectedYear, selectedDecade, yearFrom, yearTo, ratingFilterType, selectedQuality, ratingFrom, ratingTo, runtimeFilterType, selectedLanguage, selectedCategory, runtimeFrom, runtimeTo)
            }
        }
    }
}
