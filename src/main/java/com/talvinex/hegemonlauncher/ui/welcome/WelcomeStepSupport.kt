package com.talvinex.hegemonlauncher.ui.welcome

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import com.talvinex.hegemonlauncher.spotlight.SpotlightSourceType
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuSide

/** Title of a wizard step. */
@Composable
internal fun StepTitle(text: String) = sectionTitle(text)

/** Label above a group of choices. */
@Composable
internal fun SectionLabel(text: String) = caption(text)

/**
 * [WizButton] as the later steps call it. [checkable] shows the check mark on a selected button.
 * [isFirst] and [onLongClick] need nothing extra here: each step focuses its selected button
 * through navButtons, and a long press selects just like a click.
 */
@Composable
fun WizButton(
    title: String,
    focusId: String,
    directions: Map<NavigationDirection, String?>,
    modifier: Modifier,
    isFirst: Boolean = false,
    primary: Boolean = false,
    selected: Boolean = false,
    checkable: Boolean = false,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    WizButton(
        label = title,
        focusId = focusId,
        focusOptions = directions.mapNotNull { (dir, id) -> id?.let { dir to it } }.toMap(),
        modifier = modifier,
        primary = primary,
        selected = selected,
        showCheck = checkable,
        onClick = onClick,
    )
}

/** One navigation rule: [dir] leads to [focusId]. */
internal fun focusLinks(dir: NavigationDirection, focusId: String): Map<NavigationDirection, String> =
    mapOf(dir to focusId)

/** The focused element's id as Compose state (null when nothing has focus). */
@Composable
internal fun TVFocusManager.Companion.rememberFocusedId(): State<String?> =
    TVFocusManager.getInstance().currentFocusState.collectAsState()

/**
 * Neighbours of cell ([row], [col]) in a grid of focus ids: LEFT/RIGHT within the row, UP/DOWN to
 * the same column of the adjacent row (or its last cell when that row is shorter). Below the last
 * row DOWN leads to [below] (the step's next button) when given.
 */
internal fun focusDirections(
    grid: List<List<String>>,
    row: Int,
    col: Int,
    below: String?,
): Map<NavigationDirection, String> = buildMap {
    val ids = grid[row]
    ids.getOrNull(col - 1)?.let { put(NavigationDirection.LEFT, it) }
    ids.getOrNull(col + 1)?.let { put(NavigationDirection.RIGHT, it) }
    grid.getOrNull(row - 1)?.let { up -> up.getOrNull(col) ?: up.lastOrNull() }
        ?.let { put(NavigationDirection.UP, it) }
    val down = grid.getOrNull(row + 1)?.let { it.getOrNull(col) ?: it.lastOrNull() } ?: below
    if (down != null) put(NavigationDirection.DOWN, down)
}

/** The built-in skin ids, in the order the skin step shows them. */
internal val WelcomeDraft.Companion.skins: List<String> get() = WelcomeDraft.SKINS

/**
 * A detached copy of the draft with the given choices changed; [update] writes such a copy back
 * into the live draft.
 */
internal fun WelcomeDraft.copy(
    layout: Int = this.layout,
    menuSide: MenuSide = this.menuSide,
    menuDock: Boolean = this.menuDock,
    skinId: String = this.skinId,
    spotlightSources: Set<SpotlightSourceType> = this.spotlightSources,
    showLogo: Boolean = this.showLogo,
    showPlot: Boolean = this.showPlot,
    showCast: Boolean = this.showCast,
    showGenre: Boolean = this.showGenre,
    showRating: Boolean = this.showRating,
): WelcomeDraft = WelcomeDraft().also { d ->
    d.assignFrom(this)
    d.layout = layout
    d.menuSide = menuSide
    d.menuDock = menuDock
    d.skinId = skinId
    d.spotlightSources = spotlightSources
    d.showLogo = showLogo
    d.showPlot = showPlot
    d.showCast = showCast
    d.showGenre = showGenre
    d.showRating = showRating
}

/** Replaces the draft's choices with the copy [change] returns. */
internal fun WelcomeDraft.update(change: (WelcomeDraft) -> WelcomeDraft) {
    val next = change(this)
    if (next !== this) assignFrom(next)
}

private fun WelcomeDraft.assignFrom(other: WelcomeDraft) {
    simple = other.simple
    dockPackages = other.dockPackages
    skinId = other.skinId
    showTime = other.showTime
    showDate = other.showDate
    showWeather = other.showWeather
    wallpaper = other.wallpaper
    wallpaperItem = other.wallpaperItem
    layout = other.layout
    menuSide = other.menuSide
    menuDock = other.menuDock
    spotlightSources = other.spotlightSources
    showLogo = other.showLogo
    showPlot = other.showPlot
    showCast = other.showCast
    showGenre = other.showGenre
    showRating = other.showRating
}
