/*
 * Renders the Layout Factory overlay, a remote-driven editor for the draft layout held by a
 * LayoutFactoryController. LayoutFactoryOverlay derives a list of sections from the draft's
 * resolved layout, then lays out a header, a GroupsColumn of sections, a ParamsColumn with the
 * selected section's parameters, a LayoutPreview and a hint bar. Focus moves between string keys
 * registered with the shared TVFocusManager under AREA, or CONFIRM_AREA for the unsaved-changes
 * prompt, and each element carries an explicit map from arrow direction to target key. Edits go
 * through controller.setValue, reset and moveTile, and the controller's revision triggers
 * recomputation of the sections. Saving goes through saveLayout, whose status string the header
 * shows for three seconds.
 */
package com.talvinex.hegemonlauncher.ui.layoutfactory

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.GlassEnv
import com.talvinex.hegemonlauncher.ui.glass.LocalGlassEnv
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSize
import com.talvinex.hegemonlauncher.ui.homelayout.layout.CitadelMode
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverHero
import com.talvinex.hegemonlauncher.ui.homelayout.layout.DiscoverPresentation
import com.talvinex.hegemonlauncher.ui.homelayout.layout.HomeMode
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutFactoryModel
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutPreview
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSaveResult
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSchema
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutScreen
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSection
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.homelayout.layout.RowsPresenterKind
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.EnumParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryButton
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryColors
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryDropdownMenu
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryNameButton
import com.talvinex.hegemonlauncher.ui.skinfactory.FactoryRenameDialog
import com.talvinex.hegemonlauncher.ui.skinfactory.factoryItem
import com.talvinex.hegemonlauncher.ui.skinfactory.factoryPanel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Focus keys used with TVFocusManager. AREA groups every element of the main overlay and
 * CONFIRM_AREA the three prompt buttons, so each group can be cleared on its own. The indexed keys
 * for groups, parameters and reset buttons come from groupKey, paramKey and resetKey below.
 */
private const val AREA = "overlay_layout_factory_area"
private const val CLOSE = "overlay_lf_close"
private const val CONFIRM_AREA = "overlay_layout_factory_confirm_area"
private const val CONFIRM_DISCARD = "overlay_lf_confirm_discard"
private const val CONFIRM_SAVE = "overlay_lf_confirm_save"
private const val CONFIRM_STAY = "overlay_lf_confirm_stay"
/**
 * MOVE is the Bento tile move button. The four MV_ keys appear in this code only as navigation
 * targets, which the overlay reads as move directions while a tile is being moved.
 */
private const val MOVE = "overlay_lf_move"
private const val MV_DOWN = "overlay_lf_mv_down"
private const val MV_LEFT = "overlay_lf_mv_left"
private const val MV_RIGHT = "overlay_lf_mv_right"
private const val MV_UP = "overlay_lf_mv_up"
private const val NAME = "overlay_lf_name"
private const val SAVE = "overlay_lf_save"
private const val SCREEN_ID = "overlay_lf_screen"

/**
 * Keys of every Bento order parameter, computed once when this file's top-level values are first
 * initialised; valueLabel shows these as bare numbers.
 */
private val bentoOrderKeys: Set<String> = LayoutSchema.bentoOrders.values.map { it.key }.toSet()
/**
 * Built by pattern, "bento.<kind key>.source" for each BentoKind, rather than read from
 * LayoutSchema. A source parameter's key must follow this pattern for ParamRow to offer the
 * art-category choices and for valueLabel to name the category.
 */
private val bentoSourceKeys: Set<String> = BentoKind.values().map { "bento." + it.key + ".source" }.toSet()
/**
 * Same pattern for the day-count keys, which valueLabel prints as bare numbers.
 */
private val bentoDaysKeys: Set<String> = BentoKind.values().map { "bento." + it.key + ".days" }.toSet()
/**
 * Column and row keys of every Bento tile in one set; valueLabel shows them one-based and shows
 * negatives as auto.
 */
private val bentoPositionKeys: Set<String> =
    (LayoutSchema.bentoCols.values + LayoutSchema.bentoRows.values).map { it.key }.toSet()

/** Discard / Save / Stay prompt shown over the factory when it is closed with unsaved edits. */
@Composable
fun LayoutFactoryConfirm(
    focusedKey: String?,
    onSave: () -> Unit,
    onDiscard: () -> Unit,
    onStay: () -> Unit,
) {
    // Full-screen scrim. The empty clickable swallows taps so they do not reach the factory
    // underneath.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(FactoryColors.scrim)
            .clickable {},
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.width(620.dp).factoryPanel(color = FactoryColors.dialogBackground).padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(22.dp),
        ) {
            Text(
                text = stringResource(R.string.skin_factory_unsaved),
                color = FactoryColors.text,
                fontSize = 22.sp,
                fontWeight = FontWeight.Bold,
            )
            // The buttons are chained left and right as Save, Discard, Stay. Save has no LEFT and
            // Stay has no RIGHT, so horizontal moves stay inside the prompt. All three register in
            // CONFIRM_AREA, and the overlay focuses CONFIRM_SAVE when the prompt opens.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                FactoryButton(
                    stringResource(R.string.skin_factory_save),
                    focusedKey == CONFIRM_SAVE,
                    onSave,
                    CONFIRM_SAVE,
                    mapOf(NavigationDirection.RIGHT to CONFIRM_DISCARD),
                    true,
                    CONFIRM_AREA,
                )
                FactoryButton(
                    stringResource(R.string.skin_factory_discard),
                    focusedKey == CONFIRM_DISCARD,
                    onDiscard,
                    CONFIRM_DISCARD,
                    mapOf(
                        NavigationDirection.LEFT to CONFIRM_SAVE,
                        NavigationDirection.RIGHT to CONFIRM_STAY,
                    ),
                    false,
                    CONFIRM_AREA,
                )
                FactoryButton(
                    stringResource(R.string.skin_factory_stay),
                    focusedKey == CONFIRM_STAY,
                    onStay,
                    CONFIRM_STAY,
                    mapOf(NavigationDirection.LEFT to CONFIRM_DISCARD),
                    false,
                    CONFIRM_AREA,
                )
            }
        }
    }
}

