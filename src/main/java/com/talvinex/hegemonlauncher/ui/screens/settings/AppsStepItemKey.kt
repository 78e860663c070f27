/*
 * Builds each app row's list key from its index and item via key.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal class AppsStepItemKey(
    private val items: List<AppItem>,
    private val key: IndexedSelector,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
