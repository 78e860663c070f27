/*
 * Declares the Retrofit service for TMDB and, below it, extension helpers that fill in fixed
 * request arguments. Some endpoints return Response<…>, so callers read body() and get null on a
 * non-2xx status. Others return the parsed body directly, and Retrofit throws on a failed status.
 * Several paths are declared more than once with different result types or query sets, so a caller
 * can parse only what it needs. The TV chart helpers turn a Response into a plain list through
 * tvPage.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import com.talvinex.hegemonlauncher.util.ContentSafetyFilter
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * TMDB v3 (https://api.themoviedb.org/3/). Paths carry no leading slash and resolve under the base
 * URL's own path. Movie and TV ids are passed as String, person and collection ids as Int.
 * Discover calls always exclude the content safety keywords unless told otherwise.
 */
interface TMDBApi {

  /**
   * TV counterpart of discoverMovies: first air date replaces release date and there are no
   * runtime bounds.
   */
  @GET("discover/tv")
  suspend fun discoverTv(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String? = "en-US",
    @Query("sort_by") sortBy: String? = "popularity.desc",
    @Query("include_adult") includeAdult: Boolean = false,
    @Query("vote_count.gte") voteCountGte: Int?,
    @Query("vote_count.lte") voteCountLte: Int? = null,
    @Query("vote_average.gte") voteAverageGte: Float? = null,
    @Query("vote_average.lte") voteAverageLte: Float? = null,
    @Query("with_genres") withGenres: String? = null,
    @Query("without_genres") withoutGenres: String? = null,
    @Query("with_keywords") withKeywords: String? = null,
    @Query("without_keywords") withoutKeywords: String? = ContentSafetyFilter.WITHOUT_KEYWORDS,
    @Query("first_air_date_year") firstAirDateYear: Int? = null,
    @Query("first_air_date.gte") firstAirDateGte: String? = null,
    @Query("first_air_date.lte") firstAirDateLte: String? = null,
    @Query("with_original_language") originalLanguage: String? = null,
    @Query("with_cast") withCast: String? = null,
    @Query("with_crew") withCrew: String? = null,
    @Query("with_people") withPeople: String? = null,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * Movie discover takes the same filters as discoverTv plus runtime bounds; apiKey, voteCountGte
   * and page have no default and must be given. Optional filters left null are dropped from the
   * query string, so by default only language, sort, include_adult=false and the keyword exclusion
   * are sent beside the required ones. For example, voteCountGte = 50 with withKeywords "123" adds
   * vote_count.gte=50 and with_keywords=123.
   */
  @GET("discover/movie")
  suspend fun discoverMovies(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String? = "en-US",
    @Query("sort_by") sortBy: String? = "popularity.desc",
    @Query("include_adult") includeAdult: Boolean = false,
    @Query("vote_count.gte") voteCountGte: Int?,
    @Query("vote_count.lte") voteCountLte: Int? = null,
    @Query("vote_average.gte") voteAverageGte: Float? = null,
    @Query("vote_average.lte") voteAverageLte: Float? = null,
    @Query("with_genres") withGenres: String? = null,
    @Query("without_genres") withoutGenres: String? = null,
    @Query("with_keywords") withKeywords: String? = null,
    @Query("without_keywords") withoutKeywords: String? = ContentSafetyFilter.WITHOUT_KEYWORDS,
    @Query("primary_release_year") primaryReleaseYear: Int? = null,
    @Query("primary_release_date.gte") releaseDateGte: String? = null,
    @Query("primary_release_date.lte") releaseDateLte: String? = null,
    @Query("with_original_language") originalLanguage: String? = null,
    @Query("with_cast") withCast: String? = null,
    @Query("with_crew") withCrew: String? = null,
    @Query("with_people") withPeople: String? = null,
    @Query("with_runtime.gte") runtimeGte: Int? = null,
    @Query("with_runtime.lte") runtimeLte: Int? = null,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * Watch providers take no language parameter, unlike credits and details.
   */
  @GET("movie/{movie_id}/watch/providers")
  suspend fun getMovieWatchProviders(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?
  ): WatchProvidersResponse

  /**
   * TV watch providers, like the movie call, send only the api key.
   */
  @GET("tv/{tv_id}/watch/providers")
  suspend fun getTvWatchProviders(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?
  ): WatchProvidersResponse

  /**
   * Cast and crew arrive together in CreditsResponse; PersonService calls this once for cast and
   * again for crew.
   */
  @GET("movie/{movie_id}/credits")
  suspend fun getMovieCredits(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): CreditsResponse

  /**
   * TV credits share CreditsResponse with movie credits, so the same cast and crew handling
   * applies.
   */
  @GET("tv/{tv_id}/credits")
  suspend fun getTvCredits(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): CreditsResponse

  /**
   * Wrapped in Response, so MovieListsService calls body(). A non-2xx status yields null, which
   * becomes an empty list, or in getContentIds ends the paging loop, rather than raising an
   * exception.
   */
  @GET("movie/top_rated")
  suspend fun getTopRatedMovies(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<MovieResponse>

  /**
   * TV charts parse into TMDBTvResponse and are unwrapped by getTopRatedTvShows below.
   */
  @GET("tv/top_rated")
  suspend fun getTopRatedTv(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<TMDBTvResponse>

  /**
   * Daily TV trending, unwrapped by getTrendingTvShowsDay.
   */
  @GET("trending/tv/day")
  suspend fun getTrendingTvDay(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<TMDBTvResponse>

  /**
   * Weekly TV trending, unwrapped by getTrendingTvShowsWeek.
   */
  @GET("trending/tv/week")
  suspend fun getTrendingTvWeek(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<TMDBTvResponse>

  /**
   * Wrapped in Response, so MovieListsService reads body() here but not for the weekly variant.
   */
  @GET("trending/movie/day")
  suspend fun getTrendingMoviesDay(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<MovieResponse>

  /**
   * Unlike the daily trending calls, this weekly one returns a bare MovieResponse.
   */
  @GET("trending/movie/week")
  suspend fun getTrendingMoviesWeek(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * Unwrapped by getPopularTvShows.
   */
  @GET("tv/popular")
  suspend fun getPopularTv(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<TMDBTvResponse>

  /**
   * Unwrapped by getAiringTodayTvShows.
   */
  @GET("tv/airing_today")
  suspend fun getTvAiringToday(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<TMDBTvResponse>

  /**
   * Unwrapped by getOnTheAirTvShows.
   */
  @GET("tv/on_the_air")
  suspend fun getTvOnTheAir(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<TMDBTvResponse>

  /**
   * Same path as getTvDetailsFull; this variant sends no include_image_language.
   */
  @GET("tv/{tv_id}")
  suspend fun getTvDetails(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("append_to_response") appendToResponse: String?
  ): TvDetailResponse

  /**
   * include_image_language lets images outside the request language come back too.
   */
  @GET("tv/{tv_id}")
  suspend fun getTvDetailsFull(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("append_to_response") appendToResponse: String?,
    @Query("include_image_language") includeImageLanguage: String?
  ): TvDetailResponse

  /**
   * TV images reuse MovieImagesResponse and, like getMovieImages, take include_image_language but
   * no language.
   */
  @GET("tv/{tv_id}/images")
  suspend fun getTvImages(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("include_image_language") includeImageLanguage: String?
  ): MovieImagesResponse

  /**
   * tv/{tv_id}/similar is declared three times, parsed as MovieResponse here, TMDBTvResponse in
   * getSimilarTvSeries and IdsResponse in getSimilarTvIds.
   */
  @GET("tv/{tv_id}/similar")
  suspend fun getSimilarTvShows(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * include_adult is an explicit argument on every search; no default is applied here.
   */
  @GET("search/multi")
  suspend fun searchMulti(
    @Query("api_key") apiKey: String?,
    @Query("query") query: String?,
    @Query("language") language: String?,
    @Query("page") page: Int,
    @Query("include_adult") includeAdult: Boolean
  ): MultiSearchResponse

  /**
   * Returns the parsed page directly, so Retrofit throws on a non-2xx status; MovieListsService
   * catches that with runCatching and returns an empty list.
   */
  @GET("movie/now_playing")
  suspend fun getNowPlayingMovies(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * Wrapped in Response; both the list method and getContentIds in MovieListsService read body().
   */
  @GET("movie/popular")
  suspend fun getPopularMovies(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<MovieResponse>

  /**
   * Wrapped in Response and read through body(), like popular and top rated.
   */
  @GET("movie/upcoming")
  suspend fun getUpcomingMovies(
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): Response<MovieResponse>

  /**
   * year and primary_release_year are separate nullable query keys.
   */
  @GET("search/movie")
  suspend fun searchMovies(
    @Query("api_key") apiKey: String?,
    @Query("query") query: String?,
    @Query("language") language: String?,
    @Query("page") page: Int,
    @Query("include_adult") includeAdult: Boolean,
    @Query("region") region: String?,
    @Query("year") year: Int?,
    @Query("primary_release_year") primaryReleaseYear: Int?
  ): MovieResponse

  /**
   * Same path as getMovieDetailsFull, without include_image_language.
   */
  @GET("movie/{movie_id}")
  suspend fun getMovieDetailsSummary(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("append_to_response") appendToResponse: String?
  ): MovieDetailResponse

  /**
   * include_image_language is a comma-separated list of image languages to accept;
   * getMovieDetailsWithDefaults builds it from the request language.
   */
  @GET("movie/{movie_id}")
  suspend fun getMovieDetailsFull(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("append_to_response") appendToResponse: String?,
    @Query("include_image_language") includeImageLanguage: String?
  ): MovieDetailResponse

  /**
   * Movie images take no language, only the image language filter.
   */
  @GET("movie/{movie_id}/images")
  suspend fun getMovieImages(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?,
    @Query("include_image_language") includeImageLanguage: String?
  ): MovieImagesResponse

  /**
   * External ids take no language; the TV and episode variants share ExternalIdsResponse.
   */
  @GET("movie/{movie_id}/external_ids")
  suspend fun getMovieExternalIds(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?
  ): ExternalIdsResponse

  /**
   * Movie and TV keywords share KeywordsResponse, and UtilsService reads allKeywords from either.
   */
  @GET("movie/{movie_id}/keywords")
  suspend fun getMovieKeywords(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?
  ): KeywordsResponse

  /**
   * Same ExternalIdsResponse as the movie call.
   */
  @GET("tv/{tv_id}/external_ids")
  suspend fun getTvExternalIds(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?
  ): ExternalIdsResponse

  /**
   * UtilsService picks between this and getMovieKeywords by its isMovie flag.
   */
  @GET("tv/{tv_id}/keywords")
  suspend fun getTvKeywords(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?
  ): KeywordsResponse

  /**
   * Full similar-movie page; getSimilarMovieIds requests the same path for ids only.
   */
  @GET("movie/{movie_id}/similar")
  suspend fun getSimilarMovies(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * TMDBTvResponse variant of the similar-TV path.
   */
  @GET("tv/{tv_id}/similar")
  suspend fun getSimilarTvSeries(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): TMDBTvResponse

  /**
   * TV search filters by first air date year; movie search uses year and primary_release_year.
   */
  @GET("search/tv")
  suspend fun searchTv(
    @Query("api_key") apiKey: String?,
    @Query("query") query: String?,
    @Query("language") language: String?,
    @Query("page") page: Int,
    @Query("include_adult") includeAdult: Boolean,
    @Query("first_air_date_year") firstAirDateYear: Int?
  ): TMDBTvResponse

  /**
   * Person ids go into the path as Int. PersonService passes null for append_to_response, which
   * Retrofit leaves out of the URL. toPerson maps the result and reads credits, external ids and
   * images only when they are present.
   */
  @GET("person/{person_id}")
  suspend fun getPersonDetails(
    @Path("person_id") personId: Int,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("append_to_response") appendToResponse: String?
  ): PersonDetailsResponse

  /**
   * Movie recommendations parse into the same MovieResponse as similar movies.
   */
  @GET("movie/{movie_id}/recommendations")
  suspend fun getMovieRecommendations(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * TV recommendations are parsed into MovieResponse, as in getSimilarTvShows.
   */
  @GET("tv/{tv_id}/recommendations")
  suspend fun getTvRecommendations(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): MovieResponse

  /**
   * Movie and TV credits for a person come from separate calls; getPersonCombinedCredits fetches
   * both at once.
   */
  @GET("person/{person_id}/movie_credits")
  suspend fun getPersonMovieCredits(
    @Path("person_id") personId: Int,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): PersonMovieCreditsResponse

  /**
   * PersonService filters this crew list for directing and writing credits, and withCredits can
   * merge its mapped form into a Person.
   */
  @GET("person/{person_id}/tv_credits")
  suspend fun getPersonTvCredits(
    @Path("person_id") personId: Int,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): PersonTvCreditsResponse

  /**
   * Argument order differs from the other searches: query and page come before the API key.
   */
  @GET("search/person")
  suspend fun searchPeople(
    @Query("query") query: String?,
    @Query("page") page: Int,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): PersonSearchResponse

  /**
   * Person images take only the api key.
   */
  @GET("person/{person_id}/images")
  suspend fun getPersonImages(
    @Path("person_id") personId: Int,
    @Query("api_key") apiKey: String?
  ): PersonImagesResponse

  /**
   * Cast and crew across movies and TV come in one response; PersonService passes both to
   * KnownForSelector.
   */
  @GET("person/{person_id}/combined_credits")
  suspend fun getPersonCombinedCredits(
    @Path("person_id") personId: Int,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): PersonCombinedCreditsResponse

  /**
   * Collection search is paged and, unlike the title searches, has no include_adult.
   */
  @GET("search/collection")
  suspend fun searchCollections(
    @Query("api_key") apiKey: String?,
    @Query("query") query: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): CollectionSearchResponse

  /**
   * Collection ids are Int path values, as person ids are.
   */
  @GET("collection/{collection_id}")
  suspend fun getCollectionDetails(
    @Path("collection_id") collectionId: Int,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): CollectionDetailResponse

  /**
   * Mapped into PersonExternalIds by toExternalIds.
   */
  @GET("person/{person_id}/external_ids")
  suspend fun getPersonExternalIds(
    @Path("person_id") personId: Int,
    @Query("api_key") apiKey: String?
  ): PersonExternalIdsResponse

  /**
   * external_source tells the service which id namespace externalId belongs to.
   */
  @GET("find/{external_id}")
  suspend fun findByExternalId(
    @Path("external_id") externalId: String?,
    @Query("api_key") apiKey: String?,
    @Query("external_source") externalSource: String?,
    @Query("language") language: String?
  ): FindResponse

  /**
   * Season details take the series id and the season number as path values; TvShowService maps the
   * episodes from the result.
   */
  @GET("tv/{tv_id}/season/{season_number}")
  suspend fun getTvSeasonDetails(
    @Path("tv_id") tvId: String?,
    @Path("season_number") seasonNumber: Int,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?
  ): SeasonDetailsResponse

  /**
   * Three path values select one episode, and no language is sent.
   */
  @GET("tv/{tv_id}/season/{season_number}/episode/{episode_number}/external_ids")
  suspend fun getSeasonEpisodeExternalIds(
    @Path("tv_id") tvId: String?,
    @Path("season_number") seasonNumber: Int,
    @Path("episode_number") episodeNumber: Int,
    @Query("api_key") apiKey: String?
  ): ExternalIdsResponse

  /**
   * Same endpoint as getSimilarMovies, parsed into IdsResponse for callers that only need ids.
   */
  @GET("movie/{movie_id}/similar")
  suspend fun getSimilarMovieIds(
    @Path("movie_id") movieId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): IdsResponse

  /**
   * TV counterpart of getSimilarMovieIds, parsed into IdsResponse.
   */
  @GET("tv/{tv_id}/similar")
  suspend fun getSimilarTvIds(
    @Path("tv_id") tvId: String?,
    @Query("api_key") apiKey: String?,
    @Query("language") language: String?,
    @Query("page") page: Int
  ): IdsResponse
}

/**
 * Full movie details: credits, images, keywords and external ids in one request. Language "de-DE"
 * gives include_image_language "de-DE,en,null": images in that language, in English or untagged.
 */
suspend fun TMDBApi.getMovieDetailsWithDefaults(movieId: String, language: String): MovieDetailResponse =
    getMovieDetailsFull(movieId, "YOUR_TMDB_API_KEY", language, "credits,images,keywords,external_ids", "$language,en,null")

/** TV counterpart of getMovieDetailsWithDefaults, with the same appended sections. */
suspend fun TMDBApi.getTvDetailsWithDefaults(tvId: String, language: String): TvDetailResponse =
    getTvDetailsFull(tvId, "YOUR_TMDB_API_KEY", language, "credits,images,keywords,external_ids", "$language,en,null")

/** One page of a TV chart as a plain list; a failed response gives an empty list. */
private suspend fun tvPage(call: suspend () -> Response<TMDBTvResponse>): List<TMDBTvShow> =
    call().body()?.results.orEmpty()

/**
 * tvPage does not catch exceptions, so an IO failure propagates, while a non-2xx status, whose
 * body() is null, gives an empty list.
 */
suspend fun TMDBApi.getPopularTvShows(page: Int, language: String): List<TMDBTvShow> =
    tvPage { getPopularTv("YOUR_TMDB_API_KEY", language, page) }

/**
 * Same unwrapping as getPopularTvShows, over tv/on_the_air.
 */
suspend fun TMDBApi.getOnTheAirTvShows(page: Int, language: String): List<TMDBTvShow> =
    tvPage { getTvOnTheAir("YOUR_TMDB_API_KEY", language, page) }

/**
 * Same unwrapping, over tv/airing_today.
 */
suspend fun TMDBApi.getAiringTodayTvShows(page: Int, language: String): List<TMDBTvShow> =
    tvPage { getTvAiringToday("YOUR_TMDB_API_KEY", language, page) }

/**
 * Same unwrapping, over tv/top_rated.
 */
suspend fun TMDBApi.getTopRatedTvShows(page: Int, language: String): List<TMDBTvShow> =
    tvPage { getTopRatedTv("YOUR_TMDB_API_KEY", language, page) }

/**
 * Same unwrapping, over the weekly TV trending chart.
 */
suspend fun TMDBApi.getTrendingTvShowsWeek(page: Int, language: String): List<TMDBTvShow> =
    tvPage { getTrendingTvWeek("YOUR_TMDB_API_KEY", language, page) }

/**
 * Same unwrapping, over the daily TV trending chart.
 */
suspend fun TMDBApi.getTrendingTvShowsDay(page: Int, language: String): List<TMDBTvShow> =
    tvPage { getTrendingTvDay("YOUR_TMDB_API_KEY", language, page) }
