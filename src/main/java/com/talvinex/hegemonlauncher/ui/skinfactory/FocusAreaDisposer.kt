/*
 * Registers the focus area of one overlay with the TV focus manager and returns that overlay's
 * disposal result, so one class can serve as the DisposableEffect body for seven overlays.
 * Registration happens each time the effect runs, before the matching disposable is built, and
 * Compose keeps the returned result for when the effect leaves.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** Kind dispatcher for the registration DisposableEffect. */
class FocusAreaDisposer(
    private val focusManager: TVFocusManager,
    private val kind: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // The kind fixes both the area id and its first row id; kinds 0 to 5 each pick one
        // overlay.
        when (kind) {
            0 -> {
                focusManager.registerArea(TVFocusArea(id = "overlay_clock_area", rowNavigationId = rowId(0, "overlay_clock_row_")))
                return clockEditorOverlayDisposable(focusManager)
            }
            1 -> {
                focusManager.registerArea(TVFocusArea(id = "overlay_dock_area", rowNavigationId = rowId(0, "overlay_dock_row_")))
                return dockEditorOverlayDisposable(focusManager)
            }
            2 -> {
                // This kind and kind 5 pass a literal starting row id instead of building one from
                // index 0.
                focusManager.registerArea(TVFocusArea(id = "overlay_icon_style_editor_area", rowNavigationId = "overlay_is_add"))
                return iconStyleEditorOverlayDisposable(focusManager)
            }
            3 -> {
                focusManager.registerArea(TVFocusArea(id = "overlay_idle_area", rowNavigationId = rowId(0, "overlay_idle_row_")))
                return idleFadeEditorOverlayDisposable(focusManager)
            }
            4 -> {
                focusManager.registerArea(TVFocusArea(id = "overlay_skin_factory_area", rowNavigationId = groupFocusId(0)))
                return skinFactoryOverlayDisposable(focusManager)
            }
            5 -> {
                focusManager.registerArea(TVFocusArea(id = "overlay_ss_area", rowNavigationId = "overlay_ss_row_0"))
                return sharingOverlayDisposable(focusManager)
            }
            else -> {
                // Any kind outside 0 to 5, negative values included, lands here and registers the
                // wallpaper picker area.
                focusManager.registerArea(TVFocusArea(id = "overlay_wp_area", rowNavigationId = rowTag(0)))
                return wallpaperPickerOverlayDisposable(focusManager)
            }
        }
    }
}
