/*
 * Renders a label-value pair as a bold, "v"-prefixed label line with the value on the line below.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

private val BoldPairFormatter: (Pair<String, String>) -> String = { (label, value) ->
    "**v$label**\n$value"
}
