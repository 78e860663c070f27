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
            1 -> {
                val paragraphInfo = input as d1.q_2
                val range = longValue
                // Clamp the requested range to this paragraph
                val start = if (paragraphInfo.b > d1.N_2.f(range)) paragraphInfo.b else d1.N_2.f(range)
                val end = if (paragraphInfo.c >= d1.N_2.e(range)) d1.N_2.e(range) else paragraphInfo.c
                val localRange = d1.E_2.b(paragraphInfo.d(start), paragraphInfo.d(end))
                val arrayStart = secondArg as Ref.IntRef
                var offset = arrayStart.element
                val paragraph = paragraphInfo.a
                val localStart = d1.N_2.f(localRange)
                val localEnd = d1.N_2.e(localRange)
                val textLayout = paragraph.d
                val layout = textLayout.f
                val length = layout.text.length
                if (localStart < 0) {
                    j1.a_2.a("startOffset must be > 0")
                }
                if (localStart >= length) {
                    j1.a_2.a("startOffset must be less than text length")
                }
                if (localEnd <= localStart) {
                    j1.a_2.a("endOffset must be greater than startOffset")
                }
                if (localEnd > length) {
                    j1.a_2.a("endOffset must be smaller or equal to text length")
                }
                // Each character takes four floats (left, top, right, bottom), so 3 characters
                // need 12 slots from offset.
                val requiredSize = (localEnd - localStart) * 4
                val array = firstArg as FloatArray
                if (array.size - offset < requiredSize) {
                    j1.a_2.a("array.size - arrayStart must be greater or equal than (endOffset - startOffset) * 4")
                }
                var line = layout.getLineForOffset(localStart)
                // The end is exclusive, so localEnd - 1 is the last character and gives the last
                // line.
                val lastLine = layout.getLineForOffset(localEnd - 1)
                val positionCache = Z0.i_2(textLayout)
                if (line <= lastLine) {
                    while (true) {
                        val lineStart = layout.getLineStart(line)
                        val lineEnd = textLayout.f(line)
                        var charIndex = Math.max(localStart, lineStart)
                        val charEnd = Math.min(localEnd, lineEnd)
                        val top = textLayout.g(line)
                        val bottom = textLayout.e(line)
                        // Direction 1 is Layout.DIR_LEFT_TO_RIGHT.
                        val isLtr = layout.getParagraphDirection(line) == 1
                        while (charIndex < charEnd) {
                            val isRtlChar = layout.isRtlCharAt(charIndex)
                            val left: Float
                            val right: Float
                            // An RTL character's own offset marks its right edge, and the next
                            // offset marks its left edge.
                            if (isLtr && !isRtlChar) {
                                left = positionCache.a(charIndex, false, false, true)
                                right = positionCache.a(charIndex + 1, true, true, true)
                            } else if (isLtr && isRtlChar) {
                                right = positionCache.a(charIndex, false, false, false)
                                left = positionCache.a(charIndex + 1, true, true, false)
                            } else if (!isLtr && isRtlChar) {
                                right = positionCache.a(charIndex, false, false, true)
                                left = positionCache.a(charIndex + 1, true, true, true)
                            } else {
                                left = positionCache.a(charIndex, false, false, false)
                                right = positionCache.a(charIndex + 1, true, true, false)
                            }
                            array[offset] = left
                            array[offset + 1] = top
                            array[offset + 2] = right
                            array[offset + 3] = bottom
                            offset += 4
                            charIndex++
                        }
                        // The loop stops after lastLine, and the check above skips it when the
                        // first line is past the last.
                        if (line == lastLine) {
                            break
                        }
                        line++
                    }
                }
                // Shift the written boxes down by the paragraphs above
                val rangeEnd = d1.N_2.d(localRange) * 4 + arrayStart.element
                // The shift starts at the old arrayStart, before that value is advanced below, so
                // only boxes from this call move.
                var index = arrayStart.element
                val yOffset = thirdArg as Ref.FloatRef
                while (index < rangeEnd) {
                    val shift = yOffset.element
                    array[index + 1] = array[index + 1] + shift
                    array[index + 3] += shift
                    index += 4
                }
                // Advancing both refs makes the next paragraph write after these boxes, with
                // paragraph.b() added to its vertical offset.
                arrayStart.element = rangeEnd
                yOffset.element = paragraph.b() + yOffset.element
            }
            else -> {
                val shapeRef = secondArg as Ref.ObjectRef<*>
                val color = longValue
                val colorFilter = thirdArg as z0.l_2?
                val drawScope = input as S0.J_2
                drawScope.a()
                val translation = firstArg as y0.c_2
                val drawContext = drawScope.i
                val dx = translation.a
                val dy = translation.b
                (drawContext.v.v as A2.z_2).b0(dx, dy)
                // The b0 shift is undone in finally with negated offsets, so the shift is undone
                // even if drawing throws.
                try {
                    B0.d_2.v(drawScope, shapeRef.element as z0.F_2, color, 0L, 0L, 0.0f, colorFilter, 0, 890)
                } finally {
                    (drawContext.v.v as A2.z_2).b0(-dx, -dy)
                }
            }
        }
        // Every mode returns Unit.
        return Unit
    }
}
