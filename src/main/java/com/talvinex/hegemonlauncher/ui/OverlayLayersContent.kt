/*
 * Composes every overlay the launcher layers over its home screen, reading each one's visibility
 * and data from state flows on MainActivity and the settings store. User actions go back through
 * activity methods, or through settings writes launched on the activity's lifecycleScope. The
 * fixed overlays are emitted first, then one layer per entry of the activity's overlay stack, then
 * the stream selection layer last. Movie detail entries leave the stack only after their exit
 * animation ends. The stream selection layer is fed cached last non-null values rather than the
 * live flows.
 */
package com.talvinex.hegemonlauncher.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.zIndex
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.compose.viewModel
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.billing.AccountLinkHost
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.ui.components.AppsOverlay
import com.talvinex.hegemonlauncher.ui.components.AppsVisibilityOverlay
import com.talvinex.hegemonlauncher.ui.components.NotificationPopupHost
import com.talvinex.hegemonlauncher.ui.components.QuickAppsDock
import com.talvinex.hegemonlauncher.ui.components.StreamingOverlayWithBlur
import com.talvinex.hegemonlauncher.ui.components.focusoverlay.FocusOverlayLayer
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayHost
import com.talvinex.hegemonlauncher.ui.components.overlay.ReviewOverlay
import com.talvinex.hegemonlauncher.ui.components.overlay.templates.PersonDetailOverlayTemplate
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoRows
import com.talvinex.hegemonlauncher.ui.homelayout.bento.isBentoActive
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactoryOverlay
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactorySession
import com.talvinex.hegemonlauncher.ui.layoutfactory.LayoutFactoryStartChooser
import com.talvinex.hegemonlauncher.ui.premium.PlanPickerOverlay
import com.talvinex.hegemonlauncher.ui.screens.settings.ProfilesOverlay
import com.talvinex.hegemonlauncher.ui.screens.settings.TimeSettingsOverlay
import com.talvinex.hegemonlauncher.ui.screens.settings.TvInputsOverlay
import com.talvinex.hegemonlauncher.ui.screens.weather.WeatherOverlay
import com.talvinex.hegemonlauncher.ui.skinfactory.IconStyleEditor
import com.talvinex.hegemonlauncher.ui.skinfactory.ClockEditorOverlay
import com.talvinex.hegemonlauncher.ui.skinfactory.DockEditorOverlay
import com.talvinex.hegemonlauncher.ui.skinfactory.IdleFadeEditorOverlay
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinFactoryOverlay
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinFactorySession
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinFactoryStartChooser
import com.talvinex.hegemonlauncher.ui.skinfactory.SkinSharingOverlay
import com.talvinex.hegemonlauncher.ui.skinfactory.WallpaperPickerOverlay
import com.talvinex.hegemonlauncher.util.TvInputs
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModelFactory
import kotlinx.coroutines.launch

/**
 * Overlay layers drawn above the launcher's home content.
 */
internal class OverlayLayersContent(private val activity: MainActivity) {
    /**
     * Lets callers use an instance as a composable call; it only forwards to renderContent.
     */
    @Composable
    operator fun invoke() {
        renderContent()
    }

