package com.talvinex.hegemonlauncher.ui.screens.home

import com.talvinex.hegemonlauncher.ui.navtree.NavTreeFlags

/** Bound reference to [NavTreeFlags.isEnabled], handed out as a `(String) -> Boolean`. */
private class NavTreeEnabledFunction(
    private val flags: NavTreeFlags,
) : (String) -> Boolean {
    /**
     * This delegates on every call; no result is cached here.
     */
    override fun invoke(name: String): Boolean = flags.enabled(name)
}
