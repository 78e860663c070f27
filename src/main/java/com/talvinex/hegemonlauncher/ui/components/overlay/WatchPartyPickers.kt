/*
 * Compose pickers for scheduling a watch party: a day list, an episode list, a season list and
 * paired hour and minute columns, each built from PickerItem rows in a lazy column. Every row
 * registers a focus id in the "watch_party_area" area, and its up, down, left and right neighbours
 * are the ids of the adjacent entries, so D-pad movement follows list order. Those neighbour ids
 * must match the id prefixes the rows register ("wp_day_", "wp_episode_", "wp_season_", "wp_h_",
 * "wp_m_"). Each picker waits 200 ms after entering composition and then focuses the selected
 * entry, or the first entry when nothing is selected. timeInMillisFor turns a day offset and a
 * time into local epoch millis.
 */
package com.talvinex.hegemonlauncher.ui.components.overlay

import android.text.format.DateUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.currentFocusIdAsState
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.glass.glassSurface
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp

/**
 * With the fixed ceiling of 55 in watchPartyMinutes, this step gives at most 12 minute slots per
 * hour: 0, 5, …, 55.
 */
internal const val WATCH_PARTY_MINUTE_STEP: Int = 5

/**
 * Lists WATCH_PARTY_MAX_DAYS consecutive day offsets relative to today and reports the chosen
 * offset through onPicked.
 */
@Composable
internal fun DayPickerList(
    selectedOffset: Int,
    allowToday: Boolean,
    onPicked: (Int) -> Unit,
) {
    // Today is skipped when it may not be picked.
    val firstOffset = if (allowToday) 0 else 1
    // Keyed on firstOffset, so the list is rebuilt only when allowToday flips; for example,
    // firstOffset 1 gives offsets 1 until 91, which is 90 entries.
    val offsets: List<Int> = remember(firstOffset) {
        (firstOffset until firstOffset + WATCH_PARTY_MAX_DAYS).toList()
    }
    val listState: androidx.compose.foundation.lazy.LazyListState = androidx.compose.foundation.lazy.rememberLazyListState()

    // Watched so that the effect below runs again on every focus change, including changes in
    // other pickers.
    val focusedFocusId: String? by TVFocusManager.currentFocusIdAsState()

    // Keeps the focused day visible while navigating.
    androidx.compose.runtime.LaunchedEffect(focusedFocusId) {
        // Maps the focused id back to a list index; ids that do not start with "wp_day_" give -1,
        // and the list is not scrolled.
        val idx = offsets.indexOfFirst { "wp_day_$it" == focusedFocusId }
        if (idx >= 0) {
            // A scroll offset of 0 places the focused row at the top of the viewport.
            listState.scrollToItem(idx, 0)
        }
    }

    // Keyed on Unit, so this runs once each time the list enters composition. The 200 ms wait
    // gives the lazy rows time to compose before the request; a selectedOffset of 0 with today
    // disallowed is raised to focus "wp_day_1".
    androidx.compose.runtime.LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(200)
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow("wp_day_${selectedOffset.coerceAtLeast(firstOffset)}")
    }

    val todayStr = stringResource(R.string.watch_party_today)
    val tomorrowStr = stringResource(R.string.watch_party_tomorrow)
    val context = androidx.compose.ui.platform.LocalContext.current

    androidx.compose.foundation.lazy.LazyColumn(
        modifier = Modifier.heightIn(max = 320.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // Offsets 0 and 1 use the fixed strings, while later days show a formatted weekday and
        // date taken at local midnight of that day, e.g. offset 5 is formatted from
        // timeInMillisFor(5, 0, 0).
        itemsIndexed(offsets) { index, dayOff ->
            val label = when (dayOff) {
                0 -> todayStr
                1 -> tomorrowStr
                else -> DateUtils.formatDateTime(
                    context,
                    timeInMillisFor(dayOff, 0, 0),
                    DateUtils.FORMAT_SHOW_WEEKDAY or DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_ABBREV_ALL
                )
            }
            // The first row gets no up neighbour and the last row no down neighbour.
            val up = offsets.getOrNull(index - 1)?.let { "wp_day_$it" }
            val down = offsets.getOrNull(index + 1)?.let { "wp_day_$it" }
            PickerItem(
                focusId = "wp_day_$dayOff",
                label = label,
                selected = dayOff == selectedOffset,
                up = up,
                down = down,
                onPicked = { onPicked(dayOff) },
            )
        }
    }
}

/**
 * Offers episodes 1 through episodeCount and reports the chosen number.
 */
