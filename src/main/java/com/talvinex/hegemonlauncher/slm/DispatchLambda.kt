package com.talvinex.hegemonlauncher.slm

import dialog.ColorPickerDialogLambda
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.IBinder
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.node.RoundSchedule
import com.talvinex.hegemonlauncher.service.voice.VoiceInput
import com.talvinex.hegemonlauncher.ui.ai.ZERO_INDEX
import com.talvinex.hegemonlauncher.ui.components.trailerplay.`TrailerPopupKt$TrailerPopup$lambda$21$lambda$20$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.fragments.HomeContentFragment
import com.talvinex.hegemonlauncher.ui.fragments.VibeCheckFragment
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoConfig
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoOptions
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSize
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoTile
import com.talvinex.hegemonlauncher.ui.homelayout.bento.DEFAULT_INDEX as BENTO_DEFAULT_INDEX
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSchema
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig
import com.talvinex.hegemonlauncher.ui.layoutfactory.DEFAULT_INDEX as LAYOUT_FACTORY_DEFAULT_INDEX
import com.talvinex.hegemonlauncher.ui.navigation.navigateToMovieDetail
import com.talvinex.hegemonlauncher.ui.screens.home.`HomeTabContentKt$ClassicHomeTabContent$lambda$106$lambda$105$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.HomeTabContainerFragment
import com.talvinex.hegemonlauncher.ui.screens.home.fragments.SpotlightFragment
import com.talvinex.hegemonlauncher.ui.skin.effects.FocusFxHost
import com.talvinex.hegemonlauncher.ui.skin.effects.`FocusFxOverlayKt$FocusEffectsOverlay$lambda$2$lambda$1$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues
import com.talvinex.hegemonlauncher.ui.welcome.DevicesFlow
import com.talvinex.hegemonlauncher.ui.welcome.`WelcomeServersStepKt$AddonsStep$lambda$16$lambda$15$$inlined$onDispose$1`
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.InternalPlayerViewModel
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel
import descriptors.NamedElementsDescriptor
import descriptors.SerialDescriptorBuilder
import runtime.ComposeHolder
import runtime.ComposeKey
import runtime.KeyHolder
import runtime.RecomposerCancelHandler
import runtime.RecomposerImpl
import runtime.RecomposerState
import runtime.ValueEmitter
import serializers.GeneratedDescriptor
import serializers.TripleSerializer
import text.Resolver
import text.StyleRun
import kotlinx.coroutines.CancellationException
import snapshot.TaggedValue
import collection.Sink
import graphics.Color2

/**
 * Single-argument callback that runs one of several small actions, picked by [caseIndex],
 * against the [captured] object.
 */
class DispatchLambda(val caseIndex: Int, val captured: Any?) : Function1<Any?, Any?> {
    /**
     * Both arguments are cast to whatever the selected case expects, so a wrong type throws
     * ClassCastException. Any caseIndex not listed, including negatives, falls through to the
     * map-entry formatter at the end.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val names = captured as LinkedHashSet<String>
                val database = value as SQLiteDatabase
                // Adds every id in lists to the captured set. A LinkedHashSet keeps first-seen
                // order and ignores ids already present.
                val cursor: Cursor = database.rawQuery("SELECT id FROM lists", null)
                try {
                    while (cursor.moveToNext()) {
                        val string = cursor.getString(0)
                        names.add(string)
                    }
                } finally {
                    // A failure while closing is swallowed so it cannot replace an exception
                    // thrown from the read loop.
                    try {
                        cursor.close()
                    } catch (e: Exception) {
                    }
                }
                Unit
            }
            1 -> {
                val id = value as String
                val currentTimeMillis = System.currentTimeMillis()
                (captured as RoundSchedule).recordRun(currentTimeMillis, id)
                Unit
            }
            2 -> {
                val enabled = value as Boolean
                val zeroIndex = ZERO_INDEX
                // Input starts only when the value is true. False does nothing here.
                if (enabled) {
                    VoiceInput.start(captured as VoiceInput)
                }
                Unit
            }
            3 -> {
                val manager = TVFocusManager.instance
                // The overlay requester is registered first, then made active, and only then given
                // focus.
                manager.registerFocusableRequester(
                    "trailer_popup_overlay", "trailer_popup_area", captured as Color2, emptyMap(), null
                )
                TVFocusManager.instance.setFocusableActive("trailer_popup_overlay", true)
                TVFocusManager.instance.requestFocus(0L, "trailer_popup_overlay")
                // The result of this branch is the object constructed here, not Unit.
                `TrailerPopupKt$TrailerPopup$lambda$21$lambda$20$$inlined$onDispose$1`()
            }
            4 -> {
                val intValue = value as Int
                (captured as HomeContentFragment).dispatchPersonSelected(intValue)
                Unit
            }
            5 -> {
                val movie = value as Movie
                val fragment = captured as VibeCheckFragment
                VibeCheckFragment.logFragmentTag(fragment)
                navigateToMovieDetail(
                    fragment.findNavController(), movie.id, null
                )
                Unit
            }
            6 -> {
                val kind = value as BentoKind
                val defaultIndex = BENTO_DEFAULT_INDEX
                val integer = (captured as HashMap<BentoKind, Int>).get(kind)
                // A kind with no entry in the map counts as 0.
                integer ?: 0
            }
            7 -> {
                val kind = value as BentoKind
                val param = LayoutSchema.bentoSizes.getValue(kind)
                val resolved = captured as ResolvedValues
                val id = resolved.get(param) as String
                // Linear search by id. A stored id that matches no size falls back to OFF rather
                // than failing.
                val sizes = BentoSize.values()
                var size: BentoSize? = null
                for (candidate in sizes) {
                    if (candidate.id == id) {
                        size = candidate
                        break
                    }
                }
                val chosen = size ?: BentoSize.OFF
                // Read as Number before toInt(), so any numeric type stored in the resolved values
                // is accepted. A non-number throws.
                val order = (resolved.get(LayoutSchema.bentoOrders.getValue(kind)) as Number).toInt()
                val cols = (resolved.get(LayoutSchema.bentoCols.getValue(kind)) as Number).toInt()
                val rows = (resolved.get(LayoutSchema.bentoRows.getValue(kind)) as Number).toInt()
                val grow = resolved.get(LayoutSchema.createGrowParam(kind)) as String
                val reveal = resolved.get(BoolParam(LayoutSchema.bentoKey(kind, "reveal"), "bento", "layout_param_bento_reveal", true)) as Boolean
                val source = (resolved.get(IntParam(LayoutSchema.bentoKey(kind, "source"), "bento", "layout_param_bento_source", 0, 0, 12, 1)) as Number).toInt()
                val card = resolved.get(LayoutSchema.createCardParam(kind)) as String
                val slides = resolved.get(BoolParam(LayoutSchema.bentoKey(kind, "slides"), "bento", "layout_param_bento_slides", true)) as Boolean
                val clock = resolved.get(LayoutSchema.createClockParam(kind)) as String
                val days = (resolved.get(IntParam(LayoutSchema.bentoKey(kind, "days"), "bento", "layout_param_bento_days", 84, 7, 84, 7)) as Number).toInt()
                val options = BentoOptions(grow, reveal, source, card, slides, clock, days)
                BentoTile(kind, chosen, order, cols, rows, options)
            }
            8 -> {
                val draft = value as LayoutDraft
                val factoryIndex = LAYOUT_FACTORY_DEFAULT_INDEX
                val tiles = (captured as BentoConfig).tiles
                for (tile in tiles) {
                    // Copies each tile's col and row into the draft. If two tiles share a kind,
                    // the later tile's values overwrite the earlier one's.
                    draft.setParam(LayoutSchema.bentoCols.getValue(tile.kind), tile.col)
                    draft.setParam(LayoutSchema.bentoRows.getValue(tile.kind), tile.row)
                }
                Unit
            }
            9 -> {
                val movie = value as Movie
                navigateToMovieDetail(captured as NavController, movie.id, null)
                Unit
            }
            10 -> {
                HomeLayoutMode.actionBar = captured as ActionBarConfig
                `HomeTabContentKt$ClassicHomeTabContent$lambda$106$lambda$105$$inlined$onDispose$1`()
            }
            11 -> {
                val intValue = value as Int
                (captured as HomeTabContainerFragment).dispatchPersonSelected(intValue)
                Unit
            }
            12 -> {
                (captured as SpotlightFragment).dispatchCallback(value as Function1<*, *>)
                Unit
            }
            13 -> {
                val windowToken: IBinder? = (captured as View).getWindowToken()
                FocusFxHost.setOverlayWindow(windowToken)
                `FocusFxOverlayKt$FocusEffectsOverlay$lambda$2$lambda$1$$inlined$onDispose$1`()
            }
            14 -> {
                val s = value as String
                val waiting = DevicesFlow.Phase.Waiting(s)
                (captured as DevicesFlow).setPhase(waiting)
                Unit
            }
            15 -> {
                val viewModel = captured as InternalPlayerViewModel
                viewModel.enableEngines()
                `WelcomeServersStepKt$AddonsStep$lambda$16$lambda$15$$inlined$onDispose$1`(viewModel)
            }
            16 -> {
                val state = (value as ColorPickerDialogLambda).state as ContentRowState
                // The new row is appended last and deduplication keeps the first row seen per id.
                // If a row with the same id already exists, it stays and the new one is dropped:
                // [a, b] plus a' gives [a, b].
                val list = state.contentRows.plus(captured as ContentRow)
                val seen = HashSet<String>()
                val unique = ArrayList<ContentRow>()
                for (row in list) {
                    if (seen.add(row.id)) {
                        unique.add(row)
                    }
                }
                // Returns a new state, and the incoming state is left as it was.
                state.copy(unique)
            }
            17 -> {
                val state = (value as ColorPickerDialogLambda).state as SpotlightState
                state.copy(serviceType = captured as SpotlightViewModel.ServiceType)
            }
            18 -> {
                val index = value as Int
                val descriptor = captured as NamedElementsDescriptor
                // An index outside names or the element descriptors throws.
                descriptor.names[index] + ": " + descriptor.elementDescriptors[index].serialName()
            }
            19 -> {
                val composeKey = value as ComposeKey
                (captured as ComposeHolder).registry.lookup(composeKey.key)
            }
            // Returns true only when the holder's key equals the captured key.
            20 -> (value as KeyHolder).key == captured as ComposeKey
            21 -> {
                (captured as ValueEmitter).emit(value)
                Unit
            }
            22 -> {
                val recomposer = captured as RecomposerImpl
                val cause = value as Throwable
                val cancellation = CancellationException("Recomposer effect job completed", cause)
                // The state and the job are changed together under the recomposer lock. With a
                // live job the state moves to ShuttingDown, and the completion handler does the
                // rest. With no job there is nothing to wait for, so the failure is recorded and
                // the state goes straight to ShutDown.
                synchronized(recomposer.lock) {
                    val job = recomposer.job
                    if (job != null) {
                        val stateFlow = recomposer.state
                        val shuttingDown = RecomposerState.ShuttingDown
                        stateFlow.updateState(null, shuttingDown)
                        job.cancel(cancellation)
                        recomposer.runner = null
                        // The handler is attached after cancel(). kotlinx.coroutines runs a
                        // handler at once if the job has already completed, so it still fires.
                        job.invokeOnCompletion(RecomposerCancelHandler(recomposer, cause, 0))
                    } else {
                        recomposer.failure = cancellation
                        val stateFlow = recomposer.state
                        val shutDown = RecomposerState.ShutDown
                        stateFlow.updateState(null, shutDown)
                    }
                }
                Unit
            }
            23 -> {
                if (value is TaggedValue) {
                    // The tag is set before emitting, so the sink receives the value already
                    // tagged.
                    value.setTag(4)
                }
                (captured as Sink).emit(value)
                Unit
            }
            // Ignores its argument and does nothing.
            24 -> Unit
            25 -> {
                val index = value as Int
                val descriptor = captured as GeneratedDescriptor
                // Same format as the other descriptor case, "name: serialName", and an
                // out-of-range index throws here as well.
                descriptor.names[index] + ": " + descriptor.elementDescriptorAt(index).serialName()
            }
            26 -> {
                val builder = value as SerialDescriptorBuilder
                val holder = captured as TripleSerializer
                builder.element("first", holder.firstSerializer.descriptor)
                builder.element("second", holder.secondSerializer.descriptor)
                builder.element("third", holder.thirdSerializer.descriptor)
                Unit
            }
            27 -> {
                val run = value as StyleRun
                // A copy with the first field set to null and the style, range and tag kept. The
                // incoming run is not modified.
                val next = StyleRun(null, run.style, run.start, run.end, run.tag)
                (captured as Resolver).resolve(next).value
            }
            // Checking identity keeps a collection that contains itself from recursing forever
            // when printed.
            28 -> if (value === captured) "(this Collection)" else value.toString()
            else -> {
                val entry = value as Map.Entry<*, *>
                val map = captured as AbstractMap<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // Either side of the entry that is the map itself prints as "(this Map)" to avoid
                // infinite recursion. The result has the form "key=value".
                val keyPart = builder.append(if (key === map) "(this Map)" else key.toString()).append('=')
                val entryValue = entry.value
                keyPart.append(if (entryValue !== map) entryValue.toString() else "(this Map)").toString()
            }
        }
    }
}
