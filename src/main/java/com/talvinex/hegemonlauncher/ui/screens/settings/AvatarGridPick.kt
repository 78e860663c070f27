/*
 * Click callback that hands its fixed avatar string to onPick.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

internal class AvatarGridPick(
    private val avatar: String,
    private val onPick: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        onPick(avatar)
    }
}