/** Left column listing the sections of the current screen. */
@Composable
fun GroupsColumn(
    sections: List<LayoutSection>,
    selectedGroup: Int,
    focusedKey: String?,
    contentKey: String,
) {
    // One requester per section, recreated only when the number of sections changes. A section
    // list whose content changes but whose size stays the same keeps the same requesters.
    val requesters = remember(sections.size) { List(sections.size) { BringIntoViewRequester() } }
    // When focus lands on a group key, that row is scrolled into view. keyIndex gives null for any
    // other key, and getOrNull ignores an index beyond the current list.
    LaunchedEffect(focusedKey) {
        keyIndex("overlay_lf_group_", focusedKey)?.let { requesters.getOrNull(it)?.bringIntoView() }
    }
    // Fixed 290 dp column that scrolls on its own; the bring-into-view requests above scroll it to
    // the focused row.
    Column(
        modifier = Modifier
            .width(290.dp)
            .fillMaxHeight()
            .factoryPanel()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        sections.forEachIndexed { index, section ->
            val focused = focusedKey == groupKey(index)
            // Arrow targets for this row: UP from the first row goes to the header's Close button,
            // and the last row has no DOWN. Only the selected row has a RIGHT, leading to
            // contentKey. For example, with 3 sections and group 1 selected, row 1 gets UP
            // group_0, DOWN group_2 and RIGHT contentKey.
            val neighbours = buildMap {
                put(NavigationDirection.UP, if (index == 0) CLOSE else groupKey(index - 1))
                if (index < sections.lastIndex) {
                    put(NavigationDirection.DOWN, groupKey(index + 1))
                }
                if (index == selectedGroup) {
                    put(NavigationDirection.RIGHT, contentKey)
                }
            }
            // The selected row gets the active outline and the selected flag. The row registers as
            // groupKey(index) in AREA with an empty onActivate, because a group is selected by
            // focusing it, in LayoutFactoryOverlay's focusedKey effect.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(requesters[index])
                    .factoryItem(
                        FactoryColors.itemBackground,
                        focused,
                        FactoryColors.focusRing,
                        if (index == selectedGroup) FactoryColors.activeOutline else FactoryColors.outline,
                        index == selectedGroup,
                    )
                    .tvFocusable(groupKey(index), AREA, navigationRules = neighbours, autoActivate = false, onActivate = {})
                    .padding(horizontal = 16.dp, vertical = 12.dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The title is dimmed only when the row is neither focused nor selected.
                Text(
                    text = sectionTitle(section),
                    color = if (!focused && index != selectedGroup) FactoryColors.textDim else FactoryColors.text,
                    fontSize = 16.sp,
                    fontWeight = if (index == selectedGroup) FontWeight.SemiBold else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Bottom bar showing the fixed usage hint text.
 */
@Composable
fun LayoutFactoryHint() {
    Column(modifier = Modifier.fillMaxWidth().factoryPanel().padding(horizontal = 28.dp, vertical = 10.dp)) {
        Text(
            text = stringResource(R.string.layout_factory_hint),
            color = FactoryColors.textHint,
            fontSize = 14.sp,
        )
    }
}

/**
 * The Layout Factory rendered as an in-app overlay: header, section list, the selected
 * section's parameters and the unsaved-changes prompt.
 */
@Composable
fun LayoutFactoryOverlay(
    controller: LayoutFactoryController?,
    artCategories: List<String>,
    onSaved: (ResolvedLayout) -> Unit,
    onSwitchScreen: (LayoutScreen) -> Unit,
    onDismiss: () -> Unit,
) {
    // Without a controller nothing is drawn, and none of the effects below are registered.
    if (controller == null) return
    val manager = TVFocusManager.getInstance()
    // focusedKey and backPressed are collected as state, so the effects keyed on them rerun after
    // every focus move and every change of the back flag.
    val focusedKey by manager.focusedKey.collectAsState()
    val backPressed by manager.backPressed.collectAsState()
    // revision is read here only to key the sections' remember. draft is used throughout the
    // composition.
    val revision = controller.revision
    val draft = controller.draft

    // One section per group of parameters that the current screen and its modes expose.
    val sections = remember(controller, revision) {
        // Sections depend on the draft's resolved layout, so choosing another mode or placement
        // adds or removes sections at the next revision. Every branch adds at least one section,
        // which keeps sections.lastIndex non-negative for the coerceIn below.
        val layout = draft.resolved
        buildList {
            addAll(
                when (layout.screen) {
                    // Discover: the hero parameter appears only for the NORMAL and LARGE
                    // presentations. The side or backdrop section follows the resolved hero value
                    // whatever the presentation.
                    LayoutScreen.DISCOVER -> buildList {
                        add(
                            LayoutSection(
                                "discover",
                                buildList {
                                    add(LayoutSchema.discoverPresentation)
                                    val presentation = layout.discoverPresentation
                                    if (presentation == DiscoverPresentation.NORMAL ||
                                        presentation == DiscoverPresentation.LARGE
                                    ) {
                                        add(LayoutSchema.discoverHero)
                                    }
                                },
                            ),
                        )
                        when (layout.discoverHero) {
                            DiscoverHero.SIDE -> add(
                                LayoutSection(
                                    "side",
                                    listOf<Param<*>>(LayoutSchema.sideWidth, LayoutSchema.sidePosition, LayoutSchema.sideSmartFraming),
                                ),
                            )
                            DiscoverHero.BACKDROP -> add(
                                LayoutSection("backdrop", listOf(LayoutSchema.backdropScrim, LayoutSchema.backdropScrimStart)),
                            )
                            DiscoverHero.NONE -> {}
                        }
                    }
                    // Citadel: SIDE mode adds the side-panel section, CINEMA adds the two backdrop
                    // scrim parameters, and SIMPLE adds nothing more.
                    LayoutScreen.CITADEL -> buildList {
                        add(LayoutSection("citadel", listOf(LayoutSchema.citadelMode)))
                        when (layout.citadelMode) {
                            CitadelMode.SIDE -> add(
                                LayoutSection(
                                    "side",
                                    listOf<Param<*>>(LayoutSchema.sideWidth, LayoutSchema.sidePosition, LayoutSchema.sideSmartFraming),
                                ),
                            )
                            CitadelMode.CINEMA -> add(
                                LayoutSection("backdrop", listOf(LayoutSchema.backdropScrim, LayoutSchema.backdropScrimStart)),
                            )
                            CitadelMode.SIMPLE -> {}
                        }
                    }
                    LayoutScreen.HOME -> buildList {
                        // Bento mode: one section per BentoKind, in enum order. Each starts with
                        // size, column, row and order, followed by the kind-specific parameters
                        // from LayoutSchema.buildKindParams. The id is "bento." plus the kind key,
                        // and LayoutFactoryModel.bentoKindOf is later given this id to find the
                        // tile.
                        if (layout.homeMode == HomeMode.BENTO) {
                            for (kind in BentoKind.values()) {
                                add(
                                    LayoutSection(
                                        "bento." + kind.key,
                                        listOf<Param<*>>(
                                            LayoutSchema.bentoSizes.getValue(kind),
                                            LayoutSchema.bentoCols.getValue(kind),
                                            LayoutSchema.bentoRows.getValue(kind),
                                            LayoutSchema.bentoOrders.getValue(kind),
                                        ) + LayoutSchema.buildKindParams(kind),
                                    ),
                                )
                            }
                        } else {
                            // Rows mode: tabbed preload appears only with the TABBED presenter,
                            // and single row only with the BACKDROP spotlight.
                            add(
                                LayoutSection(
                                    "rows",
                                    buildList {
                                        add(LayoutSchema.rowsPresenter)
                                        if (layout.rowsPresenter == RowsPresenterKind.TABBED) {
                                            add(LayoutSchema.tabbedPreload)
                                        }
                                        if (layout.spotlightPlacement == SpotlightPlacement.BACKDROP) {
                                            add(LayoutSchema.singleRow)
                                        }
                                        add(LayoutSchema.cardSize)
                                        add(LayoutSchema.rowSpacing)
                                        add(LayoutSchema.cardSpacing)
                                        add(LayoutSchema.titlePlacement)
                                    },
                                ),
                            )
                            // The spotlight placement section is always present. SIDE adds the
                            // side panel, BACKDROP adds the look and scrim parameters, and other
                            // placements add nothing.
                            add(LayoutSection("spotlight", listOf(LayoutSchema.spotlightPlacement)))
                            when (layout.spotlightPlacement) {
                                SpotlightPlacement.SIDE -> add(
                                    LayoutSection(
                                        "side",
                                        listOf<Param<*>>(LayoutSchema.sideWidth, LayoutSchema.sidePosition, LayoutSchema.sideSmartFraming),
                                    ),
                                )
                                SpotlightPlacement.BACKDROP -> add(
                                    LayoutSection(
                                        "backdrop",
                                        listOf<Param<*>>(LayoutSchema.backdropLook, LayoutSchema.backdropScrim, LayoutSchema.backdropScrimStart),
                                    ),
                                )
                                else -> {}
                            }
                            // Button parameters exist only for the backdrop spotlight. The
                            // position parameter appears only while at least one button is
                            // visible.
                            if (layout.spotlightPlacement == SpotlightPlacement.BACKDROP) {
                                add(
                                    LayoutSection(
                                        "buttons",
                                        buildList {
                                            add(LayoutSchema.actionPrevNext)
                                            add(LayoutSchema.actionPlay)
                                            add(LayoutSchema.actionDetails)
                                            if (layout.buttons.anyVisible) {
                                                add(LayoutSchema.actionPosition)
                                            }
                                        },
                                    ),
                                )
                            }
                        }
                    }
                },
            )
        }
    }

    // Index into sections. It can outlive a list that has since shrunk, so it is clamped wherever
    // a section is read from it.
    var selectedGroup by remember { mutableStateOf(0) }
    var showConfirm by remember { mutableStateOf(false) }
    var renaming by remember { mutableStateOf(false) }
    var returnFocus by remember { mutableStateOf<String?>(null) }
    val scope = rememberCoroutineScope()
    // Status shown in the header: "saved" or a rejection reason. The status effect below clears
    // it.
    val status = remember { mutableStateOf<String?>(null) }
    // A new controller starts at the first section.
    LaunchedEffect(controller) { selectedGroup = 0 }

    // Clamped because a revision can shrink sections below selectedGroup. For example,
    // selectedGroup 4 with 3 sections shows section 2.
    val section = sections[selectedGroup.coerceIn(0, sections.lastIndex)]
    // Non-null only for a Bento tile section. It turns on the Move button and its navigation, and
    // it is passed to the preview.
    val kind = LayoutFactoryModel.bentoKindOf(section.id)
    var moving by remember { mutableStateOf(false) }
    // Switching to another section or another controller drops a picked-up tile.
    LaunchedEffect(section.id, controller) { moving = false }

    // Unregisters the overlay's focus group when the overlay leaves the composition.
    DisposableEffect(Unit) {
        onDispose { manager.clearGroup(AREA) }
    }
    // Initial focus goes to the Close button.
    LaunchedEffect(Unit) { manager.requestFocus(AREA, CLOSE) }
    // Keyed on showConfirm. When the prompt closes, the effect started while it was shown is
    // disposed with confirmShown true and clears CONFIRM_AREA. The effect started while it was
    // hidden clears nothing.
    DisposableEffect(showConfirm) {
        val confirmShown = showConfirm
        onDispose { if (confirmShown) manager.clearGroup(CONFIRM_AREA) }
    }
    LaunchedEffect(showConfirm) {
        if (showConfirm) manager.requestFocus(CONFIRM_AREA, CONFIRM_SAVE)
    }
    // Back closes the innermost thing first: rename, tile move, prompt, then the overlay.
    LaunchedEffect(backPressed) {
        // Acts only when backPressed becomes true. consumeBack is called first, and the when below
        // handles exactly one level per press.
        if (!backPressed) return@LaunchedEffect
        manager.consumeBack()
        when {
            // Leaving the rename hands the focus back to the name.
            renaming -> { renaming = false; scope.launch { focusNameAfterDelayAlt(manager) } }
            moving -> moving = false
            // Closing the prompt with back restores focus to where it was when the prompt opened,
            // as Stay does. Unlike Stay, it leaves returnFocus set.
            showConfirm -> {
                showConfirm = false
                returnFocus?.let { key -> scope.launch { manager.requestFocus(AREA, key) } }
            }
            // With unsaved edits, back records the current focus and opens the prompt instead of
            // dismissing the overlay.
            draft.isDirty -> {
                returnFocus = manager.focusedKey.value
                showConfirm = true
            }
            else -> onDismiss()
        }
    }
    // Keyed on the status value, so a new value restarts the 3-second timer. Setting the same
    // value again, such as "saved" after a second save, does not change the key and leaves the
    // running timer in place.
    LaunchedEffect(status.value) {
        if (status.value != null) {
            delay(3_000)
            status.value = null
        }
    }
    // Focusing a group selects it; while a tile is picked up, the arrow targets move it.
    LaunchedEffect(focusedKey) {
        // Any focused group key within range becomes the selected group, so the parameters and
        // preview follow the remote through the list.
        val group = keyIndex("overlay_lf_group_", focusedKey)
        if (group != null && group in sections.indices) selectedGroup = group
        // moving and kind are the values captured when this run of the effect started, at the
        // focus change.
        if (moving && kind != null) {
            val direction = when (focusedKey) {
                MV_UP -> NavigationDirection.UP
                MV_DOWN -> NavigationDirection.DOWN
                MV_LEFT -> NavigationDirection.LEFT
                MV_RIGHT -> NavigationDirection.RIGHT
                else -> null
            }
            // Each arrow moves the tile one step, and focus then returns to MOVE. While moving,
            // MOVE's navigation map still points at the arrow targets, so the next press moves the
            // tile again.
            if (direction != null) {
                controller.moveTile(kind, direction)
                manager.requestFocus(AREA, MOVE)
            }
        }
    }

    // Liquid-glass backdrop: the scene bitmap is produced while liquidGlass is on and reset to
    // null when it is off. The blurred copy is recomputed when the scene, the blur radius or
    // liquidGlass changes.
    val skin = FactoryColors.skin
    var sceneSize by remember { mutableStateOf(IntSize.Zero) }
    val scene by produceState<Bitmap?>(null, skin.liquidGlass) {
        value = if (skin.liquidGlass) skin.sceneBitmap() else null
    }
    val blurred by produceState<ImageBitmap?>(null, scene, skin.glassBlurRadius, skin.liquidGlass) {
        value = scene?.let { skin.blurredScene(it) }
    }
    // No glass environment exists until the blurred image does. Once built, it carries the size
    // measured by onSizeChanged below.
    val glassEnv = if (skin.liquidGlass) {
        blurred?.let { GlassEnv(mutableStateOf(it), sceneSize, null, null) }
    } else {
        null
    }

    CompositionLocalProvider(LocalSkin provides skin, LocalGlassEnv provides glassEnv) {
        // onSizeChanged records the overlay's size for the glass environment.
        Box(modifier = Modifier.fillMaxSize().onSizeChanged { sceneSize = it }) {
            if (skin.liquidGlass) {
                // The unblurred scene fills the background behind the panels, cropped to the
                // overlay.
                scene?.let {
                    Image(
                        bitmap = it.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop,
                    )
                }
            }
            Column(modifier = Modifier.fillMaxSize()) {
                // downKey is the selected group, so DOWN from any header button lands on the
                // current section in the list.
                LayoutFactoryHeader(
                    name = draft.name,
                    dirty = draft.isDirty,
                    status = status.value,
                    focusedKey = focusedKey,
                    downKey = groupKey(selectedGroup),
                    onClose = {
                        if (draft.isDirty) {
                            returnFocus = focusedKey
                            showConfirm = true
                        } else {
                            onDismiss()
                        }
                    },
                    onSave = { saveLayout(controller, onSaved, status) },
                    onRename = { renaming = !renaming },
                    screen = draft.resolved.screen,
                    onScreen = {
                        val screens = LayoutScreen.values()
                        onSwitchScreen(screens[(draft.resolved.screen.ordinal + 1) % screens.size])
                    },
                )
                // Main row: the sections list at a fixed width, then the parameters and the
                // preview sharing the remaining width equally.
                Row(modifier = Modifier.fillMaxWidth().weight(1f)) {
                    // The selected group's RIGHT goes to MOVE for Bento tile sections and to the
                    // first parameter otherwise. This matches ParamsColumn's upKey, so up and
                    // right lead between the same two elements.
                    GroupsColumn(
                        sections = sections,
                        selectedGroup = selectedGroup,
                        focusedKey = focusedKey,
                        contentKey = if (kind != null) MOVE else paramKey(0),
                    )
                    ParamsColumn(
                        section = section,
                        controller = controller,
                        selectedGroup = selectedGroup,
                        focusedKey = focusedKey,
                        leftKey = groupKey(selectedGroup),
                        modifier = Modifier.weight(1f),
                        kind = kind,
                        moving = moving,
                        onMove = { moving = !moving },
                        artCategories = artCategories,
                    )
                    // The preview draws the draft's resolved layout and receives the selected
                    // section's Bento kind, or null for other sections.
                    LayoutPreview(draft.resolved, Modifier.weight(1f), kind)
                }
                LayoutFactoryHint()
            }
            // The rename dialog draws over the factory. Confirming writes the name through
            // controller.setValue and then restores focus to the name in a coroutine.
            if (renaming) {
                FactoryRenameDialog(
                    initial = draft.name,
                    maxLength = LayoutSchema.name.maxLength,
                    onConfirm = {
                        controller.setValue(LayoutSchema.name, it)
                        renaming = false
                        scope.launch { focusNameAfterDelay(manager) }
                    },
                    onCancel = { renaming = false; scope.launch { focusNameAfterDelayAlt(manager) } },
                )
            }
            // The prompt's Save dismisses the overlay only when saveLayout succeeds. On a rejected
            // save the prompt stays open and the header shows the reason.
            if (showConfirm) {
                LayoutFactoryConfirm(
                    focusedKey = focusedKey,
                    onSave = {
                        if (saveLayout(controller, onSaved, status)) {
                            showConfirm = false
                            onDismiss()
                        }
                    },
                    onDiscard = {
                        showConfirm = false
                        onDismiss()
                    },
                    onStay = {
                        showConfirm = false
                        returnFocus?.let { manager.requestFocus(AREA, it) }
                        returnFocus = null
                    },
                )
            }
        }
    }
}

/** One parameter: label, current value with its dropdown, and a reset button when overridden. */
@Composable
fun ParamRow(
    param: Param<*>,
    controller: LayoutFactoryController,
    value: Any?,
    overridden: Boolean,
    index: Int,
    isLast: Boolean,
    focusedKey: String?,
    leftKey: String,
    modifier: Modifier,
    upKey: String,
    artCategories: List<String>,
) {
    // expanded opens the dropdown, and wasExpanded holds its previous value. Focus is handed back
    // to this row only when the dropdown closes (true to false), not on first composition, when
    // both are false.
    var expanded by remember { mutableStateOf(false) }
    var wasExpanded by remember { mutableStateOf(false) }
    LaunchedEffect(expanded) {
        if (!expanded && wasExpanded) TVFocusManager.getInstance().requestFocus(AREA, paramKey(index))
        wasExpanded = expanded
    }
    // Enum and int parameters are picked from a dropdown, and booleans toggle on activation.
    // Activating any other parameter type does nothing.
    val isChoice = param is EnumParam || param is IntParam
    val focused = focusedKey == paramKey(index)
    val resetFocused = focusedKey == resetKey(index)
    // UP from the first row goes to upKey (MOVE or SAVE), and the last row has no DOWN. LEFT
    // always returns to the selected group, and RIGHT reaches the reset button only when the value
    // is overridden.
    val neighbours = buildMap {
        put(NavigationDirection.UP, if (index == 0) upKey else paramKey(index - 1))
        if (!isLast) {
            put(NavigationDirection.DOWN, paramKey(index + 1))
        }
        put(NavigationDirection.LEFT, leftKey)
        if (overridden) {
            put(NavigationDirection.RIGHT, resetKey(index))
        }
    }
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Row(
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 54.dp)
                .factoryItem(FactoryColors.itemBackground, focused, FactoryColors.focusRing, FactoryColors.activeOutline)
                .tvFocusable(
                    paramKey(index),
                    AREA,
                    navigationRules = neighbours,
                    autoActivate = false,
                    onActivate = {
                        if (isChoice) {
                            expanded = true
                        } else if (param is BoolParam) {
                            // The row's current value is read as a Boolean and its negation is
                            // written back through the controller.
                            controller.setValue(param, !(value as Boolean))
                        }
                    },
                )
                .padding(horizontal = 18.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Labels are looked up in this order. Bento size, column, row and order keys get a
            // tile-specific string. Other bento.* keys are mapped by their last segment.
            // Everything else goes through the fixed table, whose else branch covers the backdrop
            // scrim start key.
            val label = BentoKind.values().firstOrNull { LayoutSchema.bentoSizes.getValue(it).key == param.key }
                ?.let { stringResource(R.string.layout_factory_bento_tile_size, stringResource(bentoTileLabel(it))) }
                ?: BentoKind.values().firstOrNull { LayoutSchema.bentoCols.getValue(it).key == param.key }
                    ?.let { stringResource(R.string.layout_factory_bento_tile_col, stringResource(bentoTileLabel(it))) }
                ?: BentoKind.values().firstOrNull { LayoutSchema.bentoRows.getValue(it).key == param.key }
                    ?.let { stringResource(R.string.layout_factory_bento_tile_row, stringResource(bentoTileLabel(it))) }
                ?: BentoKind.values().firstOrNull { LayoutSchema.bentoOrders.getValue(it).key == param.key }
                    ?.let { stringResource(R.string.layout_factory_bento_tile_order, stringResource(bentoTileLabel(it))) }
                ?: (
                    if (param.key.startsWith("bento.")) {
                        // Uses the last dot segment, so "bento.x.slides" gives "slides". An
                        // unknown segment yields null and falls through to the fixed table.
                        when (param.key.substringAfterLast('.')) {
                            "reveal" -> R.string.bento_opt_reveal
                            "slides" -> R.string.bento_opt_slides
                            "source" -> R.string.bento_opt_source
                            "card" -> R.string.bento_opt_card
                            "days" -> R.string.bento_opt_days
                            "grow" -> R.string.bento_opt_grow
                            "clock" -> R.string.bento_opt_clock
                            else -> null
                        }
                    } else {
                        null
                    }
                    )?.let { stringResource(it) }
                ?: stringResource(
                    when (param.key) {
                        LayoutSchema.homeMode.key -> R.string.layout_factory_home_mode
                        LayoutSchema.rowsPresenter.key -> R.string.home_layout_rows
                        LayoutSchema.tabbedPreload.key -> R.string.layout_factory_tabbed_preload
                        LayoutSchema.spotlightPlacement.key -> R.string.spotlight
                        LayoutSchema.actionPrevNext.key -> R.string.home_layout_prev_next
                        LayoutSchema.actionPlay.key -> R.string.play
                        LayoutSchema.actionDetails.key -> R.string.details
                        LayoutSchema.actionPosition.key -> R.string.layout_factory_buttons_position
                        LayoutSchema.sideWidth.key -> R.string.layout_factory_side_width
                        LayoutSchema.sidePosition.key -> R.string.layout_factory_side_position
                        LayoutSchema.singleRow.key -> R.string.layout_factory_single_row
                        LayoutSchema.screen.key -> R.string.layout_factory_screen
                        LayoutSchema.discoverPresentation.key -> R.string.layout_factory_presentation
                        LayoutSchema.discoverHero.key -> R.string.layout_factory_hero
                        LayoutSchema.citadelMode.key -> R.string.layout_factory_citadel_mode
                        LayoutSchema.sideSmartFraming.key -> R.string.layout_factory_side_framing
                        LayoutSchema.cardSize.key -> R.string.layout_factory_card_size
                        LayoutSchema.rowSpacing.key -> R.string.layout_factory_row_spacing
                        LayoutSchema.cardSpacing.key -> R.string.layout_factory_card_spacing
                        LayoutSchema.titlePlacement.key -> R.string.layout_factory_title_placement
                        LayoutSchema.backdropLook.key -> R.string.layout_factory_look
                        LayoutSchema.backdropScrim.key -> R.string.layout_factory_scrim
                        else -> R.string.layout_factory_scrim_start
                    },
                )
            Text(
                text = label,
                modifier = Modifier.weight(1f),
                color = if (overridden) FactoryColors.text else FactoryColors.textDim,
                fontSize = 17.sp,
                fontWeight = if (overridden) FontWeight.SemiBold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
            )
            // Value text colour: normal text colour when the row is focused, accent colour when
            // overridden, hint colour for defaults.
            Text(
                text = valueLabel(param, value, artCategories),
                modifier = Modifier.widthIn(max = 260.dp),
                color = if (focused) FactoryColors.text else if (overridden) FactoryColors.accent else FactoryColors.textHint,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (isChoice) {
                Icon(
                    imageVector = Icons.Filled.ArrowDropDown,
                    contentDescription = null,
                    modifier = Modifier.padding(start = 4.dp),
                    tint = FactoryColors.textDim,
                )
            }
            if (isChoice && expanded) {
                // Choices for the dropdown. A Bento source key with known art categories offers 0
                // up to the category count, so 2 categories give 0, 1 and 2. Any other int runs
                // from min to max by step: min 10, step 5 and max 22 give 10, 15 and 20.
                val options: List<Any?> = if (param is EnumParam) {
                    param.options
                } else if (param is IntParam) {
                    if (param.key in bentoSourceKeys && artCategories.isNotEmpty()) {
                        (0..artCategories.size).toList()
                    } else {
                        generateSequence(param.min) { it + param.step }.takeWhile { it <= param.max }.toList()
                    }
                } else {
                    emptyList()
                }
                // The selected index is options.indexOf(value), which is -1 when the current value
                // is not among the options. Picking the value already set makes no setValue call.
                FactoryDropdownMenu(
                    expanded,
                    { expanded = false },
                    options.map { valueLabel(param, it, artCategories) },
                    options.indexOf(value),
                    { picked ->
                        expanded = false
                        val option = options[picked]
                        if (option != value) controller.setValue(param, option)
                    },
                )
            }
        }
        // The reset button appears only when this key has an override. Its own map leads LEFT back
        // to the row and has no RIGHT.
        if (overridden) {
            Spacer(modifier = Modifier.width(8.dp))
            val resetNeighbours = buildMap {
                put(NavigationDirection.LEFT, paramKey(index))
                put(NavigationDirection.UP, if (index == 0) upKey else paramKey(index - 1))
                if (!isLast) {
                    put(NavigationDirection.DOWN, paramKey(index + 1))
                }
            }
            Box(
                modifier = Modifier
                    .heightIn(min = 54.dp)
                    .factoryItem(FactoryColors.itemBackground, resetFocused, FactoryColors.accent, FactoryColors.activeOutline)
                    .tvFocusable(
                        resetKey(index),
                        AREA,
                        navigationRules = resetNeighbours,
                        autoActivate = false,
                        onActivate = { controller.reset(param) },
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(R.string.skin_factory_reset),
                    color = FactoryColors.textDim,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}

/** Right column: the selected section's title, the Bento move button and its parameters. */
@Composable
fun ParamsColumn(
    section: LayoutSection,
    controller: LayoutFactoryController,
    selectedGroup: Int,
    focusedKey: String?,
    leftKey: String,
    modifier: Modifier,
    kind: BentoKind?,
    moving: Boolean,
    onMove: () -> Unit,
    artCategories: List<String>,
) {
    // Requesters are recreated for each new section id or parameter count.
    val requesters = remember(section.id, section.params.size) {
        List(section.params.size) { BringIntoViewRequester() }
    }
    // Scrolls the focused parameter row into view, using the index carried in its key.
    LaunchedEffect(focusedKey) {
        keyIndex("overlay_lf_param_", focusedKey)?.let { requesters.getOrNull(it)?.bringIntoView() }
    }
    Column(
        modifier = modifier
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(
            text = sectionTitle(section),
            modifier = Modifier.padding(start = 6.dp, bottom = 2.dp),
            color = FactoryColors.textDim,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
        )
        // Parameter rows point UP to this key: the Move button above them for Bento sections, the
        // header's Save button otherwise.
        val upKey = if (kind != null) MOVE else SAVE
        if (kind != null) {
            // While moving, the four arrow targets are what the focus lands on.
            val neighbours = if (moving) {
                mapOf(
                    NavigationDirection.UP to MV_UP,
                    NavigationDirection.DOWN to MV_DOWN,
                    NavigationDirection.LEFT to MV_LEFT,
                    NavigationDirection.RIGHT to MV_RIGHT,
                )
            } else {
                // When not moving: UP goes to Save, DOWN to the first parameter and LEFT back to
                // the group, with no RIGHT.
                mapOf(
                    NavigationDirection.UP to SAVE,
                    NavigationDirection.DOWN to paramKey(0),
                    NavigationDirection.LEFT to leftKey,
                )
            }
            // The button's label and highlight flag follow moving, and onMove toggles it.
            FactoryButton(
                stringResource(if (moving) R.string.bento_move_active else R.string.bento_move),
                focusedKey == MOVE,
                onMove,
                MOVE,
                neighbours,
                moving,
                AREA,
                Modifier.fillMaxWidth(),
            )
        }
        // Values and override flags are read from the draft once and remembered for this section
        // and selected group. Each row then gets its value and overridden pair by index.
        val rows = remember(section, selectedGroup) {
            section.params.map { param ->
                controller.draft.valueOf(param) to (controller.draft.overrideFor(param.key) != null)
            }
        }
        // Every row shares the same upKey and leftKey, so UP from the first row and LEFT from any
        // row both lead out of the list.
        section.params.forEachIndexed { index, param ->
            ParamRow(
                param = param,
                controller = controller,
                value = rows[index].first,
                overridden = rows[index].second,
                index = index,
                isLast = index == section.params.lastIndex,
                focusedKey = focusedKey,
                leftKey = leftKey,
                modifier = Modifier.bringIntoViewRequester(requesters[index]),
                upKey = upKey,
                artCategories = artCategories,
            )
        }
    }
}

/**
 * Header row. Every button's DOWN goes to downKey, and the horizontal chain runs screen, name,
 * Close, Save, with no LEFT on the first and no RIGHT on the last.
 */
@Composable
fun LayoutFactoryHeader(
    name: String,
    dirty: Boolean,
    status: String?,
    focusedKey: String?,
    downKey: String,
    onClose: () -> Unit,
    onSave: () -> Unit,
    onRename: () -> Unit,
    screen: LayoutScreen,
    onScreen: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().factoryPanel().padding(horizontal = 28.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.layout_factory),
            color = FactoryColors.text,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.width(14.dp))
        // Shows the current screen. The overlay's onScreen switches to the next LayoutScreen by
        // ordinal, wrapping from the last back to the first.
        FactoryButton(
            stringResource(screenLabel(screen)),
            focusedKey == SCREEN_ID,
            onScreen,
            SCREEN_ID,
            mapOf(
                NavigationDirection.RIGHT to NAME,
                NavigationDirection.DOWN to downKey,
            ),
            true,
            AREA,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // weight(1f, fill = false) lets the name use up to its share of the free width without
        // being stretched; the spacer after it takes the rest.
        FactoryNameButton(
            name,
            dirty,
            focusedKey == NAME,
            onRename,
            NAME,
            AREA,
            mapOf(
                NavigationDirection.LEFT to SCREEN_ID,
                NavigationDirection.RIGHT to CLOSE,
                NavigationDirection.DOWN to downKey,
            ),
            Modifier.weight(1f, fill = false),
        )
        Spacer(modifier = Modifier.weight(1f))
        if (status != null) {
            // "saved" is the sentinel set by saveLayout and is shown as localized text in the
            // accent colour. Any other status is a rejection reason, shown verbatim in the error
            // colour.
            val saved = status == "saved"
            Text(
                text = if (saved) stringResource(R.string.skin_factory_saved) else status,
                modifier = Modifier.padding(end = 20.dp),
                color = if (saved) FactoryColors.accent else FactoryColors.error,
                fontSize = 15.sp,
            )
        }
        FactoryButton(
            stringResource(R.string.skin_factory_close),
            focusedKey == CLOSE,
            onClose,
            CLOSE,
            mapOf(
                NavigationDirection.LEFT to NAME,
                NavigationDirection.RIGHT to SAVE,
                NavigationDirection.DOWN to downKey,
            ),
            false,
            AREA,
        )
        Spacer(modifier = Modifier.width(12.dp))
        FactoryButton(
            stringResource(R.string.skin_factory_save),
            focusedKey == SAVE,
            onSave,
            SAVE,
            mapOf(
                NavigationDirection.LEFT to CLOSE,
                NavigationDirection.DOWN to downKey,
            ),
            true,
            AREA,
        )
    }
}

/**
 * Commits the draft. On success the saved layout is handed to [onSaved] and the status
 * shows "saved"; a rejected save puts its message in the status instead.
 */
fun saveLayout(
    controller: LayoutFactoryController,
    onSaved: (ResolvedLayout) -> Unit,
    status: MutableState<String?>,
): Boolean = when (val result = controller.save()) {
    is LayoutSaveResult.Saved -> {
        // Hands over the draft's layout as it stands after controller.save(), and sets the status
        // to the sentinel the header recognises.
        onSaved(controller.draft.layout)
        status.value = "saved"
        true
    }
    is LayoutSaveResult.Rejected -> {
        // The reason goes into the status as it is. Returning false keeps the confirm prompt open.
        status.value = result.reason
        false
    }
}

/** The number after [prefix] in a focus key, or null when the key has another prefix. */
fun keyIndex(prefix: String, key: String?): Int? =
    key?.takeIf { it.startsWith(prefix) }?.let { it.removePrefix(prefix).toIntOrNull() }

/**
 * String resource for each Bento tile, used as a section title and inside the tile parameter
 * labels.
 */
fun bentoTileLabel(kind: BentoKind): Int = when (kind) {
    BentoKind.CONTINUE -> R.string.bento_tile_continue
    BentoKind.CLOCK -> R.string.bento_tile_clock
    BentoKind.NEXT -> R.string.bento_tile_next
    BentoKind.ECHO -> R.string.bento_tile_echo
    BentoKind.ROW1 -> R.string.bento_tile_row1
    BentoKind.ROW2 -> R.string.bento_tile_row2
}

/**
 * Focus keys carry the index as a suffix that keyIndex reads back. For example, groupKey(3) is
 * "overlay_lf_group_3", and keyIndex("overlay_lf_group_", that key) gives 3.
 */
fun groupKey(index: Int): String = "overlay_lf_group_$index"

fun paramKey(index: Int): String = "overlay_lf_param_$index"

/**
 * Reset keys use their own prefix, so keyIndex with the parameter prefix returns null for them. As
 * a result, focusing a reset button scrolls no parameter row.
 */
fun resetKey(index: Int): String = "overlay_lf_reset_$index"

/**
 * Label resource for the header's screen button.
 */
fun screenLabel(screen: LayoutScreen): Int = when (screen) {
    LayoutScreen.HOME -> R.string.home
    LayoutScreen.DISCOVER -> R.string.layout_factory_screen_discover
    LayoutScreen.CITADEL -> R.string.citadel_tab
}

/**
 * Bento tile sections are titled by their tile. Other ids go through a fixed table whose else
 * branch gives the backdrop title.
 */
@Composable
fun sectionTitle(section: LayoutSection): String {
    val kind = LayoutFactoryModel.bentoKindOf(section.id)
    return stringResource(
        if (kind != null) {
            bentoTileLabel(kind)
        } else {
            when (section.id) {
                "spotlight" -> R.string.spotlight
                "screen" -> R.string.layout_factory_screen
                "mode" -> R.string.layout_factory_home_mode
                "rows" -> R.string.home_layout_rows
                "side" -> R.string.home_layout_side
                "bento" -> R.string.layout_factory_mode_bento
                "buttons" -> R.string.home_layout_buttons
                "discover" -> R.string.layout_factory_screen_discover
                "citadel" -> R.string.citadel_tab
                else -> R.string.home_layout_backdrop
            }
        },
    )
}

/**
 * Display text for a value, used both in the row and in the dropdown entries. Booleans show a
 * filled circle for true and a hollow one for false.
 */
@Composable
fun valueLabel(param: Param<*>, value: Any?, artCategories: List<String>): String = when (param) {
    is BoolParam -> if (value as Boolean) "\u25cf" else "\u25cb"
    is IntParam -> {
        val key = param.key
        when {
            // Preload, order and day counts print the bare number.
            key == LayoutSchema.tabbedPreload.key -> value.toString()
            key in bentoOrderKeys -> value.toString()
            key in bentoDaysKeys -> value.toString()
            // Source values of 0 or below mean auto. A positive n names the nth art category, so 2
            // with categories ["A", "B"] gives "2 · B". A number past the end of the list prints
            // alone.
            key in bentoSourceKeys -> {
                val number = (value as Number).toInt()
                if (number <= 0) {
                    stringResource(R.string.bento_position_auto)
                } else {
                    artCategories.getOrNull(number - 1)?.let { "$number \u00b7 $it" } ?: number.toString()
                }
            }
            // Positions are stored zero-based and shown one-based: -1 shows auto and 0 shows "1".
            key in bentoPositionKeys -> {
                val number = value as Number
                if (number.toInt() < 0) stringResource(R.string.bento_position_auto) else (number.toInt() + 1).toString()
            }
            // Row and card spacing are shown in dp; every other int parameter is shown as a
            // percentage.
            key == LayoutSchema.rowSpacing.key || key == LayoutSchema.cardSpacing.key -> "$value dp"
            else -> "$value %"
        }
    }
    is EnumParam -> when (value) {
        "clock_12" -> "12 h"
        "clock_24" -> "24 h"
        else -> stringResource(
            when (value as String) {
                "grow_none" -> R.string.bento_grow_none
                "grow_low" -> R.string.bento_grow_low
                "grow_mid" -> R.string.bento_grow_mid
                "grow_high" -> R.string.bento_grow_high
                "card_poster" -> R.string.bento_card_poster
                "card_landscape" -> R.string.bento_card_landscape
                "clock_system" -> R.string.bento_clock_system
                "stacked" -> R.string.home_layout_stacked
                "tabbed" -> R.string.home_layout_tabbed
                "inline" -> R.string.home_layout_inline
                "backdrop" -> R.string.home_layout_backdrop
                "side" -> R.string.home_layout_side
                "tiny" -> R.string.layout_factory_cards_tiny
                "small" -> R.string.layout_factory_cards_small
                "medium" -> R.string.layout_factory_cards_medium
                "large" -> R.string.layout_factory_cards_large
                "spotlight" -> R.string.layout_factory_title_spotlight
                "above" -> R.string.layout_factory_title_above
                "classic" -> R.string.layout_factory_look_classic
                "cinematic" -> R.string.layout_factory_look_cinematic
                "home" -> R.string.home
                "discover" -> R.string.layout_factory_screen_discover
                "citadel" -> R.string.citadel_tab
                "simple" -> R.string.layout_factory_citadel_simple
                "cinema" -> R.string.layout_factory_citadel_cinema
                "normal" -> R.string.layout_factory_presentation_normal
                "hybrid" -> R.string.display_type_hybrid
                "infoCard" -> R.string.layout_factory_presentation_info_card
                "none" -> R.string.layout_factory_hero_none
                "right" -> R.string.layout_factory_side_right
                "left" -> R.string.layout_factory_side_left
                "bottomStart" -> R.string.layout_factory_pos_bottom_start
                "classic" -> R.string.layout_factory_mode_classic
                "bento" -> R.string.layout_factory_mode_bento
                // BentoSize keys are matched here, after all the string cases above. when checks
                // branches in order, so a size key equal to one of those strings takes the earlier
                // branch.
                BentoSize.OFF.key -> R.string.bento_size_off
                BentoSize.SMALL.key -> R.string.bento_size_small
                BentoSize.WIDE.key -> R.string.bento_size_wide
                BentoSize.TALL.key -> R.string.bento_size_tall
                BentoSize.LARGE.key -> R.string.bento_size_large
                "bottomCenter" -> R.string.layout_factory_pos_bottom_center
                else -> R.string.layout_factory_pos_bottom_end
            },
        )
    }
    else -> value.toString()
}
