/*
 * Pairs a schema parameter with its editor control, labelled from the key's last dot-separated
 * segment.
 */
package com.talvinex.hegemonlauncher.ui.skin.editor

import com.talvinex.hegemonlauncher.ui.skin.schema.Param

class CatalogEntry(val param: Param<*>, val control: Control) {
    private val label: String = formatLabel(param.key.substringAfterLast('.', param.key))
}
