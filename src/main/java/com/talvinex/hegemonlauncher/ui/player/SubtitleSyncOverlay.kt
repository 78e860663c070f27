/*
 * Builds the subtitle timing calibration side panel shown over the player. The viewer picks
 * whether subtitles come too early or too late, then presses OK at two moments.
 * SubtitleSyncOverlay owns all calibration state and hands it down to DirectionSelectionContent or
 * CalibrationContent, depending on whether a direction has been chosen. Their buttons report back
 * through callbacks. Each OK press records a player position, and the gap between the subtitle and
 * dialogue positions becomes the offset passed to onSyncCompleted after a delay. Focus moves
 * between buttons through TVFocusManager and tvFocusable; the overlay registers its focus area
 * when shown and restores earlier focus when hidden.
 */
package com.talvinex.hegemonlauncher.ui.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassSurface
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Time the finished result stays on screen before it is applied and the overlay closes. Pressing
 * OK or Back within this window cancels the apply, because both paths call resetCalibration.
 */
private const val COMPLETED_AUTO_APPLY_DELAY_MS = 4000L

/**
 * Stateless view of one calibration run: it renders only what SubtitleSyncOverlay passes in and
 * forwards OK and Back to onConfirm and onCancel. The direction decides which event is captured
 * first, so the instruction text and the preview content both switch on the pair of direction and
 * step.
 */
