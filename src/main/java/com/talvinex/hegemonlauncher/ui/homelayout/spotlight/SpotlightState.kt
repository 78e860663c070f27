package com.talvinex.hegemonlauncher.ui.homelayout.spotlight

/**
 * The spotlight's D-pad focus mode.
 */
sealed class SpotlightState<out T> {
    /** Rendering the carousel. [index] is the slide shown. */
    data class Carousel(val index: Int) : SpotlightState<Nothing>()

    /** The single focused item shown on the spotlight. */
    data class Focused<T>(val item: T) : SpotlightState<T>()
}
