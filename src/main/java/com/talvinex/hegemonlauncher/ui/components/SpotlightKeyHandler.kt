/*
 * Handles D-pad left and right presses for the spotlight carousel. A left or right KeyDown, while
 * hasFocus is true and movies is non-empty, is consumed. It may trigger navigateSlide through
 * updatePageSelection, is reported to TVFocusManager, and records the key with the wall-clock
 * time. The matching KeyUp arriving within KEY_SUPPRESS_MS is then consumed too, and the record is
 * cleared.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

internal class SpotlightKeyHandler(
    private val lastHandledKey: MutableState<Key?>,
    private val lastHandledTs: MutableState<Long>,
    private val movies: List<Movie>,
    private val hasFocus: State<Boolean>,
    private val lastNavEvent: MutableState<Long>,
    private val currentMovies: State<List<Movie>>,
    private val currentSlideIndex: MutableState<Int>,
    private val isAnimating: MutableState<Boolean>,
    private val slideDirection: MutableState<String>,
    private val textVisible: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    /**
     * Window in milliseconds after a handled KeyDown during which the same key's KeyUp is
     * swallowed.
     */
    private val KEY_SUPPRESS_MS = 350L

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeKey = keyEvent.nativeKeyEvent
        var handled = false
        if (keyEvent.type == KeyEventType.KeyUp) {
            val lk = lastHandledKey.value
            val lt = lastHandledTs.value
            if (lk != null && lk == Key(nativeKey.keyCode)) {
                val now = System.currentTimeMillis()
                // Example: a KeyDown recorded at 1000 ms and a KeyUp at 1200 ms give 200 < 350, so
                // the KeyUp is consumed. A KeyUp at 1400 ms is not consumed, and the stored key
                // stays set.
                if (now - lt < KEY_SUPPRESS_MS) {
                    handled = true
                    lastHandledKey.value = null
                    lastHandledTs.value = 0L
                }
            }
        } else if (keyEvent.type == KeyEventType.KeyDown) {
            if (hasFocus.value && movies.isNotEmpty()) {
                // The gate above checks the constructor's movies list, while navigation below uses
                // the currentMovies state.
                val keyCode = Key(nativeKey.keyCode)

                if (keyCode == Key.DirectionLeft) {
                    // The press counts as handled even when updatePageSelection returns false and
                    // no slide change happens.
                    handled = true
                    if (updatePageSelection(nativeKey.keyCode, nativeKey.eventTime, lastNavEvent)) {
                        navigateSlide(currentMovies, currentSlideIndex, isAnimating, slideDirection, textVisible, "left")
                    }
                    // A failure to reach TVFocusManager is ignored, so the local suppression below
                    // is still recorded.
                    try {
                        TVFocusManager.getInstance().markKeyHandled(android.view.KeyEvent.KEYCODE_DPAD_LEFT)
                    } catch (_: Exception) { }
                    // 本地抑制后续 ACTION_UP，防止其被其他链路再次处理
                    lastHandledKey.value = Key(nativeKey.keyCode)
                    lastHandledTs.value = System.currentTimeMillis()
                } else if (keyCode == Key.DirectionRight) {
                    handled = true
                    if (updatePageSelection(nativeKey.keyCode, nativeKey.eventTime, lastNavEvent)) {
                        navigateSlide(currentMovies, currentSlideIndex, isAnimating, slideDirection, textVisible, "right")
                    }
                    try {
                        TVFocusManager.getInstance().markKeyHandled(android.view.KeyEvent.KEYCODE_DPAD_RIGHT)
                    } catch (_: Exception) { }
                    // 本地抑制后续 ACTION_UP，防止其被其他链路再次处理
                    lastHandledKey.value = Key(nativeKey.keyCode)
                    lastHandledTs.value = System.currentTimeMillis()
                }
            }
        }
        // Other keys, and a KeyDown while unfocused or with no movies, return false.
        return handled
    }
}
