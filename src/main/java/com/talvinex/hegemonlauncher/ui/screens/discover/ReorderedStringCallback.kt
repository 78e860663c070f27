package com.talvinex.hegemonlauncher.ui.screens.discover

/**
 * Passes a rating or year string to a two-argument callback, paired with a fixed value
 * placed before or after it depending on [mode].
 */
public class ReorderedStringCallback(
    private val callback: (String, String) -> Unit,
    private val fixedValue: String,
    private val mode: Int
) : (String) -> Unit {

    @Override
    public override fun invoke(p1: String) {
        // Modes 0 and 2 pass the input first; every other mode passes it second.
        when (this.mode) {
            0 -> this.callback.invoke(p1, this.fixedValue)
            1 -> this.callback.invoke(this.fixedValue, p1)
            2 -> this.callback.invoke(p1, this.fixedValue)
            else -> this.callback.invoke(this.fixedValue, p1)
        }
    }
}
