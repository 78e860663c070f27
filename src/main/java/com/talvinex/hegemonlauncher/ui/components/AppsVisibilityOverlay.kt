/*
 * Shows a right-hand side panel that lists every app with a switch for whether it is hidden.
 * Activating a row calls onToggleHidden, while the back key, the scrim or the close entry call
 * onDismiss. Focus goes through TVFocusManager by string ids: each row uses apps_visibility_app_
 * plus its index, and the close entry has its own id, with up/down rules that link all of them
 * into one loop. Three effects share lastFocusedAppIndex: one sets the first focus, one records
 * which row the manager reports as focused, and one scrolls the list to that row. A fourth effect
 * dismisses when the manager raises its close trigger.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.ui.glass.border
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.Bw
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.delay

@Composable
fun AppsVisibilityOverlay(
    apps: List<AppInfo>,
    onToggleHidden: (AppInfo) -> Unit,
    onDismiss: () -> Unit
) {
    // Fixed at true, so the back handler is always enabled, the enter animation runs on first
    // composition and every effect below passes its visibility guard.
    val isVisible = true
    val focusManager = TVFocusManager.getInstance()
    val closeOverlayTrigger by focusManager.closeOverlayTrigger.collectAsState()
    val currentFocusId by focusManager.currentFocusState.collectAsState()
    val areaId = "apps_visibility_area"
    val closeButtonFocusId = "apps_visibility_close"
    val effectiveCloseFocusId = closeButtonFocusId
    val lazyListState = rememberLazyListState()
    // Index of the row that last held focus, kept across recompositions; it feeds the initial
    // focus request and the scroll effect, and starts at the first row.
    val lastFocusedAppIndex = remember { mutableStateOf(0) }

    // One lambda is shared by the back handler, the scrim and the close entry, so all three exit
    // paths behave the same.
    val dismiss = { onDismiss() }

    BackHandler(enabled = isVisible, onBack = dismiss)

    // Keyed on the trigger's value, so it reruns only when the value changes. Resetting after
    // dismissing returns the flag to false, which lets a later true register as a new change.
    LaunchedEffect(closeOverlayTrigger) {
        if (closeOverlayTrigger && isVisible) {
            AppLogger.e("APPS_VISIBILITY_DIALOG", "Close trigger received, dismissing dialog")
            onDismiss()
            focusManager.resetCloseOverlay()
        }
    }

    // Reruns when the list size changes. Clamping keeps the stored index valid: with 5 apps and a
    // stored index of 7, coerceIn(0, 4) gives 4. The index is written back so the other effects
    // see the clamped value.
    LaunchedEffect(isVisible, apps.size) {
        if (!isVisible) return@LaunchedEffect
        if (apps.isNotEmpty()) {
            val targetIndex = lastFocusedAppIndex.value.coerceIn(0, apps.lastIndex)
            lastFocusedAppIndex.value = targetIndex
            // Waits 60 ms before asking the manager to focus the row, then requests the id built
            // from the same prefix the rows use.
            delay(60)
            try {
                focusManager.requestFocus("apps_visibility_app_$targetIndex")
            } catch (e: Exception) {
                AppLogger.e("APPS_VISIBILITY_DIALOG", "Failed to focus app row: ${e.message}")
            }
        } else {
            // With no rows there is nothing to land on, so focus goes to the close entry instead.
            delay(60)
            try {
                focusManager.requestFocus(effectiveCloseFocusId)
            } catch (e: Exception) {
                AppLogger.e("APPS_VISIBILITY_DIALOG", "Failed to focus close button: ${e.message}")
            }
        }
    }

    // Follows the manager's focus so that moving between rows updates the remembered index.
    LaunchedEffect(currentFocusId, isVisible) {
        if (!isVisible) return@LaunchedEffect
        val focusId = currentFocusId ?: return@LaunchedEffect
        if (focusId.startsWith("apps_visibility_app_")) {
            // For "apps_visibility_app_3" the suffix parses to 3. The scrim, the close entry and
            // ids whose suffix is not a number or is past the list end leave the index unchanged.
            val idx = focusId.removePrefix("apps_visibility_app_").toIntOrNull()
            if (idx != null && idx in apps.indices) {
                lastFocusedAppIndex.value = idx
            }
        }
    }

    // Runs on every change of the remembered index, so each focus move between rows jumps the list
    // to put that row in view. The index is clamped again because the list may have shrunk since
    // it was stored.
    LaunchedEffect(lastFocusedAppIndex.value, isVisible, apps.size) {
        if (!isVisible || apps.isEmpty()) return@LaunchedEffect
        val targetIndex = lastFocusedAppIndex.value.coerceIn(0, apps.lastIndex)
        try {
            // scrollToItem jumps without animation; any exception is caught and logged, so a
            // failed scroll does not cancel the overlay.
            lazyListState.scrollToItem(targetIndex)
        } catch (e: Exception) {
            AppLogger.e("APPS_VISIBILITY_DIALOG", "Failed to restore list scroll: ${e.message}")
        }
    }

    // The slide lambdas return half the full width as a positive offset, so the panel enters from
    // and leaves toward the right edge.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween(420)) + slideInHorizontally(animationSpec = tween(420)) { it / 2 },
        exit = fadeOut(animationSpec = tween(360)) + slideOutHorizontally(animationSpec = tween(360)) { it / 2 },
    ) {
        FocusOverlayLayer("apps_visibility_overlay")
        GlassSnapshotBackdrop(
            modifier = Modifier.fillMaxSize().zIndex(1100f)
        ) {
            val layout = LocalSkin.current.layout
            // The z-index of 1100 is given both to the backdrop and to this box, which stacks the
            // overlay above siblings with lower values.
            Box(modifier = Modifier.fillMaxSize().zIndex(1100f)) {
                // A full-size scrim behind the panel; it is focusable in the same area and
                // dismisses when activated.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Pal.scrim)
                        .tvFocusable(
                            focusId = "apps_visibility_scrim",
                            areaId = areaId,
                            onActivate = dismiss
                        )
                )

                // A 520 dp panel pinned to the right edge; only its left corners are rounded
                // because its right side meets the screen edge.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(520.dp)
                        .align(Alignment.CenterEnd)
                        .glassPanel(
                            RoundedCornerShape(topStart = 28.dp, bottomStart = 28.dp),
                            Modifier
                                .background(
                                    Pal.surface.copy(alpha = 0.97f),
                                    RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp)
                                )
                                .border(
                                    Bw.standard,
                                    Pal.outline,
                                    RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp)
                                ),
                            element = SkinElement.DIALOG
                        )
                        .padding(24.dp)
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize()
                    ) {
                        Text(
                            text = stringResource(R.string.apps_visibility_title),
                            color = Pal.text,
                            style = MaterialTheme.typography.titleLarge
                        )
                        Spacer(Modifier.height(4.dp))
                        Text(
                            text = stringResource(R.string.apps_visibility_description),
                            color = Pal.text.copy(alpha = 0.75f),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        Spacer(Modifier.height(16.dp))

                        // weight(1f) gives the list all height left over in the column, which
                        // keeps the close entry visible at the bottom however long the list is.
                        LazyColumn(
                            modifier = Modifier.weight(1f),
                            state = lazyListState,
                            contentPadding = PaddingValues(vertical = 20.dp, horizontal = 8.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            itemsIndexed(apps) { index, app ->
                                // Compute per-row navUp/navDown to allow wrapping to close button when needed
                                val navUp = if (index == 0) effectiveCloseFocusId else "apps_visibility_app_${index - 1}"
                                // Rows form a loop with the close entry. With 3 apps: close, then
                                // row 0, 1 and 2, then close again going down, and the reverse
                                // going up.
                                val navDown = if (index == apps.lastIndex) effectiveCloseFocusId else "apps_visibility_app_${index + 1}"
                                val navMap = mapOf(
                                    NavigationDirection.UP to navUp,
                                    NavigationDirection.DOWN to navDown
                                )

                                Row(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(56.dp)
                                        .tvFocusable(
                                            focusId = "apps_visibility_app_$index",
                                            areaId = areaId,
                                            navigationRules = navMap,
                                            shape = Shp.item,
                                            onActivate = {
                                                AppLogger.e("APPS_VISIBILITY_DIALOG", "Toggling ${app.name}")
                                                onToggleHidden(app)
                                            }
                                        )
                                        .padding(horizontal = 12.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Text(
                                        text = app.name,
                                        modifier = Modifier.weight(1f),
                                        color = Pal.text
                                    )
                                    Column(horizontalAlignment = Alignment.End) {
                                        Text(
                                            text = if (app.isHidden) stringResource(R.string.visibility_hidden) else stringResource(R.string.visibility_visible),
                                            color = Pal.text.copy(alpha = 0.7f),
                                            fontSize = 12.sp
                                        )
                                        Spacer(Modifier.height(2.dp))
                                        // With onCheckedChange set to null the switch only
                                        // displays state; toggling happens through the row's
                                        // activation. It is checked when the app is not hidden.
                                        Switch(
                                            checked = !app.isHidden,
                                            onCheckedChange = null,
                                            colors = SwitchDefaults.colors(
                                                checkedThumbColor = Pal.text,
                                                uncheckedThumbColor = Pal.muted,
                                                checkedTrackColor = Pal.accent,
                                                uncheckedTrackColor = Pal.element
                                            )
                                        )
                                    }
                                }
                            }
                        }

                        Spacer(Modifier.height(12.dp))

                        // Close button: Up -> last app, Down -> first app (or self if no apps)
                        val navUpClose = if (apps.isNotEmpty()) "apps_visibility_app_${apps.lastIndex}" else effectiveCloseFocusId
                        // Completes the loop: up from close goes to the last row and down goes to
                        // row 0. With no apps both rules point back to the close entry itself.
                        val navDownClose = if (apps.isNotEmpty()) "apps_visibility_app_0" else effectiveCloseFocusId
                        val navMapClose = mapOf(
                            NavigationDirection.UP to navUpClose,
                            NavigationDirection.DOWN to navDownClose
                        )

                        // Plain text made focusable serves as the close button, reached through
                        // its navigation rules or by the first-focus effect when the list is
                        // empty.
                        Text(
                            text = stringResource(R.string.close),
                            color = Pal.text,
                            modifier = Modifier
                                .tvFocusable(
                                    focusId = closeButtonFocusId,
                                    areaId = areaId,
                                    navigationRules = navMapClose,
                                    shape = Shp.item,
                                    onActivate = dismiss
                                )
                                .padding(horizontal = 24.dp, vertical = 12.dp)
                        )
                    }
                }
            }
        }
    }
}
