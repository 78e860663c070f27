/*
 * Works out which spotlight surface features and action buttons exist for a given placement.
 * forPlacement maps each SpotlightPlacement to one capability set, and callers then read the
 * flags. Of the four placements, only BACKDROP copies the prev/next, play and details flags from
 * the ActionBarConfig, so the other placements never show buttons.
 */
package com.talvinex.hegemonlauncher.ui.homelayout.spotlight

/**
 * What a spotlight [placement][SpotlightPlacement] offers — which surface features and which
 * action buttons exist.
 */
data class SpotlightCapabilities(
    val carousel: Boolean,
    val followsFocusedCard: Boolean,
    val expandToDetail: Boolean,
    val detailAsOverlay: Boolean,
    val prevNext: Boolean = false,
    val play: Boolean = false,
    val details: Boolean = false,
) {
    /**
     * True when at least one button flag is set; HIDDEN, INLINE and SIDE always give false because
     * their button flags keep the false defaults.
     */
    val hasAnyAction: Boolean
        get() = prevNext || play || details

    companion object {
        /**
         * One shared immutable instance, so none() can return it on every call.
         */
        private val NONE = SpotlightCapabilities(
            carousel = false,
            followsFocusedCard = false,
            expandToDetail = false,
            detailAsOverlay = false,
        )

        fun none(): SpotlightCapabilities = NONE

        fun forPlacement(
            presentation: SpotlightPresentation,
            placement: SpotlightPlacement,
            actionBar: ActionBarConfig,
        ): SpotlightCapabilities = when (placement) {
            SpotlightPlacement.HIDDEN -> none()
            // INLINE expands into detail in place rather than as an overlay.
            SpotlightPlacement.INLINE ->
                SpotlightCapabilities(
                    carousel = true,
                    followsFocusedCard = true,
                    expandToDetail = true,
                    detailAsOverlay = false,
                )
            SpotlightPlacement.BACKDROP ->
                SpotlightCapabilities(
                    carousel = true,
                    followsFocusedCard = true,
                    expandToDetail = false,
                    detailAsOverlay = true,
                    // Only the backdrop placement carries the configured action bar.
                    prevNext = actionBar.prevNext,
                    play = actionBar.play,
                    details = actionBar.details,
                )
            // SIDE has the same surface flags as BACKDROP but keeps every button off, whatever
            // actionBar says.
            SpotlightPlacement.SIDE ->
                SpotlightCapabilities(
                    carousel = true,
                    followsFocusedCard = true,
                    expandToDetail = false,
                    detailAsOverlay = true,
                )
        }
    }
}
