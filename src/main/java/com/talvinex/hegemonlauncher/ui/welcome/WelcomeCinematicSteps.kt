/*
 * Builds the five screens of a welcome wizard: a final permission step and four choosers for home
 * layout, main menu, skin and spotlight content. Each chooser names its buttons with focus ids,
 * arranges those ids into a row-by-row grid and hands that grid, with each button's row and
 * column, to focusDirections so the remote's D-pad can move between buttons. Every choice is
 * written back through draft.update with a copy of the draft, so the selected state shown on the
 * next composition comes from the draft. Each chooser ends with navButtons, passing the focus id
 * of the current selection. FinalStep instead asks for the TV listings permission and, when it is
 * granted, starts an initial watch-next build.
 */
package com.talvinex.hegemonlauncher.ui.welcome

import android.content.pm.PackageManager

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.content.ContextCompat

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.repository.AndroidChannelRepository
import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceGroup
import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

private const val TAG = "WelcomeWizard"

/**
 * Last wizard step: asks for the TV listings permission, or lets the user
 * skip it and finish.
 */
@Composable
fun FinalStep(onFinish: () -> Unit) {
    val step = WelcomeStep.FINAL
    // The allow and skip ids are built once here because both the buttons and the focus effect
    // below must use the same strings.
    val allow = stepFocusId(step, "allow")
    val skip = stepFocusId(step, "skip")
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The permission is checked only on first composition because the result is kept by remember;
    // after that, granted changes only through the launcher callback.
    var granted by remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, "android.permission.READ_TV_LISTINGS") ==
                PackageManager.PERMISSION_GRANTED,
        )
    }
    // If the user grants the permission, the step stays open and recomposes to show only the
    // Finish button, while the channel repository build runs in the background. If the user denies
    // it, the wizard finishes at once through onFinish.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
        granted = isGranted
        if (isGranted) {
            // The scope comes from rememberCoroutineScope, so this job is cancelled if FinalStep
            // leaves composition before the build ends; any exception it throws is caught and
            // dropped.
            scope.launch {
                try {
                    val repository = AndroidChannelRepository.getInstance(context)
                    repository.performInitialWatchNextBuild()
                } catch (e: Exception) {
                    // Channel setup failures are ignored here.
                }
            }
        } else {
            onFinish()
        }
    }

    // Move focus to the button that is shown once the permission state is known.
    LaunchedEffect(granted) {
        // Runs on first composition and again each time granted flips. After a 200 ms delay it
        // asks TVFocusManager to focus the one button that fits the new state.
        delay(200L)
        // When granted is true, skip is the id of the Finish button, not a Skip button, so this
        // request always targets a button that is actually shown.
        TVFocusManager.getInstance().requestFocus(if (granted) skip else allow)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 80.dp, vertical = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        StepTitle(stringResource(R.string.welcome_final_title))
        Text(
            stringResource(R.string.welcome_final_body),
            modifier = Modifier.width(720.dp),
            color = FactoryColors.textDim,
            fontSize = 18.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(10.dp))
        Text(
            stringResource(R.string.welcome_final_more),
            modifier = Modifier.width(720.dp),
            color = FactoryColors.textDim,
            fontSize = 14.sp,
            textAlign = TextAlign.Center,
        )
        Spacer(Modifier.height(32.dp))
        // Without the permission, Allow and Skip are linked to each other with DOWN and UP, so the
        // remote can only move between these two buttons.
        if (!granted) {
            WizButton(
                title = stringResource(R.string.welcome_final_allow),
                focusId = allow,
                directions = focusLinks(NavigationDirection.DOWN, skip),
                modifier = Modifier.width(420.dp),
                primary = true,
                onClick = { launcher.launch("android.permission.READ_TV_LISTINGS") },
            )
            Spacer(Modifier.height(12.dp))
            WizButton(
                title = stringResource(R.string.welcome_final_skip),
                focusId = skip,
                directions = focusLinks(NavigationDirection.UP, allow),
                modifier = Modifier.width(420.dp),
                onClick = onFinish,
            )
        } else {
            // The Finish button takes over the skip focus id so the focus effect above can find
            // it. Its direction map is empty because it is the only button on screen.
            WizButton(
                title = stringResource(R.string.welcome_finish),
                focusId = skip,
                directions = emptyMap(),
                modifier = Modifier.width(420.dp),
                primary = true,
                onClick = onFinish,
            )
        }
    }
}