@Composable
internal fun EpisodePickerList(
    episodeCount: Int,
    selectedEpisode: Int?,
    onPicked: (Int) -> Unit,
) {
    // Counts of zero or below still produce a one-entry list [1], so episodes.first() below cannot
    // fail.
    val episodes: List<Int> = remember(episodeCount) { (1..episodeCount.coerceAtLeast(1)).toList() }
    val listState: androidx.compose.foundation.lazy.LazyListState = androidx.compose.foundation.lazy.rememberLazyListState()
    androidx.compose.runtime.LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(200)
        // A null selection focuses the first episode; unlike the day list, this one does not
        // scroll to follow focus.
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow("wp_episode_${selectedEpisode ?: episodes.first()}")
    }

    // Rows are labelled with this string followed by the number, e.g. "<episode string> 3".
    val epStr = stringResource(R.string.watch_party_episode)
    androidx.compose.foundation.lazy.LazyColumn(
        modifier = Modifier.heightIn(max = 320.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        itemsIndexed(episodes) { index, episode ->
            PickerItem(
                focusId = "wp_episode_$episode",
                label = "$epStr $episode",
                selected = episode == selectedEpisode,
                up = episodes.getOrNull(index - 1)?.let { "wp_episode_$it" },
                down = episodes.getOrNull(index + 1)?.let { "wp_episode_$it" },
                onPicked = { onPicked(episode) },
            )
        }
    }
}

/**
 * One D-pad-focusable row: activating it calls onPicked, and selected switches its background from
 * Pal.element to Pal.highlight.
 */
@Composable
internal fun PickerItem(
    focusId: String,
    label: String,
    selected: Boolean,
    up: String? = null,
    down: String? = null,
    left: String? = null,
    right: String? = null,
    onPicked: () -> Unit,
) {
    val shape = Shp.item
    // D-pad neighbours of this item.
    val neighbors = buildMap {
        // Only non-null directions are added, so a missing neighbour adds no rule for that
        // direction.
        if (up != null) put(NavigationDirection.UP, up)
        if (down != null) put(NavigationDirection.DOWN, down)
        if (left != null) put(NavigationDirection.LEFT, left)
        if (right != null) put(NavigationDirection.RIGHT, right)
    }
    // The selected flag is passed to glassSurface as well, with a clipped background modifier in
    // the same shape.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(44.dp)
            .tvFocusable(
                focusId = focusId,
                areaId = "watch_party_area",
                navigationRules = neighbors,
                onActivate = onPicked,
                shape = shape,
            )
            .glassSurface(
                Shp.item,
                selected,
                Modifier.clip(Shp.item).background(if (selected) Pal.highlight else Pal.element),
            )
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            fontSize = 14.sp,
            color = Pal.text,
        )
    }
}

/**
 * Has three states: while loading with no seasons, it shows an ellipsis; once loading ends with no
 * seasons, it shows a failure message and a cancel row; otherwise it shows the season list.
 */
@Composable
internal fun SeasonPickerList(
    seasons: List<com.talvinex.hegemonlauncher.model.Season>,
    selectedSeason: Int?,
    isLoading: Boolean,
    onCancel: () -> Unit,
    onPicked: (Int) -> Unit,
) {
    val listState = androidx.compose.foundation.lazy.rememberLazyListState()
    // Keyed on seasons, so focus is requested again when the list arrives after loading; an empty
    // list requests nothing.
    androidx.compose.runtime.LaunchedEffect(seasons) {
        if (seasons.isEmpty()) return@LaunchedEffect
        kotlinx.coroutines.delay(200)
        // A null selection targets the first season's number.
        val targetSeason = selectedSeason ?: seasons.firstOrNull()?.seasonNumber
        targetSeason?.let {
            com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow("wp_season_$it")
        }
    }

    if (seasons.isEmpty()) {
        // Keyed on isLoading, so the cancel row is focused once loading finishes and the row
        // exists.
        androidx.compose.runtime.LaunchedEffect(isLoading) {
            if (!isLoading) {
                kotlinx.coroutines.delay(200)
                TVFocusManager.getInstance().requestFocus(0L, "wp_season_error_cancel")
            }
        }
        Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = if (isLoading) "…" else stringResource(R.string.watch_party_err_failed),
                fontSize = 14.sp,
                color = Pal.withPaletteSecondaryAlpha(0.7f),
            )
            if (!isLoading) {
                PickerItem(
                    focusId = "wp_season_error_cancel",
                    label = stringResource(R.string.cancel),
                    selected = false,
                    onPicked = onCancel,
                )
            }
        }
        // Returning early keeps the empty state from also composing the lazy list.
        return
    }

    androidx.compose.foundation.lazy.LazyColumn(
        modifier = Modifier.heightIn(max = 320.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        itemsIndexed(seasons) { index, season ->
            val seasonFocusId = "wp_season_${season.seasonNumber}"
            // A blank season name falls back to the season string plus the number, e.g. "<season
            // string> 2".
            val label = if (season.name.isBlank()) {
                "${stringResource(R.string.watch_party_season)} ${season.seasonNumber}"
            } else {
                season.name
            }
            PickerItem(
                focusId = seasonFocusId,
                label = label,
                selected = selectedSeason != null && season.seasonNumber == selectedSeason,
                up = seasons.getOrNull(index - 1)?.let { "wp_season_${it.seasonNumber}" },
                down = seasons.getOrNull(index + 1)?.let { "wp_season_${it.seasonNumber}" },
                onPicked = { onPicked(season.seasonNumber) },
            )
        }
    }
}

