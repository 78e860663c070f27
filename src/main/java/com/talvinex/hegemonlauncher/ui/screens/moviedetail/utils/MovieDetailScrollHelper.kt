/*
 * Scrolls the movie detail screen when keyboard or remote focus moves into a different section.
 * Each new focus id is mapped by its prefix to a section name, and a scroll runs only when that
 * section differs from the last one. The target position is measured from the section's tracked
 * on-screen position when available, otherwise fixed fallbacks chosen by movie versus series are
 * used. Both remembered values are keyed on resetKey, so new content starts fresh, and the
 * animation runs in a composition-scoped coroutine rather than inside the effect.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTracker
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.launch
import androidx.compose.animation.core.LinearOutSlowInEasing

private const val TAG = "MovieDetailScrollHelper"

/**
 * Уровень верхней границы контента в области видимости по вертикали.
 */
private const val VIEWPORT_POSITION_DP = 48

/**
 * Автоматически прокручивает экран деталей к секции, в которую перешёл фокус.
 * Позиция секции берётся из ElementPositionTracker, иначе используется запасное значение.
 */
@Composable
fun MovieDetailAutoScroll(
    scrollState: ScrollState,
    currentFocusId: String?,
    isMovie: Boolean,
    resetKey: String?
) {
    // Launching here rather than in the effect's own scope means a restart of the effect on the
    // next focus change does not cancel a running animation; a newer animateScrollTo takes over
    // the scroll instead.
    val coroutineScope = rememberCoroutineScope()
    // -1 can never equal a computed target because every target is 0 or more, so the first target
    // after a reset always scrolls.
    var lastTargetScrollPosition by remember(resetKey) { mutableIntStateOf(-1) }
    // Null means no section yet, so the first recognised section always counts as a change.
    var lastFocusedSection by remember(resetKey) { mutableStateOf<String?>(null) }
    val density = LocalDensity.current
    // For example, at density 2.0 the 48 dp inset becomes 96 px.
    val viewportPositionPx = with(density) { VIEWPORT_POSITION_DP.dp.roundToPx() }

    AppLogger.d(TAG, "Композиция: lastTargetScrollPosition=$lastTargetScrollPosition scrollValue=${scrollState.value}")

    // Keyed only on the focus id, so a change to isMovie or resetKey alone does not rerun this
    // block.
    LaunchedEffect(currentFocusId) {
        AppLogger.d(
            TAG,
            "▶ LaunchedEffect срабатывает: currentFocusId=$currentFocusId isMovie=$isMovie " +
                "scrollValue=${scrollState.value} lastTargetScrollPosition=$lastTargetScrollPosition"
        )
        if (currentFocusId != null) {
            val shortId = FocusIdGenerator.stripMovieIdPrefix(currentFocusId)

            // An unrecognised or null id gives a null section, which never counts as a change, so
            // the previous section is kept.
            val targetSection = when {
                shortId?.startsWith("header_") == true -> "header"
                shortId?.startsWith("season_item_") == true -> "seasons"
                shortId?.startsWith("episode_item_") == true -> "episodes"
                shortId?.startsWith("cast_member_") == true -> "cast"
                shortId?.startsWith("similar_row_") == true -> "similar"
                else -> null
            }

            val prevSection = lastFocusedSection
            // Moving between items of one section, such as from one cast member to another, leaves
            // this false and causes no scroll.
            val sectionChanged = targetSection != null && targetSection != lastFocusedSection

            AppLogger.d(TAG, "  shortId=$shortId sectionChanged=$sectionChanged prevSection=$prevSection targetSection=$targetSection")

            if (sectionChanged) {
                lastFocusedSection = targetSection
                AppLogger.d(TAG, "  Секция изменилась: $prevSection → $targetSection, scrollValue=${scrollState.value}")

                // Header has no tracked section id; it is handled first below with position 0.
                val targetSectionId = when {
                    shortId?.startsWith("season_item_") == true -> "section_seasons_$resetKey"
                    shortId?.startsWith("episode_item_") == true -> "section_episodes_$resetKey"
                    shortId?.startsWith("cast_member_") == true -> "section_cast_$resetKey"
                    shortId?.startsWith("similar_row_") == true -> "section_similar_$resetKey"
                    else -> null
                }

                val scrollPosition = if (shortId?.startsWith("header_") == true) {
                    AppLogger.d(TAG, "  → скролл к header (0)")
                    0
                } else if (targetSectionId != null) {
                    val posFromTracker = ElementPositionTracker.getPosition(targetSectionId)

                    // Worked example: scroll value 300, tracked y 900 and inset 96 give 1104. With
                    // scroll value 0 and y 50 the result is -46, which is clamped to 0.
                    if (posFromTracker != null && posFromTracker.isValid) {
                        // Позиция секции в контенте = текущий скролл + её координата в окне
                        val positionWithOffset =
                            scrollState.value + posFromTracker.positionInRoot.y - viewportPositionPx
                        val finalValue = positionWithOffset.coerceAtLeast(0)
                        AppLogger.d(
                            TAG,
                            "  → ElementPositionTracker[$targetSectionId]=$posFromTracker, " +
                                "targetY=$positionWithOffset (clamped=$finalValue)"
                        )
                        finalValue
                    } else {
                        // Movies have fallbacks only for cast and similar, so a season or episode
                        // id here yields null and no scroll. The section was already recorded
                        // above, so later focus in that section will not retry.
                        if (isMovie) {
                            when {
                                shortId?.startsWith("cast_member_") == true -> {
                                    AppLogger.d(TAG, "  → fallback cast (movie) = 1000")
                                    1000
                                }
                                shortId?.startsWith("similar_row_") == true -> {
                                    AppLogger.d(TAG, "  → fallback similar (movie) = 1600")
                                    1600
                                }
                                else -> null
                            }
                        } else {
                            when {
                                shortId?.startsWith("season_item_") == true -> {
                                    AppLogger.d(TAG, "  → fallback season = 700")
                                    700
                                }
                                shortId?.startsWith("episode_item_") == true -> {
                                    AppLogger.d(TAG, "  → fallback episode = 1200")
                                    1200
                                }
                                shortId?.startsWith("cast_member_") == true -> {
                                    AppLogger.d(TAG, "  → fallback cast = 2200")
                                    2200
                                }
                                shortId?.startsWith("similar_row_") == true -> {
                                    val maxScroll = scrollState.maxValue
                                    // With maxValue 3500 the target is 3300. With maxValue 2000 it
                                    // is 2600, and ScrollState stops at its maximum.
                                    val fallback = if (maxScroll > 2800) maxScroll - 200 else 2600
                                    AppLogger.d(TAG, "  → fallback similar = $fallback (maxScroll=$maxScroll)")
                                    fallback
                                }
                                else -> null
                            }
                        }
                    }
                } else {
                    AppLogger.w(TAG, "  ⚠️ Элемент $shortId не распознан ни одной секцией")
                    null
                }

                AppLogger.d(TAG, "  scrollPosition=$scrollPosition prevPosition=$lastTargetScrollPosition")

                // The comparison is against the last requested target, not the current scroll
                // value, so a repeated target is skipped even if the view has since moved.
                if (scrollPosition != null && scrollPosition != lastTargetScrollPosition) {
                    val prevValue = lastTargetScrollPosition
                    // Updated before launching, so a focus change arriving during the animation
                    // already sees the new target.
                    lastTargetScrollPosition = scrollPosition

                    AppLogger.d(TAG, "  -> СКРОЛЛ ЗАПУЩЕН: -> $scrollPosition (prev position=$prevValue)")

                    // The 400 ms tween with LinearOutSlowInEasing starts fast and decelerates into
                    // place.
                    coroutineScope.launch {
                        AppLogger.d(TAG, "  ⬍ Анимация скролла к $scrollPosition")
                        scrollState.animateScrollTo(
                            scrollPosition,
                            tween(
                                durationMillis = 400,
                                easing = LinearOutSlowInEasing
                            )
                        )
                        // Runs only if the animation completes; if a newer scroll preempts it, the
                        // coroutine is cancelled before this line.
                        AppLogger.d(TAG, "  ⬍ Скролл завершён, финальный scrollValue=${scrollState.value}")
                    }
                }
            } else {
                // Reached both when the section is unchanged and when the id matched no section.
                AppLogger.d(TAG, "  ⚠️ Секция не изменилась, скролл не нужен")
            }
        } else {
            AppLogger.d(TAG, "  ⚠️ currentFocusId=null, фокус не выбран")
        }
    }
}
