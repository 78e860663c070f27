/*
 * Records this season's index in seasonInViewport when called with true; false leaves the state
 * unchanged.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.runtime.MutableState

internal class SeasonInViewportCallback(
    private val index: Int,
    private val seasonInViewport: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(isInViewport: Boolean) {
        if (isInViewport) {
            seasonInViewport.value = index
        }
    }
}
