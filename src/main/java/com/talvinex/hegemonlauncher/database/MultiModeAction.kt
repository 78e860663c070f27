package com.talvinex.hegemonlauncher.database

import androidx.sqlite.SQLiteConnection
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Single-argument function whose work is chosen by [mode]:
 * 0 updates the "more like this" fields of a player_state row,
 * 1 writes character bounding boxes of a paragraph into a float array,
 * any other value draws the content and then the referenced shape shifted by an offset.
 */
class Action1M(
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Serializable?,
    @JvmField val longValue: Long,
    @JvmField val thirdArg: Any?,
    @JvmField val mode: Int
) : Function1<Any?, Any?> {

    /**
     * This constructor is for mode 1: array goes into firstArg, arrayStart into secondArg, range
     * into longValue and yOffset into thirdArg.
     */
    constructor(
        range: Long,
        array: FloatArray,
        arrayStart: Ref.IntRef,
        yOffset: Ref.FloatRef
    ) : this(array, arrayStart, range, yOffset, 1)

    override fun invoke(input: Any?): Any? {
        when (mode) {
            0 -> {
                val updatedAt = longValue
                val statement = (input as SQLiteConnection).prepare(
                    "\n        UPDATE player_state\n        SET more_like_this_triggered_at = ?,\n            more_like_this_source = ?,\n            updated_at = ?\n        WHERE content_id = ?\n        "
                )
                try {
                    // Mode 0 casts firstArg to Long and secondArg to String, so other types throw
                    // ClassCastException.
                    statement.bindLong(1, firstArg as Long)
                    statement.bindText(2, secondArg as String)
                    statement.bindLong(3, updatedAt)
                    val contentId = thirdArg as String?
                    if (contentId == null) {
                        // SQL's content_id = NULL matches no row, so with a null id nothing is
                        // updated.
                        statement.bindNull(4)
                    } else {
                        statement.bindText(4, contentId)
                    }
                    statement.step()
                } finally {
                    // The statement is closed even when binding or step throws.
                    statement.close()
                }
            }
            // Modes 1 (paragraph bounding boxes) and the drawing mode of the merged class are
            // compose text and graphics internals, not app code.
            else -> throw IllegalArgumentException("Action1M mode $mode")
        }
        // Every mode returns Unit.
        return Unit
    }
}
