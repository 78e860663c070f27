/*
 * Runnable whose run method switches on kind and casts target to the type that branch needs, so
 * kind and target must be paired as each branch expects. Most branches make a single call on the
 * target. A few carry their own logic: loading the emoji typeface and metadata, counting down
 * pending flushes under a lock, releasing surfaces, sending lifecycle events and recreating an
 * activity with a fallback.
 */
package dispatch

import actions.ActionModeHolder
import analytics.EventPayload
import android.app.Activity
import android.os.HandlerThread
import android.os.Trace
import android.view.View
import androidx.leanback.widget.VerticalGridView
import androidx.lifecycle.P_2
import androidx.media3.ui.DefaultTimeBar
import androidx.media3.ui.PlayerView
import androidx.work.CoroutineWorker
import codecs.CallbackState
import com.google.android.material.carousel.CarouselLayoutManager
import com.talvinex.hegemonlauncher.cache.DbOperationQueue
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowPresenter
import com.talvinex.hegemonlauncher.ui.components.leanbackrow.LeanbackRowsFragment
import composeui.ComposeHostView
import controls.ControlsPresenter
import emoji.FontLoadState
import emojimeta.EmojiMetadata
import emojisupport.MetadataReader
import emojisupport.TraceSections
import exo.SurfaceListener
import frames.FrameTask
import helpers.FontFiles
import java.util.concurrent.CopyOnWriteArrayList
import mediasession.SessionState
import mediasession.SessionTimer
import playback.PlaybackController
import progress.ProgressUpdater
import runners.DeferredRunner
import runners.RunnerHost
import surfaces.SurfaceHolderState
import typeface.Typefaces
import wrappers.Wrapper

/**
 * Runs one of several deferred actions; [kind] selects the action and [target] is the object it acts on.
 */
class EmojiLoadTask(@JvmField val kind: Int, @JvmField val target: Any?) : Runnable {

    /**
     * Always builds kind 20 with the presenter as target; label, position and scale are not
     * stored.
     */
    constructor(label: String?, presenter: LeanbackRowPresenter?, position: Int, scale: Float) : this(20, presenter)

