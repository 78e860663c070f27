/*
 * Forwards one settings value to the SpotlightViewModel setter chosen by mode at construction.
 * Modes 0 to 7 treat the value as a Boolean, and any other mode treats it as a String for the
 * animation type.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

/** Передаёт новое значение настройки Spotlight в [viewModel]; при [readOnly] изменения игнорируются. */
class SpotlightSettingAction(private val readOnly: Boolean, private val viewModel: SpotlightViewModel, private val mode: Int) : (Any) -> Unit {
    /**
     * When readOnly is true, every branch skips its setter and the value is never cast, since the
     * cast sits inside the check.
     */
    override fun invoke(p1: Any) {
        when (mode) {
            // For example, mode 2 given true calls setShowCast(true).
            0 -> { if (!readOnly) viewModel.setShowLogo(p1 as Boolean) }
            1 -> { if (!readOnly) viewModel.setShowPlot(p1 as Boolean) }
            2 -> { if (!readOnly) viewModel.setShowCast(p1 as Boolean) }
            3 -> { if (!readOnly) viewModel.setShowGenre(p1 as Boolean) }
            4 -> { if (!readOnly) viewModel.setShowRating(p1 as Boolean) }
            5 -> { if (!readOnly) viewModel.setShowSource(p1 as Boolean) }
            6 -> { if (!readOnly) viewModel.setShowList(p1 as Boolean) }
            7 -> { if (!readOnly) viewModel.setAnimateImage(p1 as Boolean) }
            else -> { if (!readOnly) viewModel.setAnimationType(p1 as String) }
        }
    }
}
