/*
 * Draws a 320 dp side panel against the left edge where the user picks the app sort order
 * (alphabetic, usage or custom), opens visibility management, or closes the panel. Every focus
 * target is registered with the shared TVFocusManager under the area id "apps_overlay". Explicit
 * up/down rules link them into a loop: alpha, usage, custom, visibility, close, then back to
 * alpha. On first composition the overlay saves the id that held focus and moves focus to the
 * alphabetic option; when the manager raises its close trigger, focus returns to the saved id
 * before onDismiss runs. The sort choice is not stored here: it is reported through onSortChange
 * and shown through selectedSort.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import androidx.compose.foundation.border
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.glass.glassColor
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

/**
 * Apps Overlay - sort options and visibility management
 */
// Animation timing for apps overlay
const val APPS_OVERLAY_ENTER_DURATION_MS = 420
/**
 * Both durations are in milliseconds and feed the tween specs of the horizontal slide in
 * AnimatedVisibility below.
 */
const val APPS_OVERLAY_EXIT_DURATION_MS = 360

/**
 * selectedSort is compared against the keys "alpha", "usage" and "custom"; any other value leaves
 * every radio button unselected.
 */
@Composable
fun AppsOverlay(
    selectedSort: String,
    onSortChange: (String) -> Unit,
    onManageVisibility: (String?) -> Unit,
    onDismiss: () -> Unit
) {
    // The overlay is visible whenever it is composed
    val isVisible = true
    val focusManager = TVFocusManager.getInstance()
    // Read when the opening effect runs, to capture which element had focus before the overlay
    // took it.
    val currentFocusId by focusManager.currentFocusState.collectAsState()
    // Kept across recompositions by remember; it stays null if nothing was focused when the
    // overlay opened, and then closing restores no focus.
    var previousFocusId by remember { mutableStateOf<String?>(null) }
    // Boolean flag from the focus manager; when it turns true the second effect below closes the
    // overlay.
    val closeOverlayTrigger by focusManager.closeOverlayTrigger.collectAsState()
    
    // Initial focus: sort alphabetic
    // Save the current focus so it can be restored when the overlay closes
    LaunchedEffect(isVisible) {
        if (isVisible) {
            // The key is the constant true, so this block runs once each time the overlay enters
            // composition, and the saved id is the focus from just before opening.
            previousFocusId = currentFocusId
            // The string template turns a null id into the text "null" rather than skipping the
            // call.
            AppLogger.enablePage("$previousFocusId")
            // Defers the focus move by 100 ms after the effect starts, so the request comes after
            // the overlay's first composition has finished.
            delay(100)
            focusManager.requestFocus(0L, "appssettings_sort_alpha")
        }
    }
    
    // Observe close overlay trigger
    LaunchedEffect(closeOverlayTrigger) {
        // The effect restarts whenever the trigger changes but acts only on a true value; the
        // false value that follows resetCloseOverlay restarts it without doing anything.
        if (closeOverlayTrigger && isVisible) {
            delay(50)
            // Restore focus to saved element
            previousFocusId?.let { id ->
                focusManager.requestFocus(0L, id)
                AppLogger.enablePage(id)
            }
            // onDismiss is a plain non-suspending callback, so resetCloseOverlay still runs in
            // this coroutine before any recomposition can remove the overlay.
            onDismiss()
            focusManager.resetCloseOverlay()
        }
    }
    
    // Using AnimatedVisibility for smooth transition
    AnimatedVisibility(
        visible = isVisible,
        enter = slideInHorizontally(animationSpec = tween(APPS_OVERLAY_ENTER_DURATION_MS), initialOffsetX = { -it }),
        exit = slideOutHorizontally(animationSpec = tween(APPS_OVERLAY_EXIT_DURATION_MS), targetOffsetX = { -it })
    ) {
        // Registered under the same area id that every tvFocusable below uses.
        FocusOverlayLayer("apps_overlay")
        GlassSnapshotBackdrop(
            modifier = Modifier.fillMaxSize().zIndex(1000f)
        ) {
            // Children of this Box are stacked in order, so the full-screen background target lies
            // beneath the panel and only catches focus outside it. Activating it, like the Close
            // text, calls onDismiss directly and skips the focus restore done by the close-trigger
            // effect.
            Box(modifier = Modifier.fillMaxSize().zIndex(1000f)) {
                // Selecting the area outside the panel dismisses the overlay
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Transparent)
                        .tvFocusable(
                            focusId = "close_overlay_bg",
                            areaId = "apps_overlay",
                            onActivate = onDismiss
                        )
                )
                // The glass shape rounds only the right-hand corners, matching the slide in from
                // the left edge; the fallback modifier draws a 97% opaque surface with 16 dp
                // corners and a standard border instead.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(320.dp)
                        .glassPanel(
                            shape = RoundedCornerShape(topEnd = 28.dp, bottomEnd = 28.dp),
                            fallback = Modifier
                                .background(
                                    Pal.surface.copy(alpha = 0.97f),
                                    RoundedCornerShape(topEnd = 16.dp, bottomEnd = 16.dp)
                                )
                                .border(
                                    Bw.standard,
                                    Pal.border,
                                    RoundedCornerShape(topEnd = 16.dp, bottomEnd = 16.dp)
                                ),
                            element = SkinElement.DIALOG
                        )
                        .padding(24.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                    Text(
                        text = stringResource(R.string.sort_options_title),
                        style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
                        modifier = Modifier.padding(bottom = 24.dp),
                        color = Pal.textPrimary
                    )
                    
                    // Sort options: alpha → usage → custom (vertical navigation)
                    val sortOptions = listOf(
                        Triple(stringResource(R.string.sort_alphabetic), "alpha", selectedSort == "alpha"),
                        Triple(stringResource(R.string.sort_usage), "usage", selectedSort == "usage"),
                        Triple(stringResource(R.string.sort_custom), "custom", selectedSort == "custom")
                    )
                    
                    // Must stay in the same order as sortOptions and equal "appssettings_sort_"
                    // plus each key, since SortOptionItem builds its focus id that way and the
                    // initial request asks for appssettings_sort_alpha.
                    val sortKeys = listOf("appssettings_sort_alpha", "appssettings_sort_usage", "appssettings_sort_custom")
                    sortOptions.forEachIndexed { index, (label, key, selected) ->
                        val upFocusId = if (index != 0) sortKeys[index - 1] else "close_overlay"
                        // Example: index 1 (usage) gets up = appssettings_sort_alpha and down =
                        // appssettings_sort_custom; index 0 goes up to close_overlay and index 2
                        // goes down to appssettings_visibility, closing the loop.
                        val downFocusId = if (index != sortKeys.lastIndex) sortKeys[index + 1] else "appssettings_visibility"
                        SortOptionItem(
                            label = label,
                            sortKey = key,
                            selected = selected,
                            onClick = { onSortChange(key) },
                            neighbors = linkedMapOf(
                                NavigationDirection.UP to upFocusId,
                                NavigationDirection.DOWN to downFocusId
                            )
                        )
                    }
                    
                    Divider(
                        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                        color = glassColor(Pal.divider),
                        thickness = 1.dp
                    )

                    // Hands the saved pre-overlay focus id to onManageVisibility rather than the
                    // id that currently holds focus.
                    Text(
                        text = stringResource(R.string.manage_visibility_button),
                        modifier = Modifier
                            .tvFocusable(
                                focusId = "appssettings_visibility",
                                areaId = "apps_overlay",
                                navigationRules = mapOf(
                                    NavigationDirection.UP to sortKeys.last(),
                                    NavigationDirection.DOWN to "close_overlay"
                                ),
                                onActivate = { onManageVisibility(previousFocusId) },
                                shape = Shp.item
                            )
                            .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 16.dp),
                        color = Pal.textPrimary
                    )

                    // Takes all leftover column height, pinning the Close text to the bottom of
                    // the panel.
                    Spacer(modifier = Modifier.weight(1f))

                    // DOWN wraps to the first sort option, completing the vertical focus loop.
                    Text(
                        text = stringResource(R.string.close),
                        modifier = Modifier
                            .tvFocusable(
                                focusId = "close_overlay",
                                areaId = "apps_overlay",
                                navigationRules = linkedMapOf(
                                    NavigationDirection.UP to "appssettings_visibility",
                                    NavigationDirection.DOWN to sortKeys.first()
                                ),
                                onActivate = onDismiss,
                                shape = Shp.item
                            )
                            .padding(start = 32.dp, top = 16.dp, end = 32.dp, bottom = 16.dp),
                        color = Pal.textPrimary
                    )
                    }
                }
            }
        }
    }
}

/**
 * One focusable row pairing a radio indicator with a label; neighbors supplies its UP and DOWN
 * targets.
 */
@Composable
fun SortOptionItem(
    label: String,
    sortKey: String,
    selected: Boolean,
    onClick: () -> Unit,
    neighbors: LinkedHashMap<NavigationDirection, String>
) {
    TVFocusManager.getInstance().currentFocusState.collectAsState()
    // Must match the ids in AppsOverlay's sortKeys list, or the neighbour rules and the initial
    // focus request point at no element.
    val focusId = "appssettings_sort_$sortKey"
    
    // The 8 dp vertical padding sits outside tvFocusable and the 10 dp vertical and 16 dp start
    // padding sit inside it, so only the inner padding falls within the bounds that modifier
    // receives.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .tvFocusable(
                focusId = focusId,
                areaId = "apps_overlay",
                navigationRules = neighbors,
                onActivate = onClick,
                shape = Shp.item
            )
            .padding(vertical = 10.dp)
            .padding(start = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null onClick makes the radio button a display-only indicator; selection happens
        // through the row's onActivate.
        RadioButton(
            selected = selected,
            onClick = null
        )
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = label,
            color = Pal.textPrimary
        )
    }
}
