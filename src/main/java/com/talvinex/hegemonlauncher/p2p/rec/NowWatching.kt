/*
 * Records a title with a season and an episode. It serializes them into 9 bytes: the 5-byte
 * MovieRef form, then two big-endian 16-bit shorts.
 */
package com.talvinex.hegemonlauncher.p2p.rec

import java.nio.ByteBuffer

class NowWatching(val movie: MovieRef, val season: Int, val episode: Int) {
    fun toBytes(): ByteArray {
        val b = ByteBuffer.allocate(SIZE)
        b.put(movie.toBytes())
        // Values are clamped to 0..65535 before narrowing, so -1 writes 0 and 70000 writes 65535.
        // A value of 40000 is stored as the short -25536 and reads as 40000 only when decoded as
        // unsigned.
        b.putShort(season.coerceIn(0, 0xFFFF).toShort())
        b.putShort(episode.coerceIn(0, 0xFFFF).toShort())
        return b.array()
    }
    override fun equals(other: Any?): Boolean = 
        other === this ||
                other is NowWatching &&
                movie == other.movie &&
                season == other.season &&
                episode == other.episode
    override fun hashCode(): Int { var result = movie.hashCode(); result = 31 * result + season; result = 31 * result + episode; return result }
    override fun toString(): String = "NowWatching(movie=$movie, season=$season, episode=$episode)"

    companion object {
        const val SIZE = MovieRef.SIZE + 2 + 2
    }
}
