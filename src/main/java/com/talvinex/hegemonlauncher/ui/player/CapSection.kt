/*
 * A titled section grouping its CapLine rows in list order.
 */
package com.talvinex.hegemonlauncher.ui.player

data class CapSection(val title: String, val lines: List<CapLine>)
