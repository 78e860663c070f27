package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.sync.SimklSyncEngine
import com.talvinex.hegemonlauncher.sync.UnifiedSyncBridgeFactory

/** Builds [SimklViewModel] on the SIMKL api, its auth manager and a sync engine over the same api. */
class SimklViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(SimklViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
        }
        val client = UnifiedSyncBridgeFactory.createClient(context)
        return SimklViewModel(context, client.authManager, client.api, SimklSyncEngine(client.api, context)) as T
    }
}
