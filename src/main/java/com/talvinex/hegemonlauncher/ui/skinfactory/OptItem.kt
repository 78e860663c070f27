/*
 * One option of a choice row: a text label, plus an optional colour swatch and shape.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape

class OptItem(label: String = "", color: Color? = null, shape: Shape? = null) {
	val label: String = label
	
	val swatch: Color? = color
	
	val shape: Shape? = shape

}
