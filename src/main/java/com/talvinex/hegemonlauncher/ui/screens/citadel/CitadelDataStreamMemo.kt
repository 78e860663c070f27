/*
 * Pairs a row spec with an integer signature and its built row, kept per key in the rows map.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

class CitadelDataStreamMemo(val spec: CitadelData.Spec, val signature: Int, val row: CitadelRow)
