/*
 * On resume, refreshes Simkl sync when authenticated, otherwise only logs its state; exceptions
 * are swallowed.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.HegemonApplication

/**
 * Simkl sync on resume.
 */
internal fun resumeSimklSync(activity: MainActivity) {
    try {
        val simklAuth = activity.simklViewModel.isAuthenticated.value
        // If the application isn't a HegemonApplication, the cast yields null, so neither call
        // runs.
        val app = activity.application as? HegemonApplication
        if (simklAuth) app?.refreshSimklSync()
        else app?.logSimklState()
    } catch (e: Exception) {
        e.message
    }
}
