/*
 * Turns a toggle or picker value into a coroutine that writes one setting to SettingsDataStore.
 * Branches 0 to 2 save audio settings, 3 and 4 save subtitle switches, and any other value saves
 * the subtitle language.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.data.SettingsDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 工具：对应 `AudioSettingsOverlay` 与 `SubtitleSettingsOverlay` 中设置开关与语言选择的 lambda。
 */
class SettingToggleHandler(
    private val scope: CoroutineScope,
    private val settingsStore: SettingsDataStore,
    private val branch: Int
) : Function1<Any?, Unit> {

    /**
     * Each call launches its own coroutine and returns at once, so invoke never waits for the
     * write to finish.
     */
    override fun invoke(value: Any?) {
        when (branch) {
            // audioRememberLanguage: Boolean
            0 -> {
                // The cast runs before launch, so a value of the wrong type throws in the caller
                // and no write is started.
                val enabled = value as Boolean
                scope.launch { setAudioRememberLanguage(settingsStore, enabled) }
            }
            // audioLanguage: String
            1 -> {
                val lang = value as String
                scope.launch { setAudioPreferredLanguage(settingsStore, lang) }
            }
            // audioAutoSwitch: Boolean
            2 -> {
                val enabled = value as Boolean
                scope.launch { setAudioAutoSwitch(settingsStore, enabled) }
            }
            // subEnabled: Boolean
            3 -> {
                val enabled = value as Boolean
                scope.launch { setSubtitleEnabled(settingsStore, enabled) }
            }
            // subRememberLanguage: Boolean
            4 -> {
                val enabled = value as Boolean
                scope.launch { setSubtitleRememberLanguage(settingsStore, enabled) }
            }
            // subLanguage: String
            else -> {
                val lang = value as String
                scope.launch { setSubtitlePreferredLanguage(settingsStore, lang) }
            }
        }
    }
}