/**
 * The minutes offered in [hour]: in the earliest hour only minutes from minMinute on; the last slot
 * is the fallback.
 */
private fun watchPartyMinutes(hour: Int, minHour: Int, minMinute: Int): List<Int> {
    val firstMinute = if (hour == minHour) minMinute else 0
    // Worked cases: with minMinute 20 in the earliest hour, the result is 20, 25, …, 55; with
    // minMinute 22, it is 22, 27, …, 52; with minMinute 57 the range is empty and the result is
    // [55]; every other hour gets 0 through 55.
    return (firstMinute..55 step WATCH_PARTY_MINUTE_STEP).toList().ifEmpty { listOf(55) }
}

/**
 * Picking an hour only updates pendingHour and moves focus to the minute column; onPicked fires
 * only when a minute is chosen, with the pending hour.
 */
@Composable
internal fun TimePickerColumns(
    selectedHour: Int,
    selectedMinute: Int,
    minHour: Int,
    minMinute: Int,
    is24h: Boolean,
    onPicked: (Int, Int) -> Unit,
) {
    // Resets when selectedHour or minHour changes, and is raised to the minimum; for example,
    // selectedHour 9 with minHour 14 starts at 14.
    var pendingHour by remember(selectedHour, minHour) { mutableStateOf(selectedHour.coerceAtLeast(minHour)) }

    // Hours run from minHour through 23.
    val hours: List<Int> = remember(minHour) { (minHour..23).toList() }
    // Recomputed when pendingHour changes, so only the earliest hour shows the restricted minute
    // list.
    val minutes: List<Int> = remember(minHour, pendingHour, minMinute) { watchPartyMinutes(pendingHour, minHour, minMinute) }
    val hourListState = rememberLazyListState()
    val minuteListState = rememberLazyListState()

    LaunchedEffect(Unit) {
        kotlinx.coroutines.delay(200)
        // Initial focus goes to the pending hour row rather than to a minute.
        com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow("wp_h_$pendingHour")
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(modifier = Modifier.weight(1f)) {
            LazyColumn(
                modifier = Modifier.heightIn(max = 280.dp),
                state = hourListState,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                itemsIndexed(hours) { index, hour ->
                    PickerItem(
                        focusId = "wp_h_$hour",
                        label = if (is24h) {
                            // In 24-hour mode, hours are zero-padded, e.g. 7 becomes "07".
                            hour.toString().padStart(2, '0')
                        } else {
                            val isAm = hour < 12
                            // 12-hour conversion: 0 shows "12 AM", 12 shows "12 PM" and 13 shows
                            // "1 PM".
                            val hour12 = hour % 12
                            "${if (hour12 != 0) hour12 else 12} ${if (isAm) "AM" else "PM"}"
                        },
                        selected = hour == pendingHour,
                        up = hours.getOrNull(index - 1)?.let { "wp_h_$it" },
                        down = hours.getOrNull(index + 1)?.let { "wp_h_$it" },
                        right = "wp_m_${minutes.first()}",
                        onPicked = {
                            pendingHour = hour
                            com.talvinex.hegemonlauncher.ui.focus.TVFocusManager.getInstance().requestFocusNow("wp_m_${watchPartyMinutes(hour, minHour, minMinute).first()}")
                        },
                    )
                }
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            LazyColumn(
                modifier = Modifier.heightIn(max = 280.dp),
                state = minuteListState,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                itemsIndexed(minutes) { index, minute ->
                    PickerItem(
                        focusId = "wp_m_$minute",
                        label = minute.toString().padStart(2, '0'),
                        selected = minute == selectedMinute && pendingHour == selectedHour,
                        up = minutes.getOrNull(index - 1)?.let { "wp_m_$it" },
                        down = minutes.getOrNull(index + 1)?.let { "wp_m_$it" },
                        left = "wp_h_$pendingHour",
                        onPicked = {
                            onPicked(pendingHour, minute)
                        },
                    )
                }
            }
        }
    }
}

/**
 * Starts from the current local date and time, adds dayOffset days (Calendar.add rolls over months
 * and years), then fixes the hour and minute and zeroes the seconds and millis; for example, (2,
 * 18, 30) gives two days from now at 18:30:00.000 in the default time zone.
 */
internal fun timeInMillisFor(dayOffset: Int, hour: Int, minute: Int): Long {
    val calendar = java.util.Calendar.getInstance()
    calendar.add(java.util.Calendar.DAY_OF_YEAR, dayOffset)
    calendar.set(java.util.Calendar.HOUR_OF_DAY, hour)
    calendar.set(java.util.Calendar.MINUTE, minute)
    calendar.set(java.util.Calendar.SECOND, 0)
    calendar.set(java.util.Calendar.MILLISECOND, 0)
    return calendar.timeInMillis
}

/**
 * Sets the number of day rows DayPickerList offers, counted from its first offset.
 */
internal const val WATCH_PARTY_MAX_DAYS: Int = 90
