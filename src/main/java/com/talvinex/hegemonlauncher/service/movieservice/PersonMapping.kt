/*
 * Converts TMDB person responses into the app's Person model and its credit, external-id and image
 * types. Omitted values become empty strings, empty lists, 0, 0.0 or false, while other nullable
 * fields stay null. toPerson keeps only the file path of each profile image; toPersonImage is the
 * fuller mapping for a single image.
 */
package com.talvinex.hegemonlauncher.service.movieservice

/** Maps the TMDB person responses to the [Person] model; missing optional values become empty/zero. */
fun PersonDetailsResponse.toPerson(): Person = Person(
    id, name, biography.orEmpty(), birthday, deathday, gender ?: 0, known_for_department, place_of_birth,
    profile_path, popularity ?: 0.0, also_known_as.orEmpty(), homepage, movie_credits?.toCredits(),
    tv_credits?.toCredits(), external_ids?.toExternalIds(), images?.profiles.orEmpty().map { it.file_path }
)

/** Same person with the separately loaded credits; a null response keeps the current credits. */
fun Person.withCredits(movieCredits: PersonMovieCreditsResponse?, tvCredits: PersonTvCreditsResponse?): Person =
    copy(movieCredits = movieCredits?.toCredits() ?: this.movieCredits, tvCredits = tvCredits?.toCredits() ?: this.tvCredits)

/**
 * character, department and job fall back to an empty string, and adult to false.
 */
fun PersonMovieCreditsResponse.toCredits() = PersonMovieCredits(
    cast.map { PersonMovieCast(it.id, it.title, it.original_title, it.character.orEmpty(), it.poster_path, it.backdrop_path,
        it.release_date, it.popularity ?: 0.0, it.vote_average ?: 0.0, it.adult ?: false, it.overview, it.genre_ids.orEmpty()) },
    crew.map { PersonMovieCrew(it.id, it.title, it.original_title, it.department.orEmpty(), it.job.orEmpty(), it.poster_path,
        it.backdrop_path, it.release_date, it.popularity ?: 0.0, it.vote_average ?: 0.0, it.adult ?: false, it.overview,
        it.genre_ids.orEmpty()) },
)

/**
 * TV credits use name, original_name and first_air_date, add episode_count defaulting to 0, and
 * have no adult flag.
 */
fun PersonTvCreditsResponse.toCredits() = PersonTvCredits(
    cast.map { PersonTvCast(it.id, it.name, it.original_name, it.character.orEmpty(), it.poster_path, it.backdrop_path,
        it.first_air_date, it.popularity ?: 0.0, it.vote_average ?: 0.0, it.overview, it.genre_ids.orEmpty(), it.episode_count ?: 0) },
    crew.map { PersonTvCrew(it.id, it.name, it.original_name, it.department.orEmpty(), it.job.orEmpty(), it.poster_path,
        it.backdrop_path, it.first_air_date, it.popularity ?: 0.0, it.vote_average ?: 0.0, it.overview, it.genre_ids.orEmpty(),
        it.episode_count ?: 0) },
)

fun PersonExternalIdsResponse.toExternalIds() =
    PersonExternalIds(tvrage_id, imdb_id, facebook_id, instagram_id, twitter_id, freebase_mid, freebase_id)

/**
 * Aspect ratio is width over height, e.g. 1000 by 1500 gives about 0.667; a height of 0 gives 0
 * rather than dividing by zero.
 */
fun ProfileImageResponse.toPersonImage() = PersonImage(
    file_path, width, height, if (height > 0) width.toFloat() / height else 0f, vote_average ?: 0.0, vote_count ?: 0, iso_639_1
)
