package com.talvinex.hegemonlauncher.ui.homelayout.spotlight

/**
 * Focus ids of the spotlight and its action bar.
 */
object SpotlightFocusIds {
    /**
     * AREA is neither SURFACE nor prefixed with ACTION_PREFIX, so isSpotlightFocusId returns false
     * for it.
     */
    const val AREA = "spotlight_area"

    /** The carousel itself. */
    const val SURFACE = "spotlight_carousel"

    const val PREV = "spotlight_action_prev"
    const val PLAY = "spotlight_action_play"
    const val NEXT = "spotlight_action_next"
    const val DETAILS = "spotlight_action_details"

    /**
     * Every action id must start with this prefix to count as a spotlight id.
     */
    private const val ACTION_PREFIX = "spotlight_action_"

    /** True for the carousel surface or any of its action buttons. */
    fun isSpotlightFocusId(id: String?): Boolean = id == SURFACE || id != null && id.startsWith(ACTION_PREFIX)
}
