/*
 * Fills a lazy list with the subtitle settings panel: a title, switches for enabling subtitles and
 * for remembering the language, an optional language picker, the sync button, a "no subtitles" row
 * and one row per subtitle item. Switch and picker changes go through SettingToggleHandler
 * branches 3, 4 and 5, which launch writes to SettingsDataStore in scope. Sync and selection
 * events go straight to the callbacks given at construction. The states are read while the list is
 * built, so which items appear follows their values at that moment.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope

/**
 * 工具：对应 `SubtitleSettingsOverlay` 中 `LazyListScope.() -> Unit { ... }` 的匿名 lambda。
 */
class SubtitleSettingsLazyContent(
    private val items: List<SubtitleItem>,
    private val title: String,
    private val scope: CoroutineScope,
    private val settingsStore: SettingsDataStore,
    private val enabledState: State<Boolean>,
    private val languageState: State<Boolean>,
    private val fallbackState: State<String>,
    private val syncEnabled: Boolean,
    private val onSyncClick: (Boolean) -> Unit,
    private val onAction: () -> Unit,
    private val directionState: MutableState<SyncDirection?>,
    private val stepState: MutableState<CalibrationStep>,
    private val selectedLang: String?,
    private val onSelect: (SubtitleItem?) -> Unit
) : Function1<LazyListScope, Unit> {

    override fun invoke(listScope: LazyListScope) {
        // --- 标题 ---
        listScope.item {
            Text(
                text = "字幕设置",
                style = MaterialTheme.typography.titleMedium,
                color = Accent,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )
        }

        listScope.item { Text(text = title) }

        listScope.item { Divider() }

        // --- 启用字幕开关 ---
        listScope.item {
            // The switch's new value goes to branch 3, which saves whether subtitles are enabled.
            ToggleChip(
                label = "启用字幕",
                isEnabled = enabledState.value,
                onToggle = SettingToggleHandler(scope, settingsStore, 3)
            )
        }

        listScope.item { Divider() }

        // --- 记住字幕语言开关 ---
        listScope.item(key = "toggle_lang_${languageState.value}") {
            ToggleChip(
                label = "记住字幕语言",
                isEnabled = languageState.value,
                onToggle = SettingToggleHandler(scope, settingsStore, 4)
            )
        }

        listScope.item { Divider() }

        // --- 字幕语言选择（仅记住语言未启用时显示）---
        if (!languageState.value) {
            // The picker and its faint separator line exist only while "remember subtitle
            // language" is off. With it on, both are left out, so the list has two fewer items.
            listScope.item {
                // Branch 5 falls into SettingToggleHandler's last case, which saves the subtitle
                // preferred language.
                LanguagePicker(
                    selectedLanguage = fallbackState.value,
                    onLanguageSelected = SettingToggleHandler(scope, settingsStore, 5)
                )
            }

            listScope.item {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp)
                        .height(1.dp)
                        .background(Color.White.copy(alpha = 0.15f))
                )
            }
        }

        listScope.item { Divider() }

        // --- 字幕偏移同步按钮 ---
        listScope.item(key = "sync_button") {
            // Calibration progress stays in the caller's directionState and stepState rather than
            // in this list. onSyncClick is wrapped in a new lambda that forwards the flag
            // unchanged.
            SubtitleSyncButton(
                syncEnabled = syncEnabled,
                onSyncClick = { show -> onSyncClick(show) },
                onAction = onAction,
                directionState = directionState,
                stepState = stepState
            )
        }

        listScope.item { Divider() }

        listScope.item { Text(text = "字幕轨道") }

        // --- "无字幕"选项 ---
        listScope.item(key = "none_${languageState.value}") {
            // This row is marked only when selectedLang is null. Its key carries the
            // remember-language value, so the row gets a new identity when that switch flips.
            val isNoneSelected = selectedLang == null
            SubtitleItemRow(
                label = "无字幕",
                desc = "不显示字幕",
                isSelected = isNoneSelected,
                onClick = { onSelect(null) }
            )
        }

        listScope.item { Divider() }

        // --- 字幕轨道列表 ---
        listScope.items(items.size) { index ->
            val item = items[index]
            // Rows are marked by comparing identifier with selectedLang. Clicking a row passes the
            // item itself to onSelect, while the none row passes null.
            SubtitleItemRow(
                label = item.displayName,
                desc = item.source.name,
                isSelected = item.identifier == selectedLang,
                onClick = { onSelect(item) }
            )
        }
    }
}
