/*
 * Turns a chosen settings value into a background save: invoke casts the value according to kind
 * and launches the matching suspend save in scope, passing the data store, context and both states
 * along.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.screensaver.ScreensaverSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches saving of the entered API key (kind 0) or of the chosen screensaver source. */
internal class SettingsSaveHandler(
    @JvmField val scope: CoroutineScope,
    @JvmField val dataStore: SettingsDataStore,
    @JvmField val context: Context,
    @JvmField val stateA: MutableState<Any?>,
    @JvmField val stateB: MutableState<Any?>,
    @JvmField val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                // A value of the wrong type throws here, before any coroutine starts.
                val key = value as String
                // invoke returns at once, and the save runs only while scope is active, so
                // cancelling the scope can stop it midway.
                scope.launch {
                    saveAccountsApiKey(dataStore, key, context, stateA, stateB)
                }
            }
            else -> {
                val source = value as ScreensaverSource
                val zeroIndex = ZERO_INDEX
                scope.launch {
                    saveScreensaverSource(dataStore, source, context, stateA, stateB)
                }
            }
        }
    }
}
