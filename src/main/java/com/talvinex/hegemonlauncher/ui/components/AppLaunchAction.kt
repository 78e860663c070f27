/*
 * Bundles one app's launch into a callable object that a dock item can keep as its click handler.
 */
package com.talvinex.hegemonlauncher.ui.components

import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel

/**
 * Records app usage, launches the app and dismisses the dock
 */
internal class AppLaunchAction(
    private val app: AppInfo,
    private val appsViewModel: AppsViewModel,
    private val onAppLaunch: (AppInfo) -> Unit,
    private val onDismiss: () -> Unit
) : () -> Unit {
    /**
     * Usage is recorded first, then the app is launched, and the dock is dismissed last.
     */
    override fun invoke() {
        appsViewModel.recordAppUsage(app.packageName)
        onAppLaunch(app)
        onDismiss()
    }
}
