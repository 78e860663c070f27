/*
 * Maps an Int index to key applied to the item there.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal class SettingsDrawerItemsKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return key(items[p1 as Int])
    }
}
