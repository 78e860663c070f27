/*
 * Exposes the Trakt calendar as a StateFlow of CalendarState for observers. Both load methods pass
 * the same callbacks to traktService.getCalendarForState. A loading callback sets isLoading and
 * clears error, a success callback stores the job's computedData with its lastUpdated, and an
 * error callback clears isLoading and stores the message. The getters read the current snapshot,
 * so they return empty lists until a success has delivered data.
 */
package com.talvinex.hegemonlauncher.calendar

import android.content.Context
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.jobs.types.TraktCalendarJob
import com.talvinex.hegemonlauncher.service.TraktService
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

@Singleton
class TraktCalendarManager @Inject constructor(
    private val traktService: TraktService,
    private val jobManager: UnifiedJobManager,
    @ApplicationContext private val context: Context,
) {
    private val TAG = "HegemonStremio:TraktCal"

    /**
     * The defaults describe the state before any load: no data, not loading, no error, lastUpdated
     * 0.
     */
    data class CalendarState(
        val data: TraktCalendarJob.TraktCalendarData? = null,
        val isLoading: Boolean = false,
        val error: String? = null,
        val lastUpdated: Long = 0L,
    )

    private val _calendarState = MutableStateFlow(CalendarState())
    /**
     * A read-only view; only this class writes the state.
     */
    val calendarState: StateFlow<CalendarState> = _calendarState

    fun loadCalendar() {
        traktService.getCalendarForState(
            lifecycleOwner = null,
            onLoading = { _calendarState.update { it.copy(isLoading = true, error = null) } },
            onSuccess = { calJob ->
                val data = calJob.computedData
                if (data != null) {
                    // update applies the copy atomically, so writes from different callbacks do
                    // not lose fields. A success whose computedData is null leaves the state
                    // untouched, so isLoading stays true.
                    _calendarState.update {
                        it.copy(
                            data = data,
                            isLoading = false,
                            error = null,
                            lastUpdated = data.lastUpdated,
                        )
                    }
                }
            },
            onError = { message ->
                _calendarState.update {
                    // data is kept, so an earlier calendar stays available next to the error
                    // message.
                    it.copy(isLoading = false, error = message)
                }
            },
            registerListener = true,
        )
    }

    /**
     * Passes the same arguments and callbacks as loadCalendar.
     */
    fun loadCalendarFresh() {
        traktService.getCalendarForState(
            lifecycleOwner = null,
            onLoading = { _calendarState.update { it.copy(isLoading = true, error = null) } },
            onSuccess = { calJob ->
                calJob.computedData?.let { data ->
                    _calendarState.update {
                        it.copy(data = data, isLoading = false, error = null, lastUpdated = data.lastUpdated)
                    }
                }
            },
            onError = { message -> _calendarState.update { it.copy(isLoading = false, error = message) } },
            registerListener = true,
        )
    }

    fun getUpcomingShows(): List<TraktCalendarJob.TraktCalendarEntry> {
        // Empty both before the first successful load and when the stored data has no shows.
        return _calendarState.value.data?.shows ?: emptyList()
    }

    fun getUpcomingMovies(): List<TraktCalendarJob.TraktCalendarEntry> {
        return _calendarState.value.data?.movies ?: emptyList()
    }
}
