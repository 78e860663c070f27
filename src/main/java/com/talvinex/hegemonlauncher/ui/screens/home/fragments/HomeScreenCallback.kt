package com.talvinex.hegemonlauncher.ui.screens.home.fragments

import com.talvinex.hegemonlauncher.util.AppLogger

// Kind 0 forwards a person id to the owner's person callback; any other kind only logs the received callback.
class HomeScreenCallback(
    val owner: HomeScreenWithMenuFragment,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            // arg must be an Int; null or any other type throws ClassCastException.
            val personId = arg as Int
            owner.getOnPersonSelected()?.invoke(personId)
            Unit
        }
        else -> {
            // Any other kind requires a function argument, or the cast throws, even though the
            // function is never called.
            arg as Function1<*, *>
            AppLogger.d(owner.logTag(), "onSpotlightNavigation callback received")
            Unit
        }
    }
}
