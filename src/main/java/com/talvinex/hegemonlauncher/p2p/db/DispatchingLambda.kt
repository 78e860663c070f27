/*
 * Bundles many small callbacks into one Function1, and caseId decides which one runs. Each
 * instance carries a receiver and a payload fixed when it is built, and invoke applies the chosen
 * case to its single argument p1. The cases cover Room insert bodies run on a SQLiteConnection,
 * Compose graphics-layer, drawing, offset and positioning blocks, and DisposableEffect setup that
 * returns the matching dispose object. They also cover focus and navigation helpers, a fuzzy title
 * score and state-copy reducers. Branches cast their inputs to the types that case expects, so
 * pairing a caseId with the wrong arguments fails with a cast exception only when invoked.
 */
package com.talvinex.hegemonlauncher.p2p.db

import android.content.Context
import android.view.LayoutInflater
import androidx.collection.MutableScatterSet
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.sqlite.SQLiteConnection
import com.talvinex.hegemonlauncher.AppResources
import com.talvinex.hegemonlauncher.database.TitleIndexRow
import com.talvinex.hegemonlauncher.model.ContentItem
import com.talvinex.hegemonlauncher.model.HegemonNotification
import com.talvinex.hegemonlauncher.model.WatchProvider
import com.talvinex.hegemonlauncher.repository.NotificationRepository
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageDao_Impl
import com.talvinex.hegemonlauncher.screensaver.store.ScreensaverImageEntity
import com.talvinex.hegemonlauncher.ui.ai.AiRecoViewModel
import com.talvinex.hegemonlauncher.ui.components.ResumeStateSetter
import com.talvinex.hegemonlauncher.ui.components.`SpotlightCarouselKt$SpotlightCarousel$lambda$33$lambda$32$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.components.`StreamingOverlayWithBlurKt$StreamingContent$1$1$invoke$lambda$3$lambda$2$$inlined$itemsIndexed$default$2`
import com.talvinex.hegemonlauncher.ui.components.`StreamingOverlayWithBlurKt$StreamingContent$1$1$invoke$lambda$3$lambda$2$$inlined$itemsIndexed$default$3`
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayManager
import com.talvinex.hegemonlauncher.ui.components.spotlight.SubjectFocus
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusVisualConfig
import com.talvinex.hegemonlauncher.ui.homelayout.TabbedState
import com.talvinex.hegemonlauncher.ui.homelayout.TabbedTab
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoFocusResolver
import com.talvinex.hegemonlauncher.ui.homelayout.bento.`BentoHomeKt$BentoHome$lambda$21$lambda$20$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSectionMode
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.SpotlightMachine
import com.talvinex.hegemonlauncher.ui.layoutfactory.`LayoutFactoryOverlayKt$LayoutFactoryOverlay$lambda$32$lambda$31$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.layoutfactory.`LayoutFactoryStartChooserKt$LayoutFactoryStartChooser$lambda$15$lambda$14$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavInputs
import com.talvinex.hegemonlauncher.ui.navtree.HomeNavTree
import com.talvinex.hegemonlauncher.ui.screens.player.`StreamSelectionActivityKt$StreamSelectionOverlay$lambda$32$lambda$31$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.welcome.`WelcomeWizardKt$WelcomeWizard$lambda$45$lambda$44$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamSelectionViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import java.util.Locale

/**
 * receiver and payload are read-only and fixed per instance. caseId 0 to 28 selects a named case.
 * Any other value, negative included, lands in the final branch that records a snapshot write;
 * there p1 must be non-null, and a null payload skips the collecting step.
 */
