/*
 * Builds the scrollable body of the language dropdown: a LazyColumn with 4 dp padding and 4 dp
 * spacing. Its item block is remembered on the language list, selection, callback and focus id, so
 * a change to any of them rebuilds it. Each index is keyed by its language code and drawn by a
 * shared LanguageDropdownItemContent.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

class LanguageDropdownItems(
		private val languages: List<Pair<String, String>>,
		private val selectedLanguage: String,
		private val onLanguageSelected: (String) -> Unit,
		private val focusId: String,
		private val expanded: MutableState<Boolean>
) {
	
	@Composable
	operator fun invoke() {
		LazyColumn(
				contentPadding = PaddingValues(4.dp),
				verticalArrangement = Arrangement.spacedBy(4.dp),
				content = remember<LazyListScope.() -> Unit>(languages, selectedLanguage, onLanguageSelected, focusId) {
					{
						// One content object serves every row, so it is built once per remembered
						// block rather than once per item.
						val itemContent = LanguageDropdownItemContent(onLanguageSelected, expanded, selectedLanguage, focusId, languages, languages)
						// Codes serve as keys, so two entries with the same code would clash in
						// the lazy list.
						items(
								count = languages.size,
								key = LanguageDropdownItemKey(languages) { _, (code, _) -> code },
								contentType = LanguageDropdownItemContentType(languages)
						) { index ->
							with(itemContent) { invoke(index) }
						}
					}
				}
		)
	}
}
