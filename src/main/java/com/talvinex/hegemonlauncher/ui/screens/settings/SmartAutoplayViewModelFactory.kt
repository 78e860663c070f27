/*
 * Returns a SmartAutoplayViewModel built on the SettingsDataStore instance obtained for the given
 * context, whatever `modelClass` is requested. The cast to T is unchecked, so a request for any
 * other class is not rejected inside `create`.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.viewmodel.SmartAutoplayViewModel

class SmartAutoplayViewModelFactory(
    private val context: Context,
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SmartAutoplayViewModel(SettingsDataStore.getInstance(context)) as T
    }
}