@Composable
fun CalibrationContent(
    direction: SyncDirection,
    step: CalibrationStep,
    currentSubtitle: String?,
    frozenSubtitle: String?,
    offsetMs: Long?,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Direction label
        Text(
            text = "${stringResource(R.string.sync_direction_label)} ${stringResource(
                when (direction) {
                    SyncDirection.TOO_EARLY -> R.string.sync_direction_too_early
                    SyncDirection.TOO_LATE -> R.string.sync_direction_too_late
                },
            )}",
            style = MaterialTheme.typography.titleMedium,
            color = Pal.textPrimary,
        )

        // Step instruction
        Spacer(modifier = Modifier.height(8.dp))
        // Instructions follow the capture order in handleOkPress. For TOO_LATE the dialogue is
        // marked first and the subtitle second; for TOO_EARLY it is the reverse.
        when (step) {
            CalibrationStep.WAITING_FOR_FIRST -> {
                Text(
                    text = when (direction) {
                        SyncDirection.TOO_LATE -> stringResource(R.string.sync_step1_hear_dialogue)
                        SyncDirection.TOO_EARLY -> stringResource(R.string.sync_step1_subtitle_appears)
                    },
                    style = MaterialTheme.typography.bodyLarge,
                    color = Pal.textPrimary,
                )
            }
            // The check row confirms the first capture, and the prompt below it asks for the other
            // of the two events.
            CalibrationStep.WAITING_FOR_SECOND -> {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = stringResource(R.string.sync_completed_desc),
                        modifier = Modifier.size(20.dp),
                        tint = Pal.success,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.sync_step1_complete),
                        style = MaterialTheme.typography.bodyMedium,
                        color = Pal.success,
                    )
                }
                Text(
                    text = when (direction) {
                        SyncDirection.TOO_LATE -> stringResource(R.string.sync_step2_subtitle_appears)
                        SyncDirection.TOO_EARLY -> stringResource(R.string.sync_step2_hear_dialogue)
                    },
                    style = MaterialTheme.typography.bodyLarge,
                    color = Pal.textPrimary,
                )
            }
            CalibrationStep.COMPLETED -> {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = stringResource(R.string.sync_completed_desc),
                        modifier = Modifier.size(20.dp),
                        tint = Pal.success,
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = stringResource(R.string.sync_calibration_complete),
                        style = MaterialTheme.typography.bodyLarge,
                        color = Pal.success,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // offsetMs stays null until both positions have been captured. Dividing by 1000
                // turns milliseconds into seconds, so -2500 becomes -2.5 before
                // subtitle_sync_format is applied.
                if (offsetMs != null) {
                    Text(
                        text = "${stringResource(R.string.sync_offset_result)} ${stringResource(
                            R.string.subtitle_sync_format,
                            offsetMs / 1000.0f,
                        )}",
                        style = MaterialTheme.typography.titleMedium,
                        color = Pal.textPrimary,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // The retry hint matches handleOkPress, where OK on the completed step clears the
                // result and goes back to direction selection.
                Text(
                    text = stringResource(R.string.sync_press_ok_retry),
                    style = MaterialTheme.typography.bodyMedium,
                    color = Pal.textSecondary,
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Preview panel
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            shape = Shp.card,
            colors = CardDefaults.cardColors(containerColor = GlassSurface(false, Pal.panelSurface)),
        ) {
            val waitingText = stringResource(R.string.sync_waiting_subtitle)
            val listenText = stringResource(R.string.sync_listen_dialogue)
            val noSubtitleText = stringResource(R.string.sync_no_subtitle_captured)
            // The preview shows whichever subtitle matters at this step. For TOO_EARLY it shows
            // the live subtitle while waiting for the first press, then the one frozen at that
            // press. For TOO_LATE it shows a listen prompt first, then the live subtitle until the
            // second press freezes it. A frozen value of null falls back to the no-subtitle text.
            val displayText = when (step) {
                CalibrationStep.WAITING_FOR_FIRST -> when (direction) {
                    SyncDirection.TOO_EARLY -> currentSubtitle ?: waitingText
                    SyncDirection.TOO_LATE -> listenText
                }
                CalibrationStep.WAITING_FOR_SECOND -> frozenSubtitle ?: when (direction) {
                    SyncDirection.TOO_EARLY -> noSubtitleText
                    SyncDirection.TOO_LATE -> currentSubtitle ?: waitingText
                }
                CalibrationStep.COMPLETED -> frozenSubtitle ?: noSubtitleText
            }
            // A live subtitle is highlighted only while it is the one being captured
            val textColor = when {
                // Once a subtitle is frozen it stays in the primary color through the later steps.
                // Otherwise live text is shown in the secondary color, unless it is the subtitle
                // the next press will capture.
                frozenSubtitle != null -> Pal.textPrimary
                currentSubtitle != null &&
                    (step == CalibrationStep.WAITING_FOR_FIRST && direction == SyncDirection.TOO_EARLY ||
                        step == CalibrationStep.WAITING_FOR_SECOND && direction == SyncDirection.TOO_LATE) ->
                    Pal.textPrimary
                else -> Pal.textSecondary
            }
            // Parsing runs again only when the shown text changes, not on every recomposition
            // caused by other state.
            val styledText = remember(displayText) { parseSubtitleForRendering(displayText) }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = styledText,
                    color = textColor,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }

        // The OK and Back buttons point to each other for both UP and DOWN, so vertical navigation
        // toggles between them. The enabled flag only picks the OK button's fill: accent on the
        // completed screen, plain surface otherwise.
        Spacer(modifier = Modifier.height(8.dp))

        // Buttons
        OkButton(
            text = if (step == CalibrationStep.COMPLETED) "RETRY" else "OK",
            onClick = onConfirm,
            enabled = step == CalibrationStep.COMPLETED,
            tagKey = "sync_ok_btn",
            tags = mapOf(
                NavigationDirection.DOWN to "sync_back_btn",
                NavigationDirection.UP to "sync_back_btn"
            )
        )

        // Back calls onCancel, which in SubtitleSyncOverlay returns to direction selection without
        // closing the overlay.
        CancelButton(
            text = stringResource(R.string.sync_btn_back),
            onClick = onCancel,
            tags = mapOf(
                NavigationDirection.UP to "sync_ok_btn",
                NavigationDirection.DOWN to "sync_ok_btn"
            )
        )
    }
}

/**
 * Full-width card registered with the TV focus system under tagKey, inside the overlay's focus
 * area. Activation calls onClick, and tags map each navigation direction to the focus id to move
 * to. The enabled flag chooses between the accent and plain container colors.
 */
