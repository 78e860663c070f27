package com.talvinex.hegemonlauncher.service.movieservice

/**
 * Callers can only reach the secondary constructor. Six of its parameters are String?, so a
 * swapped positional argument still compiles.
 */
data class PersonExternalIds private constructor(
    val imdbId: String?,
    val facebookId: String?,
    val instagramId: String?,
    val twitterId: String?,
    val freebaseMid: String?,
    val freebaseId: String?,
    val tvrageId: Int?
) {
    // Public constructor takes the TVRage id first; the property order drives toString and hashCode.
    constructor(
        tvrageId: Int?,
        imdbId: String?,
        facebookId: String?,
        instagramId: String?,
        twitterId: String?,
        freebaseMid: String?,
        freebaseId: String?
    ) : this(imdbId, facebookId, instagramId, twitterId, freebaseMid, freebaseId, tvrageId)
}
