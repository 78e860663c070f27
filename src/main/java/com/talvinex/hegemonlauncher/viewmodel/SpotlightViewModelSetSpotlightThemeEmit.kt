/*
 * An Orbit reduce step that replaces only spotlightTheme and copies the other state fields
 * unchanged.
 */
package com.talvinex.hegemonlauncher.viewmodel

import org.orbitmvi.orbit.syntax.Syntax

suspend fun Syntax<SpotlightState, Nothing>.emitSpotlightTheme(themeId: String) {
    reduce { state.copy(spotlightTheme = themeId) }
}
