package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import e0.c0_2

internal class SeasonInViewportCallback(
    private val index: Int,
    private val seasonInViewport: c0_2<Int>,
) : (Boolean) -> Unit {
    /**
     * A false call never clears the value, so it keeps the last visible index.
     */
    override fun invoke(isInViewport: Boolean) {
        if (isInViewport) {
            seasonInViewport.value = index
        }
    }
}
