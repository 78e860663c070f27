/*
 * Keeps the last 40 non-repeat key events, along with focus and overlay state, in a fixed ring so
 * that a dump can show recent input in order. record overwrites the slot at next and advances it
 * modulo the capacity. dumpTrace walks from the oldest slot and logs one line per entry, without
 * clearing the buffer. Both methods are synchronized on the object, so a dump never reads a
 * half-written entry.
 */
package com.talvinex.hegemonlauncher.ui.focus

import android.view.KeyEvent
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Диагностический ring-buffer на 40 KeyEvent'ов.
 *
 * Поля:
 *   - время события (KeyEvent.eventTime, ms)
 *   - keyCode (KEYCODE_DPAD_DOWN/...)
 *   - action (DOWN/UP)
 *   - consumed: был ли event поглощён
 *   - focusId
 *   - overlays
 *   - pending
 *   - flags: player | homeReady | review
 */
object KeyTrace {
    private const val CAPACITY = 40
    /**
     * Entries are allocated once and reused; record only overwrites their fields, so recording an
     * event allocates nothing.
     */
    private val ring = Array(CAPACITY) { Entry() }
    private var next = 0
    private var size = 0

    class Entry {
        var timeMs: Long = 0
        var keyCode: Int = 0
        var action: Int = 0
        var consumed: Boolean = false
        var focusId: String? = null
        var overlays: Int = 0
        var pending: Int = 0
        var flags: Int = 0
    }

    /**
     * These bit values are OR-ed into the flags argument, and dumpTrace tests each one separately.
     */
    const val FLAG_PLAYER = 1
    const val FLAG_HOME_READY = 2
    const val FLAG_REVIEW_OVERLAY = 4

    @Synchronized
    fun record(
        event: KeyEvent,
        consumed: Boolean,
        focusedId: String?,
        overlays: Int,
        pending: Int,
        flags: Int,
    ) {
        // Auto-repeat events from a held key are dropped, so a long press adds only its first
        // event.
        if (event.repeatCount > 0) return
        val e = ring[next]
        e.timeMs = event.eventTime
        e.keyCode = event.keyCode
        e.action = event.action
        e.consumed = consumed
        e.focusId = focusedId
        e.overlays = overlays
        e.pending = pending
        e.flags = flags
        next = (next + 1) % CAPACITY
        if (size < CAPACITY) size++
    }

    @Synchronized
    fun dumpTrace() {
        if (size == 0) return
        val sb = StringBuilder()
        // This finds the oldest entry. With next=5 and a full buffer (size 40), start is 5; with
        // next=5 and size 5, start is 0.
        val start = (next - size + CAPACITY) % CAPACITY
        for (i in 0 until size) {
            val e = ring[(start + i) % CAPACITY]
            sb.append(e.timeMs).append(' ')
                .append(KeyEvent.keyCodeToString(e.keyCode).removePrefix("KEYCODE_")).append(' ')
                .append(if (e.action == KeyEvent.ACTION_DOWN) "DOWN" else "UP")
                .append(" consumed=").append(e.consumed)
                .append(" focus=").append(e.focusId)
                .append(" overlays=").append(e.overlays)
                .append(" pending=").append(e.pending)
                .append(" player=").append((e.flags and FLAG_PLAYER) != 0)
                .append(" homeReady=").append((e.flags and FLAG_HOME_READY) != 0)
                .append(" review=").append((e.flags and FLAG_REVIEW_OVERLAY) != 0)
                .append('\n')
        }
        // trimEnd drops the final newline so that no empty line is logged. Each entry goes out as
        // its own log call under the KeyTrace tag.
        sb.toString().trimEnd().lines().forEach { AppLogger.d("KeyTrace", it) }
    }
}
