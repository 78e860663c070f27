/*
 * Defines the fixed set of guided tips as WalkthroughStep values, grouped by screen, each tied to
 * a completion action string and an order within its screen. Callers get a screen's steps through
 * getStepsForScreen, which filters the list and sorts it, so the lowest order comes first. Action
 * strings are compared by plain equality with each step's completionAction, so steps that share a
 * string are completed together. ROW_ACTIONS_STEP_ID repeats the id literal of the one
 * focusTriggered step, and the two must stay equal for lookups by that id to find it.
 */
package com.talvinex.hegemonlauncher.ui.walkthrough

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Star
import com.talvinex.hegemonlauncher.R

/**
 * Registry of all walkthrough steps throughout the app.
 *
 * On a given screen, steps are offered in ascending [WalkthroughStep.order].
 */
object WalkthroughRegistry {

    // ── Completion actions ────────────────────────────────────────────────
    // When a user performs the action, every step whose completionAction
    // equals the given value is marked SEEN.

    object Actions {
        /**
         * Performing this action completes home_quickapps, the order-0 step on HOME, which is the
         * first tip offered there.
         */
        const val OPEN_QUICK_APPS       = "OPEN_QUICK_APPS"
        const val LONG_PRESS_MOVIE      = "LONG_PRESS_MOVIE"
        /**
         * This completes home_row_actions, the only step with focusTriggered set, so its hint is
         * scheduled by row focus rather than by the screen's idle timer.
         */
        const val REVEAL_ROW_ACTIONS    = "REVEAL_ROW_ACTIONS"
        const val OPEN_DISCOVER_FILTERS = "OPEN_DISCOVER_FILTERS"
        /**
         * This completes discover_save_list, which has order 1 on DISCOVER and so is offered only
         * after discover_filters.
         */
        const val SAVE_DISCOVER_LIST    = "SAVE_DISCOVER_LIST"
        const val OPEN_APPS_OPTIONS     = "OPEN_APPS_OPTIONS"
        const val LONG_PRESS_APP        = "LONG_PRESS_APP"
    }

    // ── The ordered list of steps ────────────────────────────────────────

    val steps: List<WalkthroughStep> = listOf(
        // ── Home screen ──
        WalkthroughStep(
            id = "home_quickapps",
            screen = WalkthroughScreen.HOME,
            textResId = R.string.walkthrough_home_quickapps,
            completionAction = Actions.OPEN_QUICK_APPS,
            order = 0,
            icon = Icons.AutoMirrored.Filled.ArrowBack
        ),
        WalkthroughStep(
            id = "home_longpress_movie",
            screen = WalkthroughScreen.HOME,
            textResId = R.string.walkthrough_home_longpress_movie,
            completionAction = Actions.LONG_PRESS_MOVIE,
            order = 1
        ),
        WalkthroughStep(
            id = "home_row_actions",
            screen = WalkthroughScreen.HOME,
            textResId = R.string.walkthrough_home_row_actions,
            completionAction = Actions.REVEAL_ROW_ACTIONS,
            order = 2,
            idleDelayMs = 1_000,
            icon = Icons.AutoMirrored.Filled.ArrowBack,
            focusTriggered = true
        ),

        // ── Discover screen ──
        WalkthroughStep(
            id = "discover_filters",
            screen = WalkthroughScreen.DISCOVER,
            textResId = R.string.walkthrough_discover_filters,
            completionAction = Actions.OPEN_DISCOVER_FILTERS,
            order = 0,
            icon = Icons.Filled.FilterList
        ),
        WalkthroughStep(
            id = "discover_save_list",
            screen = WalkthroughScreen.DISCOVER,
            textResId = R.string.walkthrough_discover_save_list,
            completionAction = Actions.SAVE_DISCOVER_LIST,
            order = 1,
            icon = Icons.Filled.Star
        ),

        // ── Apps screen ──
        WalkthroughStep(
            id = "apps_options",
            screen = WalkthroughScreen.APPS,
            textResId = R.string.walkthrough_apps_quickapps,
            completionAction = Actions.OPEN_APPS_OPTIONS,
            order = 0,
            icon = Icons.AutoMirrored.Filled.ArrowBack
        ),
        WalkthroughStep(
            id = "apps_longpress_app",
            screen = WalkthroughScreen.APPS,
            textResId = R.string.walkthrough_apps_longpress,
            completionAction = Actions.LONG_PRESS_APP,
            order = 1
        )
    )

    /**
     * Returns all steps assigned to the given [screen], sorted by [order].
     */
    fun getStepsForScreen(screen: WalkthroughScreen): List<WalkthroughStep> {
        // For HOME the filter keeps three steps with orders 0, 1 and 2, which come out in that
        // order; sortedBy is stable, so steps with equal order keep their list position.
        return steps.filter { it.screen == screen }.sortedBy { it.order }
    }

    /** Step ID of the focus-triggered row-actions hint. */
    const val ROW_ACTIONS_STEP_ID: String = "home_row_actions"
}
