/*
 * A single function object whose behaviour depends on branch. Branch 0 slides a menu panel in from
 * its side inside a graphics layer. Any other branch finds a person by id in the search state and
 * passes that person to a callback.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope
import com.talvinex.hegemonlauncher.service.movieservice.Person
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide

class ScreenActionLambda<T>(
    val source: Any,
    val target: Any,
    val branch: Int,
) : Function1<T, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(event: T) {
        when (branch) {
            0 -> {
                val scope = event as GraphicsLayerScope
                // remaining reaches 0 when progress reaches 1. For example, progress 0.25 moves a
                // TOP panel up by 75% of its height.
                val remaining = 1f - (target as State<Float>).value
                when (source as MenuSide) {
                    MenuSide.TOP -> scope.translationY = -scope.size.height * remaining
                    MenuSide.BOTTOM -> scope.translationY = scope.size.height * remaining
                    MenuSide.LEFT -> scope.translationX = -scope.size.width * remaining
                    MenuSide.RIGHT -> scope.translationX = scope.size.width * remaining
                }
            }

            else -> {
                val speakerId = event as Int
                val state = source as SearchScreenUIState
                val callback = target as (Person) -> Unit
                state.people.firstOrNull { it.id == speakerId }?.let(callback)
            }
        }
    }
}
