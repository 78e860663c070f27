/*
 * Supplies values for the settings screen by id: id 0 builds a SimklViewModelFactory and id 1 a
 * WeTrakrViewModelFactory, both from the application context, while any other id pops the settings
 * back stack and returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModelFactory
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModelFactory

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class SettingsViewModelFactoryProvider(private val _fragment: SettingsFragment, private val _id: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (_id) { 0 -> {
        SimklViewModelFactory(_fragment.requireActivity().applicationContext)
        }
        1 -> {
        WeTrakrViewModelFactory(_fragment.requireActivity().applicationContext)
        }
        else -> {
        // Every id other than 0 and 1 takes this path, not only 2.
        AppLogger.v(_fragment.logTag(), "onBackPressed triggered from programmatic event.")
        _fragment.findNavController().popBackStack()
        Unit
        }
        }
    }
}
