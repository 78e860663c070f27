package com.talvinex.hegemonlauncher.ui.homelayout

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import com.talvinex.hegemonlauncher.ui.homelayout.spotlight.ActionBarConfig
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenuStyle

object HomeLayoutMode {
    /** Whether titles are shown above rows. */
    var titleAboveState by mutableStateOf(false)

    /** Current action-bar configuration. */
    @Volatile
    var actionBar: ActionBarConfig = ActionBarConfig.getNONE()

    /** Row-card size override; null when unset. */
    var cardSizeState by mutableStateOf<Int?>(null)

    /** Spacing between adjacent rows. */
    var rowSpacingState by mutableIntStateOf(16)

    /** Spacing between cards within a row. */
    var cardSpacingState by mutableIntStateOf(16)

    /** Cinematic mode flag. */
    var cinematicState by mutableStateOf(false)

    /** Single-row mode flag. */
    var singleRowState by mutableStateOf(false)

    /** Row height used in single-row mode. */
    var singleRowHeightState by mutableIntStateOf(0)

    /** Whether the backdrop is enabled. */
    var backdropState by mutableStateOf(false)

    // Whether the spotlight is transitioning.
    var spotlightTransitioningState by mutableStateOf(false)

    // Spotlight image, or null when none is set.
    var spotlightImageState by mutableStateOf<String?>(null)

    /**
     * Backdrop flag and image for the discover view, null when none is set.
     */
    var discoverBackdropState by mutableStateOf(false)
    var discoverImageState by mutableStateOf<String?>(null)
    
    /**
     * Backdrop flag and image for the citadel view, null when none is set.
     */
    var citadelBackdropState by mutableStateOf(false)
    var citadelImageState by mutableStateOf<String?>(null)

    /**
     * Null until a bounds value is assigned; readers must handle null.
     */
    @Volatile
    var infoRect: Rect? = null
    @Volatile
    var panelRect: Rect? = null

    /**
     * Also makes isSpotlightOrBackdropActive true, even with the backdrop off.
     */
    @Volatile
    var spotlightSide: Boolean = false

    // Edge directions of the info panel, the rows and the menu.
    @Volatile
    var infoVector: EdgeVector = EdgeVector.getZERO()
    /**
     * Plain volatile fields, so changing them does not recompose readers.
     */
    @Volatile
    var rowsVector: EdgeVector = EdgeVector.getZERO()
    @Volatile
    var menuVector: EdgeVector = EdgeVector.getZERO()
    
    /** Smart framing flag. */
    var smartFramingState by mutableStateOf(false)
    
    /**
     * Starts at 1 and is not observed by Compose.
     */
    @Volatile
    var tabbedPreload: Int = 1
    /**
     * Exit values for the info panel, rows and menu, each starting at 0.
     */
    var infoExitState  by mutableFloatStateOf(0f)
    var rowsExitState  by mutableFloatStateOf(0f)
    var menuExitState  by mutableFloatStateOf(0f)

    /** True when the backdrop is enabled or [spotlightSide] is set. */
    val isSpotlightOrBackdropActive: Boolean
        get() = backdropState || spotlightSide

    // Read by the spotlight info zone.
    /** A home layout with spotlight side or backdrop is active; it hides the spotlight list. */
    fun isEnabled(): Boolean = isSpotlightOrBackdropActive
    fun isListHidden(): Boolean = isEnabled()
    fun isSubjectFocusEnabled(): Boolean = smartFramingState
    fun menuStyle(): MainMenuStyle = MainMenu.style.value
    val isExpanded: Boolean get() = cinematicState
    val isCinematic: Boolean get() = cinematicState
    /** The main menu sits at the left or right edge. */
    val isSideMenu: Boolean get() = MainMenu.getMenuSide().isHorizontal()

    /** Exit progress and edge vector of the info panel. */
    val transitionProgress: Float get() = infoExitState
    val exitVector: EdgeVector get() = infoVector
    val transitionVector: EdgeVector get() = exitVector

    /** Window bounds of the info panel, from which its exit vector is worked out. */
    fun updateBounds(rect: Rect) {
        infoRect = rect
    }

}