/** Home layout chooser, shown as a two-column grid. */
@Composable
fun ColumnScope.LayoutStep(
    draft: WelcomeDraft,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    val step = WelcomeStep.LAYOUT
    val firstId = stepFocusId(step, "next")
    val lastId = stepFocusId(step, "back")
    // Index 0 uses the localised default name; the others are fixed names.
    val layoutNames = listOf(
        stringResource(R.string.layout_factory_default_name),
        "Cinema", "Showcase", "Bento",
    )
    // The four layout indices are split into rows of two, [[0,1],[2,3]], and each index becomes
    // its layout focus id; this grid is what focusDirections uses for D-pad movement.
    val grid = layoutNames.indices.chunked(2).map { row ->
        row.map { layoutFocusId(step, it) }
    }

    StepTitle(stringResource(R.string.welcome_layout_title))
    // Index 3 is the fourth name in layoutNames, so when that layout is selected the step shows
    // its own hint text.
    Text(
        text = stringResource(
            if (draft.layout == 3)
                R.string.welcome_layout_bento_hint
            else
                R.string.welcome_layout_hint,
        ),
        fontSize = 15.sp,
        color = FactoryColors.textDim,
    )
    Spacer(Modifier.height(8.dp))
    grid.forEachIndexed { row, rowIds ->
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            rowIds.forEachIndexed { col, _ ->
                val layoutIndex = row * 2 + col
                val layoutName = layoutNames[layoutIndex]
                WizButton(
                    title = layoutName,
                    focusId = layoutFocusId(step, layoutIndex),
                    directions = focusDirections(grid, row, col, firstId),
                    modifier = Modifier.weight(1f),
                    isFirst = true,
                    selected = draft.layout == layoutIndex,
                    onClick = { draft.update { it.copy(layout = layoutIndex) } },
                )
            }
        }
    }
    Spacer(Modifier.weight(1f))
    // navButtons receives the id of the selected layout's button, so it follows draft.layout as
    // the selection changes.
    navButtons(step, layoutFocusId(step, draft.layout), true, onNext, onBack, firstId, lastId)
}

/**
 * For example, index 2 becomes stepFocusId(step, "layout_2"), which is the same id the grid and
 * the buttons use for that cell.
 */
fun layoutFocusId(step: WelcomeStep, index: Int): String =
    stepFocusId(step, "layout_$index")

/** Main menu position and mode chooser. */
@Composable
fun ColumnScope.MenuStep(
    draft: WelcomeDraft,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    val step = WelcomeStep.MENU
    val firstId = stepFocusId(step, "next")
    val lastId = stepFocusId(step, "back")
    val sides = listOf(MenuSide.TOP, MenuSide.BOTTOM, MenuSide.LEFT, MenuSide.RIGHT)
    val sideNames = listOf(
        stringResource(R.string.main_menu_pos_top),
        stringResource(R.string.main_menu_pos_bottom),
        stringResource(R.string.main_menu_pos_left),
        stringResource(R.string.main_menu_pos_right),
    )
    val modeNames = listOf(
        stringResource(R.string.welcome_menu_normal),
        stringResource(R.string.main_menu_dock),
    )
    // Row 0 of the grid holds the four side ids and row 1 holds the two mode ids, so the grid rows
    // match the two button rows below.
    val sideRow = sides.indices.map { index ->
        stepFocusId(step, "side_$index")
    }
    val modeRow = modeNames.indices.map { index ->
        modeFocusId(step, index)
    }
    val grid = listOf(sideRow, modeRow)

    StepTitle(stringResource(R.string.welcome_menu_title))
    Text(
        stringResource(R.string.welcome_menu_hint),
        color = FactoryColors.textDim,
        fontSize = 15.sp,
    )
    Spacer(Modifier.height(8.dp))

    SectionLabel(stringResource(R.string.main_menu_position))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The index col serves as the position in sides, the position in sideNames and the grid
        // column. The two lists must therefore stay in the same order.
        sides.forEachIndexed { col, side ->
            WizButton(
                title = sideNames[col],
                focusId = stepFocusId(step, "side_$col"),
                directions = focusDirections(grid, 0, col, null),
                modifier = Modifier.weight(1f),
                isFirst = true,
                selected = draft.menuSide == side,
                onClick = { draft.update { it.copy(menuSide = side) } },
            )
        }
    }
    Spacer(Modifier.height(8.dp))

    SectionLabel(stringResource(R.string.welcome_menu_mode))
    // Index 0 means not docked and index 1 means docked, which matches the order of modeNames and
    // of modeFocusId.
    val modeDocked = listOf(false, true)
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        modeDocked.forEachIndexed { col, docked ->
            WizButton(
                title = modeNames[col],
                focusId = modeFocusId(step, col),
                directions = focusDirections(grid, 1, col, firstId),
                modifier = Modifier.weight(1f),
                isFirst = true,
                selected = draft.menuDock == docked,
                onClick = { draft.update { it.copy(menuDock = docked) } },
            )
        }
        // The two mode buttons have weight 1 each and this spacer has weight 2, for a total of 4.
        // That gives each mode button about the width of one of the four side buttons above.
        Spacer(Modifier.weight(2f))
    }

    Spacer(Modifier.weight(1f))
    // A docked menu maps to mode_1 and a normal menu to mode_0, so the id passed is the selected
    // mode button.
    navButtons(step, modeFocusId(step, if (draft.menuDock) 1 else 0), true, onNext, onBack, firstId, lastId)
}