@Composable
fun OkButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean,
    tagKey: String,
    tags: Map<NavigationDirection, String>,
) {
    var isFocused by remember { mutableStateOf(false) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = tagKey,
                areaId = "subtitle_sync_overlay",
                onActivate = onClick,
                onFocusChanged = { isFocused = it },
                navigationRules = tags,
                shape = Shp.card,
            ),
        shape = Shp.card,
        colors = CardDefaults.cardColors(
            containerColor = if (enabled) Pal.accent else Pal.buttonSurface,
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = Pal.textPrimary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Same card as OkButton but with the fixed focus id sync_back_btn, which the OK button's
 * navigation rules target. It uses the secondary button color and regular-weight text.
 */
@Composable
fun CancelButton(
    text: String,
    onClick: () -> Unit,
    tags: Map<NavigationDirection, String>,
) {
    var isFocused by remember { mutableStateOf(false) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = "sync_back_btn",
                areaId = "subtitle_sync_overlay",
                onActivate = onClick,
                onFocusChanged = { isFocused = it },
                navigationRules = tags,
                shape = Shp.card,
            ),
        shape = Shp.card,
        colors = CardDefaults.cardColors(
            containerColor = Pal.secondaryButtonSurface,
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = Pal.textPrimary,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Unlike the other two buttons, this one feeds its tracked focus state into GlassSurface, so the
 * card's fill changes while it holds focus.
 */
@Composable
fun DirectionButton(
    text: String,
    onClick: () -> Unit,
    tagKey: String,
    tags: Map<NavigationDirection, String>,
) {
    var isFocused by remember { mutableStateOf(false) }

    Card(
        modifier = Modifier
            .fillMaxWidth()
            .tvFocusable(
                focusId = tagKey,
                areaId = "subtitle_sync_overlay",
                onActivate = onClick,
                onFocusChanged = { isFocused = it },
                navigationRules = tags,
                shape = Shp.card,
            ),
        shape = Shp.card,
        colors = CardDefaults.cardColors(
            containerColor = GlassSurface(isFocused, Pal.buttonSurface),
        ),
    ) {
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            color = Pal.textPrimary,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * First screen of the flow, with buttons for too early, too late and reset. Their UP and DOWN
 * rules form a ring, so navigation wraps from the last button back to the first and the other way
 * round.
 */
@Composable
fun DirectionSelectionContent(
    onDirectionSelected: (SyncDirection) -> Unit,
    onDismiss: () -> Unit,
    onReset: () -> Unit,
) {
    // Clicks launch into this composition's scope, so a pending callback is cancelled if the
    // screen leaves composition before its 50 ms wait ends.
    val lifecycleScope = rememberCoroutineScope()

    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = stringResource(R.string.sync_direction_question),
            style = MaterialTheme.typography.titleMedium,
            color = Pal.textPrimary,
        )

        Spacer(modifier = Modifier.height(8.dp))

        DirectionButton(
            text = stringResource(R.string.sync_btn_too_early),
            onClick = {
                lifecycleScope.launch {
                    // The selection is reported from a coroutine after 50 ms rather than inside
                    // the activation handler. This way the switch to the calibration screen
                    // happens after the press itself has been handled.
                    delay(50)
                    onDirectionSelected(SyncDirection.TOO_EARLY)
                }
            },
            tagKey = "sync_too_early_btn",
            tags = mapOf(
                NavigationDirection.DOWN to "sync_too_late_btn",
                NavigationDirection.UP to "sync_reset_btn",
            ),
        )

        DirectionButton(
            text = stringResource(R.string.sync_btn_too_late),
            onClick = {
                lifecycleScope.launch {
                    delay(50)
                    onDirectionSelected(SyncDirection.TOO_LATE)
                }
            },
            tagKey = "sync_too_late_btn",
            tags = mapOf(
                NavigationDirection.UP to "sync_too_early_btn",
                NavigationDirection.DOWN to "sync_reset_btn",
            ),
        )

        DirectionButton(
            text = stringResource(R.string.sync_btn_reset),
            onClick = {
                lifecycleScope.launch {
                    delay(50)
                    // onReset in SubtitleSyncOverlay applies a zero offset and then closes the
                    // overlay, skipping calibration entirely.
                    onReset()
                }
            },
            tagKey = "sync_reset_btn",
            tags = mapOf(
                NavigationDirection.UP to "sync_too_late_btn",
                NavigationDirection.DOWN to "sync_too_early_btn",
            ),
        )
    }
}

/**
 * Subtitle timing synchronization overlay.
 *
 * Calibration flow (2 steps):
 * 1. DIRECTION SELECTION -- Show the too early / too late buttons and a reset button
 * 2a. TOO_EARLY: Press OK when subtitle appears -> Press OK when dialogue heard
 * 2b. TOO_LATE: Press OK when audio heard -> Press OK when subtitle appears
 * 3. COMPLETED -- Auto-applies offset after 4 seconds; OK re-runs calibration
 */
@Composable
fun SubtitleSyncOverlay(
    isVisible: Boolean,
    currentSubtitleText: String?,
    getPlayerPositionMs: () -> Long?,
    currentOffsetMs: Long,
    initialFocusToRestore: String?,
    onSyncCompleted: (offsetMs: Long) -> Unit,
    onDismiss: () -> Unit,
) {
    // Scope shared by the auto-apply job and the reset action. Both are cancelled if the overlay
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()

    // State for auto-apply countdown after calibration completes
    val applyJob = remember { mutableStateOf<Job?>(null) }

    // Calibration state
    var calibrationStep by remember {
        mutableStateOf(
            CalibrationStep.WAITING_FOR_FIRST,
        )
    }
    // Player positions captured by the two OK presses. The offset is subtitle minus dialogue, so a
    // subtitle marked at 10,000 ms and dialogue at 12,500 ms gives -2500.
    var subtitleTimestamp by remember { mutableStateOf<Long?>(null) }
    var audioTimestamp by remember { mutableStateOf<Long?>(null) }
    // Subtitle text at the moment of the subtitle press, kept so the preview can show it after the
    // live text moves on.
    var frozenSubtitleText by remember { mutableStateOf<String?>(null) }
    var computedOffsetMs by remember { mutableStateOf<Long?>(null) }
    // null means the direction screen is shown; any value switches the panel to CalibrationContent
    // with that direction.
    var syncDirection by remember { mutableStateOf<SyncDirection?>(null) }

    // Focus id to return to when the overlay hides. It is captured afresh each time the overlay is
    // shown.
    var focusToRestore by remember { mutableStateOf<String?>(null) }

    // Clears the captured positions and result and cancels a pending auto-apply, but keeps
    // syncDirection. Callers set syncDirection to null themselves when they want the direction
    // screen back.
    fun resetCalibration() {
        calibrationStep = CalibrationStep.WAITING_FOR_FIRST
        subtitleTimestamp = null
        audioTimestamp = null
        frozenSubtitleText = null
        computedOffsetMs = null
        applyJob.value?.cancel()
        applyJob.value = null
    }

    // Handle OK button press in calibration mode
    fun handleOkPress() {
        // Without a chosen direction there is no capture order, so presses are ignored.
        val direction = syncDirection ?: return

        when (calibrationStep) {
            CalibrationStep.WAITING_FOR_FIRST -> {
                when (direction) {
                    SyncDirection.TOO_EARLY -> {
                        // For TOO_EARLY the first press marks the subtitle, so the text on screen
                        // is frozen together with its position.
                        subtitleTimestamp = getPlayerPositionMs()
                        frozenSubtitleText = currentSubtitleText
                        calibrationStep = CalibrationStep.WAITING_FOR_SECOND
                    }
                    SyncDirection.TOO_LATE -> {
                        // For TOO_LATE the first press marks the dialogue; subtitle text is not
                        // captured until the second press.
                        audioTimestamp = getPlayerPositionMs()
                        calibrationStep = CalibrationStep.WAITING_FOR_SECOND
                    }
                }
            }
            CalibrationStep.WAITING_FOR_SECOND -> {
                when (direction) {
                    SyncDirection.TOO_EARLY -> {
                        audioTimestamp = getPlayerPositionMs()
                    }
                    SyncDirection.TOO_LATE -> {
                        subtitleTimestamp = getPlayerPositionMs()
                        frozenSubtitleText = currentSubtitleText
                    }
                }
                // If the player returned null for either position, the step stays at
                // WAITING_FOR_SECOND and no result is shown. A further press re-captures only the
                // second position.
                val ts = subtitleTimestamp ?: return
                val at = audioTimestamp ?: return
                // Positive means subtitles arrived after the dialogue, negative before. Dialogue
                // at 20,000 ms and a subtitle at 21,200 ms gives 1200.
                computedOffsetMs = ts - at
                calibrationStep = CalibrationStep.COMPLETED
                // The offset is copied into a local so the delayed job applies the value computed
                // at this press.
                val offset = computedOffsetMs ?: currentOffsetMs
                // Auto-apply after 4 seconds of viewing result
                applyJob.value?.cancel()
                // Any earlier job is cancelled just before this, so only one apply can be pending.
                // resetCalibration cancels this job if the user presses OK or Back within the 4 s
                // window.
                applyJob.value = coroutineScope.launch {
                    delay(COMPLETED_AUTO_APPLY_DELAY_MS)
                    onSyncCompleted(offset)
                    onDismiss() // Close calibration overlay
                }
            }
            // OK on the result screen discards the result, cancels the pending apply and returns
            // to direction selection.
            CalibrationStep.COMPLETED -> {
                // Re-run calibration
                resetCalibration()
                syncDirection = null
            }
        }
    }

    // Visibility lifecycle — reset and take focus on show, restore previous focus on hide
    LaunchedEffect(isVisible) {
        // Showing the overlay resets every piece of calibration state, so each opening starts at
        // direction selection even if the previous run was cut off by hiding.
        if (isVisible) {
            // An explicit focus id from the caller takes precedence over whatever the focus
            // manager currently holds.
            focusToRestore = initialFocusToRestore ?: TVFocusManager.getInstance().currentFocusState.value
            syncDirection = null
            calibrationStep = CalibrationStep.WAITING_FOR_FIRST
            subtitleTimestamp = null
            audioTimestamp = null
            frozenSubtitleText = null
            computedOffsetMs = null
            applyJob.value?.cancel()
            applyJob.value = null
            TVFocusManager.getInstance().registerArea(
                TVFocusArea(
                    areaId = "subtitle_sync_overlay",
                    defaultFocusId = "sync_too_early_btn",
                ),
            )
            // The wait gives the panel, which starts animating in at the same time, a chance to
            // compose its buttons inside the newly registered area before focus is requested.
            delay(200)
            TVFocusManager.getInstance().requestFocus(0L, "sync_too_early_btn")
        } else {
            // On hide, the overlay's area is removed and focus goes back to the saved id after 50
            // ms. On a first composition while hidden no id has been saved yet, so nothing is
            // restored.
            TVFocusManager.getInstance().removeArea("subtitle_sync_overlay")
            val restoreKey = focusToRestore
            if (restoreKey != null) {
                delay(50)
                TVFocusManager.getInstance().restoreFocus(restoreKey)
            }
        }
    }

    // The panel fades in while sliding from its own full width at the right edge, and leaves the
    // same way.
    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn() + slideInHorizontally { it },
        exit = fadeOut() + slideOutHorizontally { it },
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Side panel anchored to the right edge
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .playerSidePanel(),
                ) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        Text(
                            text = stringResource(R.string.sync_overlay_title),
                            modifier = Modifier.padding(bottom = 16.dp),
                            color = Pal.textPrimary,
                            style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold),
                        )

                        // Move focus to the first button of whichever screen is shown
                        LaunchedEffect(syncDirection) {
                            // Runs whenever the screen switches. Focus goes to the first direction
                            // button when no direction is chosen, and to the OK button once one
                            // is. On first show this repeats the request made by the visibility
                            // effect.
                            if (syncDirection == null) {
                                delay(100)
                                TVFocusManager.getInstance().requestFocus(0L, "sync_too_early_btn")
                            } else {
                                delay(100)
                                TVFocusManager.getInstance().requestFocus(0L, "sync_ok_btn")
                            }
                        }

                        if (syncDirection == null) {
                            // Choosing a direction always restarts at the first capture step.
                            DirectionSelectionContent(
                                onDirectionSelected = { direction ->
                                    syncDirection = direction
                                    calibrationStep = CalibrationStep.WAITING_FOR_FIRST
                                },
                                onDismiss = onDismiss,
                                onReset = {
                                    coroutineScope.launch {
                                        // Reset applies a zero offset at once and closes the
                                        // overlay 500 ms later.
                                        onSyncCompleted(0L)
                                        delay(500)
                                        onDismiss()
                                    }
                                },
                            )
                        } else {
                            // onCancel clears syncDirection and the run, which drops any result
                            // still waiting to be auto-applied.
                            CalibrationContent(
                                direction = syncDirection!!,
                                step = calibrationStep,
                                currentSubtitle = currentSubtitleText,
                                frozenSubtitle = frozenSubtitleText,
                                offsetMs = computedOffsetMs,
                                onConfirm = { handleOkPress() },
                                onCancel = {
                                    syncDirection = null
                                    resetCalibration()
                                    // Return to direction selection without dismissing
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}
