/*
 * Handles the avatar picked for a new profile. The avatar id arrives as the argument, while the
 * name and kids flag come from the pending Step.AvatarNew.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.profile.ProfileRegistry
import com.talvinex.hegemonlauncher.profile.ProfileType

class AvatarIdCallback(
    private val avatar: Step.AvatarNew,
    private val registry: ProfileRegistry,
    private val pinState: MutableState<Any?>,
    private val homeState: MutableState<Any>,
    private val context: Context,
    private val pickerState: MutableState<Any>,
    private val overlayState: MutableState<Any>,
) : (String) -> Unit {

    override fun invoke(id: String) {
        // Kids profiles need a PIN before they are created
        if (avatar.kids) {
            // Clears any earlier PIN value and carries the name and avatar id into the PinCreate
            // step.
            pinState.value = null
            homeState.value = Step.PinCreate(avatar.name, id)
        } else {
            // Normal profiles are created at once, and refreshState runs before the flow returns
            // to Home.
            registry.createProfile(avatar.name, ProfileType.NORMAL, id)
            refreshState(registry, context, pickerState, overlayState)
            homeState.value = Step.Home
        }
    }
}
