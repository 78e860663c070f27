/*
 * One labelled row with an optional value, detail and warning flag.
 */
package com.talvinex.hegemonlauncher.ui.player

data class CapLine(
    val label: String,
    val value: String = "",
    val detail: String? = null,
    val warn: Boolean = false,
)
