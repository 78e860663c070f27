package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Wraps tab content in an [AnimatedContent] driven by the active tab, using a slide+fade
 * transition:
 *   enterTransition = slideInHorizontally + fadeIn  (direction-aware forward/backward)
 *   exitTransition  = slideOutHorizontally + fadeOut
 *   duration = 350 ms
 *
 * Direction is determined by comparing the target tab index with the initial one:
 *   - Target index > initial index → content slides left
 *   - Target index ≤ initial index → content slides right
 */
@Composable
fun TabContent(
    currentTab: Int,
    modifier: Modifier = Modifier,
    content: @Composable (tab: Int) -> Unit
) {
    // Offsets are a fifth of the content width, so a 1080 px tab shifts 216 px while fading
    // instead of sliding fully off. Enter and exit share 350 ms, so both finish together. Each
    // slot renders the tab passed into the lambda, not currentTab, so outgoing content keeps its
    // old tab during the transition.
    AnimatedContent(
        targetState = currentTab,
        transitionSpec = {
            if (targetState > initialState) {
                // Moving right/forward: new content enters from right, old exits to left
                (slideInHorizontally(animationSpec = tween(durationMillis = 350)) { width -> width / 5 } +
                        fadeIn(animationSpec = tween(350))) togetherWith
                        (slideOutHorizontally(animationSpec = tween(durationMillis = 350)) { width -> -width / 5 } +
                                fadeOut(animationSpec = tween(350)))
            } else {
                // Moving left/backward: new content enters from left, old exits to right
                (slideInHorizontally(animationSpec = tween(durationMillis = 350)) { width -> -width / 5 } +
                        fadeIn(animationSpec = tween(350))) togetherWith
                        (slideOutHorizontally(animationSpec = tween(durationMillis = 350)) { width -> width / 5 } +
                                fadeOut(animationSpec = tween(350)))
            }
        },
        label = "tab_content",
        modifier = modifier
    ) { tab ->
        content(tab)
    }
}
