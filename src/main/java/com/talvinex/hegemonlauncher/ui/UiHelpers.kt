@file:JvmName("UiHelpers")

package com.talvinex.hegemonlauncher.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

/** The focused element's id as Compose state (null when nothing has focus). */
@Composable
fun TVFocusManager.Companion.getFocusState(): State<String?> =
    TVFocusManager.getInstance().currentFocusState.collectAsState()

/** Despite the name, this removes the focus area [areaId] (its dialog or overlay closed). */
fun TVFocusManager.Companion.dispatchFocusCommand(areaId: String) {
    getInstance().removeArea(areaId)
}

/** One navigation rule: [dir] leads to [focusId]. */
fun singletonDirectionMap(dir: NavigationDirection, focusId: String): Map<NavigationDirection, String> =
    mapOf(dir to focusId)

/** [singletonDirectionMap], kept across recompositions. */
@Composable
fun rememberSingletonDirectionMap(dir: NavigationDirection, focusId: String): Map<NavigationDirection, String> =
    remember(dir, focusId) { singletonDirectionMap(dir, focusId) }

/** Example: "item", 5 stores "item5" for [direction]; any earlier value for it is replaced. */
fun putPrefixedIndex(prefix: String, index: Int, map: MutableMap<NavigationDirection, String>, direction: NavigationDirection) {
    map[direction] = prefix + index
}

/** Appends [n] and [c] to the caller's builder and returns its whole contents (toString() forms). */
fun appendIntAndChar(builder: StringBuilder, n: Int, c: Char): String {
    builder.append(n)
    builder.append(c)
    return builder.toString()
}
