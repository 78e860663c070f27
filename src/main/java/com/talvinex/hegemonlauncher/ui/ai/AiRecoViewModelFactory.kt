/*
 * Builds AiRecoViewModel for ViewModelProvider with the application context, so the view model
 * never holds an Activity; any other requested class throws IllegalArgumentException.
 */
package com.talvinex.hegemonlauncher.ui.ai

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AiRecoViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(AiRecoViewModel::class.java)) {
            return AiRecoViewModel(context.applicationContext) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
