/*
 * Shows a dialog for editing the idle dim and hide settings on a TV-focus screen and saves each
 * change right away. It reads SimpleIdleConfig from SettingsDataStore as state and builds a list
 * of rows: an on/off toggle, three choice rows and a reset action. Each row's handler writes a
 * changed copy of the config through updateIdleConfig, and the new value then flows back in as
 * state. TVFocusManager moves focus to the first row when the dialog opens. A close signal first
 * collapses an expanded row before it closes the dialog.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.screens.simple.SimpleIdleConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 空闲变暗/隐藏编辑弹窗。修改立即持久化。
 */
@Composable
fun IdleFadeEditorOverlay(enabled: Boolean, onClose: () -> Unit) {
    // Because this return comes before any remember call, disabling the dialog drops its
    // remembered state, so reopening it starts with no row expanded.
    if (!enabled) return

    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusManager = TVFocusManager.getInstance()
    val focusState by focusManager.currentFocusState.collectAsState()
    val closeSignal by focusManager.closeOverlayTrigger.collectAsState()
    val dataStore = remember {
        SettingsDataStore.getOrCreate(context.applicationContext)
    }
    // The default SimpleIdleConfig is shown until the store emits its first stored value.
    val config by dataStore.simpleIdleConfig.collectAsState(
        initial = SimpleIdleConfig()
    )
    // Holds the index of the row whose option list is open, or null when none is open; the back
    // handling below relies on it.
    var expandedFactoryRow by remember { mutableStateOf<Int?>(null) }

    // On back, an open row is collapsed and focus goes back to that row, and onClose runs only
    // when nothing is expanded. resetCloseOverlay clears the trigger so a later back press sets it
    // again and restarts this effect.
    LaunchedEffect(closeSignal) {
        if (closeSignal) {
            focusManager.resetCloseOverlay()
            val expandedIndex = expandedFactoryRow
            if (expandedIndex == null) {
                onClose()
            } else {
                expandedFactoryRow = null
                // The short pause lets the list recompose without the expanded options before
                // focus is requested on the row.
                delay(60)
                focusManager.requestFocusNow(
                    rowId(
                        expandedIndex,
                        ID_PREFIX
                    )
                )
            }
        }
    }

    // The stored value is added to the preset minutes so indexOf always finds it. For example,
    // presets [5, 10, 30] with 15 stored give [5, 10, 15, 30], with one label for each.
    val (dimAfterChoices, dimAfterLabels) = factoryMinuteOptions(
        context = context,
        choices = SimpleIdleConfig.getDIM_AFTER_CHOICES(),
        currentValue = config.dimAfterMinutes
    )
    val (hideAfterChoices, hideAfterLabels) = factoryMinuteOptions(
        context = context,
        choices = SimpleIdleConfig.getHIDE_AFTER_CHOICES(),
        currentValue = config.hideAfterMinutes
    )
    // The same merge applies to the dim percentage, so a stored value that is not a preset still
    // shows as a selectable "N%" entry.
    val dimLevelChoices = if (SimpleIdleConfig.getDIMMED_CHOICES().contains(config.dimmedPercent)) {
        SimpleIdleConfig.getDIMMED_CHOICES()
    } else {
        (SimpleIdleConfig.getDIMMED_CHOICES() + config.dimmedPercent).sorted()
    }
    // Row order sets the focus ids, so index 0 (the toggle) is the row that gets focus when the
    // dialog opens. Each handler copies the config read in this composition, and a recomposition
    // builds new handlers with the newer value.
    val rows = listOf(
        OptToggle(
            label = stringResource(R.string.idle_title),
            checked = config.enabled,
            onChange = {
                updateIdleConfig(
                    scope = scope,
                    dataStore = dataStore,
                    config = config.copy(enabled = it)
                )
            }
        ),
        OptChoice(
            current = dimAfterChoices.indexOf(config.dimAfterMinutes),
            onChange = {
                updateIdleConfig(
                    scope = scope,
                    dataStore = dataStore,
                    config = config.copy(dimAfterMinutes = dimAfterChoices[it])
                )
            },
            label = stringResource(R.string.idle_dim_after),
            options = dimAfterLabels
        ),
        OptChoice(
            current = hideAfterChoices.indexOf(config.hideAfterMinutes),
            onChange = {
                updateIdleConfig(
                    scope = scope,
                    dataStore = dataStore,
                    config = config.copy(hideAfterMinutes = hideAfterChoices[it])
                )
            },
            label = stringResource(R.string.idle_hide_after),
            options = hideAfterLabels
        ),
        OptChoice(
            current = dimLevelChoices.indexOf(config.dimmedPercent),
            onChange = {
                updateIdleConfig(
                    scope = scope,
                    dataStore = dataStore,
                    config = config.copy(dimmedPercent = dimLevelChoices[it])
                )
            },
            label = stringResource(R.string.idle_dim_level),
            options = dimLevelChoices.map { OptItem("$it%") }
        ),
        OptAction(
            label = stringResource(R.string.reset),
            onClick = {
                updateIdleConfig(
                    scope = scope,
                    dataStore = dataStore,
                    config = SimpleIdleConfig()
                )
                expandedFactoryRow = null
            }
        )
    )
    // These are the ids of the rows that are shown now, including the options of an expanded row;
    // the first one is the Back button's UP target.
    val rowIds = collectFocusIds(ID_PREFIX, rows, expandedFactoryRow)

    // Unregisters the dialog's focus area when it leaves composition, so stale ids do not stay in
    // the focus manager.
    DisposableEffect(Unit) {
        onDispose {
            focusManager.removeArea(ID_AREA)
        }
    }

    // Waits 80 ms before focusing the first row, so the rows are laid out before focus is
    // requested.
    LaunchedEffect(Unit) {
        delay(80)
        focusManager.requestFocusNow(
            rowId(
                0,
                ID_PREFIX
            )
        )
    }

    FactoryDialog(width = 620f) {
        Text(
            text = stringResource(R.string.idle_title),
            color = FactoryColors.text,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        FactoryOptionsList(
            rows = rows,
            prefix = ID_PREFIX,
            area = ID_AREA,
            focusedId = focusState,
            horizontalPadding = 564.dp,
            startX = 320.dp,
            expandedIndex = expandedFactoryRow,
            onExpandedChange = { expandedFactoryRow = it },
            fallbackRootId = ID_BACK
        )

        FactoryButton(
            label = stringResource(R.string.back),
            focused = focusState == ID_BACK,
            onClick = onClose,
            focusId = ID_BACK,
            map = mapOf(NavigationDirection.UP to rowIds.firstOrNull()),
            emphasis = false,
            area = ID_AREA,
            modifier = Modifier.width(564.dp)
        )
    }
}

/**
 * Returns values and labels in the same order and of the same length, so a chosen label index maps
 * directly back to its minute value. The list is sorted only when the current value had to be
 * added.
 */
fun factoryMinuteOptions(
    context: Context,
    choices: List<Int>,
    currentValue: Int
): Pair<List<Int>, List<OptItem>> {
    val finalChoices = if (choices.contains(currentValue)) {
        choices
    } else {
        (choices + currentValue).sorted()
    }
    return finalChoices to finalChoices.map {
        OptItem(context.getString(R.string.idle_minutes, it))
    }
}

/**
 * Starts the save without waiting for it. With a rememberCoroutineScope scope, a write still
 * running when the dialog leaves composition is cancelled.
 */
fun updateIdleConfig(
    scope: CoroutineScope,
    dataStore: SettingsDataStore,
    config: SimpleIdleConfig
) {
    scope.launch {
        dataStore.setSimpleIdleConfig(config)
    }
}

/**
 * These ids keep the rows, the options list and the Back button inside one focus area that is
 * removed on dispose.
 */
private const val ID_AREA = "overlay_idle_area"
private const val ID_PREFIX = "overlay_idle_row_"
private const val ID_BACK = "overlay_idle_back"
