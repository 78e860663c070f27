/*
 * Declares the remote movie and TV metadata calls as annotated interface methods: each maps a
 * relative path, with {placeholders} filled from @Path arguments, plus @Query parameters, and
 * names its response body type in the trailing continuation argument. The calls cover filtered
 * discovery, ranked and trending lists, details, credits, images, keywords, external ids,
 * recommendations, people, collections and search. The nested DefaultImpls helpers take an
 * instance of the interface, fill in default arguments, and forward to discoverMovies, discoverTv,
 * getMovieDetailsFull or getTvDetailsFull, so callers can skip most parameters.
 */
package com.talvinex.hegemonlauncher.service.movieservice;

import Vb.StringUtils;

import com.talvinex.hegemonlauncher.util.ContentSafetyFilter;

import fc.S_2;

import hc.GET;
import hc.Path;
import hc.Query;

import r9.Continuation;

import t9.i_2;

/**
 * Each method returns Object, so the declared result type is visible only in the continuation's
 * type parameter; code calling these must read that parameter to know what the body becomes.
 */
public interface TMDBApi {

  /**
   * Boxed Integer, Float and String filters let callers pass null for any filter they do not set,
   * while includeAdult and page are primitives and always carry a value; TV discovery filters on
   * first_air_date fields and has no runtime range.
   */
  @GET("discover/tv")
  Object discoverTv(@Query("api_key") String apiKey, @Query("language") String language, @Query("sort_by") String sortBy, @Query("include_adult") boolean includeAdult, @Query("vote_count.gte") Integer voteCountGte, @Query("vote_count.lte") Integer voteCountLte, @Query("vote_average.gte") Float voteAverageGte, @Query("vote_average.lte") Float voteAverageLte, @Query("with_genres") String withGenres, @Query("without_genres") String withoutGenres, @Query("with_keywords") String withKeywords, @Query("without_keywords") String withoutKeywords, @Query("first_air_date_year") Integer firstAirDateYear, @Query("first_air_date.gte") String firstAirDateGte, @Query("first_air_date.lte") String firstAirDateLte, @Query("with_original_language") String originalLanguage, @Query("with_cast") String withCast, @Query("with_crew") String withCrew, @Query("with_people") String withPeople, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  /**
   * Takes the same filters as discoverTv but keyed on primary_release_year and
   * primary_release_date, plus a with_runtime range; date bounds arrive as plain strings and are
   * not checked here.
   */
  @GET("discover/movie")
  Object discoverMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("sort_by") String sortBy, @Query("include_adult") boolean includeAdult, @Query("vote_count.gte") Integer voteCountGte, @Query("vote_count.lte") Integer voteCountLte, @Query("vote_average.gte") Float voteAverageGte, @Query("vote_average.lte") Float voteAverageLte, @Query("with_genres") String withGenres, @Query("without_genres") String withoutGenres, @Query("with_keywords") String withKeywords, @Query("without_keywords") String withoutKeywords, @Query("primary_release_year") Integer primaryReleaseYear, @Query("primary_release_date.gte") String releaseDateGte, @Query("primary_release_date.lte") String releaseDateLte, @Query("with_original_language") String originalLanguage, @Query("with_cast") String withCast, @Query("with_crew") String withCrew, @Query("with_people") String withPeople, @Query("with_runtime.gte") Integer runtimeGte, @Query("with_runtime.lte") Integer runtimeLte, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  /**
   * Movie and TV ids are taken as String path segments throughout this interface, whereas person
   * and collection ids are int.
   */
  @GET("movie/{movie_id}/watch/providers")
  Object getMovieWatchProviders(@Path("movie_id") String movieId, @Query("api_key") String apiKey, Continuation<? super WatchProvidersResponse> continuation);

  @GET("tv/{tv_id}/watch/providers")
  Object getTvWatchProviders(@Path("tv_id") String tvId, @Query("api_key") String apiKey, Continuation<? super WatchProvidersResponse> continuation);

  /**
   * Credits calls accept a language, unlike the watch-provider calls just above, which send only
   * the id and key.
   */
  @GET("movie/{movie_id}/credits")
  Object getMovieCredits(@Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super CreditsResponse> continuation);

  @GET("tv/{tv_id}/credits")
  Object getTvCredits(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super CreditsResponse> continuation);

  /**
   * Declares S_2<MovieResponse> as its result, unlike getNowPlayingMovies and
   * getTrendingMoviesWeek, which declare a bare MovieResponse; callers must handle the two shapes
   * differently.
   */
  @GET("movie/top_rated")
  Object getTopRatedMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<MovieResponse>> continuation);

