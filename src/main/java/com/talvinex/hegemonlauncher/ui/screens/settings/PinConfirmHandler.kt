/*
 * Completes the two-step PIN setup for a new kids profile by comparing the second entry with the
 * first, which the confirm step carries along with the name and avatar.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.cache.TitlesCurationUpdater
import com.talvinex.hegemonlauncher.kids.KidsCurationStore
import com.talvinex.hegemonlauncher.profile.ProfileRegistry
import com.talvinex.hegemonlauncher.profile.ProfileType

/**
 * PIN confirmation handler. On a match creates the kids profile with that PIN and
 * seeds its curation; otherwise shows the error and returns to PIN creation.
 */
internal class PinConfirmHandler(
    @JvmField val confirmStep: Step.PinConfirm,
    @JvmField val registry: ProfileRegistry,
    @JvmField val curationStore: KidsCurationStore,
    @JvmField val titles: List<String>,
    @JvmField val pinError: String,
    @JvmField val curationState: MutableState<Any?>,
    @JvmField val context: Context,
    @JvmField val homeState: MutableState<Any?>,
    @JvmField val overlayState: MutableState<Profile?>,
    @JvmField val pinState: MutableState<String?>,
    @JvmField val stepState: MutableState<Any?>,
) : (String) -> Unit {
    override fun invoke(pin: String) {
        // Plain string equality, so leading zeros count: "0123" does not match "123".
        if (pin == confirmStep.pin) {
            val profile = registry.createProfile(confirmStep.name, ProfileType.KIDS, confirmStep.avatar)
            // setPin needs the id returned by createProfile, so the profile must be created first.
            registry.setPin(profile.id, pin)
            curationState.value = curationStore.update(TitlesCurationUpdater(titles, SettingsMiscAction(0)))
            // Runs after the profile exists, so the refreshed home and overlay states include it.
            refreshState(registry, context, homeState, overlayState)
            // Clearing pinState drops any mismatch error left from an earlier attempt.
            pinState.value = null
            stepState.value = Step.Home as Any?
        } else {
            pinState.value = pinError
            // Name and avatar are carried back, so only the PIN has to be entered again.
            stepState.value = Step.PinCreate(confirmStep.name, confirmStep.avatar) as Any?
        }
    }
}
