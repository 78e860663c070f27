/*
 * A tab's label paired with the key of the row it shows.
 */
package com.talvinex.hegemonlauncher.ui.homelayout

data class TabbedTab(val rowId: String, val title: String)