@Suppress("UNCHECKED_CAST")
class DispatchingLambda(
    val receiver: Any?,
    val payload: Any?,
    val caseId: Int,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    /**
     * Side-effect branches yield Unit, either explicitly or through Unit.apply. The
     * DisposableEffect cases return their dispose object, case 20 returns a row item id or null,
     * 21 an IntOffset, 24 the view, 25 a Triple, and 27 and 28 a copied state.
     */
    override fun invoke(p1: Any?): Any? = when (caseId) {
        // Room write bodies: run the DAO statement on the given connection
        0 -> {
            // The DAO instance arrives as receiver and the entity as payload, so only the
            // connection is supplied at call time. The result is forced to Unit whatever the DAO
            // helper returns.
            RoomDao_Impl.insertDeviceEntity(receiver as RoomDao_Impl, payload as RoomDeviceEntity, p1 as SQLiteConnection)
            Unit
        }
        1 -> {
            // payload is cast to a raw ArrayList, so element types are not checked here; the DAO
            // helper gets the list as it stands.
            SyncDao_Impl.insertSyncStateList(receiver as SyncDao_Impl, payload as java.util.ArrayList<*>, p1 as SQLiteConnection)
            Unit
        }
        2 -> {
            SyncDao_Impl.insertSyncMetaEntity(receiver as SyncDao_Impl, payload as SyncMetaEntity, p1 as SQLiteConnection)
            Unit
        }
        3 -> {
            ScreensaverImageDao_Impl.bindEntity(receiver as ScreensaverImageDao_Impl, payload as ScreensaverImageEntity, p1 as SQLiteConnection)
            Unit
        }
        // AI assistant: clear the input field and send the text query
        4 -> {
            // The text comes from p1, not from the field state, so clearing the field on the next
            // line cannot empty the query that is sent.
            val text = p1 as String
            (payload as MutableState<String>).value = ""
            (receiver as AiRecoViewModel).send(text)
            Unit
        }
        // AI assistant: send the text, then move focus back to the mic button
        5 -> {
            (receiver as AiRecoViewModel).send(p1 as String)
            (payload as TVFocusManager).requestFocus(0L, "ai_mic_button")
            Unit
        }
        // Notification dismissed by id: delete the captured notification
        6 -> {
            (receiver as NotificationRepository).deleteNotification(payload as HegemonNotification)
            Unit
        }
        // Spotlight carousel DisposableEffect: observe the owner's lifecycle while composed
        7 -> {
            // The observer wraps the payload state. The same observer instance and owner are
            // handed to the dispose object, which is what this branch yields to DisposableEffect.
            val setFocusZero = ResumeStateSetter(payload as MutableState<Boolean>)
            val owner = receiver as LifecycleOwner
            owner.lifecycle.addObserver(setFocusZero)
            `SpotlightCarouselKt$SpotlightCarousel$lambda$33$lambda$32$$inlined$onDispose$1`(owner, setFocusZero)
        }
        // Spotlight subject: optional animated scale and a horizontal pivot from the framing
        8 -> kotlin.Unit.apply {
            (p1 as GraphicsLayerScope).apply {
                // A null scale state leaves scaleX and scaleY at the layer's current values, and
                // only the pivot is set.
                val scaleState = receiver as State<Float>?
                if (scaleState != null) {
                    val tScale = scaleState.value
                    scaleX = tScale; scaleY = tScale
                }
                // The pivot Y fraction is fixed at the vertical centre, so only the framing moves
                // the anchor, and only horizontally. For example, a pivotFractionX of 0.25 anchors
                // scaling a quarter of the way across the width.
                transformOrigin = TransformOrigin(
                    (payload as SubjectFocus.Framing).pivotFractionX(),
                    0.5f,
                )
            }
        }
        // Service badge click: launch the streaming app for the chosen provider
        9 -> kotlin.Unit.apply {
            val model = receiver as StreamingProvidersViewModel
            val provider = p1 as WatchProvider
            try {
                model.launchStreamingApp(provider.providerId)
            } catch (e: Exception) {
                // Launch failures are ignored; the overlay is dismissed either way
            }
            (payload as () -> Unit).invoke() // Dismiss overlay
        }
        // LazyRow content: one item per provider
        10 -> {
            val scope = p1 as LazyListScope
            val providers = receiver as List<WatchProvider>
            val onProviderClick = payload as (WatchProvider) -> Unit
            val itemContent = `StreamingOverlayWithBlurKt$StreamingContent$1$1$invoke$lambda$3$lambda$2$$inlined$itemsIndexed$default$3`(
                providers, providers, onProviderClick
            )
            // Arguments follow items(count, key, contentType, itemContent). No key is given, so
            // items are identified by position, and the object built from providers supplies the
            // content type.
            scope.items(
                providers.size,
                null,
                `StreamingOverlayWithBlurKt$StreamingContent$1$1$invoke$lambda$3$lambda$2$$inlined$itemsIndexed$default$2`(providers),
                composableLambdaInstance(2039820996, true, itemContent) as @Composable LazyItemScope.(Int) -> Unit,
            )
            Unit
        }
        // Modifier.onGloballyPositioned: hand element bounds to FocusOverlayManager
        11 -> kotlin.Unit.apply {
            val coords = p1 as LayoutCoordinates
            // While reporting is suspended, the callback returns without registering or updating
            // anything.
            if (!FocusOverlayManager.getInstance().isPositionReportingSuspended) {
                val posOffset = coords.positionInRoot()
                // The root position is truncated toward zero, so (12.9, 40.2) becomes (12, 40).
                val posPx = IntOffset(posOffset.x.toInt(), posOffset.y.toInt())
                val sizeIntPx = coords.size

                // Elements with zero width or zero height are skipped entirely.
                if (sizeIntPx.width > 0 && sizeIntPx.height > 0) {
                    val sKey = receiver as String
                    val isViewport = sKey.startsWith("viewport_")
                    // A key counts as catalog only if it contains _item_ and starts with one of
                    // the three row prefixes. For example, content_row_2_item_5 is catalog, but
                    // content_row_2 is not.
                    val isCatalog = if (sKey.contains("_item_")) {
                        sKey.startsWith("content_row_") ||
                            sKey.startsWith("vibecheck_row_") || sKey.startsWith("discovery_row_")
                    } else false
                    // A player-related prefix excludes a key whatever else it holds; for example,
                    // player_seek_bar is never registered here.
                    val isPlayer = sKey.startsWith("player_") || sKey.startsWith("up_next_") || sKey.startsWith("episode_list_") || sKey.startsWith("subtitle_overlay_") || sKey.startsWith("audio_overlay_") || sKey.startsWith("sync_")

                    // Catalog items outside a viewport and player elements are not reported here
                    if ((isViewport || !isCatalog) && !isPlayer) {
                        // Worked cases: viewport_row_3 and nav_home are registered, while
                        // content_row_2_item_5 is not, since it is catalog and lacks the viewport
                        // prefix. The payload shape is stored with the bounds.
                        FocusOverlayManager.getInstance().registerElement(sKey, posPx, sizeIntPx, payload as Shape)

                        // Update actual position
                        val isActuallyFocused = FocusOverlayManager.getInstance().overlayState.value.focusId == sKey
                        // At most one update runs. The element that currently holds overlay focus
                        // gets updateFocusedElement; otherwise a viewport element gets
                        // updateFocusedElementInViewport. Other elements are only registered.
                        if (isActuallyFocused) {
                            FocusOverlayManager.getInstance().updateFocusedElement(posPx, sizeIntPx, sKey)
                        } else if (isViewport) {
                            FocusOverlayManager.getInstance().updateFocusedElementInViewport(posPx, sizeIntPx, sKey)
                        }
                    }
                }
            }
        }
        // graphicsLayer: animated alpha and uniform scale
        12 -> kotlin.Unit.apply {
            (p1 as GraphicsLayerScope).apply {
                // Alpha comes from receiver and scale from payload. Both axes share the one scale
                // value, so the layer keeps its aspect.
                alpha = (receiver as State<Float>).value
                (payload as State<Float>).let { s -> scaleX = s.value; scaleY = s.value }
            }
        }
        // Canvas: two edge-glow gradients, faded by the animation and intensity states
        13 -> kotlin.Unit.apply {
            val drawScope = p1 as DrawScope
            val glowProgress = receiver as State<Float>
            val intensity = payload as State<Float>
            // Both rects fill the whole draw area. The alpha at the outer stops is intensity times
            // progress times a factor: intensity 1 and progress 0.5 give 0.175 here and 0.15 in
            // the second rect. From 15% to 85% of the span stays transparent.
            drawScope.drawRect(
                brush = Brush.h(
                    0f to Pal.accent.copy(alpha = intensity.value * glowProgress.value * 0.35f),
                    0.15f to Color.Transparent,
                    0.85f to Color.Transparent,
                    1.0f to Pal.secondaryAccent.copy(alpha = intensity.value * glowProgress.value * 0.35f),
                )
            )
            // The second rect swaps the two palette colours at its ends and uses the smaller 0.3
            // factor.
            drawScope.drawRect(
                brush = Brush.b(
                    0f to Pal.secondaryAccent.copy(alpha = intensity.value * glowProgress.value * 0.3f),
                    0.15f to Color.Transparent,
                    0.85f to Color.Transparent,
                    1.0f to Pal.accent.copy(alpha = intensity.value * glowProgress.value * 0.3f),
                )
            )
        }
        // graphicsLayer: focus shadow elevation (dp to px) and shadow colours from the visual config
        14 -> {
            val layerScope = p1 as GraphicsLayerScope
            // Dp.value gives the raw dp number, which is multiplied by density to get pixels. For
            // example, 8 dp at density 2.0 gives a shadow elevation of 16 px.
            val elevation = (payload as State<Dp>).value.value
            layerScope.shadowElevation = layerScope.density * elevation
            val config = receiver as TVFocusVisualConfig
            // Ambient and spot shadows share the one colour from the config.
            layerScope.ambientShadowColor = config.shadowColor
            layerScope.spotShadowColor = config.shadowColor
            Unit
        }
        // Row selected: mark it active and bump the change counter
        15 -> {
            (receiver as TabbedState).selectRow(p1 as String)
            val counter = payload as MutableIntState
            // The counter goes up on every call, even when the same row id is passed again, so
            // readers of it see each selection.
            counter.intValue = counter.intValue + 1
            Unit
        }
        // Tab focused: report the tab id
        16 -> {
            // Only true reports the tab; false does nothing.
            if (p1 as Boolean) {
                (receiver as (String) -> Unit).invoke((payload as TabbedTab).id)
            }
            Unit
        }
        // Bento home DisposableEffect: install the bento focus resolver while composed
        17 -> {
            val focusedSection = receiver as MutableState<String?>
            val sectionByElement = payload as HashMap<String, String>
            // The two lambdas read focusedSection.value and the map on each call, so later changes
            // to either are seen without rebuilding the resolver.
            val res = BentoFocusResolver(
                { focusedSection.value },
                { elementId: String -> sectionByElement[elementId] },
            )
            // The resolver is set on the shared navigation manager and bento mode is switched on.
            // Only then is the dispose object built with that same manager and resolver.
            val navigationManager = TVFocusManager.Companion.getInstance().navigationManager
            navigationManager.resolver = res
            BentoSectionMode.isActive = true
            `BentoHomeKt$BentoHome$lambda$21$lambda$20$$inlined$onDispose$1`(navigationManager, res)
        }
        // Layout factory DisposableEffect: register the confirm area while the dialog is shown
        18 -> {
            val confirmVisible = payload as MutableState<Boolean>
            val tvm = receiver as TVFocusManager
            // The area is registered only if the confirm state is true when the effect runs, but
            // the dispose object receives the manager and the state either way.
            if (confirmVisible.value) {
                tvm.registerArea(
                    TVFocusArea(
                        0, 190, "overlay_layout_factory_confirm_area", null, null, null, null,
                        null, "overlay_lf_confirm_save",
                    ),
                )
            }
            `LayoutFactoryOverlayKt$LayoutFactoryOverlay$lambda$32$lambda$31$$inlined$onDispose$1`(tvm, confirmVisible)
        }
        // LayoutFactoryStartChooser DisposableEffect: register the start focus area
        19 -> {
            val firstId = payload as String
            val tvm = receiver as TVFocusManager
            // Unlike case 18, this area is registered unconditionally, with the payload id as the
            // area's last argument.
            tvm.registerArea(
                TVFocusArea(0, 190, "overlay_lf_start_area", null, null, null, null, null, firstId),
            )
            `LayoutFactoryStartChooserKt$LayoutFactoryStartChooser$lambda$15$lambda$14$$inlined$onDispose$1`(tvm)
        }
        // Entering the rows: UP lands on the last row, anything else on the first
        20 -> {
            val dir = p1 as NavigationDirection
            val inputs = receiver as HomeNavInputs
            // With no rows, the result is null rather than an id.
            val nRows = inputs.rowCount()
            if (nRows > 0) {
                val tRow = if (dir == NavigationDirection.UP) nRows - 1 else 0
                // A row with no remembered index falls back to item 0. Example: with 5 rows, UP
                // picks row 4; if row 4 remembers 2, the result is rowItemId(4, payload, 2). Any
                // other direction picks row 0.
                val rowTarget = inputs.rowRememberedIndex.invoke(tRow) ?: 0
                HomeNavTree.rowItemId(tRow, payload as String, rowTarget)
            } else null
        }
        // Modifier.offset: base offset minus the current state offset
        21 -> {
            val base = receiver as IntOffset
            val shift = payload as MutableState<IntOffset>
            // Subtracting the state shifts the element the opposite way: base (100, 40) with state
            // (30, -10) gives (70, 50).
            IntOffset(
                base.x - shift.value.x,
                base.y - shift.value.y,
            )
        }
        // Item chosen: focus it in the spotlight machine, then run the callback
        22 -> kotlin.Unit.apply {
            (receiver as SpotlightMachine).focus(p1 as ContentItem)
            (payload as () -> Unit).invoke()
        }
        // Stream selection overlay DisposableEffect
        23 -> {
            val model = payload as StreamSelectionViewModel
            val context = receiver as Context
            // The dispose object gets the context and the view model, and this branch does nothing
            // else before returning it.
            `StreamSelectionActivityKt$StreamSelectionOverlay$lambda$32$lambda$31$$inlined$onDispose$1`(context, model)
        }
        // AndroidView factory: inflate the PlayerView and attach the ExoPlayer
        24 -> {
            val ctx = p1 as Context
            // The layout is inflated with a null parent, so the layout params of its root are not
            // applied.
            val view = LayoutInflater.from(ctx)
                .inflate(AppResources.layout.live_wallpaper_view, null) as PlayerView
            // The controller is turned off, so the view shows no playback controls.
            view.useController = false
            view.resizeMode = 4 /* AspectRatioFrameLayout.RESIZE_MODE_ZOOM */
            view.player = receiver as ExoPlayer
            (payload as MutableState<PlayerView?>).value = view
            // The view is also stored in the payload state so code outside the factory can reach
            // it; the returned view is that same instance.
            view
        }
        // Title search: Levenshtein distance between the query and the normalized title
        25 -> {
            val row = p1 as TitleIndexRow
            val originalTitle = row.title
            // Only the title is trimmed and lowercased; the query in payload is compared as given.
            // Query dune against title " Dune " gives 0, while query Dune gives 1.
            val titleLower = row.title.trim().lowercase(Locale.ROOT)
            // An empty string on either side returns the other's length directly, e.g. an empty
            // query against dune gives 4.
            val levenshteinDist: (String, String) -> Int = { s, t ->
                val m = s.length; val n = t.length
                if (m == 0) n else if (n == 0) m else {
                    // Two rolling rows replace the full m by n table. v0 holds the previous row
                    // and starts as 0..n, the distances from the empty prefix of s.
                    var v0 = IntArray(n + 1) { it }
                    var v1 = IntArray(n + 1)
                    for (i in 1..m) {
                        v1[0] = i
                        for (j in 1..n) {
                            // Each cell takes the cheapest of insertion, deletion or substitution.
                            // For cat against cut, only the a/u pair costs 1, so the distance is
                            // 1.
                            val cost = if (s[i - 1] == t[j - 1]) 0 else 1
                            v1[j] = minOf(
                                v1[j - 1] + 1,
                                v0[j] + 1,
                                v0[j - 1] + cost
                            )
                        }
                        // After the swap, v0 holds the row just filled, which is why the answer is
                        // read from v0 and not v1.
                        val tmp = v0; v0 = v1; v1 = tmp
                    }
                    v0[n]
                }
            }
            val fuzzyScore = levenshteinDist.invoke(payload as String, titleLower)
            val popularity = row.popularity
            // The original untrimmed title is returned with the distance and popularity; ranking
            // is left to the caller.
            Triple(originalTitle, fuzzyScore, popularity)
        }
        // Welcome wizard DisposableEffect
        26 -> {
            val skin = receiver as ResolvedSkin
            val state = payload as MutableState<*>
            `WelcomeWizardKt$WelcomeWizard$lambda$45$lambda$44$$inlined$onDispose$1`(skin, state)
        }
        // State reducer: store the row map and id set with a fresh timestamp
        27 -> {
            // The current state is read from the a field of p1. copy keeps every other field and
            // replaces the two collections and the timestamp.
            val current = (p1 as Sb.e_2).a as ContentRowState
            // Wall-clock milliseconds at the moment the reducer runs.
            val now = System.currentTimeMillis()
            current.copy(
                rowScrollPositions = receiver as Map<String, Int>,
                loadedRowIds = payload as Set<String>,
                lastUpdated = now,
            )
        }
        // State reducer: apply the selected sort order and service type
        28 -> ((p1 as Sb.e_2).a as SpotlightState).copy(
            sortOrder = receiver as SpotlightViewModel.SortOrder,
            serviceType = payload as SpotlightViewModel.ServiceType,
        )
        // Snapshot write observer: record the write and collect the modified value
        else -> {
            (receiver as ControlledComposition).recordWriteOf(p1 as Any)
            (payload as MutableScatterSet<Any>?)?.add(p1)
            Unit
        }
    }
}
