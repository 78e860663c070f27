/*
 * Draws one focusable cell for each visible tab of the top menu and links the cells for D-pad
 * navigation, as a composable lambda object whose constructor holds every input. Each call first
 * starts an effect that moves the shared selectedTabState off a tab that has just been hidden. It
 * then walks the tabs by index, skipping hidden ones, and builds for each tab a focus id
 * "tab_<index>", a map of neighbors, a size modifier and a focus requester. Selection leaves
 * through onTabSelected, both on focus (unless navigationInProgress) and on click. The vertical,
 * dock and useIcons flags choose the layout and whether tabs are drawn as icons or as text.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.focusOutline
import com.talvinex.hegemonlauncher.ui.focus.reportPositionToOverlay
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.mainmenu.MENU_DOCK_WIDTH
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuLensState
import com.talvinex.hegemonlauncher.ui.mainmenu.applyLensLayer
import com.talvinex.hegemonlauncher.ui.mainmenu.menuLensStableTarget
import com.talvinex.hegemonlauncher.ui.mainmenu.menuTabIcon
import com.talvinex.hegemonlauncher.ui.skin.Shp
import kotlinx.coroutines.CoroutineScope

/**
 * Renders the tabs of the tab row menu.
 */
internal class TabRowMenuItemsLambda(
    private val hiddenTabs: Set<Int>,
    private val tabs: List<String>,
    private val selectedTabState: MutableIntState,
    private val vertical: Boolean,
    private val dock: Boolean,
    private val useIcons: Boolean,
    private val selectedTabIndex: Int,
    private val navigationInProgress: Boolean,
    private val onTabSelected: (Int) -> Unit,
    private val lens: MenuLensState?,
    private val coroutineScope: CoroutineScope,
    private val tabFocusRequesters: List<FocusRequester>?,
    private val internalFocusRequesters: List<FocusRequester>,
    private val isUserAction: MutableState<Boolean>,
    private val lastUserTabChange: MutableState<Long>,
    private val textColor: Color,
    private val onTabActivate: (() -> Unit)? = null,
) : @Composable (() -> Unit) {
@Composable
    override fun invoke() {
                        // Tabs are recognized by comparing their display text with these localized
                        // names, not by index, so the Search, Discover, Apps, Social and Citadel
                        // cases below only match when the tabs list holds the same strings these
                        // resources resolve to.
                        val searchTabName = stringResource(R.string.search_tab)
                        val discoverTabName = stringResource(R.string.discover_tab)
                        val appsTabName = stringResource(R.string.apps_tab)
                        val socialTabName = stringResource(R.string.social_tab)
                        val citadelTabName = stringResource(R.string.citadel_tab)

                        // Re-sync the selected tab when the set of visible tabs changes.
                        LaunchedEffect(hiddenTabs, tabs.size) {
                            // Holds names, not indices, of the tabs still shown, and later lookups
                            // compare by name, so with two equal names indexOf resolves to the
                            // first.
                            val visibleTabs = tabs.filterIndexed { tabIndex, _ ->
                                !hiddenTabs.contains(tabIndex)
                            }
                            val current = selectedTabState.intValue
                            // Only a selection that points at an existing tab that is now hidden
                            // is moved. An out-of-range or visible selection is left as it is.
                            if (current in tabs.indices && hiddenTabs.contains(current)) {
                                // Holds the visible names plus the selected tab itself, in
                                // original order, so the selection's position among what was shown
                                // can be measured; with tabs A,B,C,D, B hidden and selected, this
                                // gives A,B,C,D and B sits at position 1.
                                val oldNames = tabs.filterIndexed { i, _ -> !hiddenTabs.contains(i) || i == current }
                                // The name at the current selectedTab position
                                val selectedName = if (current < tabs.size) tabs[current] else null
                                if (selectedName != null) {
                                    val currentInVisible = oldNames.indexOf(selectedName)
                                    if (currentInVisible != -1) {
                                        // If a visible tab still carries the same name,
                                        // actualIndex is found and the selection is left alone.
                                        val actualIndex = visibleTabs.indexOf(selectedName)
                                        // With every tab hidden there is nothing to move to, so
                                        // the selection stays where it was.
                                        if (actualIndex == -1 && visibleTabs.isNotEmpty()) {
                                            // Snap to the visible tab at the same position the selection had in the old list, or the last one
                                            val targetName = visibleTabs[minOf(currentInVisible, visibleTabs.size - 1)]
                                            // Maps the chosen name back to its first visible index
                                            // in tabs; in the example, visible A,C,D and position
                                            // 1 give C at index 2, and if D were the hidden,
                                            // selected tab instead, min(3, 2) also picks C.
                                            val targetIndex = tabs.indices.firstOrNull { tabs[it] == targetName && !hiddenTabs.contains(it) } ?: -1
                                            if (targetIndex >= 0 && targetIndex != current) {
                                                // Only the shared state is written here;
                                                // onTabSelected is not called for this move.
                                                selectedTabState.intValue = targetIndex
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        
                        // Hidden tabs are skipped but indices are not renumbered, so each tab
                        // keeps its original index in focus ids, requesters and icons even when
                        // earlier tabs are hidden.
                        tabs.forEachIndexed { actualTabIndex, tab ->
                            if (!hiddenTabs.contains(actualTabIndex)) {
                            // DOWN target is the entry point of the menu the tab opens
                            val verticalDownId = when (tab) {
                                // Any tab whose text matches none of these five names goes DOWN to
                                // the spotlight carousel; each value must equal a focus id
                                // registered by the target element.
                                searchTabName -> "search_field"
                                discoverTabName -> "discover_filter_button"
                                appsTabName -> "app_item_0"
                                citadelTabName -> "citadel_tab_0"
                                socialTabName -> "social_sub_friends_chip"
                                else -> "spotlight_carousel"
                            }
                            
                            // Nearest visible tabs on either side
                            val neighborLeft = (actualTabIndex - 1 downTo 0).firstOrNull { !hiddenTabs.contains(it) }
                            // Both searches skip hidden tabs, so D-pad moves jump over them; with
                            // five tabs and index 2 hidden, tab 1 goes RIGHT to tab_3 and tab 3
                            // goes LEFT to tab_1.
                            val neighborRight = (actualTabIndex + 1 until tabs.size).firstOrNull { !hiddenTabs.contains(it) }
                            
                            // No UP rule is added for any tab.
                            val neighbors = buildMap {
                                // Only specify LEFT if there is a visible tab before this one
                                if (neighborLeft != null) {
                                    put(NavigationDirection.LEFT, "tab_$neighborLeft")
                                }
                                
                                // Always specify RIGHT. If it's the last tab, it points to settings.
                                if (neighborRight != null) {
                                    put(NavigationDirection.RIGHT, "tab_$neighborRight")
                                } else {
                                    // The last visible tab, whatever its index, hands RIGHT to the
                                    // settings button.
                                    put(NavigationDirection.RIGHT, "settings_button")
                                }
                                
                                put(NavigationDirection.DOWN, verticalDownId)
                            }

                            // The first tab and the Discover tab get a fixed width
                            val hasFixedWidth = actualTabIndex == 0 || tab == discoverTabName
                            
                            val tabModifier = if (vertical) {
                                // In the side layout every tab is 44dp tall; a docked menu takes
                                // the shared dock width, otherwise 48dp.
                                val w = if (dock) MENU_DOCK_WIDTH else 48.dp
                                Modifier.width(w).height(44.dp)
                            } else if (useIcons) {
                                // Icon-only: fixed 44dp width
                                Modifier.width(44.dp).fillMaxHeight()
                            } else {
                                // In Compose the first size constraint applied wins, so the width
                                // call sets the width (35dp for fixed-width tabs, 100dp otherwise)
                                // and fillMaxHeight sets the row height before size is applied.
                                Modifier
                                    .width(if (hasFixedWidth) 35.dp else 100.dp)
                                    .fillMaxHeight()
                                    .size(if (hasFixedWidth) 40.dp else 100.dp)
                            }
                            
                            // Prefer the caller's requesters, fall back to the internal ones
                            val requesterModifier = if (tabFocusRequesters != null && actualTabIndex < tabFocusRequesters.size) {
                                Modifier.focusRequester(tabFocusRequesters[actualTabIndex])
                            } else {
                                // internalFocusRequesters must hold an entry for every tab index
                                // that reaches this branch, or the lookup throws
                                // IndexOutOfBoundsException.
                                Modifier.focusRequester(internalFocusRequesters[actualTabIndex])
                            }
                            
                            // Keying by tab index ties the remembered handler and interaction
                            // source to the tab itself; without it, hiding an earlier tab would
                            // shift call positions and hand one tab's remembered state to another.
                            key(actualTabIndex) {
                            // Rebuilt when the index, the selected index, the navigation flag or
                            // the callback changes; isUserAction and lastUserTabChange are not
                            // keys, so the handler keeps the holders it was created with.
                            val tabFocusHandler = remember(actualTabIndex, selectedTabIndex, navigationInProgress, onTabSelected) {
                                FocusSelectHandler(actualTabIndex, selectedTabIndex, navigationInProgress, onTabSelected, isUserAction, lastUserTabChange)
                            }

                            // Every id passed to the overlay, outline, lens and tvFocusable
                            // modifiers is tab_<index>, the same form the neighbor map points to,
                            // so these must change together. Focus is observed twice, by
                            // tabFocusHandler and by the tvFocusable callback, and the glass focus
                            // fill is used only when there is no lens.
                            Box(
                                modifier = tabModifier
                                    .then(requesterModifier)
                                    .onFocusChanged(tabFocusHandler)
                                    .reportPositionToOverlay("tab_$actualTabIndex")
                                    .focusOutline(focusId = "tab_$actualTabIndex", shape = Shp.pill)
                                    .menuLensStableTarget(lens, "tab_$actualTabIndex")
                                    .tvFocusable(
                                        focusId = "tab_$actualTabIndex",
                                        areaId = "top_menu",
                                        navigationRules = neighbors,
                                        showClassicBorder = false,
                                        onActivate = onTabActivate,
                                        // Selects the tab when it gains D-pad focus, unless navigation is in progress
                                        onFocusChanged = { focused ->
                                            if (focused && !navigationInProgress) {
                                                // Focus selects only when navigationInProgress is
                                                // false, while the click handler below calls
                                                // onTabSelected with no such check.
                                                onTabSelected(actualTabIndex)
                                            }
                                        },
                                        glassFocusFill = lens == null
                                    )
                                    .clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        onClick = {
                                            onTabSelected(actualTabIndex)
                                        }
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                // Icon mode draws every tab, including the first and Discover, as
                                // an icon chosen by index; only text mode gives those two tabs
                                // special content.
                                if (useIcons) {
                                    // Compared with the constructor's selectedTabIndex, not
                                    // selectedTabState, so the highlight follows the index the
                                    // caller passed in.
                                    val isSelected = actualTabIndex == selectedTabIndex
                                    // Without a lens, the selected tab gets a tinted background
                                    Box(
                                        modifier = Modifier
                                            .size(36.dp)
                                            .then(if (lens != null) Modifier.applyLensLayer(lens, "tab_$actualTabIndex") else Modifier)
                                            .clip(Shp.iconShape)
                                            .background(
                                                if (isSelected && lens == null) {
                                                    // A 16% tint of the text color marks the selected
                                                    // tab; with a lens the background stays transparent
                                                    // and applyLensLayer is applied instead.
                                                    textColor.copy(alpha = 0.16f)
                                                } else Color.Transparent,
                                                RectangleShape
                                            ),
                                        contentAlignment = Alignment.Center
                                    ) {
                                        // Unselected icons are dimmed to 65% alpha whether or not
                                        // a lens is present.
                                        val iconTint = if (isSelected) {
                                            textColor
                                        } else {
                                            textColor.copy(alpha = 0.65f)
                                        }
                                        // Chosen by original tab index, so each tab keeps its icon
                                        // when others are hidden.
                                        val tabIcon = menuTabIcon(actualTabIndex)

                                        // The tab name serves as the accessible description
                                        // because no text label is drawn in this mode.
                                        Icon(
                                            imageVector = tabIcon,
                                            contentDescription = tab,
                                            tint = iconTint,
                                            modifier = Modifier.size(22.dp)
                                        )
                                    }
                                } else {
                                    // Standard text mode
                                    val isFirstTab = actualTabIndex == 0
                                    val isDiscoverTab = tab == discoverTabName

                                    // The index check runs first, so a Discover tab at index 0
                                    // shows the weather widget, not the search icon.
                                    if (isFirstTab) {
                                        val firstTabPressHandler = remember(actualTabIndex, onTabSelected) {
                                            // Remembered per index and callback so the same action
                                            // object survives recomposition; it gets 1 here and 2
                                            // for Discover, the only difference between the two
                                            // actions.
                                            TabFocusAction(actualTabIndex, 1, onTabSelected)
                                        }
                                        IconButton(
                                            onClick = firstTabPressHandler,
                                            modifier = Modifier
                                                .size(48.dp)
                                                .clip(Shp.iconShape)
                                                .background(Color.Transparent, RectangleShape)
                                        ) {
                                            // The first tab shows the weather widget instead of
                                            // its name.
                                            WeatherMenuWidget(textColor = textColor)
                                        }
                                    } else if (isDiscoverTab) {
                                        val filterPressHandler = remember(actualTabIndex, onTabSelected) {
                                            TabFocusAction(actualTabIndex, 2, onTabSelected)
                                        }
                                        IconButton(
                                            onClick = filterPressHandler,
                                            modifier = Modifier
                                                .size(48.dp)
                                                .clip(Shp.iconShape)
                                                .background(Color.Transparent, RectangleShape)
                                        ) {
                                            // A fixed search icon stands in for the Discover name.
                                            Icon(
                                                imageVector = Icons.Filled.Search,
                                                contentDescription = null,
                                                tint = textColor,
                                                modifier = Modifier.size(18.dp)
                                            )
                                        }
                                    } else {
                                        // Regular text tabs
                                        Text(
                                            text = tab,
                                            color = textColor,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Medium,
                                            maxLines = 1
                                        )
                                    }
                                }
                            }
                            }
                            }
                        }

    }
}
