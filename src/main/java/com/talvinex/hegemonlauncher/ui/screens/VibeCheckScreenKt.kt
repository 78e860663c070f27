/*
 * Renders a mood-picking screen: a carousel of moods at the top, a row of movie posters for the
 * chosen mood at the bottom, and a background gradient tinted by the focused mood and the hour of
 * day. Focus ids published by TVFocusManager decide whether the top area shows the carousel or a
 * backdrop and summary of the focused movie. Changes of the focused mood reach
 * MoodViewModel.selectMood, and the view model's uiState supplies the movies and loading flag that
 * the row draws. At start the mood is restored from the navigation entry, then focus goes to
 * "viewport_mood" and is forwarded to the carousel item saved in VibeCheckFocusMemory. Mood
 * artwork is fetched once over Retrofit and passed to the carousel.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.service.movieservice.MoodImageConfig
import com.talvinex.hegemonlauncher.service.movieservice.MoodImageService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodCarousel
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodData
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodViewModel
import com.talvinex.hegemonlauncher.ui.components.vibecheck.MoodViewModelFactory
import com.talvinex.hegemonlauncher.ui.components.vibecheck.VibeCheckFocusMemory
import com.talvinex.hegemonlauncher.ui.focus.FocusIdParser
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.theme.VibeColorConfig
import com.talvinex.hegemonlauncher.ui.theme.VibeColors

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import java.util.Calendar

private const val TAG = "VibeCheckScreen"

/**
 * Draws the focused movie's backdrop in a 600x360 dp box pinned to the top-end corner and shifted
 * 80 dp right and 30 dp up, with the title and a short overview in the left 60% of the width. The
 * backdrop is faded from backgroundColor on its left edge to transparent on its right, so the
 * picture merges into the screen gradient behind the text.
 */
