package com.talvinex.hegemonlauncher.ui.layoutfactory

import android.graphics.Bitmap
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.ImageBitmap
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoConfig
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoTile
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutFactoryModel
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSchema
import com.talvinex.hegemonlauncher.ui.homelayout.layout.ResolvedLayout
import com.talvinex.hegemonlauncher.ui.homelayout.layout.RowsPresenterKind
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightPlacement
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

// The layout factory overlay's names for focus, draft, controller and glass calls.

/** Back requests: the focus manager's close-overlay trigger. */
internal val TVFocusManager.backPressed: StateFlow<Boolean> get() = closeOverlayTrigger
internal fun TVFocusManager.consumeBack() = resetCloseOverlay()
internal fun TVFocusManager.clearGroup(areaId: String) = removeArea(areaId)
/** Focuses [focusId], an id registered in [areaId]. */
internal fun TVFocusManager.requestFocus(areaId: String, focusId: String) = requestFocusNow(focusId)

internal val LayoutDraft.resolved: ResolvedLayout get() = layout
internal val LayoutDraft.name: String get() = layoutName
internal fun LayoutDraft.valueOf(param: Param<*>): Any? = getParamValue(param)
/** The draft's own value at [key], or null when the key is not overridden. */
internal fun LayoutDraft.overrideFor(key: String): Any? = getPath(key)

internal fun LayoutFactoryController.setValue(param: Param<*>, value: Any?) = edit { setParam(param, value) }
/** Drops the draft's override of [param], back to the default. */
internal fun LayoutFactoryController.reset(param: Param<*>) = edit { removeParam(param) }

/** The tile kind of a bento section id ("bento.<kind key>"), or null for other sections. */
internal fun LayoutFactoryModel.bentoKindOf(sectionId: String): BentoKind? =
    BentoKind.values().firstOrNull { "bento." + it.key == sectionId }

/** Glass skins draw the factory over the blurred glass scene. */
internal val ResolvedSkin.liquidGlass: Boolean get() = isGlass
internal val ResolvedSkin.glassBlurRadius: Int get() = GlassConfig.getBlurRadii()[blurLevel.coerceIn(0, 2)]
internal suspend fun ResolvedSkin.sceneBitmap(): Bitmap = withContext(Dispatchers.Default) { GlassScenes.render(0) }
internal suspend fun ResolvedSkin.blurredScene(scene: Bitmap): ImageBitmap =
    withContext(Dispatchers.Default) { GlassScenes.blurBitmap(scene, glassBlurRadius) }

/** Moves the [kind] tile one cell in [direction], the way the move buttons do. */
internal fun LayoutFactoryController.moveTile(kind: BentoKind, direction: NavigationDirection) {
    val buttonId = when (direction) {
        NavigationDirection.LEFT -> "overlay_lf_mv_left"
        NavigationDirection.RIGHT -> "overlay_lf_mv_right"
        NavigationDirection.UP -> "overlay_lf_mv_up"
        else -> "overlay_lf_mv_down"
    }
    moveTileOnFocus(
        TVFocusManager.getInstance(), revision, emptyList(), mutableStateOf(buttonId), mutableStateOf(-1),
        mutableStateOf(true), kind, this,
    )
}

internal val ResolvedLayout.rowsPresenter: RowsPresenterKind get() = rows
internal val ResolvedLayout.spotlightPlacement: SpotlightPlacement get() = placement
/** The spotlight's action buttons. */
internal val ResolvedLayout.buttons: ActionBarConfig get() = actionBar
internal val ActionBarConfig.anyVisible: Boolean get() = hasAnyEnabled()

internal val ResolvedLayout.bentoConfig: BentoConfig get() = bento

/** Tile order for moves: by stored order, then by kind. */
internal fun moveComparator(): Comparator<BentoTile> = compareBy<BentoTile> { it.order }.thenBy { it.kind.ordinal }

/** A copy of the tile at another order and cell; -1 hints leave the cell to automatic flow. */
internal fun BentoTile.copyAt(order: Int = this.order, rowHint: Int = row, colHint: Int = col): BentoTile =
    copy(order = order, row = rowHint, col = colHint)

/** Writes every tile's size, order and cell of [config] into the draft. */
internal fun LayoutDraft.setBento(config: BentoConfig) {
    config.tiles.forEach { tile ->
        setParam(LayoutSchema.bentoSizes.getValue(tile.kind), tile.size.key)
        setParam(LayoutSchema.bentoOrders.getValue(tile.kind), tile.order)
        setParam(LayoutSchema.bentoCols.getValue(tile.kind), tile.col)
        setParam(LayoutSchema.bentoRows.getValue(tile.kind), tile.row)
    }
}
