/*
 * Renders the detail body as one column: the header, seasons and episodes for series, a cast row,
 * a similar-movies section, and a trailing C.d_2.i call sized by the title type. Each click
 * handler is created only when a check over the values it captures is true or T() returns
 * emptyValue, and that instance is passed to r0 before use. The cast row's up and down focus
 * targets come from ids saved in DetailScreenNavigationHelper, with fixed first-item ids as
 * fallbacks. movieDetail.value is read again before each section, so a null detail leaves the cast
 * empty and the series parts out.
 */
package com.talvinex.hegemonlauncher.ui.screens

import C.y0_2
import W.b2_2
import W.c2_2
import W.d2_2
import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.ui.components.CastCarousel
import com.talvinex.hegemonlauncher.ui.components.EpisodeStreamingAction
import com.talvinex.hegemonlauncher.ui.layoutfactory.StreamingDialogAction
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.MovieDetailHeader
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.SeasonsAndEpisodes
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.components.SimilarMoviesSection
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.MovieDetailNavigation
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.DetailScreenNavigationHelper
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.viewmodel.MovieDetailViewModel
import com.talvinex.hegemonlauncher.viewmodel.StreamingProvidersViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel
import e0.c0_2
import e0.k1_2
import e0.q_2
import w.Y0_2

/**
 * Every state holder and callback arrives as a constructor field so invoke can read them on each
 * pass; showDialog, currentFocusForDialog, trailerOriginalTitle and showTrailerPlayer are never
 * read here, only handed to the action objects.
 */
