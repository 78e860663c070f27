/*
 * Fills a lazy list for the app settings screen: while no category is selected it emits one header
 * row per category, then it always emits one row per entry of items. Header and item rows come
 * from appSettingsHeaderContent and appSettingsItemContent, which receive the same selection, tab
 * and focus-restore states.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class AppSettingsListContent(
	val selectedIndex: Int?,
	val headerCount: Int,
	val items: List<*>,
	val sections: List<*>,
	val scope: CoroutineScope,
	val selectedIndexState: MutableState<Int?>,
	val selectedTabState: MutableState<Int>,
	val restoreMenuFocusTag: MutableState<String?>,
	val summaries: List<*>,
	val focusState: State<*>,
) : (LazyListScope) -> Unit {
	override fun invoke(listScope: LazyListScope) {
		// Category headers are only listed while no category is selected.
		if (selectedIndex == null) {
			listScope.items(headerCount, itemContent = appSettingsHeaderContent(
				sections = sections,
				headerCount = headerCount,
				scope = scope,
				selectedIndexState = selectedIndexState,
				selectedTabState = selectedTabState,
				restoreMenuFocusTag = restoreMenuFocusTag,
			))
		}
		// These rows follow any headers, so with no selection the list holds headerCount plus
		// items.size rows.
		listScope.items(
			items.size,
			itemContent = appSettingsItemContent(
				items = items,
				summaries = summaries,
				selectedIndex = selectedIndex,
				headerCount = headerCount,
				scope = scope,
				focusState = focusState,
				selectedTabState = selectedTabState,
				restoreMenuFocusTag = restoreMenuFocusTag,
				selectedIndexState = selectedIndexState,
			),
		)
	}
}
