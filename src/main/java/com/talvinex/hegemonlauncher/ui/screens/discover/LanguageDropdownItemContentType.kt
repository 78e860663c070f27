/*
 * Content-type lookup for the language list that returns null for every index.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

class LanguageDropdownItemContentType(
		private val items: List<Pair<String, String>>
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? {
		items[index]
		return null
	}
}
