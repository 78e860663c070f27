/*
 * Turns an item-based contentType lambda into an index-based one by reading items at that index.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal class SettingsDrawerItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return contentType(items[(p1 as Int)])
    }
}