/**
 * The index given here must match the column used in the mode row of the grid.
 */
fun modeFocusId(step: WelcomeStep, index: Int): String =
    stepFocusId(step, "mode_$index")

/** Lets the user pick one of the built-in skins. */
@Composable
fun ColumnScope.SkinStep(
    draft: WelcomeDraft,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    val step = WelcomeStep.SKIN
    val firstId = stepFocusId(step, "next")
    val lastId = stepFocusId(step, "back")

    // The names are looked up by the same column as WelcomeDraft.skins below, so the two lists
    // must be in the same order. The skins list must also have no more than three entries, or
    // names[col] will fail.
    val names = listOf(
        R.string.skin_classic,
        R.string.skin_glass,
        R.string.skin_cyberpunk,
    ).map { stringResource(it) }
    val skinRow = names.indices.map { skinFocusId(step, it) }
    val grid = listOf(skinRow)

    StepTitle(stringResource(R.string.welcome_skin_title))
    Spacer(Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        WelcomeDraft.skins.forEachIndexed { col, skinId ->
            WizButton(
                title = names[col],
                focusId = skinFocusId(step, col),
                directions = focusDirections(grid, 0, col, firstId),
                modifier = Modifier.weight(1f),
                isFirst = true,
                selected = draft.skinId == skinId,
                onLongClick = { draft.update { it.copy(skinId = skinId) } },
                onClick = { draft.update { it.copy(skinId = skinId) } },
            )
        }
    }
    Spacer(Modifier.weight(1f))
    // indexOf returns -1 when the draft's skinId is not one of the built-in skins. In that case
    // coerceAtLeast(0) falls back to the first skin's button.
    val activeIndex = WelcomeDraft.skins.indexOf(draft.skinId).coerceAtLeast(0)
    navButtons(step, skinFocusId(step, activeIndex), true, onNext, onBack, firstId, lastId)
}

/**
 * Builds the skin button id for a column, using the same naming scheme as the other chooser steps.
 */
fun skinFocusId(step: WelcomeStep, index: Int): String =
    stepFocusId(step, "skin_$index")