    @Composable
    private fun renderContent() {
        // The full-size box with zIndex 500 places OverlayHost above siblings with a lower zIndex
        // in the same parent, whatever their emission order.
        Box(modifier = Modifier.fillMaxSize().zIndex(500f)) {
            OverlayHost()
        }

        val quickAppsVisible by activity.quickAppsVisible.collectAsState()
        // Both the dismiss callback and the last callback call hideQuickApps, so either route
        // closes the dock the same way; the two nulls are passed as given.
        QuickAppsDock(
            quickAppsVisible,
            { activity.hideQuickApps() },
            { app -> activity.launchQuickApp(app) },
            null,
            null,
            { activity.hideQuickApps() }
        )

        val streamingOverlayState by activity.streamingOverlayState.collectAsState()
        // Every field of the collected state is passed through unchanged, so a new
        // StreamingOverlayState emission recomposes the overlay with all of them at once;
        // dismissing and hiding reach different activity methods.
        StreamingOverlayWithBlur(
            streamingOverlayState.isVisible,
            streamingOverlayState.movieId,
            streamingOverlayState.isTv,
            streamingOverlayState.title,
            streamingOverlayState.year,
            streamingOverlayState.poster,
            streamingOverlayState.returnFocusId,
            streamingOverlayState.season,
            streamingOverlayState.episode,
            streamingOverlayState.imdbId,
            { activity.dismissStreamingOverlay() },
            { activity.hideStreamingOverlay() }
        )

        val notificationsVisible by activity.notificationsVisible.collectAsState()
        val isHomeInForeground by activity.isHomeInForeground.collectAsState()
        // The popup is shown only while both flags are true; if home leaves the foreground while
        // notificationsVisible stays true, the popup is hidden until home returns.
        NotificationPopupHost(notificationsVisible && isHomeInForeground)

        AccountLinkHost()

        val store = SettingsDataStore.getOrCreate(activity.applicationContext)
        val factory = AppsViewModelFactory(activity.application)
        // The factory is rebuilt on each recomposition, but viewModel() uses it only when no
        // AppsViewModel exists yet for the current owner, so later recompositions get the same
        // instance and its apps list.
        val appsViewModel: AppsViewModel = viewModel(factory = factory)
        val allApps by appsViewModel.apps.collectAsState()
        // "alpha" is the value used until the DataStore flow emits its first stored order.
        val appsSortOrder by store.appsSortOrder.collectAsState(initial = "alpha")
        val showAppsOverlay by activity.showAppsOverlay.collectAsState()
        val showAppsVisibilityOverlay by activity.showAppsVisibilityOverlay.collectAsState()

        // AppsOverlay leaves composition entirely when the flag is false, so any state held inside
        // it is dropped on close, unlike the overlays below that receive a visibility flag.
        if (showAppsOverlay) {
            AppsOverlay(
                appsSortOrder,
                { order -> activity.lifecycleScope.launch { store.setAppsSortOrder(order) } },
                { returnFocusId -> activity.openAppsVisibilityOverlay(returnFocusId) },
                { activity.closeAppsOverlay() }
            )
        }

        if (showAppsVisibilityOverlay) {
            // Hiding is toggled by package name on the view model; the overlay then recomposes
            // from the updated apps flow rather than changing its own copy.
            AppsVisibilityOverlay(
                allApps,
                { app -> appsViewModel.toggleAppHidden(app.packageName) },
                { activity.closeAppsVisibilityOverlay() }
            )
        }

        val showWeatherOverlay by activity.showWeatherOverlay.collectAsState()
        val weatherPageIndex by activity.weatherPageIndex.collectAsState()
        val weatherOnHome by store.weatherShowOnHomescreen.collectAsState(initial = false)
        // The selected tab is stored as its enum ordinal, so reordering the tab enum changes which
        // page a stored index opens.
        WeatherOverlay(
            showWeatherOverlay,
            weatherPageIndex,
            { tab -> activity.setWeatherPageIndex(tab.ordinal) },
            { activity.closeWeatherOverlay() },
            weatherOnHome,
            { enabled -> activity.lifecycleScope.launch { store.setWeatherShowOnHomescreen(enabled) } }
        )

        val showTimeSettings by activity.showTimeSettings.collectAsState()
        val format24h by store.timeFormat24h.collectAsState(initial = false)
        val timeFontFamily by store.timeFontFamily.collectAsState(initial = "default")
        val timeOnHome by store.timeShowOnHomescreen.collectAsState(initial = false)
        // All three setting changes are launched on lifecycleScope, and the overlay reads them
        // back through the store flows, not through local state.
        TimeSettingsOverlay(
            showTimeSettings,
            format24h,
            timeFontFamily,
            timeOnHome,
            { enabled -> activity.lifecycleScope.launch { applyFormat24h(store, enabled) } },
            { family -> activity.lifecycleScope.launch { applyTimeFontFamily(store, family) } },
            { enabled -> activity.lifecycleScope.launch { applyTimeShowOnHomescreen(store, enabled) } },
            { activity.closeTimeSettings() }
        )

        // factoryRevision is kept as State and used as a remember key below, so a new revision
        // value forces the saved skin and layout lists to be read again.
        val factoryRevision = activity.factoryRevision.collectAsState()
        val skinFactoryStartTarget = activity.skinFactoryStartTarget.collectAsState()
        val skinContext = LocalContext.current
        val showSkinFactoryStart = skinFactoryStartTarget.value != null
        // Saved skins are listed only when the target or revision changes; while no target is set
        // the list is empty and listSavedSkins is not called.
        val skinDrafts = remember(skinFactoryStartTarget.value, factoryRevision.value) {
            if (skinFactoryStartTarget.value == null) {
                emptyList()
            } else {
                SkinFactorySession.listSavedSkins(skinContext)
            }
        }
        // The chooser's visibility is derived from the target alone: a non-null target shows it,
        // null hides it.
        SkinFactoryStartChooser(
            showSkinFactoryStart,
            skinDrafts,
            skinFactoryStartTarget.value,
            { target, draft -> activity.openSkinFactory(target, draft) },
            { activity.closeSkinFactoryStart() },
            { draft -> activity.deleteSkinDraft(draft) }
        )

        val showIdleFadeEditor by activity.showIdleFadeEditor.collectAsState()
        IdleFadeEditorOverlay(showIdleFadeEditor, { activity.closeIdleFadeEditor() })

        val showClockEditor by activity.showClockEditor.collectAsState()
        ClockEditorOverlay(showClockEditor, { activity.closeClockEditor() })

        val showDockEditor by activity.showDockEditor.collectAsState()
        DockEditorOverlay(showDockEditor, { activity.closeDockEditor() })

        val showWallpaperPicker by activity.showWallpaperPicker.collectAsState()
        val wallpaperTarget by activity.wallpaperTarget.collectAsState()
        WallpaperPickerOverlay(showWallpaperPicker, { activity.closeWallpaperPicker() }, wallpaperTarget)

        val showSkinSharing by activity.showSkinSharing.collectAsState()
        SkinSharingOverlay(showSkinSharing, activity.skinSharingHost, { activity.closeSkinSharing() })

        val showPlanPicker by activity.showPlanPicker.collectAsState()
        // showPlanPicker is collected either way, but the picker is only composed when the
        // activity reports a billing manager, so the flag has no effect without one.
        if (activity.hasBillingManager) {
            PlanPickerOverlay(
                showPlanPicker,
                activity.billingManager,
                { activity.closePlanPicker() },
                { activity.onPlanPurchased() }
            )
        }

        val showIconStyleEditor by activity.showIconStyleEditor.collectAsState()
        // The chosen icon style id is written through the store on lifecycleScope, and closing
        // goes through the activity.
        IconStyleEditor(
            showIconStyleEditor,
            { activity.closeIconStyleEditor() },
            { id -> activity.lifecycleScope.launch { applyIconStyleSkin(store, id) } }
        )

        val skinFactoryController by activity.skinFactoryController.collectAsState()
        // The overlay is given the controller itself, which may be null; saving a skin goes to the
        // settings store while closing goes to the activity.
        SkinFactoryOverlay(
            skinFactoryController,
            { skin -> activity.lifecycleScope.launch { applySkinId(store, skin) } },
            { activity.closeSkinFactory() }
        )

        val layoutFactoryStartScreen = activity.layoutFactoryStartScreen.collectAsState()
        val layoutContext = LocalContext.current
        // Layouts are listed for the current start screen and reloaded when the screen or
        // factoryRevision changes; a null screen gives an empty list without a lookup.
        val layoutDrafts = remember(layoutFactoryStartScreen.value, factoryRevision.value) {
            val screen = layoutFactoryStartScreen.value
            if (screen != null) {
                LayoutFactorySession.listSavedLayouts(layoutContext, screen)
            } else {
                emptyList()
            }
        }
        LayoutFactoryStartChooser(
            layoutFactoryStartScreen.value,
            layoutDrafts,
            activity.activeLayoutName,
            { draft -> activity.openLayoutDraft(draft) },
            { activity.closeLayoutFactoryStart() },
            { layoutId ->
                layoutFactoryStartScreen.value?.let { screen ->
                    activity.lifecycleScope.launch { deleteCustomLayout(activity, screen, layoutId) }
                }
            }
        )

        val layoutFactoryController = activity.layoutFactoryController.collectAsState()
        // Content rows are collected only while a layout factory controller exists and the
        // activity has a content row view model; otherwise bentoRows is an empty list and the row
        // flows are not observed.
        val bentoRows = if (layoutFactoryController.value != null && activity.hasContentRowViewModel) {
            val rows = activity.contentRowViewModel.contentRows.collectAsState()
            val rowContent = activity.contentRowViewModel.rowContent.collectAsState()
            // visibleTitles runs again only when the rows or their content change, not on every
            // recomposition of this function.
            remember(rows.value, rowContent.value) {
                BentoRows.visibleTitles(rows.value, rowContent.value)
            }
        } else {
            emptyList()
        }
        LayoutFactoryOverlay(
            layoutFactoryController.value,
            bentoRows,
            { layout ->
                layoutFactoryController.value?.let { controller -> activity.saveLayout(controller, store, layout) }
            },
            { screen -> activity.onLayoutRowSelected(screen) },
            { activity.closeLayoutFactory() }
        )

        val showTvInputs = activity.showTvInputs.collectAsState()
        val tvContext = LocalContext.current
        // Inputs are listed each time showTvInputs changes, so opening the overlay again picks up
        // current passthrough inputs; while hidden the list is empty.
        val tvInputs = remember(showTvInputs.value) {
            if (showTvInputs.value) {
                TvInputs.listPassthroughInputs(tvContext)
            } else {
                emptyList()
            }
        }
        // The failure message is resolved once and kept for as long as this call stays in
        // composition, then handed to switchTvInput with the context.
        val tvInputSwitchFailed = remember { activity.getString(R.string.tv_input_switch_failed) }
        TvInputsOverlay(
            showTvInputs.value,
            tvInputs,
            { input -> activity.switchTvInput(tvContext, input, tvInputSwitchFailed) },
            { activity.closeTvInputs() }
        )

        val showProfiles by activity.showProfiles.collectAsState()
        ProfilesOverlay(showProfiles, { activity.closeProfiles() })

        val showReviewPrompt by activity.showReviewPrompt.collectAsState()
        val reviewContext = LocalContext.current
        ReviewOverlay(
            showReviewPrompt,
            remember(reviewContext) { ReviewPromptHandler(reviewContext, activity, 0) }.let { later -> { later(); Unit } },
            { ReviewCompletionHandler(0, reviewContext)(); activity.dismissReviewOverlay() },
            remember(reviewContext) { ReviewPromptHandler(reviewContext, activity, 1) }.let { never -> { never(); Unit } },
        )

        val overlayStack by activity.overlayStack.collectAsState()
        val bentoHome = isBentoActive()
        for (item in overlayStack) {
            // The top entry is whichever item equals the stack's last element; only that entry's
            // person detail callbacks take effect.
            val isTop = item == overlayStack.lastOrNull()
            when (item) {
                is MainActivity.OverlayItem.MovieDetail -> {
                    val closingOverlays by activity.closingOverlays.collectAsState()
                    val isClosing = closingOverlays.contains(item)
                    // Only the first movie detail in the stack that was opened from home holds before vanishing
                    val holdForBento = bentoHome &&
                        item.openedFromHome && !item.isReplacement &&
                        overlayStack.indexOfFirst { it is MainActivity.OverlayItem.MovieDetail } == overlayStack.indexOf(item)

                    // The state is keyed on openedAt and starts true, so with EnterTransition.None
                    // a newly opened detail appears at once with fresh animation state.
                    val visibleState = remember(item.openedAt) { MutableTransitionState(true) }
                    // Marking the item as closing only sets the target to false;
                    // AnimatedVisibility then runs the chosen exit.
                    LaunchedEffect(isClosing) {
                        if (isClosing) {
                            visibleState.targetState = false
                        }
                    }
                    // Keyed on currentState and isIdle so it runs again when the exit ends; the
                    // item is removed only once it is idle and hidden, which avoids cutting the
                    // animation short or leaving an invisible entry in the stack.
                    LaunchedEffect(visibleState.currentState, visibleState.isIdle) {
                        if (isClosing && visibleState.isIdle && !visibleState.currentState) {
                            activity.removeOverlay(item)
                        }
                    }

                    // Holding keeps the detail fully visible for 380 ms and then fades it in 1 ms;
                    // cinematic mode fades and grows to 1.04 over 420 ms; otherwise it fades and
                    // shrinks to 0.96 over 240 ms.
                    val exit = when {
                        holdForBento -> fadeOut(tween(durationMillis = 1, delayMillis = 380))
                        HomeLayoutMode.cinematicState ->
                            fadeOut(tween(durationMillis = 420, easing = FastOutSlowInEasing)) +
                                scaleOut(tween(durationMillis = 420, easing = FastOutSlowInEasing), targetScale = 1.04f)
                        else ->
                            fadeOut(tween(durationMillis = 240)) +
                                scaleOut(tween(durationMillis = 240), targetScale = 0.96f)
                    }
                    AnimatedVisibility(
                        visibleState = visibleState,
                        enter = EnterTransition.None,
                        exit = exit
                    ) {
                        activity.MovieDetailLayer(item, overlayStack, isTop, isClosing)
                    }
                }
                is MainActivity.OverlayItem.PersonDetail -> {
                    // Person details have no enter or exit animation, and both callbacks are
                    // ignored unless this entry is top; a movie picked here opens with two null
                    // arguments.
                    PersonDetailOverlayTemplate(
                        item.personId,
                        item.personName,
                        { if (isTop) activity.popOverlay() },
                        { movie, _ -> if (isTop) activity.openMovieDetail(movie, null, null) },
                        isTop
                    )
                }
                // Streaming and player entries have no layer here.
                is MainActivity.OverlayItem.Streaming -> Unit
                is MainActivity.OverlayItem.Player -> Unit
            }
        }

        val streamOverlayState = activity.streamOverlayState.collectAsState()
        val streamSelectionData by activity.streamSelectionData.collectAsState()
        val selectedStreamLabel by activity.selectedStreamUrl.collectAsState()
        val selectedStreamState by activity.selectedStreamState.collectAsState()
        // Last non-null values shown by the stream selection content.
        val lastStreamOverlay = remember { mutableStateOf<MainActivity.StreamOverlayState?>(null) }
        val lastSelectionData = remember { mutableStateOf<MainActivity.StreamSelectionData?>(null) }
        val lastStreamLabel = remember { mutableStateOf<String?>(null) }
        val lastSelectedStream = remember { mutableStateOf<MainActivity.SelectedStreamState?>(null) }
        // Null emissions are skipped, so each cache keeps its last value; because the effect runs
        // after composition, the layer sees new values one recomposition later, and on first show
        // it may see nulls.
        LaunchedEffect(streamOverlayState.value, streamSelectionData, selectedStreamLabel, selectedStreamState) {
            streamOverlayState.value?.let { lastStreamOverlay.value = it }
            streamSelectionData?.let { lastSelectionData.value = it }
            selectedStreamLabel?.let { lastStreamLabel.value = it }
            selectedStreamState?.let { lastSelectedStream.value = it }
        }
        // The focus layer's active flag follows the same condition as the visibility below, so
        // both switch together.
        FocusOverlayLayer("stream_selection_overlay", streamOverlayState.value != null)
        // With no enter or exit transition, the layer appears and vanishes at once when the
        // overlay state switches between null and non-null.
        AnimatedVisibility(
            visible = streamOverlayState.value != null,
            enter = EnterTransition.None,
            exit = ExitTransition.None
        ) {
            activity.StreamSelectionLayer(
                lastStreamOverlay.value,
                lastSelectionData.value,
                lastStreamLabel.value,
                lastSelectedStream.value
            )
        }
    }
}
