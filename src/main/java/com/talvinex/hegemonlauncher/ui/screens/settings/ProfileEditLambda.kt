package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.profile.ProfileInfo
import com.talvinex.hegemonlauncher.profile.ProfileRegistry

/**
 * Applies a new name (branch 0) or a new avatar (any other branch) to the profile
 * being edited, refreshes the profile list and returns to the edit step.
 */
class ProfileEditLambda(
    @JvmField val registry: ProfileRegistry,
    @JvmField val state: MutableState<Any?>,
    @JvmField val context: Context,
    @JvmField val listState: MutableState<Any?>,
    @JvmField val editState: MutableState<Any?>,
    @JvmField val branch: Int,
) : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        val name = value as String
        if (branch == 0) {
            // A blank name is ignored, but the lambda still returns to the edit step.
            if (!name.isBlank()) {
                val scope1 = (state.value as ProfileInfo).id
                registry.renameProfile(scope1, name)
                refreshState(registry, context, listState, state)
            }
            editState.value = Step.Edit
        } else {
            // Unlike names, avatar values are passed to setAvatar without a blank check.
            val scope2 = (state.value as ProfileInfo).id
            registry.setAvatar(scope2, name)
            refreshState(registry, context, listState, state)
            editState.value = Step.Edit
        }
        return Unit
    }
}
