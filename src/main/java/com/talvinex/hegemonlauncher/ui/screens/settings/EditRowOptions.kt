package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrRowContent

/** Simkl content types of the edit-row dialog: (label, type as in a Simkl row's source id). */
internal fun simklContentTypeOptions(): List<Pair<String, String>> =
    listOf("Movies" to "movies", "Shows" to "shows", "Anime" to "anime")

/**
 * Simkl lists of one content type: the watchlist by status (films are never watched "now" or held),
 * the titles in progress and the networks list, whose period is picked apart.
 */
internal fun simklListOptions(contentType: String): List<Pair<String, String>> = buildList {
    add("All" to "all")
    if (contentType != "movies") add("Watching" to "watching")
    add("Plan to watch" to "plantowatch")
    add("Completed" to "completed")
    if (contentType != "movies") add("On hold" to "hold")
    add("Dropped" to "dropped")
    add("In progress" to "in_progress")
    add("Networks" to "networks")
}

/** Periods of the Simkl networks list. */
internal fun simklPeriodOptions(): List<Pair<String, String>> =
    listOf("Today" to "today", "This week" to "week", "This month" to "month")

/** The source id of a Simkl row, as ContentRowViewModel.parseSimklSourceSelection reads it. */
internal fun buildSimklKey(contentType: String, listId: String, networkId: String): String =
    if (listId == "networks") "simkl:$contentType:networks:$networkId" else "simkl:$contentType:$listId"

/** The title of a Simkl row, from the labels of its choices: "Simkl Shows · Watching". */
internal fun buildSimklLabel(contentType: String, listId: String, networkId: String): String {
    val type = simklContentTypeOptions().firstOrNull { it.second == contentType }?.first ?: contentType
    val list = simklListOptions(contentType).firstOrNull { it.second == listId }?.first ?: listId
    val period = simklPeriodOptions().firstOrNull { it.second == networkId }?.first
    return if (listId == "networks" && period != null) "Simkl $type \u00b7 $list \u00b7 $period" else "Simkl $type \u00b7 $list"
}

/**
 * WeTrakr categories of the edit-row dialog: (label, category). Signed in, the categories that
 * WeTrakrRowContent serves directly and the user's own lists; public lists either way.
 */
internal fun weTrakrCategoryOptions(context: Context, authed: Boolean): List<Pair<String, String>> = buildList {
    if (authed) {
        add("Watchlist" to WeTrakrRowContent.WATCHLIST)
        add(context.getString(R.string.wetrakr_row_watchlist_movies) to WeTrakrRowContent.WATCHLIST_MOVIES)
        add(context.getString(R.string.wetrakr_row_watchlist_shows) to WeTrakrRowContent.WATCHLIST_SHOWS)
        add("In progress" to WeTrakrRowContent.IN_PROGRESS)
        add("History" to WeTrakrRowContent.HISTORY)
        add(context.getString(R.string.wetrakr_row_new_episodes) to WeTrakrRowContent.NEW_EPISODES)
        add("My lists" to WeTrakrRowContent.MY_LISTS)
    }
    add("Public lists" to WeTrakrRowContent.PUBLIC_LISTS)
}
