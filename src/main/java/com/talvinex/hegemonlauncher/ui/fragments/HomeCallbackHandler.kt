/*
 * Dispatches home-screen callbacks by id: id 0 opens the person detail screen for an Int person id
 * through MainActivity, and any other id hands a (String) -> Unit to the fragment as its spotlight
 * navigation callback.
 */
package com.talvinex.hegemonlauncher.ui.fragments

import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.util.AppLogger

@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
class HomeCallbackHandler(private val _fragment: HomeFragment, private val _id: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (_id) { 0 -> {
        // A null or non-Int argument throws here rather than being ignored.
        val personId = p1 as Int
        AppLogger.d(_fragment.logTag(), "Person selected from spotlight: $personId")
        // Open the person detail screen
        (_fragment.requireActivity() as MainActivity).openPersonDetail(personId)
        }
        else -> {
        val callback = p1 as (String) -> Unit

        // Set the spotlight navigation callback
        _fragment.setSpotlightNavigationCallback(callback)
        AppLogger.d(_fragment.logTag(), "Spotlight navigation callback set")
        }
        }
    }
}
