package com.talvinex.hegemonlauncher.p2p.rec

/**
 * Corpul în clar al recomandării. `movie` ocupă mereu primii 5 octeți;
 * `origin` e o coadă opțională.
 */
data class PostBody(val movie: MovieRef, val origin: PostOrigin?) {
    /**
     * With no origin the output is exactly the 5 movie bytes.
     */
    fun serialize(): ByteArray = movie.toBytes() + (origin?.serialize() ?: ByteArray(0))

    companion object {
        fun parse(plaintext: ByteArray): PostBody? {
            val movie = if (plaintext.size < 5) null
            else MovieRef.fromBytes(plaintext.copyOfRange(0, 5))
            if (movie == null) return null

            // Exactly 5 bytes gives an empty tail, so origin stays null.
            val tail = plaintext.copyOfRange(5, plaintext.size)
            var origin: PostOrigin? = null
            if (tail.isNotEmpty()) {
                // An unparsable tail only nulls origin; the body is still returned.
                origin = PostOrigin.parse(tail)
            }
            return PostBody(movie, origin)
        }
    }
}
