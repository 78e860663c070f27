/*
 * Provides a callback whose single argument is handled by a case chosen through caseIndex, each
 * case casting both captured and the argument to the types it expects. Cases gather list ids from
 * a database, record a run time, start voice input, navigate to a movie's detail screen, or look
 * up and build bento tile settings from resolved layout values. Other cases write tile columns and
 * rows into a layout draft, or produce new content-row and spotlight states. Most cases return
 * Unit, while cases 6, 7, 16 and 17 return a computed value.
 */
package com.talvinex.hegemonlauncher.slm

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.p2p.node.RoundSchedule
import com.talvinex.hegemonlauncher.service.voice.VoiceInput
import com.talvinex.hegemonlauncher.ui.fragments.VibeCheckFragment
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoConfig
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoKind
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoOptions
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoSize
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoTile
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutDraft
import com.talvinex.hegemonlauncher.ui.homelayout.layout.LayoutSchema
import com.talvinex.hegemonlauncher.ui.navigation.navigateToMovieDetail
import com.talvinex.hegemonlauncher.ui.skin.schema.BoolParam
import com.talvinex.hegemonlauncher.ui.skin.schema.IntParam
import com.talvinex.hegemonlauncher.ui.skin.schema.ResolvedValues
import com.talvinex.hegemonlauncher.viewmodel.ContentRowState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightState
import com.talvinex.hegemonlauncher.viewmodel.SpotlightViewModel

/**
 * Single-argument callback that runs one of several small actions, picked by [caseIndex],
 * against the [captured] object.
 */
class DispatchLambda(val caseIndex: Int, val captured: Any?) : Function1<Any?, Any?> {
    /**
     * The argument and captured object must match the chosen case's types, or the cast throws
     * ClassCastException; an index with no case throws IllegalArgumentException.
     */
    override fun invoke(value: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                // The set is filled in place, so duplicate ids collapse and a LinkedHashSet keeps
                // them in query order.
                val names = captured as LinkedHashSet<String>
                val database = value as SQLiteDatabase
                val cursor: Cursor = database.rawQuery("SELECT id FROM lists", null)
                try {
                    while (cursor.moveToNext()) {
                        val string = cursor.getString(0)
                        names.add(string)
                    }
                } finally {
                    // Any exception thrown while closing the cursor is discarded, so it cannot
                    // replace an exception raised by the read loop.
                    try {
                        cursor.close()
                    } catch (e: Exception) {
                    }
                }
                Unit
            }
            1 -> {
                val id = value as String
                // The run is stamped with the wall-clock time at the moment the callback fires,
                // not with a time supplied by the caller.
                val currentTimeMillis = System.currentTimeMillis()
                (captured as RoundSchedule).recordRun(currentTimeMillis, id)
                Unit
            }
            2 -> {
                val enabled = value as Boolean
                // A false flag does nothing at all; this case only starts input and never stops
                // it.
                if (enabled) {
                    (captured as VoiceInput).start()
                }
                Unit
            }
            5 -> {
                val movie = value as Movie
                val fragment = captured as VibeCheckFragment
                navigateToMovieDetail(
                    fragment.findNavController(), movie.id, null
                )
                Unit
            }
            6 -> {
                val kind = value as BentoKind
                val integer = (captured as HashMap<BentoKind, Int>).get(kind)
                // A kind missing from the map yields 0 rather than null.
                integer ?: 0
            }
            7 -> {
                val kind = value as BentoKind
                val param = LayoutSchema.bentoSizes.getValue(kind)
                val resolved = captured as ResolvedValues
                val id = resolved.get(param)
                val sizes = BentoSize.values()
                var size: BentoSize? = null
                // Sizes are matched by comparing each constant's id with the resolved value, and
                // the first match wins.
                for (candidate in sizes) {
                    if (candidate.id == id) {
                        size = candidate
                        break
                    }
                }
                // If no size id matches, for example an unknown stored id, the tile falls back to
                // OFF.
                val chosen = size ?: BentoSize.OFF
                // Order, columns and rows are read as Number and truncated with toInt, so a stored
                // value of 3.7 becomes 3.
                val order = (resolved.get(LayoutSchema.bentoOrders.getValue(kind)) as Number).toInt()
                val cols = (resolved.get(LayoutSchema.bentoCols.getValue(kind)) as Number).toInt()
                val rows = (resolved.get(LayoutSchema.bentoRows.getValue(kind)) as Number).toInt()
                val grow = resolved.get(LayoutSchema.createGrowParam(kind))
                val reveal = resolved.get(BoolParam(LayoutSchema.bentoKey(kind, "reveal"), "bento", "layout_param_bento_reveal", true))
                val source = (resolved.get(IntParam(LayoutSchema.bentoKey(kind, "source"), "bento", "layout_param_bento_source", 0, 0, 12, 1)) as Number).toInt()
                val card = resolved.get(LayoutSchema.createCardParam(kind))
                val slides = resolved.get(BoolParam(LayoutSchema.bentoKey(kind, "slides"), "bento", "layout_param_bento_slides", true))
                val clock = resolved.get(LayoutSchema.createClockParam(kind))
                val days = (resolved.get(IntParam(LayoutSchema.bentoKey(kind, "days"), "bento", "layout_param_bento_days", 84, 7, 84, 7)) as Number).toInt()
                // The options are built from seven per-kind values, each read from the resolved
                // values under a key derived from the tile kind.
                val options = BentoOptions(grow, reveal, source, card, slides, clock, days)
                BentoTile(kind, chosen, order, cols, rows, options)
            }
            8 -> {
                val draft = value as LayoutDraft
                val tiles = (captured as BentoConfig).tiles
                for (tile in tiles) {
                    // Each tile's current column and row are written back into the draft under its
                    // kind's parameters. Other tile settings are left untouched.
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
            16 -> {
                val state = (value as org.orbitmvi.orbit.syntax.IntentContext<*>).state as ContentRowState
                // The captured row is appended last, so it only survives deduplication if no
                // existing row shares its id.
                val list = state.contentRows.plus(captured as ContentRow)
                val seen = HashSet<String>()
                val unique = ArrayList<ContentRow>()
                for (row in list) {
                    // The first row with a given id is kept. For rows a, b plus a new row a, the
                    // result is a, b and the new row is dropped.
                    if (seen.add(row.id)) {
                        unique.add(row)
                    }
                }
                state.copy(unique)
            }
            17 -> {
                val state = (value as org.orbitmvi.orbit.syntax.IntentContext<*>).state as SpotlightState
                // Only serviceType changes; every other field of the spotlight state is copied
                // unchanged.
                state.copy(serviceType = captured as SpotlightViewModel.ServiceType)
            }
            // The other cases of the merged class (compose runtime, serialization and collection
            // internals) belong to the libraries and are not app code.
            else -> throw IllegalArgumentException("DispatchLambda case $caseIndex")
        }
    }
}
