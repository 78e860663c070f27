/*
 * Binds a fixed index to an (Int) -> Unit callback, exposing it as a no-argument function.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

/**
 * 以条目索引调用 onFocusChanged
 */
class FocusChangedAction(
    private val onFocusChanged: (Int) -> Unit,
    private val index: Int,
) : Function0<Unit> {
    override fun invoke() = onFocusChanged(index)
}
