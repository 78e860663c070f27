/*
 * Holds no logic, only two nested id types: a sealed MatchId and an AnimeIds bundle whose fields
 * are all nullable.
 */
package com.talvinex.hegemonlauncher.api.simkl

object SimklIdMapper {

    /**
     * Because MatchId is sealed, a when over it can cover all four cases without an else; ImdbId
     * holds a String, the other three an Int.
     */
    sealed class MatchId {
        data class TmdbId(val id: Int) : MatchId()
        data class ImdbId(val id: String) : MatchId()
        data class TvdbId(val id: Int) : MatchId()
        data class SimklId(val id: Int) : MatchId()
    }

    data class AnimeIds(
        val mal: Int?,
        val anidb: Int?,
        val anilist: Int?,
        val kitsu: Int?,
        val animeplanet: String?,
        val livechart: Int?
    )
}
