/*
 * Runs screen-switch actions by mode and casts the constructor arguments differently in each
 * branch. Mode 1 picks the next screen and either switches at once or, when there are unsaved
 * changes, parks the target in ref and raises the third flag. Mode 0 then clears both and switches
 * to the parked screen, or runs first if none is parked.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen

class ScreenActions(
    private val mode: Int,
    private val first: Any?,
    private val second: Any?,
    private val ref: MutableState<Any?>,
    private val third: Any?,
) : () -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (mode) {
            0 -> {
                // ref is cleared and the flag lowered before either callback runs.
                val s = ref.value as LayoutScreen?
                ref.value = null
                (third as MutableState<Boolean>).value = false
                if (s != null) {
                    (second as (LayoutScreen) -> Unit)(s)
                } else {
                    (first as () -> Unit)()
                }
            }
            1 -> {
                val ds = first as LayoutDraft
                val ordered = ds.layout.screen
                // Screens cycle HOME -> DISCOVER -> CITADEL -> HOME.
                val last = when (ordered) {
                    LayoutScreen.HOME -> LayoutScreen.DISCOVER
                    LayoutScreen.DISCOVER -> LayoutScreen.CITADEL
                    LayoutScreen.CITADEL -> LayoutScreen.HOME
                }
                // A dirty draft does not switch immediately.
                if (ds.isDirty) {
                    ref.value = last
                    (third as MutableState<Boolean>).value = true
                } else {
                    (second as (LayoutScreen) -> Unit)(last)
                }
            }
            else -> {
                val id = first as String
                // The pair holds the id and the matching list entry's second value, or third when
                // no entry matches or that value is null.
                ref.value = id to ((second as List<Pair<String, String?>>).find { it.first == id }?.second ?: third as String)
            }
        }
    }
}
