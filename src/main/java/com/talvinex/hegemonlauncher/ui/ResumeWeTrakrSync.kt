/*
 * Refreshes WeTrakr sync on resume if authenticated, else logs its state; exceptions are
 * swallowed.
 */
package com.talvinex.hegemonlauncher.ui

import com.talvinex.hegemonlauncher.HegemonApplication

/**
 * WeTrakr sync on resume.
 */
internal fun resumeWeTrakrSync(activity: MainActivity) {
    try {
        // Takes one snapshot of the auth state; later changes don't rerun this.
        val wetrakrAuth = activity.weTrakrViewModel.isAuthenticated.value
        val app = activity.application as? HegemonApplication
        if (wetrakrAuth) app?.refreshWeTrakrSync()
        else app?.logWeTrakrState()
    } catch (e: Exception) {
        e.message
    }
}
