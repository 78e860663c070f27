/*
 * Builds one row of the settings category list as a lazy-list item body, applying Compose's
 * changed-flag rules by hand. For an index it picks the title, the ids of the neighbouring rows
 * and two () -> Unit callbacks. Each callback is cached in the composer's slot table and rebuilt
 * only when its inputs change. Everything is then passed to SettingsCategoryItem.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.ui.components.vibecheck.VibeCheckAction2
import kotlinx.coroutines.CoroutineScope

internal class AppSettingsScreenCategoryItem(
    private val categoryTitles: List<String>,
    private val catCount: Int,
    private val coroutineScope: CoroutineScope,
    private val previewCategory: MutableState<Int?>,
    private val selectedMenuIndex: MutableState<Int>,
    private val openCategory: MutableState<Int?>
) :
    Function4<LazyItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        var changedFlags = changed
        // Bits 4-6 record whether the item index changed since the last composition
        if ((changedFlags and 48) == 0) {
            changedFlags = changedFlags or if (composer.changed(index)) 32 else 16
        }
        // The body is skipped only when the flags under mask 145 equal 144, which the index check
        // alone never produces: with changed 0 the flags become 32 or 16, and 32 and 145 = 0, 16
        // and 145 = 16, so the row is recomposed.
        if (composer.shouldExecute((changedFlags and 145) != 144, changedFlags and 1)) {
            val title = categoryTitles[index]
            val anchorId =
                if (index == 0) "app_settings_back_button" else SettingsMenuModel.categoryKey(index - 1)
            val nextIndex = index + 1
            val focusId =
                if (nextIndex < catCount) SettingsMenuModel.categoryKey(nextIndex) else "app_settings_menu_item_8"
            composer.startReplaceGroup(-787813896)
            val indexChanged = (changedFlags and 112) == 32
            val previewCategory2 = previewCategory
            val selectedMenuIndex2 = selectedMenuIndex
            var remembered = composer.rememberedValue()
            val empty = Composer.Empty
            // Rebuilt only when the index bits read 32 or nothing is stored yet; 16 reuses the
            // stored callback.
            if (indexChanged || remembered === empty) {
                val actionCallback = VibeCheckAction2(index, previewCategory2, selectedMenuIndex2, 1)
                composer.updateRememberedValue(actionCallback)
                remembered = actionCallback
            }
            @Suppress("UNCHECKED_CAST")
            val actionCallback2 = remembered as () -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-787810786)
            val indexBits = changedFlags and 112
            // This callback also captures coroutineScope, so a different scope instance forces a
            // rebuild too.
            val callbackChanged = composer.changedInstance(coroutineScope) or (indexBits == 32)
            val openCategory2 = openCategory
            val selectedMenuIndex3 = selectedMenuIndex
            val coroutineScope2 = coroutineScope
            var remembered2 = composer.rememberedValue()
            if (callbackChanged || remembered2 === empty) {
                val actionCallback3 =
                    SettingsActionCallback2(index, 0, openCategory2, selectedMenuIndex3, coroutineScope2)
                composer.updateRememberedValue(actionCallback3)
                remembered2 = actionCallback3
            }
            @Suppress("UNCHECKED_CAST")
            val actionCallback4 = remembered2 as () -> Unit
            composer.endReplaceGroup()
            // index is SettingsCategoryItem's second argument as well, so its flag bits (mask 112)
            // are passed on in the same slot.
            SettingsCategoryItem(
                title,
                index,
                anchorId,
                focusId,
                actionCallback2,
                actionCallback4,
                composer,
                indexBits or 0
            )
            return
        }
        // Keeps the previously emitted row when the body was skipped.
        composer.skipToGroupEnd()
    }
}
