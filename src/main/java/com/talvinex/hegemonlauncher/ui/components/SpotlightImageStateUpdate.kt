/*
 * Publishes the shown backdrop path, which may be null, to the shared layout-mode state.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode

private fun spotlightImageStateUpdate(shownBackdrop: String?) {
    HomeLayoutMode.spotlightImageState = shownBackdrop
}