@Composable
fun MovieDetailsOverlay(
    movie: Movie,
    backgroundColor: Color,
    modifier: Modifier
) {
    Box(modifier) {
        Box(
            Modifier
                .size(600.dp, 360.dp)
                .align(Alignment.TopEnd)
                .offset(80.dp, (-30).dp)
        ) {
            // The box size is converted to pixels so Glide can decode the image at the size it is
            // drawn. At density 2.0 this gives 1200x720 px. These numbers must match the .size
            // call above.
            val density = LocalDensity.current
            val boxW = with(density) { 600.dp.roundToPx() }
            val boxH = with(density) { 360.dp.roundToPx() }
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha. RESOURCE disk caching
            // stores the resized result, so refocusing a movie reuses the decoded size rather than
            // the full source.
            GlideImage(
                imageModel = { movie.backdropUrl },
                modifier = Modifier
                    .fillMaxSize()
                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                    .drawWithContent {
                        // The content is drawn first so that the gradient rectangle is painted on
                        // top of the picture; reversing the order would hide the fade under the
                        // image.
                        drawContent()
                        // Blend the backdrop into the screen background
                        drawRect(Brush.horizontalGradient(listOf(backgroundColor, Color.Transparent)))
                    },
                requestOptions = {
                    RequestOptions()
                        .override(boxW, boxH)
                        .format(DecodeFormat.PREFER_RGB_565)
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                },
                imageOptions = ImageOptions(
                    alignment = Alignment.Center,
                    contentScale = ContentScale.Crop
                )
            )
        }

        // Text sits on the left, over the transparent-to-background part of the backdrop fade.
        Column(
            Modifier
                .align(Alignment.CenterStart)
                .padding(32.dp)
                .fillMaxWidth(0.6f)
        ) {
            Text(
                text = movie.title,
                color = Pal.textPrimary,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineLarge
            )
            Spacer(Modifier.height(16.dp))
            // The overview is capped at four lines with an ellipsis so long summaries stay inside
            // the 360 dp top area.
            Text(
                text = movie.overview,
                color = Pal.textPrimary.copy(alpha = 0.9f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = MaterialTheme.typography.titleSmall
            )
        }
    }
}

/**
 * Mood screen entry point. onMoodSelected receives the Movie clicked in the bottom row, not a
 * mood. navController may be null, in which case no mood is restored from navigation and the first
 * mood in the list is used.
 */
@Composable
fun VibeCheckScreen(
    modifier: Modifier = Modifier,
    onMoodSelected: (Movie) -> Unit,
    onBackPressed: () -> Unit = {},
    navController: NavController?
) {
    // ViewModel and shared configuration
    val context: Context = LocalContext.current
    // viewModel() returns the ViewModel already held by the current store owner, so this factory
    // is only used the first time; building it on each recomposition does not create a new view
    // model.
    val factory = MoodViewModelFactory(context)
    val viewModel: MoodViewModel = viewModel(factory = factory)
    // Created once per composition. focusedMoodIndex and the carousel's indexes are positions in
    // this list.
    val moods: List<MoodData> = remember { MoodData.createMoods(context) }

    // Every focus change recomposes the screen and restarts each LaunchedEffect keyed on
    // currentFocusId.
    val currentFocusId by TVFocusManager.getInstance().currentFocusState.collectAsState()
    val uiState by viewModel.uiState.collectAsState()

    // Movie details overlay
    var showMovieDetails by remember { mutableStateOf(false) }
    // Keeps the last movie found in the row even after focus leaves it. The overlay only shows
    // while showMovieDetails is also true.
    var focusedMovie by remember { mutableStateOf<Movie?>(null) }
    var focusedMoodIndex by remember { mutableIntStateOf(0) }
    // Starts false and is only ever set to true, the first time a focus id starting with
    // "mood_carousel" appears.
    var scrollEnabled by remember { mutableStateOf(false) }
    // Unused state slot
    remember { mutableStateOf<Any?>(null) }
    // These two fields record the size and the time of the latest movie list. They are written by
    // the effect keyed on uiState.movies.
    var lastMovieCount by remember { mutableIntStateOf(0) }
    var lastUpdateTime by remember { mutableStateOf(0L) }
    val scope = rememberCoroutineScope()
    // Holds the pending debounced mood load so that the next carousel focus change can cancel it
    // before it runs.
    var moodJob by remember { mutableStateOf<Job?>(null) }

    // When focus enters the vibecheck row, show the movie details overlay
    LaunchedEffect(currentFocusId) {
        // The delegated state is copied to a local so the null check smart-casts for startsWith.
        val focusId = currentFocusId
        val isRowFocus = focusId != null && focusId.startsWith("vibecheck_row_")
        // Any focus id with the row prefix shows the overlay. Any other id, including null, hides
        // it and brings the carousel back.
        showMovieDetails = isRowFocus

        if (isRowFocus) {
            currentFocusId?.let { id ->
                try {
                    // Parsing can throw. In that case, or when the index is out of range,
                    // focusedMovie keeps its previous value.
                    val idx = FocusIdParser.parse(id).itemIndex
                    // The parsed index can refer to an older list. For example, index 12 after a
                    // new mood returned 10 movies is skipped. uiState here is the value captured
                    // when this effect started.
                    if (idx >= 0 && idx < uiState.movies.size) {
                        focusedMovie = uiState.movies[idx]
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    // Monitor focus being cleared and restore it when needed
    LaunchedEffect(currentFocusId, focusedMoodIndex) {
        // "viewport_mood" is requested by the start-up effect and is also the row's focusUpTarget.
        // When focus lands there, it is forwarded after 200 ms to the instance id remembered in
        // VibeCheckFocusMemory. If the focus id changes within those 200 ms, the effect restarts
        // and the forward is cancelled.
        if (currentFocusId == "viewport_mood") {
            val saved = VibeCheckFocusMemory.getLastFocusedInstanceId()
            delay(200L)
            try {
                TVFocusManager.getInstance().requestFocusNow(saved)
            } catch (e: Exception) {
            }
        }

        // Carousel scrolling is enabled only after the carousel has actually received focus once.
        if (!scrollEnabled) {
            val focusId = currentFocusId
            if (focusId != null && focusId.startsWith("mood_carousel")) {
                scrollEnabled = true
            }
        }
    }

    // Update movies when focused mood changes
    LaunchedEffect(focusedMoodIndex) {
        // The range check covers an empty list and stale indexes. clearVibecheckRow is called
        // before the view model is asked for the new mood's movies.
        if (!moods.isEmpty() && focusedMoodIndex >= 0 && focusedMoodIndex < moods.size) {
            val selectedMoodId = moods[focusedMoodIndex].id
            TVFocusManager.getInstance().clearVibecheckRow()
            try {
                viewModel.selectMood(selectedMoodId)
            } catch (e: Exception) {
            }
        }
    }

    // Initial mood selection, restored from the navigation arguments when present
    LaunchedEffect(Unit) {
        if (!moods.isEmpty()) {
            // The navigation argument is read first, then overridden by a value in the saved state
            // handle. For example, an argument "need_comfort" with a saved "feeling_lonely" ends
            // up as "feeling_lonely".
            var selectedMoodFromNav: String? =
                navController?.currentBackStackEntry?.arguments?.getString("selectedMoodId")
            val savedMood: String? =
                navController?.currentBackStackEntry?.savedStateHandle?.get<String>("selectedMoodId")
            if (savedMood != null) {
                selectedMoodFromNav = savedMood
            }

            // A null or empty id skips restoration. An id that matches no mood leaves
            // focusedMoodIndex unchanged at its current value, 0 on first start.
            if (selectedMoodFromNav != null && !selectedMoodFromNav.isEmpty()) {
                val idx = moods.indexOfFirst { it.id == selectedMoodFromNav }
                if (idx >= 0) {
                    focusedMoodIndex = idx
                }

                try {
                    // The saved value is removed once used, so a later return to this entry does
                    // not reapply the same selection.
                    navController?.currentBackStackEntry?.savedStateHandle?.remove<String>("selectedMoodId")
                } catch (e: Exception) {
                }
            }

            // This read sees the index just written above, so the view model and
            // VibeCheckFocusMemory both get the restored mood.
            val currentMood = moods[focusedMoodIndex].id
            viewModel.selectMood(currentMood)
            VibeCheckFocusMemory.setLastFocusedMood(focusedMoodIndex, currentMood)
        }

        // This runs even when there are no moods. After 300 ms it requests the "viewport_mood"
        // placeholder, which the focus-watching effect then forwards to the saved carousel item.
        delay(300L)
        try {
            TVFocusManager.getInstance().requestFocus(0L, "viewport_mood")
        } catch (e: Exception) {
        }
    }

    // Runs on every new movies list from the view model.
    LaunchedEffect(uiState.movies) {
        try {
            val currentTime = System.currentTimeMillis()
            lastMovieCount = uiState.movies.size
            lastUpdateTime = currentTime
        } catch (e: Exception) {
        }
    }

    // Track current mood for background updates
    var currentMood: String? = null
    // currentMood stays null only when the index is outside the list, for example when there are
    // no moods.
    if (focusedMoodIndex >= 0 && focusedMoodIndex < moods.size) {
        currentMood = moods[focusedMoodIndex].id
    }

    // Generate colors based on current mood
    var moodConfig: VibeColorConfig
    if (currentMood != null) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // Daytime is 06:00 to 18:59. At hour 6 the factor is 0.7, and at hour 19 it is 1.0. The
        // clock is read on each recomposition, so crossing 19:00 takes effect only at the next
        // recomposition.
        val isDayTime = hour >= 6 && hour < 19
        val blendFactor = if (isDayTime) 0.7f else 1.0f
        // Each known mood id gets its own set of colours, each run through VibeColors.scaleColor
        // with the blend factor, plus a linear brush that ends in transparent. Ids not listed here
        // fall back to VibeColors.createConfig.
        moodConfig = when (currentMood) {
            "want_adventure" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFF4CAF50), blendFactor),
                VibeColors.scaleColor(Color(0xFF81C784), blendFactor),
                VibeColors.scaleColor(Color(0xFF1A2E1A), blendFactor),
                VibeColors.scaleColor(Color(0xFF1E3E1E), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFF4CAF50), blendFactor),
                        VibeColors.scaleColor(Color(0xFF388E3C), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "feeling_romantic" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFFE91E63), blendFactor),
                VibeColors.scaleColor(Color(0xFFF8BBD9), blendFactor),
                VibeColors.scaleColor(Color(0xFF2E1A26), blendFactor),
                VibeColors.scaleColor(Color(0xFF3E1E2E), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFFE91E63), blendFactor),
                        VibeColors.scaleColor(Color(0xFFC2185B), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "feeling_brave" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFFFF5722), blendFactor),
                VibeColors.scaleColor(Color(0xFFFF8A65), blendFactor),
                VibeColors.scaleColor(Color(0xFF2E1A16), blendFactor),
                VibeColors.scaleColor(Color(0xFF3E1E1A), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFFFF5722), blendFactor),
                        VibeColors.scaleColor(Color(0xFFD84315), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "need_energy" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFFFF6B6B), blendFactor),
                VibeColors.scaleColor(Color(0xFFFF8E8E), blendFactor),
                VibeColors.scaleColor(Color(0xFF2E1A1A), blendFactor),
                VibeColors.scaleColor(Color(0xFF3E1616), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFFFF6B6B), blendFactor),
                        VibeColors.scaleColor(Color(0xFFFF4757), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "need_comfort" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFFFFB74D), blendFactor),
                VibeColors.scaleColor(Color(0xFFFFCC80), blendFactor),
                VibeColors.scaleColor(Color(0xFF2E2A1A), blendFactor),
                VibeColors.scaleColor(Color(0xFF3E3416), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFFFFB74D), blendFactor),
                        VibeColors.scaleColor(Color(0xFFFF8F00), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "feeling_nostalgic" -> {
                VibeColorConfig(
                    VibeColors.scaleColor(Color(0xFFE91E63), blendFactor),
                    VibeColors.scaleColor(Color(0xFFF06292), blendFactor),
                    VibeColors.scaleColor(Color(0xFF2E1A26), blendFactor),
                    VibeColors.scaleColor(Color(0xFF3E1E2E), blendFactor),
                    Brush.linearGradient(
                        listOf(
                            VibeColors.scaleColor(Color(0xFFE91E63), blendFactor),
                            VibeColors.scaleColor(Color(0xFFAD1457), blendFactor),
                            Color.Transparent
                        )
                    ),
                    blendFactor
                )
            }

            "want_to_escape" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFF9B59B6), blendFactor),
                VibeColors.scaleColor(Color(0xFFBB7EDB), blendFactor),
                VibeColors.scaleColor(Color(0xFF2A1A2E), blendFactor),
                VibeColors.scaleColor(Color(0xFF3A1E3E), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFF9B59B6), blendFactor),
                        VibeColors.scaleColor(Color(0xFF8E44AD), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "feeling_lonely" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFF4A90E2), blendFactor),
                VibeColors.scaleColor(Color(0xFF7BB3F0), blendFactor),
                VibeColors.scaleColor(Color(0xFF1A1A2E), blendFactor),
                VibeColors.scaleColor(Color(0xFF16213E), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFF4A90E2), blendFactor),
                        VibeColors.scaleColor(Color(0xFF1A1A2E), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "need_a_laugh" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFFFFEB3B), blendFactor),
                VibeColors.scaleColor(Color(0xFFFFF176), blendFactor),
                VibeColors.scaleColor(Color(0xFF2E2E1A), blendFactor),
                VibeColors.scaleColor(Color(0xFF3E3E16), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFFFFEB3B), blendFactor),
                        VibeColors.scaleColor(Color(0xFFFBC02D), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            "want_to_think" -> VibeColorConfig(
                VibeColors.scaleColor(Color(0xFF607D8B), blendFactor),
                VibeColors.scaleColor(Color(0xFF90A4AE), blendFactor),
                VibeColors.scaleColor(Color(0xFF1A1E2E), blendFactor),
                VibeColors.scaleColor(Color(0xFF1E2A3E), blendFactor),
                Brush.linearGradient(
                    listOf(
                        VibeColors.scaleColor(Color(0xFF607D8B), blendFactor),
                        VibeColors.scaleColor(Color(0xFF455A64), blendFactor),
                        Color.Transparent
                    )
                ),
                blendFactor
            )

            else -> VibeColors.createConfig(blendFactor)
        }
    } else {
        // With no valid mood, the same day/night factor is used and the default config comes from
        // createConfig.
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val isDayTime = hour >= 6 && hour < 19
        val blendFactor = if (isDayTime) 0.7f else 1.0f
        moodConfig = VibeColors.createConfig(blendFactor)
    }

    // Each of the three colours moves to its new value over 800 ms when the mood or the day/night
    // factor changes, instead of jumping.
    val animatedBackgroundPrimary by animateColorAsState(moodConfig.background, tween(800))
    val animatedBackgroundSecondary by animateColorAsState(moodConfig.secondary, tween(800))
    val animatedBackgroundAccent by animateColorAsState(moodConfig.primary, tween(800))

    // Keyed on the animated colours, so the brush is rebuilt on each animation frame. An end
    // offset of infinity with x fixed at 0 makes the gradient vertical across the full height,
    // fading from 0.6 to 0.2 alpha.
    val gradient = remember(
        animatedBackgroundPrimary,
        animatedBackgroundSecondary,
        animatedBackgroundAccent
    ) {
        Brush.linearGradient(
            listOf(
                animatedBackgroundPrimary.copy(alpha = 0.6f),
                animatedBackgroundSecondary.copy(alpha = 0.4f),
                animatedBackgroundAccent.copy(alpha = 0.2f)
            ),
            start = Offset(0f, 0f),
            end = Offset(0f, Float.POSITIVE_INFINITY)
        )
    }

    // Empty until the load below completes. The carousel receives whatever map is present at each
    // recomposition.
    var moodImages by remember { mutableStateOf<Map<String, MoodImageConfig>>(emptyMap()) }

    // Runs once per composition of the screen. If building the service or the fetch throws,
    // moodImages stays empty.
    LaunchedEffect(Unit) {
        try {
            val retrofit = Retrofit.Builder()
                .baseUrl("https://api.themoviedb.org/3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
            val service = MoodImageService(retrofit.create(TMDBApi::class.java))
            moodImages = service.getAllMoodImageConfigs()
        } catch (e: Exception) {
        }
    }

    // The animated gradient fills the whole screen behind both the top area and the row.
    Box(modifier.fillMaxSize().background(gradient)) {
        // The string is resolved here so the row title follows the current locale resources.
        val rowTitle = stringResource(R.string.movies_for_your_mood)

        Box(
            Modifier
                .fillMaxWidth(1f)
                .height(360.dp)
                .align(Alignment.TopCenter)
        ) {
            // The carousel and the overlay share this 360 dp area, and the carousel is left out of
            // composition while the overlay is shown. If showMovieDetails is true but no movie has
            // been found yet, neither is drawn.
            if (!showMovieDetails) {
                // A click selects the mood immediately. A focus move goes through the 140 ms
                // delayed job below.
                MoodCarousel(
                    moods = moods,
                    moodImages = moodImages,
                    focusedIndex = focusedMoodIndex,
                    onMoodSelected = { moodId ->
                        viewModel.selectMood(moodId.id)
                    },
                    onFocusChanged = { newIndex ->
                        focusedMoodIndex = newIndex
                        moodJob?.cancel()
                        // Debounce mood loading while scrolling through the carousel
                        moodJob = scope.launch {
                            // Moving 0 to 1 to 2 with less than 140 ms between steps cancels the
                            // first two jobs, so only mood 2 is loaded. getOrNull turns an
                            // out-of-range index into no call.
                            delay(140L)
                            val moodId = moods.getOrNull(newIndex)?.id
                            if (moodId != null) {
                                viewModel.selectMood(moodId)
                            }
                        }
                    },
                    modifier = Modifier.padding(bottom = 32.dp),
                    scrollEnabled = scrollEnabled
                )
            }

            // Hover overlay for shadow background - ONLY in movie details section
            if (showMovieDetails && focusedMovie != null) {
                // The backdrop fades into the animated accent colour, so it follows the mood tint
                // while it animates.
                MovieDetailsOverlay(
                    movie = focusedMovie!!,
                    backgroundColor = animatedBackgroundAccent,
                    modifier = Modifier.fillMaxSize()
                )
            }
        }

        // The movie row is anchored to the bottom of the screen, below the top carousel or overlay
        // area.
        Box(
            Modifier
                .fillMaxWidth(1f)
                .align(Alignment.BottomCenter)
                .padding(top = 320.dp)
        ) {
            // The row appears only after the view model reports a selected mood.
            if (uiState.selectedMood != null) {
                val rowMood = currentMood ?: "default"
                // The id uses the same "vibecheck_row_" prefix that the overlay effect checks. It
                // falls back to "default" when no mood index is valid.
                val rowFocusId = remember(rowMood) { "vibecheck_row_$rowMood" }
                // The view model's list is copied into an immutable list for the row on each
                // recomposition.
                val movies = uiState.movies.toImmutableList()
                // The row is row 0 of 1. Its focusUpTarget is "viewport_mood", the id that the
                // focus-watching effect forwards to the remembered carousel item. onLoadMore runs
                // from the private overload below, where focusing any of the last five cards calls
                // it; with fewer than five movies, every card does.
                MovieRow(
                    title = rowTitle,
                    movies = movies,
                    onMovieSelected = { onMoodSelected(it) },
                    onMovieHovered = {
                        // Movie details are now handled by the overlay above
                    },
                    onMovieNotHovered = { _, _ ->
                        // Movie details are now handled by the overlay above
                    },
                    rowIndex = 0,
                    totalRows = 1,
                    modifier = Modifier.fillMaxSize(),
                    displayTitle = true,
                    isLoading = uiState.isLoading,
                    focusManagerId = rowFocusId,
                    cardType = CardType.POSTER,
                    cardSize = CardSize.SMALL,
                    focusUpTarget = "viewport_mood",
                    onLoadMore = { viewModel.loadMoreMovies() },
                )
            }
        }
    }
}

