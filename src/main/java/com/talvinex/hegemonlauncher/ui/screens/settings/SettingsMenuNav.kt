package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

object SettingsMenuNav {
    /**
     * Both hooks are set from outside and are volatile so any thread reads the latest one. Either
     * may be null.
     */
    @Volatile
    var categoryOpen: (() -> Boolean)? = null

    @Volatile
    var closeCategory: (() -> Unit)? = null

    // No page is requested at start.
    var requestedPage: Int? by mutableStateOf(null)

    /**
     * Returns whether a category is open, and closes it only when asked. The result is still true
     * when no close hook is set and nothing closed.
     */
    @JvmStatic
    fun closeCategoryIfOpen(close: Boolean): Boolean {
        val open = categoryOpen?.invoke() == true
        if (open && close) closeCategory?.invoke()
        return open
    }
}
