/*
 * A key function that ignores the item and always returns null, but it still reads `items[index]`,
 * so an index out of range throws.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.addon.StremioAddon

class ItemNullKeyFunction(val items: List<StremioAddon>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
