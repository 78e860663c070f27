/*
 * Serves as a Compose DisposableEffect body that registers one overlay's focus area with the focus
 * manager and returns that overlay's dispose object. Mode 0 is the layout factory overlay, 1 the
 * plan picker, 2 the weather overlay, and any other value the welcome wizard. Each area names the
 * element that takes focus first. The result is what Compose disposes when the effect leaves
 * composition, so each registration is paired with the matching overlay's dispose object.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.premium.PlanPickerOverlayDispose
import com.talvinex.hegemonlauncher.ui.premium.choiceTag
import com.talvinex.hegemonlauncher.ui.screens.weather.WeatherOverlayDispose
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeStep
import com.talvinex.hegemonlauncher.ui.welcome.WelcomeWizardDispose
import com.talvinex.hegemonlauncher.ui.welcome.stepFocusId

class FocusAreaEffect(
    private val focusManager: TVFocusManager,
    private val mode: Int,
) : (DisposableEffectScope) -> DisposableEffectResult {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        when (mode) {
            0 -> {
                // Initial focus goes to the first group, keyed by groupKey(0).
                focusManager.registerArea(
                    TVFocusArea(
                        0,
                        190,
                        "overlay_layout_factory_area",
                        initialFocusFocusId = groupKey(0),
                    ),
                )
                LayoutFactoryOverlayDispose(focusManager)
            }
            1 -> {
                focusManager.registerArea(
                    TVFocusArea(
                        0,
                        190,
                        "overlay_plans_area",
                        initialFocusFocusId = choiceTag(0),
                    ),
                )
                PlanPickerOverlayDispose(focusManager)
            }
            2 -> {
                focusManager.registerArea(
                    TVFocusArea(
                        0,
                        190,
                        "weather_overlay_area",
                        initialFocusFocusId = "overlay_weather_tab_settings",
                    ),
                )
                WeatherOverlayDispose(focusManager)
            }
            else -> {
                // The welcome area passes leading arguments 1 and 62 instead of the 0 and 190 used
                // by the other three overlays, and it starts on the start control of the WELCOME
                // step.
                focusManager.registerArea(
                    TVFocusArea(
                        1,
                        62,
                        "overlay_welcome_area",
                        initialFocusFocusId = stepFocusId(WelcomeStep.WELCOME, "start"),
                    ),
                )
                WelcomeWizardDispose(focusManager)
            }
        }
}
