/*
 * Turns a key function of (index, addon) into one that takes only the index, looking up the addon
 * in `items`; an index outside `items` throws.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import com.talvinex.hegemonlauncher.data.addon.StremioAddon

class ItemKeyFunction(val items: List<StremioAddon>, val key: (Int, StremioAddon) -> Any?)
        : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(index, items.get(index))
    }
}
