/*
 * Renders one row of the language dropdown. It looks up the code and name pair at an index and
 * marks the row selected when its code equals selectedLanguage. On click it reports the code,
 * closes the dropdown and returns focus to the dropdown's own focus id.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class LanguageDropdownItemContent(
		private val onLanguageSelected: (String) -> Unit,
		private val expanded: MutableState<Boolean>,
		private val selectedLanguage: String,
		private val focusId: String,
		private val items: List<Pair<String, String>>,
		private val languages: List<Pair<String, String>>
) {
	
	@Composable
	operator fun LazyItemScope.invoke(index: Int) {
		// Throws for an index outside items; LanguageDropdownItems passes languages here and asks
		// only for indices below languages.size.
		val (code, name) = items[index]
		val isSelected = selectedLanguage == code
		LanguageItem(
				code = code,
				name = name,
				isSelected = isSelected,
				onClick = {
					onLanguageSelected(code)
					expanded.value = false
					TVFocusManager.getInstance().requestFocusNow(focusId)
				},
				index = index,
				totalItems = languages.size,
				focusIdPrefix = focusId
		)
	}
}
