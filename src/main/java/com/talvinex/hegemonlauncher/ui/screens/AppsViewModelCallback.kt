/*
 * Forwards an untyped value to AppsViewModel: kind 0 treats it as a sort type String, and any
 * other kind toggles hidden for the AppInfo's package.
 */
package com.talvinex.hegemonlauncher.ui.screens

import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel

class AppsViewModelCallback(val viewModel: AppsViewModel, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> viewModel.setSortType(value as String)
            else -> viewModel.toggleAppHidden((value as AppInfo).packageName)
        }
    }
}
