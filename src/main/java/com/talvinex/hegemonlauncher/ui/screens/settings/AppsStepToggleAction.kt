/*
 * Row activation callback that passes this app's package to onToggle.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal class AppsStepToggleAction(
    private val app: AppItem,
    private val onToggle: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onToggle(app.pkg)
    }
}
