/*
 * Exposes followed-show state from the process-wide TraktCalendarRepository instance and keeps a
 * map of badge colors in step with it. Every mutating call (toggle, follow, unfollow, calendar
 * sync) runs the repository operation first. It then re-reads the full badge-color map into
 * badgeColors, so observers see colors that match the new follow state. Per-show follow status is
 * not cached here, because observeFollowed returns the repository's flow directly.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.repository.TraktCalendarRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * ViewModel for followed shows.
 */
class FollowedShowsViewModel(
    context: Context
) : ViewModel() {

    /**
     * The application context is used because the ViewModel can outlive the Context passed in, and
     * the repository instance is fetched once per ViewModel.
     */
    private val appContext = context.applicationContext
    private val calendarRepository = TraktCalendarRepository.getInstance(appContext)

    private val followedShowIds = calendarRepository.followedShowIds
    private val isSyncing = calendarRepository.isSyncing

    /**
     * Empty until the first refreshBadgeColors call completes; each refresh replaces the whole
     * map, so entries missing from the repository's answer disappear.
     */
    private val _badgeColors = MutableStateFlow<Map<String, TraktCalendarRepository.BadgeColor>>(emptyMap())
    val badgeColors: StateFlow<Map<String, TraktCalendarRepository.BadgeColor>> = _badgeColors

    fun observeFollowed(showId: String): Flow<Boolean> {
        return calendarRepository.observeShow(showId)
    }

    suspend fun refreshBadgeColors() {
        val updatedColors = calendarRepository.getShowBadgeColors()
        _badgeColors.value = updatedColors
        AppLogger.d(TAG, "refreshBadgeColors: got ${_badgeColors.value.size} colors")
    }

    fun toggleFollow(
        showId: String,
        traktId: String? = null,
        title: String? = null
    ) {
        viewModelScope.launch {
            toggleFollowSuspend(showId, traktId, title)
        }
    }

    /**
     * Unlike toggleFollow, this suspends until both the toggle and the color refresh finish, so a
     * caller can await the result.
     */
    suspend fun toggleFollowSuspend(
        showId: String,
        traktId: String? = null,
        title: String? = null
    ) {
        calendarRepository.toggleFollow(showId, traktId, title)

        refreshBadgeColors()
    }

    fun followShow(
        showId: String,
        traktId: String,
        title: String
    ) {
        viewModelScope.launch {
            calendarRepository.followShow(showId, traktId, title)
            refreshBadgeColors()
        }
    }

    fun unfollowShow(showId: String) {
        viewModelScope.launch {
            calendarRepository.unfollowShow(showId)
            refreshBadgeColors()
        }
    }

    fun syncCalendar(traktService: TraktService, force: Boolean) {
        viewModelScope.launch {
            calendarRepository.syncCalendar(traktService, force)
            refreshBadgeColors()
        }
    }

    companion object {
        private const val TAG = "FollowedShowsVM"
    }
}
