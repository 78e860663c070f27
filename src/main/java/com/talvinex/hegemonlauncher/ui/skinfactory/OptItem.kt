package com.talvinex.hegemonlauncher.ui.skinfactory

import z0.U_2
import z0.t_2

/**
 * The swatch and shape default to null, so an item may carry only a label.
 */
class OptItem(label: String = "", swatch: t_2? = null, shape: U_2? = null) {
	val label: String = label
	
	val swatch: t_2? = swatch
	
	val shape: U_2? = shape

}
