/*
 * Adapts a key function over index and pair into an index-only key lookup for lazy lists.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

class LanguageDropdownItemKey(
		private val items: List<Pair<String, String>>,
		private val key: (Int, Pair<String, String>) -> Any
) : (Int) -> Any {
	override fun invoke(index: Int): Any = key(index, items[index])
}
