/*
 * Key function that returns null for any argument it gets.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal object SettingsDrawerItemsDefaultKey : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return null
    }
}
