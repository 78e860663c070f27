/*
 * Identifies a TMDB title by a positive id and a media type. It converts to a fixed 5-byte binary
 * form and to a text id, where TV titles get a "tv_" prefix. Both parsers return null on bad input
 * instead of throwing.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import java.nio.ByteBuffer

class MovieRef(val tmdbId: Int, val type: MediaType) {
    init {
        require(tmdbId > 0) { "id TMDB invalid" }
    }

    /**
     * Writes a 4-byte big-endian id, then one type-code byte. For example, id 550 gives 00 00 02
     * 26 followed by the code.
     */
    fun toBytes(): ByteArray = ByteBuffer.allocate(SIZE)
        .putInt(tmdbId)
        .put(type.code.toByte())
        .array()
    /**
     * TV id 1399 becomes "tv_1399". Any other type yields the bare number, which parse reads back
     * as MOVIE.
     */
    fun toIdString(): String = if (type == MediaType.TV) "tv_$tmdbId" else tmdbId.toString()
    override fun equals(other: Any?): Boolean = 
        other === this ||
    other is MovieRef &&
    tmdbId == other.tmdbId &&
    type == other.type
    override fun hashCode(): Int = 
        31 * tmdbId.hashCode() + type.hashCode()
    override fun toString(): String = "MovieRef(tmdbId=$tmdbId, type=$type)"

    companion object {
        const val SIZE = 5

        fun fromBytes(bytes: ByteArray): MovieRef? {
            if (bytes.size != SIZE) return null
            val b = ByteBuffer.wrap(bytes)
            val id = b.int
            val type = MediaType.fromCode(b.get().toInt()) ?: return null
            // Checking the id here avoids the constructor's require throwing on zero or negative
            // ids.
            return if (id > 0) MovieRef(id, type) else null
        }

        fun parse(id: String): MovieRef? {
            val isTv = id.startsWith("tv_")
            // "tv_12" gives TV 12. "-5" converts to a number but is refused by n > 0.
            val n = id.removePrefix("tv_").toIntOrNull() ?: return null
            return if (n > 0) MovieRef(n, if (isTv) MediaType.TV else MediaType.MOVIE) else null
        }
    }
}
