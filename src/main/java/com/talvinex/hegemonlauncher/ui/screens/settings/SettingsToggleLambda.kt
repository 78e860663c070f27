/*
 * Two-argument callback used both to toggle a content row and to call composables with a Composer.
 * opCode picks the branch, and the result is always Unit.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrDiagnostics
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel

class SettingsToggleLambda(
    private val target: Any?,
    unusedFlag: Int,
    private val opCode: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Shortcut for the row toggle: opCode 0 with the view model as target.
     */
    constructor(viewModel: ContentRowViewModel) : this(viewModel, 0, 0)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (opCode) {
            // p0 must be a String and p1 a Boolean, or the casts throw.
            0 -> (target as ContentRowViewModel).toggleRowEnabled(p0 as String, p1 as Boolean)
            // recompose the composable with its changed flags
            1 -> SystemSettingsScreen(target as () -> Unit, p0 as Composer, updateChangedFlags(7))
            else -> IssueItem(target as WeTrakrDiagnostics.Issue, p0 as Composer, updateChangedFlags(1))
        }
        // The composable branches also end here, so every call yields Unit whatever the branch.
        return Unit
    }
}