    /**
     * Fetches the emoji font, builds its typeface and metadata and reports the outcome to the
     * loader's callback, cleaning up afterwards in either case.
     */
    private fun loadTypeface() {
        // Returns without work when no load callback is registered at the start; the callback is
        // read again under the lock before reporting, so one cleared in between receives nothing.
        val loader = target as FontLoadState
        synchronized(loader.lock) {
            if (loader.loadCallback == null) {
                return
            }
        }

        try {
            val response = loader.fetchFonts()
            val resultCode = response.resultCode
            if (resultCode == 2) {
                synchronized(loader.lock) {}
            }
            // Any nonzero result code, including 2, is thrown here and reaches onFailed through
            // the catch below.
            if (resultCode != 0) {
                throw RuntimeException("fetchFonts result is not OK. (" + resultCode + ")")
            }
            val metadataRepo: EmojiMetadata = try {
                // The trace section opened here is ended in the finally at the bottom of this
                // block, so it closes even when typeface or metadata creation throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface")
                val context = loader.context
                val fonts = arrayOf(response)
                TraceSections.begin("TypefaceCompat.createFromFontInfo")
                val result = try {
                    Typefaces.impl.createFromFonts(context, fonts, 0)
                } finally {
                    Trace.endSection()
                }

                // Both the mapped font file and the typeface must be non-null; if either is
                // missing, the load fails with Unable to open file.
                val buffer = FontFiles.mapFile(loader.context, response.uri)
                if (buffer == null || result == null) {
                    throw RuntimeException("Unable to open file.")
                }

                try {
                    Trace.beginSection("EmojiCompat.MetadataRepo.create")
                    EmojiMetadata(result, MetadataReader.read(buffer))
                } finally {
                    Trace.endSection()
                }
            } finally {
                Trace.endSection()
            }

            synchronized(loader.lock) {
                loader.loadCallback?.onLoaded(metadataRepo)
            }
            // cleanUp runs after the outcome is reported, on both the success path and the failure
            // path.
            loader.cleanUp()
        } catch (cause: Throwable) {
            synchronized(loader.lock) {
                loader.loadCallback?.onFailed(cause)
            }
            loader.cleanUp()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val collector = target as EventCollector
                // Sends event code 1028 with an empty EventPayload at the current event time, then
                // flushes the listener queue.
                collector.sendEvent(collector.currentEventTime(), 1028, EventPayload())
                collector.listeners.flush()
            }
            1 -> {
                val state = target as CallbackState
                // Counts one pending flush down under the lock unless shut down: from 1 the count
                // reaches 0 and finishFlush runs; from 0 it reaches -1 and an
                // IllegalStateException is stored as pendingError instead.
                synchronized(state.lock) {
                    if (!state.shutDown) {
                        state.pendingFlushCount -= 1L
                        val remaining = state.pendingFlushCount
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                synchronized(state.lock) {
                                    state.pendingError = error
                                }
                            } else {
                                state.finishFlush()
                            }
                        }
                    }
                }
            }
            2 -> {
                val timer = target as SessionTimer
                // Once elapsedMs reaches 300000, the session is marked for refresh and the counter
                // restarts from zero.
                if (timer.elapsedMs >= 300000L) {
                    (timer.stateRef.value as SessionState).needsRefresh = true
                    timer.elapsedMs = 0L
                }
            }
            3 -> (target as DefaultTimeBar).d(false)
            4 -> (target as PlaybackController).refresh()
            5 -> (target as PlayerView).invalidate()
            6 -> (target as PlayerEngine).processPending()
            7 -> {
                val actionMode = (target as ActionModeHolder).actionMode
                actionMode?.finish()
            }
            8 -> {
                val holder = target as SurfaceHolderState
                val surface = holder.surface
                // Listeners are detached from the player before the texture and surface are
                // released, and only when a surface exists; clearing both fields afterwards means
                // a repeat run releases nothing.
                if (surface != null) {
                    for (listener in holder.listeners as CopyOnWriteArrayList<SurfaceListener>) {
                        listener.player.attachSurface(null)
                    }
                }
                val texture = holder.texture
                if (texture != null) {
                    texture.release()
                }
                if (surface != null) {
                    surface.release()
                }
                holder.texture = null
                holder.surface = null
            }
            9 -> (target as Wrapper).perform()
            10 -> (target as HandlerThread).quit()
            11 -> {
                val host = target as ComposeHostView
                Trace.beginSection("measureAndLayout")
                // Measure and layout run before the semantics check, each inside its own trace
                // section, and the pending flag is cleared only after both finish.
                try {
                    host.layoutOwner.measureAndLayout(true)
                } finally {
                    Trace.endSection()
                }
                Trace.beginSection("checkForSemanticsChanges")
                try {
                    host.checkForSemanticsChanges()
                } finally {
                    Trace.endSection()
                }
                host.semanticsCheckPending = false
            }
            12 -> (target as ProgressUpdater).update()
            13 -> (target as CarouselLayoutManager).D0()
            14 -> FrameTask.execute(target as FrameTask)
            15 -> {
                val owner = target as P_2
                val resumedCount = owner.v
                val registry = owner.z
                // When v is 0, w is set and ON_PAUSE is sent first, so the same run can go on to
                // send ON_STOP in the next check if i is also 0.
                if (resumedCount == 0) {
                    owner.w = true
                    registry.d(androidx.lifecycle.p_2.ON_PAUSE)
                }
                if (owner.i == 0 && owner.w) {
                    registry.d(androidx.lifecycle.p_2.ON_STOP)
                    owner.x = true
                }
            }
            16 -> {
                val callback = target as androidx.media3.exoplayer.mediacodec.d_2
                // Follows the same count-down under a lock as kind 1, using the callback's own
                // fields.
                synchronized(callback.a) {
                    if (!callback.m) {
                        callback.l -= 1L
                        val remaining = callback.l
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                val error = IllegalStateException()
                                synchronized(callback.a) {
                                    callback.n = error
                                }
                            } else {
                                callback.a()
                            }
                        }
                    }
                }
            }
            17 -> loadTypeface()
            18 -> (target as com.google.android.material.timepicker.e_2).f()
            19 -> DbOperationQueue.drainPending(target as DbOperationQueue)
            20 -> LeanbackRowPresenter.applyDeferredUpdate(target as LeanbackRowPresenter)
            21 -> {
                val grid = target as VerticalGridView
                grid.invalidate()
                grid.requestLayout()
            }
            22 -> {
                val overlay = target as View
                overlay.requestFocus()
                overlay.hasFocus()
            }
            23 -> (target as MainActivity).recreate()
            24 -> {
                val activity = target as Activity
                // If recreate throws, the activity is finished and restarted with its current
                // intent; if that also fails, the exception is caught and dropped.
                try {
                    activity.recreate()
                } catch (e: Exception) {
                    e.message
                    try {
                        val intent = activity.intent
                        activity.finish()
                        activity.startActivity(intent)
                    } catch (retryError: Exception) {
                        retryError.message
                    }
                }
            }
            25 -> ((target as kotlin.jvm.internal.w_2).i as LeanbackRowsFragment).refreshRows()
            26 -> {
                val runner = target as DeferredRunner
                val pending = runner.pending
                // The pending runnable runs at most once per assignment because it is cleared
                // after running; if run throws, the field stays set.
                if (pending != null) {
                    pending.run()
                    runner.pending = null
                }
            }
            27 -> RunnerHost.flush(target as RunnerHost)
            // Kind 28 hands the worker to CoroutineWorker.q; every kind not listed falls through
            // to ControlsPresenter.applyState(false).
            28 -> CoroutineWorker.q(target as CoroutineWorker)
            else -> (target as ControlsPresenter).applyState(false)
        }
    }
}
