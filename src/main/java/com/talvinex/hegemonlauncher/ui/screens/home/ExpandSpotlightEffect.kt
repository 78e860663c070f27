/*
 * When expansion is requested, sets the spotlight height to 1080 through the shared controller
 * with a reason tag; otherwise it changes nothing.
 */
package com.talvinex.hegemonlauncher.ui.screens.home

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.state.SpotlightDimensionController

class ExpandSpotlightEffect(private val shouldExpandSpotlight: MutableState<Boolean>) {
    fun run() {
        if (shouldExpandSpotlight.value) {
            SpotlightDimensionController.setHeight(1080, "expand:" + "shouldExpandSpotlight=true")
        }
    }
}