/**
 * The vibe-check movie row: [focusManagerId] is the row id and [focusUpTarget] the focus target
 * above it; focusing one of the last five cards asks for more movies.
 */
@Composable
private fun MovieRow(
    title: String,
    movies: kotlinx.collections.immutable.ImmutableList<Movie>,
    onMovieSelected: (Movie) -> Unit,
    onMovieHovered: (Movie) -> Unit,
    onMovieNotHovered: (Movie, Int) -> Unit,
    rowIndex: Int,
    totalRows: Int,
    modifier: Modifier,
    displayTitle: Boolean,
    isLoading: Boolean,
    focusManagerId: String,
    cardType: CardType,
    cardSize: CardSize,
    focusUpTarget: String,
    onLoadMore: () -> Unit,
) = MovieRow(
    title = title,
    movies = movies,
    onMovieClick = onMovieSelected,
    onFocus = { movie, index ->
        onMovieHovered(movie)
        if (index >= movies.size - 5) onLoadMore()
    },
    rowIndex = rowIndex,
    rowCount = totalRows,
    modifier = modifier,
    showHeader = displayTitle,
    isLoading = isLoading,
    rowId = focusManagerId,
    cardType = cardType,
    cardSize = cardSize,
    previousRowFocusId = focusUpTarget,
)
