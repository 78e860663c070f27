package com.talvinex.hegemonlauncher.p2p.rec

/**
 * Către cine merge o recomandare.
 */
sealed class RecTarget {

    /** Mesaj 1-la-1 către un prieten. */
    class Friend(val userKey: ByteArray) : RecTarget()

    /** Recomandare într-o sală. */
    class Room(val roomId: ByteArray) : RecTarget()
}