/**
 * Lets the user pick the spotlight sources and the info elements shown on
 * each spotlight card.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ColumnScope.SpotlightStep(
    draft: WelcomeDraft,
    touchActions: Boolean,
    onNext: () -> Unit,
    onBack: () -> Unit,
) {
    // Pairs a label resource with its toggle action and its current state, read from the draft at
    // this composition.
    class Info(val label: Int, val toggle: () -> Unit, val on: Boolean)

    val step = WelcomeStep.SPOTLIGHT
    val firstId = stepFocusId(step, "next")
    val lastId = stepFocusId(step, "back")
    // Observed focus id. Each change restarts the LaunchedEffects below so that they can scroll
    // the newly focused button into view.
    val focusedId by TVFocusManager.rememberFocusedId()

    val groupOrder = listOf(
        SpotlightSourceGroup.DISCOVERY,
        SpotlightSourceGroup.PERSONAL,
        SpotlightSourceGroup.RECOMMENDATIONS,
    )
    // Sources are ordered by group, in the order of groupOrder, and then by enum order within each
    // group. Hidden entries are left out.
    val allSpotlight = groupOrder.flatMap { group ->
        SpotlightSourceType.entries.filter { it.group == group && !it.hidden }
    }
    val spotlights = allSpotlight.filter {
        // Per-item sources are always dropped. Sources that need the API are kept only when
        // touchActions is true.
        !it.perItem && (touchActions || !it.requiresApi)
    }
    val infoItems = listOf(
        Info(
            label = R.string.movie_logo,
            toggle = { draft.update { it.copy(showLogo = !it.showLogo) } },
            on = draft.showLogo,
        ),
        Info(
            label = R.string.description,
            toggle = { draft.update { it.copy(showPlot = !it.showPlot) } },
            on = draft.showPlot,
        ),
        Info(
            label = R.string.cast,
            toggle = { draft.update { it.copy(showCast = !it.showCast) } },
            on = draft.showCast,
        ),
        Info(
            label = R.string.genres,
            toggle = { draft.update { it.copy(showGenre = !it.showGenre) } },
            on = draft.showGenre,
        ),
        Info(
            label = R.string.imdb_rating,
            toggle = { draft.update { it.copy(showRating = !it.showRating) } },
            on = draft.showRating,
        ),
    )
    // Source indices are split into rows of two. For example, five sources give [[0,1],[2,3],[4]].
    val spotlightRows = spotlights.indices.chunked(2).map { row ->
        row.map { stepFocusId(step, "src_$it") }
    }
    // The five info items are split into rows of three: [[0,1,2],[3,4]].
    val infoRows = infoItems.indices.chunked(3).map { row ->
        row.map { stepFocusId(step, "info_$it") }
    }
    // The info rows come after the source rows in one combined grid, so D-pad navigation can cross
    // from the last source row into the info rows.
    val grid = spotlightRows + infoRows

    StepTitle(stringResource(R.string.welcome_spotlight_title))

    // Scrollable area holding the source toggles and the info toggles.
    Column(
        modifier = Modifier
            .weight(1f)
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SectionLabel(stringResource(R.string.spotlight_sources_title))
        spotlightRows.forEachIndexed { row, ids ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                ids.forEachIndexed { col, id ->
                    val type = spotlights[row * 2 + col]
                    // Each button has its own remembered requester, tied to its position in the
                    // composition.
                    val requester = remember { BringIntoViewRequester() }
                    // Keep the focused button visible while scrolling with the remote.
                    LaunchedEffect(focusedId) {
                        if (focusedId == id) {
                            requester.bringIntoView()
                        }
                    }

                    WizButton(
                        title = stringResource(type.labelRes),
                        focusId = id,
                        directions = focusDirections(grid, row, col, firstId),
                        modifier = Modifier.weight(1f).bringIntoViewRequester(requester),
                        isFirst = true,
                        selected = type in draft.spotlightSources,
                        checkable = true,
                        onClick = {
                            draft.update {
                                // Toggles membership: a selected source is removed from the set,
                                // and any other source is added.
                                it.copy(
                                    spotlightSources = if (type in it.spotlightSources)
                                        it.spotlightSources - type
                                    else
                                        it.spotlightSources + type,
                                )
                            }
                        },
                    )
                }

                // A lone source in the last row gets a spacer of the same weight, so it keeps half
                // the row's width instead of stretching across the whole row.
                if (ids.size < 2) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }

        SectionLabel(stringResource(R.string.displayed_elements))
        infoRows.forEachIndexed { row, ids ->
            val infoRow = spotlightRows.size + row
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                ids.forEachIndexed { col, id ->
                    val item = infoItems[row * 3 + col]
                    val requester = remember { BringIntoViewRequester() }
                    LaunchedEffect(focusedId) {
                        if (focusedId == id) {
                            requester.bringIntoView()
                        }
                    }
                    WizButton(
                        title = stringResource(item.label),
                        focusId = id,
                        directions = focusDirections(grid, infoRow, col, firstId),
                        modifier = Modifier.weight(1f).bringIntoViewRequester(requester),
                        isFirst = true,
                        selected = item.on,
                        checkable = true,
                        onClick = item.toggle,
                    )
                }
                // Fill missing cells so the buttons keep the same width.
                repeat(3 - ids.size) {
                    Spacer(Modifier.weight(1f))
                }
            }
        }
    }
    // Passes the id of the last info button. infoItems always has five entries, so grid.last() has
    // a value even when no sources pass the filter.
    navButtons(step, grid.last().last(), true, onNext, onBack, firstId, lastId)
}
