/*
 * Builds the two-pane App Settings screen for a D-pad driven TV UI: a left menu that shows either
 * the category list (plus the About row) or the pages of one opened category, and a right pane
 * that renders the selected page. Three remembered states drive it: selectedPage (-1 when none),
 * expandedCategory (null at top level) and lastCategory, the category most recently closed. Focus
 * moves between string keys through TVFocusManager, and focus requests go through focusWhenReady
 * so the target row is composed before it is asked for focus. While composed, the screen publishes
 * categoryOpen and closeCategory lambdas into the shared SettingsMenuNav object and reads its
 * requestedPage to jump straight to a page, clearing all three on disposal. Premium access, from
 * the BillingManager subscription status or reviewer mode, gates the streaming provider page.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.app.Activity
import android.app.Application
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.BillingManager
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glass
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.SecureStorage
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.launch

/**
 * Root App Settings screen: a category menu on the left and the selected
 * settings page on the right.
 *
 * @param onBack Callback when user presses back button
 */
@Composable
fun AppSettingsScreen(
    onBack: () -> Unit,
    traktViewModel: TraktViewModel,
    simklViewModel: SimklViewModel?,
    weTrakrViewModel: WeTrakrViewModel?
) {
    // Navigation state
    val selectedPage = remember { mutableStateOf(-1) }
    // Index into SettingsMenuModel.getCategories(); null means the top-level category list is
    // shown, and any change swaps the left menu through the AnimatedContent below.
    val expandedCategory = remember { mutableStateOf<Int?>(null) }
    // Written by closeCategory; the matching category row gets focus priority 1 (the others 0),
    // and its title is the heading of the empty content pane.
    val lastCategory = remember { mutableStateOf(0) }

    // Keyed on the page value, so the log line is written once per change of selection, not on
    // every recomposition.
    LaunchedEffect(selectedPage.value) {
        AppLogger.d("AppSettings", "Selected page: ${selectedPage.value}")
    }

    // Menu structure (static template)
    val menuItems = listOf(
        stringResource(R.string.appearance),
        stringResource(R.string.spotlight),
        stringResource(R.string.home_screen_settings),
        stringResource(R.string.list_manager),
        stringResource(R.string.accounts),
        stringResource(R.string.streaming_provider_settings_title),
        stringResource(R.string.internal_player_settings_title),
        stringResource(R.string.system_integration),
        stringResource(R.string.about),
        stringResource(R.string.devices_title),
        stringResource(R.string.friends_title),
        stringResource(R.string.rooms_title),
        stringResource(R.string.mediaservers_title),
        stringResource(R.string.screensaver_title),
        stringResource(R.string.shares_title)
    )
    // The index of a title here is the same index used with SettingsMenuModel.getCategories() for
    // pages, keys and D-pad rules, so both lists must keep the same order; likewise each menuItems
    // index is the page number used by selectedPage, the content when-branches and the
    // "app_settings_menu_item_" keys.
    val categories = listOf(
        stringResource(R.string.settings_cat_display),
        stringResource(R.string.settings_cat_content),
        stringResource(R.string.settings_cat_accounts),
        stringResource(R.string.settings_cat_app)
    )

    rememberNavController()

    val context = LocalContext.current

    // Billing subscription gate; the manager is only reachable through a private field of MainActivity
    val billingManager = remember {
        // Runs once, because the remember has no keys; any context that is not an Activity gives
        // null without touching reflection.
        try {
            val activity = context as? Activity
            if (activity != null) {
                // The private field is read by reflection; a value that is not a BillingManager
                // casts to null, and any exception (for example an Activity that is not
                // MainActivity, or a missing field) is logged and also gives null.
                val field = MainActivity::class.java.getDeclaredField("billingManager")
                field.isAccessible = true
                field.get(activity) as? BillingManager
            } else null
        } catch (e: Exception) {
            AppLogger.e("AppSettings", "Failed to get BillingManager: ${e.message}")
            null
        }
    }

    // The state is collected only when a manager exists; with no manager both the state and the
    // status are null.
    val billingSubscriptionState = billingManager?.subscriptionStatus?.collectAsState()
    val billingSubscriptionStatus = billingSubscriptionState?.value
    // True when the user may open premium pages (subscribed or reviewer mode); no billing means no access
    val hasPremiumAccess = remember(billingSubscriptionStatus) {
        // Without a manager there is no premium access at all, and the reviewer mode check is
        // never reached.
        if (billingManager == null) false
        else {
            val status = billingSubscriptionState?.value
            // ACTIVE, TRIAL and CANCELLED all count as subscribed; for example a CANCELLED status
            // returns true without reading SecureStorage, while any other status falls through to
            // the reviewer mode check.
            val isSubscribed = status == BillingManager.SubscriptionStatus.ACTIVE ||
                status == BillingManager.SubscriptionStatus.TRIAL ||
                status == BillingManager.SubscriptionStatus.CANCELLED
            if (isSubscribed) true
            else {
                try {
                    // A failure reading storage counts as no access; because the remember is keyed
                    // only on the status, this check is redone only when the collected status
                    // changes.
                    SecureStorage.getInstance(context).isReviewerMode()
                } catch (e: Exception) {
                    false
                }
            }
        }
    }

    // The current context must be a ViewModelStoreOwner (the hosting activity), or this cast
    // throws; the content-row model is therefore scoped to that owner, not to this composable.
    val viewModelStoreOwner = LocalContext.current as ViewModelStoreOwner
    val app = LocalContext.current.applicationContext as Application
    // The factory ignores modelClass and always builds a ContentRowViewModel from the application
    // and the Trakt model; viewModel() calls it only when the owner's store has no instance yet,
    // so later recompositions reuse the same model.
    val contentRowFactory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            ContentRowViewModel(app, traktViewModel) as T
    }
    val contentRowViewModel: ContentRowViewModel = viewModel(
        viewModelStoreOwner = viewModelStoreOwner,
        factory = contentRowFactory
    )
    // Only the row count is used here, to label the list manager entry.
    val contentRows by contentRowViewModel.contentRows
        .collectAsState()

    TVFocusManager.getInstance().currentFocusState.collectAsState()

    LaunchedEffect(Unit) {
        // Waiting for one frame lets the category rows compose and register their focus keys
        // before focus is requested on the first category.
        withFrameNanos { }
        TVFocusManager.getInstance().requestFocus(SettingsMenuModel.categoryKey(0))
    }

    DisposableEffect(Unit) {
        onDispose {
            // Clearing the request on exit keeps a later visit from reopening the page that was
            // requested earlier.
            SettingsMenuNav.requestedPage = null
        }
    }

    val scope = rememberCoroutineScope()

    // The streaming provider page needs premium access
    val isLocked = selectedPage.value == 5 && !hasPremiumAccess

    // Local wrapper that runs the package-level suspending focusWhenReady in this screen's
    // coroutine scope, so a pending focus request is cancelled when the screen leaves composition.
    fun focusWhenReady(id: String) {
        scope.launch {
            com.talvinex.hegemonlauncher.ui.screens.settings.focusWhenReady(id)
        }
    }

    fun closeCategory() {
        // At top level there is nothing to close; otherwise the menu goes back to the category
        // list with no page selected and focus returns to the row of the category just left. For
        // example, closing category 2 sets expandedCategory to null, selectedPage to -1,
        // lastCategory to 2, and focuses categoryKey(2).
        val categoryIndex = expandedCategory.value ?: return
        expandedCategory.value = null
        selectedPage.value = -1
        lastCategory.value = categoryIndex
        focusWhenReady(SettingsMenuModel.categoryKey(categoryIndex))
    }

    fun handleBack() {
        // Back first closes an open category, or the locked premium page, and leaves the screen
        // through onBack only from the top level.
        if (isLocked || expandedCategory.value != null) closeCategory() else onBack()
    }

    // The lambdas registered once below read these holders, so they see the latest closeCategory
    // and isLocked instead of the values captured at first composition.
    val closeCategoryState = rememberUpdatedState(::closeCategory)
    val isLockedState = rememberUpdatedState(isLocked)

    DisposableEffect(Unit) {
        // Lets code outside this screen ask whether Back should close a category here rather than
        // leave, and trigger that close.
        SettingsMenuNav.categoryOpen = { isLockedState.value || expandedCategory.value != null }
        SettingsMenuNav.closeCategory = { closeCategoryState.value() }
        onDispose {
            // Resetting to null on disposal leaves no lambdas that point at this screen's
            // discarded state.
            SettingsMenuNav.categoryOpen = null
            SettingsMenuNav.closeCategory = null
        }
    }

    // Pages requested from elsewhere in the app open their category directly
    val requestedPage = SettingsMenuNav.requestedPage
    // Reruns whenever the requested page changes; a null request does nothing.
    LaunchedEffect(requestedPage) {
        val page = requestedPage ?: return@LaunchedEffect
        // Finds the first category whose pages contain the request; a page listed in no category
        // gives -1 and the request is ignored.
        val categoryIndex = SettingsMenuModel.getCategories().indexOfFirst { page in it.pages }
        if (categoryIndex >= 0) {
            expandedCategory.value = categoryIndex
            selectedPage.value = page
            // Focus goes to the requested page's menu row, whose key is built from the page
            // number.
            focusWhenReady("app_settings_menu_item_$page")
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .onKeyEvent { event ->
                if (event.key == Key.Back && event.type == KeyEventType.KeyUp) {
                    // Only key-up of Back is handled and consumed; key-down and every other key
                    // return false and keep propagating.
                    handleBack()
                    true
                } else false
            }
    ) {
        // Skin layout supplies the outer padding, the gap between panes and rows, and the menu
        // padding.
        val skinLayout = LocalSkin.current.layout
        val useGlassUi = LocalSkin.current.isGlass

        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(skinLayout.appSettingsScreenPad.dp),
            horizontalArrangement = Arrangement.spacedBy(skinLayout.appSettingsGap.dp)
        ) {
            // Settings Menu Area
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(240.dp)
                    .then(
                        if (useGlassUi) Modifier.glass(Shp.panel, LocalSkin.current.glassStyle)
                        else Modifier.background(Pal.menuBackground, RectangleShape)
                    )
            ) {
                Column(
                    modifier = Modifier.padding(skinLayout.appSettingsMenuPad.dp)
                ) {
                    // Header
                    Row(
                        modifier = Modifier.padding(bottom = 24.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        var backButtonFocused by remember { mutableStateOf(false) }

                        // D-pad DOWN from the back button reaches the first page row of the open
                        // category, or the first category row at top level.
                        val backDownTarget = expandedCategory.value?.let {
                            "app_settings_menu_item_" + SettingsMenuModel.getCategories()[it].pages.first()
                        } ?: SettingsMenuModel.categoryKey(0)

                        // Back button
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .tvFocusable(
                                    "app_settings_back_button",
                                    "app_settings_menu_area",
                                    10,
                                    mapOf(NavigationDirection.DOWN to backDownTarget),
                                    { focused -> backButtonFocused = focused },
                                    false,
                                    { handleBack() }
                                )
                        ) {
                            // Both the focus modifier's trailing lambda and the button's onClick
                            // call handleBack, so selecting with the D-pad and clicking behave
                            // alike.
                            IconButton(
                                onClick = { handleBack() },
                                modifier = Modifier.fillMaxSize()
                            ) {
                                Icon(
                                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = null,
                                    tint = Pal.textPrimary
                                )
                            }
                        }

                        Text(
                            text = stringResource(R.string.app_settings),
                            modifier = Modifier.padding(start = 16.dp),
                            color = Pal.textPrimary,
                            style = MaterialTheme.typography.headlineSmall
                        )
                    }

                    // Keyed on expandedCategory; inside, only the lambda's categoryIndex is read,
                    // so the outgoing menu keeps its own level while it fades out.
                    AnimatedContent(
                        targetState = expandedCategory.value,
                        transitionSpec = { fadeIn() togetherWith fadeOut() },
                        label = "settingsMenuLevel"
                    ) { categoryIndex ->
                        Column(
                            verticalArrangement = Arrangement.spacedBy(skinLayout.appSettingsGap.dp)
                        ) {
                            if (categoryIndex == null) {
                                // Each category row selected opens that category and moves focus
                                // to the row of its first page; its D-pad links come from
                                // categoryRules.
                                categories.forEachIndexed { index, title ->
                                    Text(
                                        text = title,
                                        color = Pal.textPrimary,
                                        modifier = Modifier.tvFocusable(
                                            SettingsMenuModel.categoryKey(index),
                                            "app_settings_menu_area",
                                            if (index == lastCategory.value) 1 else 0,
                                            categoryRules(index, categories.size),
                                            { },
                                            false,
                                            {
                                                // Setting the expanded category does not select a
                                                // page; the content pane keeps showing the heading
                                                // until a page row is chosen.
                                                expandedCategory.value = index
                                                focusWhenReady(
                                                    "app_settings_menu_item_" +
                                                        SettingsMenuModel.getCategories()[index].pages.first()
                                                )
                                            }
                                        )
                                    )
                                }
                                // About (page 8) is in no category: its row follows the categories.
                                SettingsMenuItem(
                                    menuItems[SettingsMenuModel.ABOUT_PAGE], selectedPage.value == SettingsMenuModel.ABOUT_PAGE,
                                    { selectedPage.value = SettingsMenuModel.ABOUT_PAGE }, SettingsMenuModel.ABOUT_PAGE, menuItems.size,
                                    SettingsMenuModel.categoryKey(categories.size - 1), null, null, true, null
                                )
                            } else {
                                // Page rows follow the category's listed order; the list manager
                                // row (page 3) appends the content-row count, so with four rows
                                // its label reads "<title> (4)".
                                SettingsMenuModel.getCategories()[categoryIndex].pages.forEach { item ->
                                    // The list manager entry shows how many rows are configured
                                    val title = if (item == 3) "${menuItems[item]} (${contentRows.size})"
                                    else menuItems[item]
                                    // Each page row links UP/DOWN to its neighbours in the category and RIGHT into its page
                                    val pages = SettingsMenuModel.getCategories()[categoryIndex].pages
                                    // Position in the category decides the UP and DOWN links: with
                                    // pages [0, 1, 2], item 1 links UP to item_0 and DOWN to
                                    // item_2, item 0 links UP to the back button, and item 2 has
                                    // no DOWN target.
                                    val pos = pages.indexOf(item)
                                    SettingsMenuItem(
                                        title, item == selectedPage.value, { selectedPage.value = item }, item, menuItems.size,
                                        if (pos == 0) "app_settings_back_button" else "app_settings_menu_item_${pages[pos - 1]}",
                                        null, pages.getOrNull(pos + 1)?.let { "app_settings_menu_item_$it" }, true, null
                                    )
                                }
                            }
                        }
                    }
                }
            }

            // Content area
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .then(
                        if (useGlassUi) Modifier.glass(Shp.panel, LocalSkin.current.glassStyle)
                        else Modifier.background(Pal.background, RectangleShape)
                    )
                    .padding(24.dp)
            ) {
                // Keyed on selectedPage; a negative page shows only the title of lastCategory, and
                // getOrElse turns an out-of-range index into an empty heading.
                AnimatedContent(
                    targetState = selectedPage.value,
                    transitionSpec = { fadeIn() togetherWith fadeOut() },
                    label = "settingsContentLevel"
                ) { page ->
                    if (page < 0) {
                        Text(
                            text = categories.getOrElse(lastCategory.value) { "" },
                            color = Pal.textPrimary,
                            style = MaterialTheme.typography.headlineSmall
                        )
                    } else {
                        Column {
                            Text(
                                text = menuItems[page],
                                color = Pal.textPrimary,
                                style = MaterialTheme.typography.headlineSmall
                            )
                            // The page number is also the menuItems index read for the heading
                            // just above, so it must stay within 0 to 14; a value past the list
                            // throws before this when is reached, and a page with no branch shows
                            // the heading alone.
                            when (page) {
                                0 -> AppearanceSettings("app_settings_appearance_area")
                                1 -> SpotlightSettingsContent(page, "app_settings_spotlight_area")
                                2 -> homeScreenSettings(page, "app_settings_homescreen_area")
                                3 -> ListManagerSettings(page, "list_manager_area")
                                4 -> AccountsSettings(
                                    page,
                                    traktViewModel = traktViewModel,
                                    simklViewModel = simklViewModel,
                                    wetrakrViewModel = weTrakrViewModel
                                )
                                // The trial countdown over the provider settings, or the premium prompt.
                                5 -> with(AppSettingsAnimatedCategoryContent(categories, traktViewModel, simklViewModel, weTrakrViewModel,
                                    hasPremiumAccess, billingManager, lastCategory, menuItems)) { invoke(page) }
                                6 -> InternalPlayerSettingsScreen(page)
                                7 -> SystemSettings(page)
                                8 -> AboutSettings(page, "app_settings_about_area")
                                9 -> DevicesSettings(page, "app_settings_devices_area")
                                10 -> FriendsSettings(page)
                                11 -> RoomsSettings(page)
                                // Only the lowered (compiled) form of this page exists, so it gets the composer directly.
                                12 -> MediaServersSettings(page, "app_settings_mediaservers_area")
                                13 -> ScreensaverSettings(page, "app_settings_screensaver_area")
                                14 -> NetworkSharesSettings(page)
                            }
                        }
                    }
                }
            }
        }

        // Keyed on both the access flag and the page, so it logs again whenever the locked page is
        // reached or access changes while it is shown.
        LaunchedEffect(hasPremiumAccess, selectedPage.value) {
            if (!hasPremiumAccess && selectedPage.value == 5) {
                AppLogger.d("AppSettings", "Streaming providers require an active subscription")
            }
        }
    }
}

/** D-pad links of category [index]: UP to the one above (the first to the back button), DOWN to the one below. */
private fun categoryRules(index: Int, count: Int): Map<NavigationDirection, String> = buildMap {
    // With four categories, index 0 links UP to the back button and DOWN to categoryKey(1), while
    // index 3 links UP to categoryKey(2) and DOWN to the About page row.
    put(NavigationDirection.UP, if (index == 0) "app_settings_back_button" else SettingsMenuModel.categoryKey(index - 1))
    // The last category hands DOWN focus to the About row that follows the category list at top
    // level.
    put(NavigationDirection.DOWN, if (index < count - 1) SettingsMenuModel.categoryKey(index + 1) else "app_settings_menu_item_${SettingsMenuModel.ABOUT_PAGE}")
}
