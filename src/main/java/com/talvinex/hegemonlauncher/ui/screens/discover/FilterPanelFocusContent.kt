/*
 * Builds the panel's contents: a header with a title and a close button, then a scrolling column
 * of filter sections. Each section receives the shared MutableState objects and reads or writes
 * them directly, so a change in one section is seen by the others. Some sections also take another
 * section's state; YearSection, for example, receives ratingFilterType, and LanguageSection
 * receives both ratingFilterType and runtimeFilterType. The close button runs the exit animation
 * on the caller's scope and only then calls onDismiss. The scroll position is reset to the top
 * when the panel enters composition and is pulled back whenever the content shrinks below it.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.Pal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders the header and the filter sections; it does not copy any state, so every edit writes
 * straight into the caller's MutableState objects.
 */
@Composable
@Suppress("ParameterNaming")
internal fun FilterPanelFocusContent(
    onDismiss: () -> Unit,
    scope: CoroutineScope,
    offsetX: Animatable<Float, *>,
    alphaAnim: Animatable<Float, *>,
    criteria: MutableState<DiscoveryCriteria>,
    selectedGenres: MutableState<Set<String>>,
    selectedKeywords: MutableState<Set<String>>,
    yearFilterType: MutableState<String>,
    selectedYear: MutableState<String?>,
    selectedDecade: MutableState<String?>,
    yearFrom: MutableState<String>,
    yearTo: MutableState<String>,
    ratingFilterType: MutableState<String>,
    selectedQuality: MutableState<String?>,
    ratingFrom: MutableState<String>,
    ratingTo: MutableState<String>,
    runtimeFilterType: MutableState<String>,
    selectedLanguage: MutableState<String>,
    selectedCategory: MutableState<String?>,
    runtimeFrom: MutableState<String>,
    runtimeTo: MutableState<String>
) {
    // The header row stays fixed while only the lower column scrolls; 16 dp padding surrounds
    // both.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Header
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.filters),
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
                color = Pal.textPrimary
            )
            // Tracks whether the close button holds focus, as reported by its onFocusChanged
            // callback.
            val closeFocus = remember { mutableStateOf(false) }

            // The close button is a 48 dp focus target. Pressing DOWN moves to the focusable
            // "filter_content_type_movies", so that id has to match one registered by the sections
            // below.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .tvFocusable(
                        id = "filter_close_button",
                        group = "filter_panel_area",
                        navigation = mapOf(NavigationDirection.DOWN to "filter_content_type_movies"),
                        onFocusChanged = { closeFocus.value = it },
                        showFocusBorder = false,
                        onClick = {
                            // Plays the closing animation before dismissing the panel
                            scope.launch {
                                // The inner launch lets the slide run at the same time as the fade
                                // instead of before it.
                                launch { offsetX.animateTo(-350f) }
                                alphaAnim.animateTo(0f)
                                // Runs only after the fade finishes, without waiting for the
                                // slide. If the scope is cancelled mid-animation, animateTo throws
                                // and onDismiss is never reached.
                                onDismiss()
                            }
                        }
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = "Close",
                    modifier = Modifier.size(24.dp),
                    tint = Pal.textPrimary
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Remembered, so the scroll position survives recompositions while the panel stays open.
        val scrollState = rememberScrollState()
        // Keeps the scroll position inside the scrollable range when the content size changes
        LaunchedEffect(scrollState.value, scrollState.maxValue) {
            // The effect is keyed on both the value and the maximum, so it restarts whenever
            // either changes. For example, at value 600 with a maximum that shrinks to 400, it
            // scrolls back to 400.
            if (scrollState.value > scrollState.maxValue) {
                scrollState.scrollTo(scrollState.maxValue)
            }
        }
        // Unit as the key makes this run once each time the content enters composition, so
        // reopening the panel starts at the top.
        LaunchedEffect(Unit) {
            scrollState.scrollTo(0)
        }

        // weight(1f) gives this column the height left after the header and spacer, which bounds
        // verticalScroll so it can scroll.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The content-type section gets selectedGenres as well as criteria, so it can touch
            // the genre selection too.
            FilterSection(stringResource(R.string.filter_content_type)) { ContentTypeSection(criteria, selectedGenres) }
            FilterSection(stringResource(R.string.filter_sort_by)) { SortBySection(criteria) }
            FilterSection(stringResource(R.string.filter_genres)) { GenresSection(criteria, selectedGenres) }
            FilterSection(stringResource(R.string.filter_themes)) { ThemesSection(criteria, selectedKeywords) }
            // key on contentType discards and rebuilds the year section when the content type
            // changes, which resets any remembered state inside it. The section is disabled while
            // sortBy is UPCOMING.
            key(criteria.value.contentType) { FilterSection(stringResource(R.string.filter_year), enabled = criteria.value.sortBy != SortOption.UPCOMING) { YearSection(criteria, yearFilterType, selectedYear, selectedDecade, yearFrom, yearTo, ratingFilterType) } }
            // Disabled under the same UPCOMING condition as the year section.
            FilterSection(stringResource(R.string.filter_rating), enabled = criteria.value.sortBy != SortOption.UPCOMING) { RatingSection(criteria, ratingFilterType, yearFilterType, selectedQuality, ratingFrom, ratingTo) }
            // Receives the rating and runtime filter-type states but not criteria.
            FilterSection(stringResource(R.string.criterion_language)) { LanguageSection(ratingFilterType, runtimeFilterType, selectedLanguage) }
            FilterSection(stringResource(R.string.filter_runtime)) { RuntimeSection(runtimeFilterType, criteria, selectedCategory, runtimeFrom, runtimeTo) }
            // Shares runtimeFilterType with the runtime section above it.
            FilterSection(stringResource(R.string.filter_adult_content)) { AdultContentSection(runtimeFilterType, criteria) }
            // Adds space after the last section, on top of the 16 dp spacedBy gap.
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