  /**
   * TV list calls declaring S_2 use TMDBTvResponse, not MovieResponse, as the inner type.
   */
  @GET("tv/top_rated")
  Object getTopRatedTv(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<TMDBTvResponse>> continuation);

  @GET("trending/tv/day")
  Object getTrendingTvDay(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<TMDBTvResponse>> continuation);

  @GET("trending/movie/day")
  Object getTrendingMoviesDay(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<MovieResponse>> continuation);

  /**
   * Weekly trending movies declare a bare MovieResponse, while the daily variant above declares
   * S_2<MovieResponse>.
   */
  @GET("trending/movie/week")
  Object getTrendingMoviesWeek(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  @GET("tv/popular")
  Object getPopularTv(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<TMDBTvResponse>> continuation);

  @GET("tv/airing_today")
  Object getTvAiringToday(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<TMDBTvResponse>> continuation);

  @GET("tv/on_the_air")
  Object getTvOnTheAir(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<TMDBTvResponse>> continuation);

  /**
   * Two methods share the tv/{tv_id} path; this one omits include_image_language, while
   * getTvDetailsFull adds it. appendToResponse is a comma-separated list of extra sections, such
   * as "credits,images,keywords,external_ids" as getTvDetailsWithDefaults sends.
   */
  @GET("tv/{tv_id}")
  Object getTvDetails(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("language") String language, @Query("append_to_response") String appendToResponse, Continuation<? super TvDetailResponse> continuation);

  @GET("tv/{tv_id}")
  Object getTvDetailsFull(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("language") String language, @Query("append_to_response") String appendToResponse, @Query("include_image_language") String includeImageLanguage, Continuation<? super TvDetailResponse> continuation);

  /**
   * Image lookups take include_image_language but no language parameter.
   */
  @GET("tv/{tv_id}/images")
  Object getTvImages(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("include_image_language") String includeImageLanguage, Continuation<? super MovieImagesResponse> continuation);

  /**
   * tv/{tv_id}/similar is declared three times: here decoded as MovieResponse, in
   * getSimilarTvSeries as TMDBTvResponse and in getSimilarTvIds as IdsResponse; pick the method by
   * the body shape needed.
   */
  @GET("tv/{tv_id}/similar")
  Object getSimilarTvShows(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  /**
   * includeAdult is a primitive boolean, so multi search always sends an explicit include_adult
   * value.
   */
  @GET("search/multi")
  Object searchMulti(@Query("api_key") String apiKey, @Query("query") String query, @Query("language") String language, @Query("page") int page, @Query("include_adult") boolean includeAdult, Continuation<? super MultiSearchResponse> continuation);

  @GET("movie/now_playing")
  Object getNowPlayingMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  @GET("movie/popular")
  Object getPopularMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<MovieResponse>> continuation);

  @GET("movie/upcoming")
  Object getUpcomingMovies(@Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super S_2<MovieResponse>> continuation);

  /**
   * region, year and primaryReleaseYear are nullable; year and primary_release_year are separate
   * query keys and both can be sent in one call.
   */
  @GET("search/movie")
  Object searchMovies(@Query("api_key") String apiKey, @Query("query") String query, @Query("language") String language, @Query("page") int page, @Query("include_adult") boolean includeAdult, @Query("region") String region, @Query("year") Integer year, @Query("primary_release_year") Integer primaryReleaseYear, Continuation<? super MovieResponse> continuation);

  /**
   * Shares the movie/{movie_id} path with getMovieDetailsFull, which adds include_image_language
   * for the images appended to the response.
   */
  @GET("movie/{movie_id}")
  Object getMovieDetailsSummary(@Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("append_to_response") String appendToResponse, Continuation<? super MovieDetailResponse> continuation);

  @GET("movie/{movie_id}")
  Object getMovieDetailsFull(@Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("append_to_response") String appendToResponse, @Query("include_image_language") String includeImageLanguage, Continuation<? super MovieDetailResponse> continuation);

  @GET("movie/{movie_id}/images")
  Object getMovieImages(@Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("include_image_language") String includeImageLanguage, Continuation<? super MovieImagesResponse> continuation);

  @GET("movie/{movie_id}/external_ids")
  Object getMovieExternalIds(@Path("movie_id") String movieId, @Query("api_key") String apiKey, Continuation<? super ExternalIdsResponse> continuation);

  @GET("movie/{movie_id}/keywords")
  Object getMovieKeywords(@Path("movie_id") String movieId, @Query("api_key") String apiKey, Continuation<? super KeywordsResponse> continuation);

  @GET("tv/{tv_id}/external_ids")
  Object getTvExternalIds(@Path("tv_id") String tvId, @Query("api_key") String apiKey, Continuation<? super ExternalIdsResponse> continuation);

  @GET("tv/{tv_id}/keywords")
  Object getTvKeywords(@Path("tv_id") String tvId, @Query("api_key") String apiKey, Continuation<? super KeywordsResponse> continuation);

  /**
   * movie/{movie_id}/similar is also declared as getSimilarMovieIds, which decodes the same
   * endpoint as IdsResponse.
   */
  @GET("movie/{movie_id}/similar")
  Object getSimilarMovies(@Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  @GET("tv/{tv_id}/similar")
  Object getSimilarTvSeries(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super TMDBTvResponse> continuation);

  @GET("search/tv")
  Object searchTv(@Query("api_key") String apiKey, @Query("query") String query, @Query("language") String language, @Query("page") int page, @Query("include_adult") boolean includeAdult, @Query("first_air_date_year") Integer firstAirDateYear, Continuation<? super TMDBTvResponse> continuation);

  /**
   * Person calls take the id as int, so the path segment is the decimal form of that number.
   */
  @GET("person/{person_id}")
  Object getPersonDetails(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("language") String language, @Query("append_to_response") String appendToResponse, Continuation<? super PersonDetailsResponse> continuation);

  @GET("movie/{movie_id}/recommendations")
  Object getMovieRecommendations(@Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  /**
   * TV recommendations declare MovieResponse as the body type, the same as the movie variant
   * above.
   */
  @GET("tv/{tv_id}/recommendations")
  Object getTvRecommendations(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super MovieResponse> continuation);

  @GET("person/{person_id}/movie_credits")
  Object getPersonMovieCredits(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super PersonMovieCreditsResponse> continuation);

  @GET("person/{person_id}/tv_credits")
  Object getPersonTvCredits(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super PersonTvCreditsResponse> continuation);

  /**
   * Parameter order differs from the other search calls: query and page come before apiKey, so
   * positional callers must not copy argument order from searchMovies.
   */
  @GET("search/person")
  Object searchPeople(@Query("query") String query, @Query("page") int page, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super PersonSearchResponse> continuation);

  @GET("person/{person_id}/images")
  Object getPersonImages(@Path("person_id") int personId, @Query("api_key") String apiKey, Continuation<? super PersonImagesResponse> continuation);

  @GET("person/{person_id}/combined_credits")
  Object getPersonCombinedCredits(@Path("person_id") int personId, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super PersonCombinedCreditsResponse> continuation);

  /**
   * Collection search has no include_adult parameter.
   */
  @GET("search/collection")
  Object searchCollections(@Query("api_key") String apiKey, @Query("query") String query, @Query("language") String language, @Query("page") int page, Continuation<? super CollectionSearchResponse> continuation);

  @GET("collection/{collection_id}")
  Object getCollectionDetails(@Path("collection_id") int collectionId, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super CollectionDetailResponse> continuation);

  @GET("person/{person_id}/external_ids")
  Object getPersonExternalIds(@Path("person_id") int personId, @Query("api_key") String apiKey, Continuation<? super PersonExternalIdsResponse> continuation);

  /**
   * The path takes an id from another system, and externalSource names which system it belongs to;
   * the result is a FindResponse rather than a single title.
   */
  @GET("find/{external_id}")
  Object findByExternalId(@Path("external_id") String externalId, @Query("api_key") String apiKey, @Query("external_source") String externalSource, @Query("language") String language, Continuation<? super FindResponse> continuation);

  /**
   * seasonNumber fills a second path placeholder after the TV id.
   */
  @GET("tv/{tv_id}/season/{season_number}")
  Object getTvSeasonDetails(@Path("tv_id") String tvId, @Path("season_number") int seasonNumber, @Query("api_key") String apiKey, @Query("language") String language, Continuation<? super SeasonDetailsResponse> continuation);

  /**
   * Needs three path values, TV id, season number and episode number, and returns the same
   * ExternalIdsResponse type as the movie and TV external-id calls.
   */
  @GET("tv/{tv_id}/season/{season_number}/episode/{episode_number}/external_ids")
  Object getSeasonEpisodeExternalIds(@Path("tv_id") String tvId, @Path("season_number") int seasonNumber, @Path("episode_number") int episodeNumber, @Query("api_key") String apiKey, Continuation<? super ExternalIdsResponse> continuation);

  @GET("movie/{movie_id}/similar")
  Object getSimilarMovieIds(@Path("movie_id") String movieId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super IdsResponse> continuation);

  /**
   * Third declaration of tv/{tv_id}/similar, decoded as IdsResponse.
   */
  @GET("tv/{tv_id}/similar")
  Object getSimilarTvIds(@Path("tv_id") String tvId, @Query("api_key") String apiKey, @Query("language") String language, @Query("page") int page, Continuation<? super IdsResponse> continuation);

  /**
   * Static helpers that receive the interface instance explicitly as api and forward to it with
   * defaults filled in; they carry no HTTP annotations of their own.
   */
  public static final class DefaultImpls {

    // Each set bit in mask selects the default value for the matching parameter;
    // the content safety keyword exclusions are always applied.
    public static Object discoverMoviesWithDefaults(TMDBApi api, String apiKey, String language, String sortBy, boolean includeAdult, Integer voteCountGte, Integer voteCountLte, Float voteAverageGte, Float voteAverageLte, String withGenres, String withoutGenres, String withKeywords, Integer primaryReleaseYear, String releaseDateGte, String releaseDateLte, String originalLanguage, String withCast, String withCrew, String withPeople, Integer runtimeGte, Integer runtimeLte, int page, i_2 continuation, int mask) {
      // Bits 0x2, 0x4 and 0x8 swap in concrete defaults: mask 0xE with language "de-DE", sortBy
      // "vote_average.desc" and includeAdult true sends "en-US", "popularity.desc" and false.
      String resolvedLanguage = (mask & 2) != 0 ? "en-US" : language;
      String resolvedSortBy = (mask & 4) != 0 ? "popularity.desc" : sortBy;
      boolean resolvedIncludeAdult = (mask & 8) != 0 ? false : includeAdult;
      // From bit 0x20 up, a set bit sends null for that filter instead of the caller's value.
      Integer resolvedVoteCountLte = (mask & 0x20) != 0 ? null : voteCountLte;
      Float resolvedVoteAverageGte = (mask & 0x40) != 0 ? null : voteAverageGte;
      Float resolvedVoteAverageLte = (mask & 0x80) != 0 ? null : voteAverageLte;
      String resolvedWithGenres = (mask & 0x100) != 0 ? null : withGenres;
      String resolvedWithoutGenres = (mask & 0x200) != 0 ? null : withoutGenres;
      String resolvedWithKeywords = (mask & 0x400) != 0 ? null : withKeywords;
      // Later bits follow parameter order: 0x1000 the release year, 0x2000 and 0x4000 the date
      // bounds, 0x8000 original language, 0x10000 to 0x40000 cast, crew and people, and 0x80000
      // and 0x100000 the runtime bounds; mask 0x180000 drops both runtime limits. page and
      // continuation are passed unchanged.
      return api.discoverMovies(apiKey, resolvedLanguage, resolvedSortBy, resolvedIncludeAdult, voteCountGte, resolvedVoteCountLte, resolvedVoteAverageGte, resolvedVoteAverageLte, resolvedWithGenres, resolvedWithoutGenres, resolvedWithKeywords, ContentSafetyFilter.getWithoutKeywords(),
              (mask & 0x1000) != 0 ? null : primaryReleaseYear, (mask & 0x2000) != 0 ? null : releaseDateGte,
              (mask & 0x4000) != 0 ? null : releaseDateLte, (mask & 0x8000) != 0 ? null : originalLanguage,
              (mask & 0x10000) != 0 ? null : withCast, (mask & 0x20000) != 0 ? null : withCrew,
              (mask & 0x40000) != 0 ? null : withPeople, (mask & 0x80000) != 0 ? null : runtimeGte,
              (mask & 0x100000) != 0 ? null : runtimeLte, page, continuation);
    }

    // Each set bit in mask selects the default value for the matching parameter;
    // the content safety keyword exclusions are always applied.
    public static Object discoverTvWithDefaults(TMDBApi api, String apiKey, String language, String sortBy, boolean includeAdult, Integer voteCountGte, Integer voteCountLte, Float voteAverageGte, Float voteAverageLte, String withGenres, String withoutGenres, String withKeywords, Integer firstAirDateYear, String firstAirDateGte, String firstAirDateLte, String originalLanguage, String withCast, String withCrew, String withPeople, int page, i_2 continuation, int mask) {
      // Uses the same bit positions as discoverMoviesWithDefaults for the shared parameters, so
      // one mask means the same defaults for both helpers up to bit 0x40000.
      String resolvedLanguage = (mask & 2) != 0 ? "en-US" : language;
      String resolvedSortBy = (mask & 4) != 0 ? "popularity.desc" : sortBy;
      boolean resolvedIncludeAdult = (mask & 8) != 0 ? false : includeAdult;
      Integer resolvedVoteCountLte = (mask & 0x20) != 0 ? null : voteCountLte;
      Float resolvedVoteAverageGte = (mask & 0x40) != 0 ? null : voteAverageGte;
      Float resolvedVoteAverageLte = (mask & 0x80) != 0 ? null : voteAverageLte;
      String resolvedWithGenres = (mask & 0x100) != 0 ? null : withGenres;
      String resolvedWithoutGenres = (mask & 0x200) != 0 ? null : withoutGenres;
      String resolvedWithKeywords = (mask & 0x400) != 0 ? null : withKeywords;
      // Bits 0x1000 to 0x4000 here null the first-air-date year and bounds; discoverTv has no
      // runtime filter, so bits 0x80000 and 0x100000 have no effect in this helper.
      return api.discoverTv(apiKey, resolvedLanguage, resolvedSortBy, resolvedIncludeAdult, voteCountGte, resolvedVoteCountLte, resolvedVoteAverageGte, resolvedVoteAverageLte, resolvedWithGenres, resolvedWithoutGenres, resolvedWithKeywords, ContentSafetyFilter.getWithoutKeywords(),
              (mask & 0x1000) != 0 ? null : firstAirDateYear, (mask & 0x2000) != 0 ? null : firstAirDateGte,
              (mask & 0x4000) != 0 ? null : firstAirDateLte, (mask & 0x8000) != 0 ? null : originalLanguage,
              (mask & 0x10000) != 0 ? null : withCast, (mask & 0x20000) != 0 ? null : withCrew,
              (mask & 0x40000) != 0 ? null : withPeople, page, continuation);
    }

    /**
     * Calls the full detail endpoint with credits, images, keywords and external ids appended and
     * a fixed API key string; include_image_language is built by StringUtils.concat from the
     * caller's language and ",en,null", and the language also goes to the language query.
     */
    public static Object getMovieDetailsWithDefaults(TMDBApi api, String movieId, String language, Continuation continuation) {
      return api.getMovieDetailsFull(movieId, "YOUR_TMDB_API_KEY", language, "credits,images,keywords,external_ids",
              StringUtils.concat(language, ",en,null"), continuation);
    }

    /**
     * Same request shape as getMovieDetailsWithDefaults on the TV path; the continuation is typed
     * t9.c_2 instead of the Continuation used by the movie helper.
     */
    public static Object getTvDetailsWithDefaults(TMDBApi api, String tvId, String language, t9.c_2 continuation) {
      return api.getTvDetailsFull(tvId, "YOUR_TMDB_API_KEY", language, "credits,images,keywords,external_ids",
              StringUtils.concat(language, ",en,null"), continuation);
    }
  }
}