internal class MovieDetailScreenContent(private val scrollState: Y0_2, private val contentAlpha: k1_2<Float>, private val movieId: String, private val screenHeight: Float, private val onHideStreamingDialog: () -> Unit, private val sourceFocusId: String?, private val onBackPressed: () -> Unit, private val movieDetail: k1_2<MovieDetail?>, private val streamingViewModel: StreamingProvidersViewModel, private val onShowStreamingDialog: () -> Unit, private val currentFocusId: k1_2<String?>, private val coroutineScope: Q9.A_2, private val context: Context, private val localTraktVm: TraktViewModel, private val traktViewModel: TraktViewModel, private val viewModel: MovieDetailViewModel, private val onMovieSelected: (Movie, String?) -> Unit, private val progressFromColumn: c0_2<Double?>, private val showDialog: c0_2<Boolean>, private val currentFocusForDialog: c0_2<String?>, private val trailerOriginalTitle: c0_2<String?>, private val showTrailerPlayer: c0_2<Boolean>, private val onPersonSelected: Function2<*, *, *>, private val navigation: MovieDetailNavigation, private val similarMovies: k1_2<List<Movie>>, private val isSimilarMoviesLoading: k1_2<Boolean>) : Function2<q_2, Int, Unit> {
    override operator fun invoke(`$composer`: q_2, `$changed`: Int) {
        // The column is emitted only when Y returns true for bit 0 of $changed and the test that
        // bits 0-1 are not 2; otherwise only b0 runs.
        if (`$composer`.Y(`$changed` and 1, (`$changed` and 3) != 2)) {
            val modifierCompanion = s0.o_2.a
            // contentAlpha.value is read during this pass, so the column takes whatever alpha the
            // holder has at that moment.
            val columnModifier = w0.f_2.a(w.y_2.w(y0_2.c, scrollState, 14), contentAlpha.value)
            val arrangement = C.j.c
            val alignment = s0.c_2.G
            val measurePolicy = C.A_2.a(arrangement, alignment, `$composer`, 0)
            val compoundKeyHash = `$composer`.T.hashCode()
            val localMap = `$composer`.m()
            val materialized = s0.a_2.d(`$composer`, columnModifier)
            val factory = S0.g_2.b
            // Node setup keeps a fixed order: k0, then l(factory) when S is true or u0 otherwise,
            // then the measure policy, locals, key hash and modifier setters; the cast column
            // below repeats the same sequence.
            `$composer`.k0()
            if (`$composer`.S) {
                `$composer`.l(factory)
            } else {
                `$composer`.u0()
            }
            val setMeasurePolicy = S0.g_2.f
            e0.r_2.N(setMeasurePolicy, `$composer`, measurePolicy)
            val setCompositionLocals = S0.g_2.e
            e0.r_2.N(setCompositionLocals, `$composer`, localMap)
            val setCompositeKeyHash = S0.g_2.g
            e0.r_2.z(`$composer`, compoundKeyHash, setCompositeKeyHash)
            val applyKeyHash = S0.g_2.h
            e0.r_2.J(`$composer`, applyKeyHash)
            val setModifier = S0.g_2.d
            e0.r_2.N(setModifier, `$composer`, materialized)
            val detailState = movieDetail.value
            val progress = progressFromColumn.value
            // Each h0 with a constant is closed by an r(false) on the same path, including inside
            // the if branches; new branches need the same pairing.
            `$composer`.h0(-2143003472)
            val backChanged = `$composer`.g(onHideStreamingDialog) or `$composer`.g(sourceFocusId) or `$composer`.g(onBackPressed)
            var valueToReturn = `$composer`.T()
            val emptyValue = e0.l_2.a
            // A new HideDialogOrBackAction is built only if a check on onHideStreamingDialog,
            // sourceFocusId or onBackPressed is true or T() gave emptyValue; otherwise the value
            // from T() is cast and used as is.
            if (backChanged || valueToReturn === emptyValue) {
                valueToReturn = HideDialogOrBackAction(onHideStreamingDialog, sourceFocusId, onBackPressed, showDialog, 2)
                `$composer`.r0(valueToReturn)
            }
            val onBack = valueToReturn as () -> Unit
            `$composer`.r(false)
            `$composer`.h0(-2142985610)
            // The check covers movieDetail, movieId, streamingViewModel, onShowStreamingDialog and
            // currentFocusId, while currentFocusForDialog and showDialog are captured by
            // StreamingDialogAction without being checked.
            val streamingChanged = `$composer`.g(movieDetail) or `$composer`.g(movieId) or `$composer`.i(streamingViewModel) or `$composer`.g(onShowStreamingDialog) or `$composer`.g(currentFocusId)
            var valueToReturn2 = `$composer`.T()
            if (streamingChanged || valueToReturn2 === emptyValue) {
                valueToReturn2 = StreamingDialogAction(movieId, movieDetail, currentFocusId, streamingViewModel, onShowStreamingDialog, currentFocusForDialog, showDialog)
                `$composer`.r0(valueToReturn2)
            }
            val onStreaming = valueToReturn2 as () -> Unit
            `$composer`.r(false)
            `$composer`.h0(-2142971129)
            // Only movieDetail is checked here; trailerOriginalTitle and showTrailerPlayer are
            // passed to PlayTrailerAction unchecked.
            val trailerChanged = `$composer`.g(movieDetail)
            var valueToReturn3 = `$composer`.T()
            if (trailerChanged || valueToReturn3 === emptyValue) {
                valueToReturn3 = PlayTrailerAction(movieDetail, trailerOriginalTitle, showTrailerPlayer)
                `$composer`.r0(valueToReturn3)
            }
            val onTrailer = valueToReturn3 as () -> Unit
            `$composer`.r(false)
            `$composer`.h0(-2142946055)
            // g is applied to movieDetail and movieId and i to coroutineScope, context and
            // localTraktVm before FavoriteButtonAction is rebuilt.
            val favoriteChanged = `$composer`.g(movieDetail) or `$composer`.g(movieId) or `$composer`.i(coroutineScope) or `$composer`.i(context) or `$composer`.i(localTraktVm)
            var valueToReturn4 = `$composer`.T()
            if (favoriteChanged || valueToReturn4 === emptyValue) {
                valueToReturn4 = FavoriteButtonAction(movieId, coroutineScope, movieDetail, context, localTraktVm)
                `$composer`.r0(valueToReturn4)
            }
            val onFavorite = valueToReturn4 as () -> Unit
            `$composer`.r(false)
            // The header receives the detail and progress read at the top of this pass together
            // with traktViewModel, while the favorite action above captured localTraktVm.
            MovieDetailHeader(detailState, movieId, screenHeight, onBack, onStreaming, onTrailer, onFavorite, traktViewModel, progress, `$composer`, 0)
            val headerDetail = movieDetail.value
            val movie = headerDetail?.movie
            `$composer`.h0(-2142884091)
            // Seasons and episodes appear only for a loaded title whose isMovie is false; for a
            // movie or a null detail the group opened just above closes with nothing inside.
            if (movie != null && !movie.isMovie) {
                val episodeGroupDetail = movieDetail.value
                `$composer`.h0(-2142875102)
                val episodeChanged = `$composer`.g(movieDetail) or `$composer`.i(streamingViewModel) or `$composer`.g(onShowStreamingDialog) or `$composer`.g(movie)
                var valueToReturn5 = `$composer`.T()
                if (episodeChanged || valueToReturn5 === emptyValue) {
                    valueToReturn5 = EpisodeStreamingAction(movie, streamingViewModel, onShowStreamingDialog, currentFocusForDialog, movieDetail, showDialog)
                    `$composer`.r0(valueToReturn5)
                }
                // The handler is cast to a six-argument function of two Ints, the Movie and three
                // nullable Strings, and SeasonsAndEpisodes gets null in the argument after
                // localTraktVm.
                val onEpisodeSelected = valueToReturn5 as (Int, Int, Movie, String?, String?, String?) -> Unit
                `$composer`.r(false)
                SeasonsAndEpisodes(viewModel, episodeGroupDetail, movieId, onEpisodeSelected, localTraktVm, null, `$composer`, 0)
            }
            `$composer`.r(false)
            // The cast section is a separate inner column built with the same node sequence as the
            // outer one and closed by the r(true) after CastCarousel.
            val castModifier = C.d_2.A(y0_2.e(modifierCompanion, 1.0f), 16)
            val castMeasurePolicy = C.A_2.a(arrangement, alignment, `$composer`, 0)
            val castKeyHash = `$composer`.T.hashCode()
            val castLocalMap = `$composer`.m()
            val castMaterialized = s0.a_2.d(`$composer`, castModifier)
            `$composer`.k0()
            if (`$composer`.S) {
                `$composer`.l(factory)
            } else {
                `$composer`.u0()
            }
            e0.r_2.N(setMeasurePolicy, `$composer`, castMeasurePolicy)
            e0.r_2.N(setCompositionLocals, `$composer`, castLocalMap)
            t0.n_2.m(castKeyHash, `$composer`, setCompositeKeyHash, `$composer`, applyKeyHash)
            e0.r_2.N(setModifier, `$composer`, castMaterialized)
            val castTitle = I6.N_2.b(R.string.cast, `$composer`)
            val titleStyle = (`$composer`.k(d2_2.b) as c2_2).f
            b2_2.b(castTitle, null, Pal.sectionTitleColor(), 0L, null, h1.x_2.C, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, `$composer`, 196608, 0, 65498)
            C.d_2.i(`$composer`, y0_2.g(modifierCompanion, 8))
            val castDetail = movieDetail.value
            // A null detail or null cast gives an empty list, so CastCarousel is still called and
            // both focus targets are still computed.
            val castList = castDetail?.cast ?: emptyList()
            `$composer`.h0(646695444)
            val personChanged = `$composer`.g(onPersonSelected)
            var valueToReturn6 = `$composer`.T()
            if (personChanged || valueToReturn6 === emptyValue) {
                valueToReturn6 = SelectionCallback(0, onPersonSelected)
                `$composer`.r0(valueToReturn6)
            }
            val onCastClick = valueToReturn6 as (Any?) -> Unit
            `$composer`.r(false)
            // Фокус при переходе вверх из ряда актёров: сохранённый фокус эпизода, сезона или шапки, иначе первый доступный элемент
            `$composer`.h0(646706690)
            `$composer`.h0(646708152)
            `$composer`.h0(646708068)
            val episodesDetail = movieDetail.value
            val episodesMovie = episodesDetail?.movie
            // A saved episode focus counts only for a series whose collection from
            // e0.r_2.p(viewModel.episodes, ...) is non-empty; the season and fallback checks below
            // rebuild the same kind of test on their own paths.
            val hasEpisodes = episodesMovie != null && !episodesMovie.isMovie &&
                !(e0.r_2.p(viewModel.episodes, `$composer`).value as Collection<*>).isEmpty()
            `$composer`.r(false)
            val restoreEpisode = hasEpisodes && DetailScreenNavigationHelper.getSavedFocusId("episode") != null
            `$composer`.r(false)
            val upFocusId: String?
            if (restoreEpisode) {
                // The saved id is read a second time; if that read is null, or resolveFocusId
                // returns null for it, episode_item_0 is resolved instead, and upFocusId stays
                // null if that also fails.
                val savedEpisode = DetailScreenNavigationHelper.getSavedFocusId("episode")
                upFocusId = if (savedEpisode != null) {
                    navigation.resolveFocusId(savedEpisode) ?: navigation.resolveFocusId("episode_item_0")
                } else {
                    navigation.resolveFocusId("episode_item_0")
                }
            } else {
                `$composer`.h0(646724182)
                `$composer`.h0(646724099)
                val seasonsDetail = movieDetail.value
                val seasonsMovie = seasonsDetail?.movie
                val hasSeasons = seasonsMovie != null && !seasonsMovie.isMovie &&
                    !(e0.r_2.p(viewModel.seasons, `$composer`).value as Collection<*>).isEmpty()
                `$composer`.r(false)
                // Seasons are tried only when the episode branch was skipped, that is when
                // hasEpisodes is false or no episode id is saved.
                val restoreSeason = hasSeasons && DetailScreenNavigationHelper.getSavedFocusId("season") != null
                `$composer`.r(false)
                if (restoreSeason) {
                    val savedSeason = DetailScreenNavigationHelper.getSavedFocusId("season")
                    upFocusId = if (savedSeason != null) {
                        navigation.resolveFocusId(savedSeason) ?: navigation.resolveFocusId("season_item_0")
                    } else {
                        navigation.resolveFocusId("season_item_0")
                    }
                } else if (DetailScreenNavigationHelper.getSavedFocusId("header") != null) {
                    val savedHeader = DetailScreenNavigationHelper.getSavedFocusId("header")
                    upFocusId = if (savedHeader != null) {
                        navigation.resolveFocusId(savedHeader) ?: navigation.resolveFocusId("header_play_button")
                    } else {
                        navigation.resolveFocusId("header_play_button")
                    }
                } else {
                    // With no usable saved id, the first episode wins, then the first season, then
                    // header_play_button. Example: a series with seasons loaded, no episodes and
                    // nothing saved ends with resolveFocusId("season_item_0"); a movie always ends
                    // with header_play_button.
                    `$composer`.h0(-1425544473)
                    val fallbackEpisodesDetail = movieDetail.value
                    val fallbackEpisodesMovie = fallbackEpisodesDetail?.movie
                    val fallbackHasEpisodes = fallbackEpisodesMovie != null && !fallbackEpisodesMovie.isMovie &&
                        !(e0.r_2.p(viewModel.episodes, `$composer`).value as Collection<*>).isEmpty()
                    `$composer`.r(false)
                    if (fallbackHasEpisodes) {
                        upFocusId = navigation.resolveFocusId("episode_item_0")
                    } else {
                        `$composer`.h0(-1425378840)
                        val fallbackSeasonsDetail = movieDetail.value
                        val fallbackSeasonsMovie = fallbackSeasonsDetail?.movie
                        val fallbackHasSeasons = fallbackSeasonsMovie != null && !fallbackSeasonsMovie.isMovie &&
                            !(e0.r_2.p(viewModel.seasons, `$composer`).value as Collection<*>).isEmpty()
                        `$composer`.r(false)
                        upFocusId = if (fallbackHasSeasons) navigation.resolveFocusId("season_item_0") else navigation.resolveFocusId("header_play_button")
                    }
                }
            }
            `$composer`.r(false)
            // The down target is the saved similar id resolved through navigation, else
            // similar_row_0_item_0, and it is computed even when the similar section below is not
            // shown.
            val downFocusId: String? = if (DetailScreenNavigationHelper.getSavedFocusId("similar") != null) {
                val savedSimilar = DetailScreenNavigationHelper.getSavedFocusId("similar")
                if (savedSimilar != null) {
                    navigation.resolveFocusId(savedSimilar) ?: navigation.resolveFocusId("similar_row_0_item_0")
                } else {
                    navigation.resolveFocusId("similar_row_0_item_0")
                }
            } else {
                navigation.resolveFocusId("similar_row_0_item_0")
            }
            // Both focus targets and resolveFocusId("cast_member") may be null, since each comes
            // from a resolveFocusId call whose result is nullable.
            CastCarousel(castList, 0, onCastClick, upFocusId, downFocusId, navigation.resolveFocusId("cast_member"), movieId, `$composer`, 48, 0)
            `$composer`.r(true)
            `$composer`.h0(-2142723335)
            // Shown while loading even with an empty list, and whenever the list has items; an
            // empty list with loading false leaves the section out.
            if (!similarMovies.value.isEmpty() || isSimilarMoviesLoading.value) {
                // Unlike the cast row's targets, this id is built with FocusIdGenerator.generate
                // from movieId and the saved cast id, with cast_member_0 used when nothing is
                // saved or the result is null.
                val castFocusId: String? = if (DetailScreenNavigationHelper.getSavedFocusId("cast") != null) {
                    val savedCast = DetailScreenNavigationHelper.getSavedFocusId("cast")
                    if (savedCast != null) {
                        FocusIdGenerator.generate(movieId, savedCast) ?: FocusIdGenerator.generate(movieId, "cast_member_0")
                    } else {
                        FocusIdGenerator.generate(movieId, "cast_member_0")
                    }
                } else {
                    FocusIdGenerator.generate(movieId, "cast_member_0")
                }
                val movies = similarMovies.value
                val isLoading = isSimilarMoviesLoading.value
                `$composer`.h0(-2142694807)
                val movieChanged = `$composer`.g(onMovieSelected)
                var valueToReturn7 = `$composer`.T()
                if (movieChanged || valueToReturn7 === emptyValue) {
                    // SelectionCallback gets 1 and onMovieSelected here, against 0 and
                    // onPersonSelected for the cast handler.
                    valueToReturn7 = SelectionCallback(1, onMovieSelected)
                    `$composer`.r0(valueToReturn7)
                }
                val onSimilarClick = valueToReturn7 as (Any?) -> Unit
                `$composer`.r(false)
                SimilarMoviesSection(movies, isLoading, movieId, onSimilarClick, castFocusId, `$composer`, 0)
            }
            `$composer`.r(false)
            val footerDetail = movieDetail.value
            val footerMovie = footerDetail?.movie
            // A series gets y0_2.g(modifierCompanion, 100) for the trailing call; a movie or a
            // null detail gets 32, each under its own group key.
            if (footerMovie != null && !footerMovie.isMovie) {
                `$composer`.h0(-1998617244)
                C.d_2.i(`$composer`, y0_2.g(modifierCompanion, 100))
                `$composer`.r(false)
            } else {
                `$composer`.h0(-1998483913)
                C.d_2.i(`$composer`, y0_2.g(modifierCompanion, 32))
                `$composer`.r(false)
            }
            // Closes the outer column opened before the header, after every section has been
            // emitted.
            `$composer`.r(true)
        } else {
            // Reached when Y returns false; no state is read and no section is emitted on this
            // path.
            `$composer`.b0()
        }
    }
}
