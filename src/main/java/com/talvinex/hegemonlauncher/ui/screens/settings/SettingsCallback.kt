package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.profile.PinResult
import com.talvinex.hegemonlauncher.profile.ProfileInfo
import com.talvinex.hegemonlauncher.profile.ProfileRegistry
import com.talvinex.hegemonlauncher.profile.Profiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Serves as one (String) -> Unit handler for two inputs: a PIN entered when leaving a profile, and
 * a join code entered on the devices screen. Each constructor stores its arguments in shared
 * untyped fields and sets kind, and invoke casts them back by kind, so a field's meaning depends
 * on which constructor ran. On the PIN path the registry check leads to a profile switch, a
 * failed-attempt count with a message, or the locked text. On the join path the screen moves to a
 * waiting state and a coroutine in the given scope runs the join.
 */
class SettingsCallback : (String) -> Unit {
    /**
     * 0 selects the guest-join path; any other value, set to 1 by the PIN constructor, selects the
     * PIN path.
     */
    private val kind: Int
    private val owner: Any
    private val state: MutableState<*>
    private val handle: Any
    private val primaryText: String
    private val secondaryText: String
    private val payload: Any
    private val extra: Any
    private val resultState: MutableState<*>

    /** Leaving a profile: verify the PIN, then switch to the target profile. */
    constructor(
        registry: ProfileRegistry,
        context: Context,
        leave: Step.PinLeave,
        wrongPin: String,
        locked: String,
        profile: MutableState<ProfileInfo>,
        errorShown: MutableState<Int?>,
        statusMessage: MutableState<String?>,
    ) {
        kind = 1
        owner = registry
        handle = context
        payload = leave
        primaryText = wrongPin
        secondaryText = locked
        state = profile
        resultState = errorShown
        extra = statusMessage
    }

    /** Guest join: show the waiting screen and start joining with the entered code. */
    constructor(
        scope: CoroutineScope,
        screenState: MutableState<DevicesScreen>,
        node: P2pRuntime,
        manualHint: String,
        invalidCode: String,
        deviceName: String,
        deviceId: String,
        dialJob: MutableState<Job?>,
    ) {
        kind = 0
        owner = scope
        state = screenState
        handle = node
        primaryText = manualHint
        secondaryText = invalidCode
        payload = deviceName
        extra = deviceId
        resultState = dialJob
    }

    /**
     * These casts are unchecked for generic types; they hold only while each field keeps the type
     * its constructor stored for the current kind.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: String) {
        if (kind != 0) {
            val registry = owner as ProfileRegistry
            val context = handle as Context
            val leave = payload as Step.PinLeave
            val profile = state as MutableState<ProfileInfo>
            val errorShown = resultState as MutableState<Int?>
            val statusMessage = extra as MutableState<String?>
            // The current time goes in with the profile id and the entered PIN; NoPin and Ok both
            // lead to the switch.
            when (val result = registry.checkPin(System.currentTimeMillis(), profile.value.id, input)) {
                is PinResult.NoPin, is PinResult.Ok -> Profiles.switchProfile(context, leave.targetId)
                is PinResult.Wrong -> {
                    // The wrong-PIN count from the result is stored next to the wrong-PIN text.
                    errorShown.value = result.failedInRow
                    statusMessage.value = primaryText
                }
                is PinResult.Locked -> statusMessage.value = secondaryText
            }
            return
        }
        val sessions = owner as CoroutineScope
        val screenState = state as MutableState<DevicesScreen>
        val node = handle as P2pRuntime
        val manualHint = primaryText
        val invalidCode = secondaryText
        val deviceName = payload as String
        val deviceId = extra as String
        val dialJob = resultState as MutableState<Job?>
        // The waiting state is set before launching, so it is already shown while startJoining
        // runs.
        screenState.value = DevicesScreen.GuestWaiting(status = null)
        // The launched Job is kept in dialJob for the caller.
        dialJob.value = sessions.launch {
            startJoining(node, input, manualHint, invalidCode, deviceName, deviceId, screenState)
        }
    }
}
