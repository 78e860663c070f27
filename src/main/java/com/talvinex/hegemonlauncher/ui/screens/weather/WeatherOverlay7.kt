/*
 * Composable content for the weather overlay. It draws a full-screen scrim and centres a
 * glass-styled dialog panel in it. The panel's shape and fill colour are taken from the current
 * skin, and the panel hosts WeatherOverlayContent. The class is invoked as a composable lambda
 * with a composer and a changed mask. All data and callbacks are forwarded unchanged, so this
 * wrapper only sets the framing and the skin-dependent surface around the real overlay content.
 */
package com.talvinex.hegemonlauncher.ui.screens.weather

import C.d_2
import C.y0_2
import H6.O2_2
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.ui.glass.glassPanel
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.ui.skin.elementColor
import com.talvinex.hegemonlauncher.ui.skin.elementShape
import com.talvinex.hegemonlauncher.ui.skin.toDpShape
import com.talvinex.hegemonlauncher.viewmodel.WeatherViewModel
import e0.c0_2
import e0.k1_2
import e0.q_2
import s0.c_2
import w.y_2
import z0.D_2
import z0.t_2

/**
 * Holds the view model, callbacks and state holders for the overlay. This class never reads them
 * itself; each one is passed straight to WeatherOverlayContent.
 */
class WeatherOverlay7(
    private val weatherViewModel: WeatherViewModel,
    private val searchQueryDelegate: c0_2,
    private val currentShowOnHomescreen: Boolean,
    private val onShowOnHomescreenChange: (Any?) -> Unit,
    private val onDismiss: () -> Unit,
    private val activeTabDelegate: c0_2,
    private val requiresLocationSetupDelegate: k1_2,
    private val onTabSelected: (Any?) -> Unit,
    private val currentFocusIdDelegate: k1_2,
    private val sevenDayForecastDelegate: k1_2,
    private val uiStateDelegate: k1_2,
    private val isRefreshingDelegate: k1_2,
    private val temperatureUnitDelegate: k1_2,
    private val speedUnitDelegate: k1_2,
    private val selectedLocationDelegate: k1_2,
    private val isSearchingDelegate: k1_2,
    private val searchResultsDelegate: k1_2,
    private val savedLocationsDelegate: k1_2,
    private val autoRefreshEnabledDelegate: k1_2,
    private val refreshIntervalMinutesDelegate: k1_2
) : Function2<q_2?, Int, Unit> {
    @Composable
    override fun invoke(composer: q_2?, changed: Int) {
        // The skin comes from a composition local, so providing a different skin recomposes this
        // block with its layout values.
        val skin = LocalSkin.current
        val isTranslucent = skin.layout.surfaceTranslucent
        // Full-screen scrim behind the dialog panel
        Box(
            modifier = y_2.g(
                y0_2.c,
                skin.layout.weatherScrimColor,
                D_2.b
            ),
            contentAlignment = c_2.i
        ) {
            val fillMaxSize = d_2.A(
                y0_2.c,
                24
            )
            // One element constant is shared by glassPanel, elementShape and elementColor, so
            // styling, shape and fill are all resolved for the dialog element.
            val dialogElement = SkinElement.DIALOG
            // Background and border are passed as null here. The fill colour and shape are
            // computed separately below and given to O2_2.a along with this modifier.
            val panelModifier = glassPanel(
                modifier = fillMaxSize,
                shape = Shp.dialog,
                background = null,
                border = null,
                element = dialogElement
            )
            // The weather card radius becomes a shape and goes to elementShape with the dialog
            // element; the result is the shape actually used for the panel.
            val radius = skin.layout.weatherCardRadius.toDpShape()
            val resolvedShape = elementShape(dialogElement, radius)
            // Translucent skins keep the surface transparent so the glass panel shows through
            val color = if (isTranslucent) {
                t_2.j
            } else {
                // Opaque skins read the surface colour from SkinHolder's current palette, not from
                // the local skin. It then passes through elementColor for the dialog element.
                val bg = SkinHolder.currentPalette.surface
                elementColor(dialogElement, bg)
            }
            O2_2.a(
                panelModifier,
                resolvedShape,
                color
            ) {
                // Every constructor value is forwarded here as received; this composable adds
                // nothing to the content beyond the scrim and panel around it.
                WeatherOverlayContent(
                    model = weatherViewModel,
                    searchQueryDelegate = searchQueryDelegate,
                    currentShowOnHomescreen = currentShowOnHomescreen,
                    onShowOnHomescreenChange = onShowOnHomescreenChange,
                    onDismiss = onDismiss,
                    activeTabDelegate = activeTabDelegate,
                    requiresLocationSetupDelegate = requiresLocationSetupDelegate,
                    onTabSelected = onTabSelected,
                    currentFocusIdDelegate = currentFocusIdDelegate,
                    sevenDayForecastDelegate = sevenDayForecastDelegate,
                    uiStateDelegate = uiStateDelegate,
                    isRefreshingDelegate = isRefreshingDelegate,
                    temperatureUnitDelegate = temperatureUnitDelegate,
                    speedUnitDelegate = speedUnitDelegate,
                    selectedLocationDelegate = selectedLocationDelegate,
                    isSearchingDelegate = isSearchingDelegate,
                    searchResultsDelegate = searchResultsDelegate,
                    savedLocationsDelegate = savedLocationsDelegate,
                    autoRefreshEnabledDelegate = autoRefreshEnabledDelegate,
                    refreshIntervalMinutesDelegate = refreshIntervalMinutesDelegate
                )
            }
        }
    }
}
