/*
 * One-off spotlight events: open an item's details, or show an error message.
 */
package com.talvinex.hegemonlauncher.viewmodel

sealed class SpotlightSideEffect {
    data class NavigateToDetails(val movieId: String, val isMovie: Boolean) : SpotlightSideEffect()
    data class ShowError(val message: String) : SpotlightSideEffect()
}
