package com.talvinex.hegemonlauncher.ui.welcome

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.p2p.pairing.GuestResult
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** State of the guided device-linking flow; one join attempt runs at a time. */
class DevicesFlow(
    private val scope: CoroutineScope,
    private val context: Context,
) {
    /**
     * Phase is Compose state, so writes from the join coroutine also recompose whatever reads it.
     */
    var phase: Phase by mutableStateOf(Phase.Intro)
    private var job: Job? = null

    sealed interface Phase {
        /** Start page of the flow. */
        object Intro : Phase

        /** PIN keypad with the digits entered so far. */
        class Keypad(val pin: String) : Phase

        /** A join is running; sas is set once the pairing reports it. */
        class Waiting(val sas: String?) : Phase {
            /** The SAS code shown while waiting, null until the pairing reports it. */
            val code: String? = sas
        }

        object Joined : Phase

        class Failed(val text: String) : Phase
    }

    /** System back: returns false on the intro page. Otherwise consumes the
     *  back; outside the joined page it cancels a running join and returns
     *  to the intro. */
    fun handleBack(): Boolean {
        // On the joined page, back is consumed but the phase stays unchanged.
        when (phase) {
            is Phase.Intro -> return false
            is Phase.Joined -> return true
            else -> {
                // A cancelled join rethrows CancellationException, so it never assigns a result
                // phase over the Intro set here.
                job?.cancel()
                job = null
                phase = Phase.Intro
                return true
            }
        }
    }

    /** Ends the flow when the wizard closes: a running join is cancelled. */
    fun release() {
        job?.cancel()
        job = null
    }

    /** Keypad input: the PIN entered so far. */
    fun setPin(pin: String) {
        phase = Phase.Keypad(pin)
    }

    /** Cancel on the waiting page: stops the running join and returns to the intro. */
    fun cancelWaiting() {
        job?.cancel()
        job = null
        phase = Phase.Intro
    }

    /** Starts joining with the entered PIN. */
    fun submitPin(pin: String) {
        // Waiting is shown before the coroutine starts; sas stays null until the pairing callback
        // fires.
        phase = Phase.Waiting(sas = null)
        job = scope.launch { join(pin) }
    }

    fun openKeypad() {
        // Bring P2P online before the PIN is entered.
        P2pBootstrap.setEnabled(context, true, scope)
        phase = Phase.Keypad("")
    }

    private suspend fun join(pin: String) {
        val result = try {
            P2pRuntime.getInstance(context).joinPairing(pin) { sas ->
                phase = Phase.Waiting(UiHelpers.formatSas(sas))
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation is never reported as a failure.
            throw e
        } catch (t: Throwable) {
            // Any other error becomes a failure whose reason is the message, or the class name
            // when the message is null.
            GuestResult.Failed(t.message ?: t.javaClass.simpleName)
        }
        phase = when (result) {
            is GuestResult.Joined -> Phase.Joined
            is GuestResult.Denied -> Phase.Failed(context.getString(R.string.devices_result_denied))
            is GuestResult.WrongPin -> Phase.Failed(context.getString(R.string.devices_result_wrong_pin))
            is GuestResult.Failed -> Phase.Failed(
                context.getString(R.string.devices_result_failed, result.reason),
            )
        }
    }
}
