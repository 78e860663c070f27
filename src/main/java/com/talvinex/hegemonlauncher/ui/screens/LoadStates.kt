/*
 * Holds one-way flags recording which detail-screen loads have finished, plus the id of the season
 * whose episodes were requested.
 */
package com.talvinex.hegemonlauncher.ui.screens

class LoadStates {
    var detailsLoaded = false
        private set
    var seasonsLoaded = false
        private set
    private var episodesLoaded = false
    var currentSeasonId: String? = null

    fun markDetailsLoaded() {
        detailsLoaded = true
    }

    fun markSeasonsLoaded() {
        seasonsLoaded = true
    }
}
