package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R as AppResources
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.settings.pinKeypad
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors
import kotlinx.coroutines.delay

/**
 * Devices step of the welcome wizard: joining another device with a PIN.
 */

private const val TAG = "WelcomeDevices"

// Focus ids of the step's controls.
private const val PREFIX = "overlay_welcome_devices"
/**
 * Each focus id is the prefix plus a suffix, so this one is "overlay_welcome_devices_have". The
 * keypad ids built from the same PREFIX are what the keypad's focus target and the cancel button's
 * UP link point at.
 */
private const val HAVE      = "${PREFIX}_have"
private const val NONE      = "${PREFIX}_none"
private const val RETRY     = "${PREFIX}_retry"
private const val CANCEL    = "${PREFIX}_cancel"
private const val DONE      = "${PREFIX}_done"

/**
 * Shows the sub-screen for the flow's current [DevicesFlow.Phase]. Whenever
 * the phase changes, focus moves to that phase's primary control after a
 * short delay (Intro → `have`, Keypad → first key, Waiting → cancel,
 * Failed → retry, Joined → done).
 */
@Composable
fun DevicesStep(
    flow: DevicesFlow,
    onSkip: () -> Unit,
    onJoinedDone: () -> Unit,
) {
    // The phase is read once, so the effect key and the branch chosen below work from the same
    // value in this composition.
    val phase = flow.phase
    // The effect is keyed on the phase's class rather than the phase value. A new Keypad value
    // with a longer pin has the same class, so typing digits does not restart the effect or pull
    // focus back to the first key. Only a move to a different phase does.
    LaunchedEffect(phase::class) {
        // The effect starts after composition, and this wait comes before the focus request for
        // the new phase's control.
        delay(150)
        // "${PREFIX}_key_0" relies on pinKeypad receiving PREFIX as its idPrefix further down. If
        // that argument changes, this target must change with it.
        val target = when (phase) {
            is DevicesFlow.Phase.Intro     -> HAVE
            is DevicesFlow.Phase.Keypad    -> "${PREFIX}_key_0"
            is DevicesFlow.Phase.Waiting   -> CANCEL
            is DevicesFlow.Phase.Failed    -> RETRY
            is DevicesFlow.Phase.Joined    -> DONE
        }
        // Focus goes through the shared TVFocusManager instance, using the id the matching branch
        // below gives its control.
        TVFocusManager.getInstance().requestFocusNow(target)
        delay(300)
    }
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 80.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Binding the phase to p lets each branch use that phase's own data through a smart cast:
        // pin in Keypad, code in Waiting, message in Failed.
        when (val p = phase) {
            is DevicesFlow.Phase.Intro -> {
                Title(stringResource(AppResources.string.welcome_devices_title))
                Spacer(Modifier.height(14.dp))
                BodyText(stringResource(AppResources.string.welcome_devices_body))
                Spacer(Modifier.height(10.dp))
                // The P2P warning uses the smaller warning size.
                BodyText(stringResource(AppResources.string.devices_p2p_warning), isWarning = true)
                Spacer(Modifier.height(28.dp))
                // HAVE and NONE link to each other as DOWN and UP neighbours. If either id
                // changes, both maps must be updated.
                WizButton(
                    stringResource(AppResources.string.welcome_devices_have), HAVE,
                    mapOf(NavigationDirection.DOWN to NONE), modifier = Modifier.width(420.dp),
                    initialFocus = true, onClick = flow::openKeypad,
                )
                Spacer(Modifier.height(12.dp))
                WizButton(
                    stringResource(AppResources.string.welcome_devices_none), NONE,
                    mapOf(NavigationDirection.UP to HAVE), modifier = Modifier.width(420.dp),
                    onClick = onSkip,
                )
            }
            is DevicesFlow.Phase.Keypad -> {
                Title(stringResource(AppResources.string.devices_join_prompt))
                Spacer(Modifier.height(8.dp))
                BodyText(stringResource(AppResources.string.devices_join_warning))
                Spacer(Modifier.height(12.dp))
                // Shared PIN keypad; cancel and done both carry the CANCEL id.
                pinKeypad(
                    pin = p.pin,
                    idPrefix = PREFIX,
                    areaId = "overlay_welcome_area",
                    cancelId = CANCEL,
                    doneId = CANCEL,
                    onNewPin = flow::setPin,
                    onDone = flow::submitPin,
                )
                Spacer(Modifier.height(16.dp))
                // Cancelling sets the phase straight back to Intro. The class change restarts the
                // focus effect, which then focuses HAVE.
                WizButton(
                    stringResource(AppResources.string.devices_cancel), CANCEL,
                    // UP goes back into the keypad.
                    mapOf(NavigationDirection.UP to "${PREFIX}_key_32"),
                    modifier = Modifier.width(320.dp),
                    onClick = { flow.phase = DevicesFlow.Phase.Intro },
                )
            }
            is DevicesFlow.Phase.Waiting -> {
                // With no code yet, only the generic wait text is shown. Once the phase carries a
                // code, a different wait text appears with the code below it.
                if (p.code == null) {
                    BodyText(stringResource(AppResources.string.devices_join_wait))
                } else {
                    BodyText(stringResource(AppResources.string.devices_join_wait_code))
                    // The code is shown large and monospaced.
                    Text(
                        text = p.code,
                        color = FactoryColors.text,
                        fontSize = 56.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Monospace,
                    )
                }
                Spacer(Modifier.height(24.dp))
                // With an empty neighbour map, the lone cancel button has no explicit directional
                // links. Cancelling is handled by flow.cancelWaiting() rather than by setting the
                // phase here.
                WizButton(
                    stringResource(AppResources.string.devices_cancel), CANCEL, emptyMap(),
                    modifier = Modifier.width(320.dp), onClick = { flow.cancelWaiting() },
                )
            }
            is DevicesFlow.Phase.Failed -> {
                BodyText(p.message)
                Spacer(Modifier.height(28.dp))
                // Retry opens the keypad just as HAVE does. Its DOWN link leads to NONE, and
                // NONE's UP link leads back to RETRY.
                WizButton(stringResource(AppResources.string.welcome_devices_retry), RETRY, mapOf(NavigationDirection.DOWN to NONE), modifier = Modifier.width(420.dp), initialFocus = true, onClick = flow::openKeypad)
                Spacer(Modifier.height(12.dp))
                // The phase is reset to Intro before onSkip runs, so the flow is left at Intro
                // rather than Failed. If this step is shown again with the same flow, it opens on
                // the intro.
                WizButton(
                    stringResource(AppResources.string.welcome_devices_none), NONE,
                    mapOf(NavigationDirection.UP to RETRY), modifier = Modifier.width(420.dp),
                    onClick = {
                        flow.phase = DevicesFlow.Phase.Intro
                        onSkip()
                    },
                )
            }
            is DevicesFlow.Phase.Joined -> {
                Title(stringResource(AppResources.string.welcome_devices_joined_title))
                Spacer(Modifier.height(14.dp))
                BodyText(stringResource(AppResources.string.welcome_devices_joined_body))
                Spacer(Modifier.height(36.dp))
                // Finish is the only control in this phase, and leaving the step after a join goes
                // through onJoinedDone.
                WizButton(stringResource(AppResources.string.welcome_finish), DONE, emptyMap(), modifier = Modifier.width(420.dp), initialFocus = true, onClick = onJoinedDone)
            }
        }
    }
}

/**
 * Shared heading style for every phase: 32 sp bold, centred, in the factory text colour.
 */
@Composable
fun Title(text: String) {
    Text(
        text = text,
        color = FactoryColors.text,
        fontSize = 32.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
    )
}

/**
 * The fixed 760 dp width makes long text wrap into a centred block. isWarning only lowers the size
 * from 18 sp to 13 sp and keeps the same dim colour.
 */
@Composable
fun BodyText(text: String, isWarning: Boolean = false) {
    Text(
        text = text,
        color = FactoryColors.textDim,
        fontSize = if (isWarning) 13.sp else 18.sp,
        modifier = Modifier.width(760.dp),
        textAlign = TextAlign.Center,
    )
}
