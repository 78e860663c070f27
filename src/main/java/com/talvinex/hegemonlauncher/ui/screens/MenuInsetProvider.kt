package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.ui.mainmenu.MenuInset

// Provides the default menu inset
internal object MenuInsetProvider : () -> MenuInset {
    /**
     * Returns a fresh MenuInset built with its default arguments on every call.
     */
    override fun invoke(): MenuInset = MenuInset(0f, 0f, 0f, 7)
}
