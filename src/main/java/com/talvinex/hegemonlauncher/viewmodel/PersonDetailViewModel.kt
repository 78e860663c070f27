/*
 * Loads one person's profile, credits, known-for titles and image gallery, and exposes each as a
 * read-only StateFlow for the screen to observe. loadPersonDetails starts the work: it fetches the
 * person off the main thread and stores it in personDetails. It then fills the text fields and
 * builds acting, directing and writing lists from that object's credits, fetching the credits
 * separately when the first response lacks either the movie or the TV block. Each credit group
 * keeps a raw list for the per-title role lookups and a list of Movie cards for display. The
 * lookup methods read those stored lists, so they return null until loading has filled them.
 */
package com.talvinex.hegemonlauncher.viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.KnownForEntry
import com.talvinex.hegemonlauncher.service.movieservice.Person
import com.talvinex.hegemonlauncher.service.movieservice.PersonMovieCast
import com.talvinex.hegemonlauncher.service.movieservice.PersonMovieCrew
import com.talvinex.hegemonlauncher.service.movieservice.PersonTvCast
import com.talvinex.hegemonlauncher.service.movieservice.PersonTvCrew
import com.talvinex.hegemonlauncher.service.movieservice.withCredits
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Takes a repository for person details, images and known-for entries, and a service whose person
 * endpoints are used only when the person response lacks credits.
 */
class PersonDetailViewModel(
    private val context: Context,
    private val movieRepository: MovieRepository,
    private val movieService: MovieService
) : ViewModel() {

    /**
     * Log tag for every AppLogger call in this class.
     */
    private val TAG = "PersonDetailViewModel"

    // UI State
    private val _isLoading = MutableStateFlow(false)
    /**
     * True from the start of loadPersonDetails until its person, known-for and image steps finish,
     * whether they succeed or fail, because it is cleared in a finally block.
     */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    /**
     * Null while loading or after success, and set to one fixed message when the person fetch
     * returns null or throws. Failures in the credits, images or known-for steps are only logged
     * and leave this null.
     */
    val error: StateFlow<String?> = _error.asStateFlow()

    // Person data
    private val _name = MutableStateFlow("")
    val name: StateFlow<String> = _name.asStateFlow()

    private val _profilePath = MutableStateFlow<String?>("")
    /**
     * Holds a resolved image URL, or the empty string when the person has no profile path;
     * populateDetails never stores null here.
     */
    val profilePath: StateFlow<String?> = _profilePath.asStateFlow()

    private val _biography = MutableStateFlow("")
    val biography: StateFlow<String> = _biography.asStateFlow()

    private val _formattedBirthInfo = MutableStateFlow("")
    /**
     * Empty when neither birthday nor place of birth is known; otherwise holds a date phrase, a
     * place phrase, or both joined.
     */
    val formattedBirthInfo: StateFlow<String> = _formattedBirthInfo.asStateFlow()

    private val _formattedDeathInfo = MutableStateFlow("")
    /**
     * Empty when no death date is known; when both dates parse, it ends with the age at death.
     */
    val formattedDeathInfo: StateFlow<String> = _formattedDeathInfo.asStateFlow()

    private val _knownForMovies = MutableStateFlow<List<Movie>>(emptyList())
    /**
     * Display cards for the known-for titles, in the order the repository returned them.
     */
    val knownForMovies: StateFlow<List<Movie>> = _knownForMovies.asStateFlow()

    /**
     * Raw known-for entries, index for index with knownForMovies, since both are mapped from the
     * same list of pairs.
     */
    private val _originalKnownForMovies = MutableStateFlow<List<KnownForEntry>>(emptyList())
    private val originalKnownForMovies: StateFlow<List<KnownForEntry>> = _originalKnownForMovies.asStateFlow()

    /**
     * The last loaded person. Every process step reads credits from here, so it must be set before
     * they run. loadCreditsExplicitly replaces it with a copy that carries the fetched credits.
     */
    private var personDetails: Person? = null

    // Acting, Directing, and Writing credits
    private val _actingCredits = MutableStateFlow<List<Movie>>(emptyList())
    val actingCredits: StateFlow<List<Movie>> = _actingCredits.asStateFlow()

    private val _actingMovieCredits = MutableStateFlow<List<Movie>>(emptyList())
    /**
     * Movie cards for acting roles, one per movie id, newest release first.
     */
    val actingMovieCredits: StateFlow<List<Movie>> = _actingMovieCredits.asStateFlow()

    /**
     * Full movie cast list as received, duplicates included. getActingRoleForMovie searches it, so
     * a repeated id returns the first character listed.
     */
    private val _originalActingMovieCredits = MutableStateFlow<List<PersonMovieCast>>(emptyList())
    private val originalActingMovieCredits: StateFlow<List<PersonMovieCast>> = _originalActingMovieCredits.asStateFlow()
    private val _actingTVCredits = MutableStateFlow<List<Movie>>(emptyList())
    /**
     * TV cards for acting roles after the self-appearance and short-run filter, with ids prefixed
     * by tv_ so they never equal a movie id.
     */
    val actingTVCredits: StateFlow<List<Movie>> = _actingTVCredits.asStateFlow()

    /**
     * Filtered, id-deduplicated TV cast entries that back getActingRoleForTvShow.
     */
    private val _originalActingTVCredits = MutableStateFlow<List<PersonTvCast>>(emptyList())
    private val originalActingTVCredits: StateFlow<List<PersonTvCast>> = _originalActingTVCredits.asStateFlow()
    private val _directingCredits = MutableStateFlow<List<Movie>>(emptyList())
    /**
     * Directed movies and directed shows merged into one list, ordered by release or first-air
     * date, newest first.
     */
    val directingCredits: StateFlow<List<Movie>> = _directingCredits.asStateFlow()

    /**
     * Movie crew entries whose job is Director, one per id.
     */
    private val _originalDirectingMovieCredits = MutableStateFlow<List<PersonMovieCrew>>(emptyList())
    private val originalDirectingMovieCredits: StateFlow<List<PersonMovieCrew>> = _originalDirectingMovieCredits.asStateFlow()
    /**
     * TV crew entries whose job is Director, one per id.
     */
    private val _originalDirectingTVCredits = MutableStateFlow<List<PersonTvCrew>>(emptyList())
    private val originalDirectingTVCredits: StateFlow<List<PersonTvCrew>> = _originalDirectingTVCredits.asStateFlow()
    private val _writingCredits = MutableStateFlow<List<Movie>>(emptyList())
    /**
     * Written movies and shows, merged the same way as directingCredits but selected by department
     * rather than by job.
     */
    val writingCredits: StateFlow<List<Movie>> = _writingCredits.asStateFlow()

    /**
     * Movie crew entries in the Writing department, one per id; the first job seen for a title is
     * the one the lookup returns.
     */
    private val _originalWritingMovieCredits = MutableStateFlow<List<PersonMovieCrew>>(emptyList())
    private val originalWritingMovieCredits: StateFlow<List<PersonMovieCrew>> = _originalWritingMovieCredits.asStateFlow()
    /**
     * TV crew entries in the Writing department, one per id, kept under the same first-wins rule.
     */
    private val _originalWritingTVCredits = MutableStateFlow<List<PersonTvCrew>>(emptyList())
    private val originalWritingTVCredits: StateFlow<List<PersonTvCrew>> = _originalWritingTVCredits.asStateFlow()

    // Images collection
    private val _images = MutableStateFlow<List<String>>(emptyList())

    /**
     * Role text per movie id from the known-for entries, and the first place getRoleForMovie
     * looks. When two entries share an id, associate keeps the last one.
     */
    private var knownForRoles: Map<String, String?> = emptyMap()
    /**
     * Resolved gallery image URLs; this stays at its previous value if the image fetch fails.
     */
    val images: StateFlow<List<String>> = _images.asStateFlow()

    /**
     * Returns the job of the kept directing entry for this id, or null when the person did not
     * direct it or credits are not processed yet. The numeric id is compared as a string, so pass
     * "42", not "tv_42".
     */
    fun getDirectorForMovie(movieId: String): String? {
        return _originalDirectingMovieCredits.value.find { it.id.toString() == movieId }?.job
    }

    /**
     * Same lookup for shows; pass the plain numeric id without the tv_ prefix, since matching uses
     * id.toString().
     */
    fun getDirectorForTvShow(tvShowId: String): String? {
        return _originalDirectingTVCredits.value.find { it.id.toString() == tvShowId }?.job
    }

    /**
     * Resolves a role in three tiers: a non-blank known-for role, then the character from the
     * movie cast, then the character from the TV cast, matching the same id string each time. A
     * blank known-for role falls through to the credits instead of hiding them.
     */
    fun getRoleForMovie(movieId: String): String? {
        knownForRoles[movieId]?.takeIf { it.isNotBlank() }?.let { return it }
        // Reads personDetails directly rather than the processed lists, so TV entries dropped by
        // the acting filter can still supply a role here.
        personDetails?.movieCredits?.cast
            ?.find { it.id.toString() == movieId }
            ?.let { return it.character }
        personDetails?.tvCredits?.cast
            ?.find { it.id.toString() == movieId }
            ?.let { return it.character }
        // Reached when no tier matches, including before loading finishes.
        return null
    }

    /**
     * Searches the unfiltered movie cast list; returns null if no entry matches or the matching
     * entry has no character.
     */
    fun getActingRoleForMovie(movieId: String): String? {
        return _originalActingMovieCredits.value.find { it.id.toString() == movieId }?.character
    }

    /**
     * Finds only shows that passed the acting filter, so a self appearance or a run of two or
     * fewer episodes returns null here even when getRoleForMovie can find it.
     */
    fun getActingRoleForTvShow(tvShowId: String): String? {
        return _originalActingTVCredits.value.find { it.id.toString() == tvShowId }?.character
    }

    /**
     * Returns the job of the first Writing-department entry kept for this movie id, or null if
     * there is none.
     */
    fun getWriterForMovie(movieId: String): String? {
        return _originalWritingMovieCredits.value.find { it.id.toString() == movieId }?.job
    }

    /**
     * Same lookup for shows, using the plain numeric id.
     */
    fun getWriterForTvShow(tvShowId: String): String? {
        return _originalWritingTVCredits.value.find { it.id.toString() == tvShowId }?.job
    }

    // Load person details by ID
    fun loadPersonDetails(personId: Int) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared. The
        // person fetch, known-for step and image step run in sequence inside this coroutine.
        viewModelScope.launch {
            try {
                _isLoading.value = true
                // Clears any error left by a previous load before the new attempt.
                _error.value = null

                // The repository call runs on the IO dispatcher, and the result is assigned back
                // on this coroutine's dispatcher.
                personDetails = withContext(AppDispatchers.IO) {
                    movieRepository.getPersonDetails(personId)
                }
                AppLogger.d(TAG, "Loaded person details for ID: $personId")
                // Copies the var into a local so the null check smart-casts for the branches
                // below.
                val loadedDetails = personDetails
                // A null result counts as a failed load: the error is set and no credits,
                // known-for titles or images are fetched.
                if (loadedDetails == null) {
                    _error.value = "Nu s-au putut încărca detaliile actorului"
                } else {
                    // Fills the text flows before any suspending step, so they are set even if a
                    // later step fails.
                    populateDetails()

                    // Process credits only if they're included in the main response
                    if (loadedDetails.movieCredits != null && loadedDetails.tvCredits != null) {
                        // Both credit blocks must be present, or all credits are fetched again.
                        // Acting lists run in a child coroutine with their own catch, so an
                        // exception there is logged and never reaches the outer catch or the error
                        // flow.
                        viewModelScope.launch {
                            try {
                                processActingMovieCredits()
                                processActingTVCredits()
                            } catch (e: Exception) {
                                AppLogger.e(TAG, "Error processing acting credits: ${e.message}")
                            }
                        }
                        // Directing and writing lists are built inline, and each method catches
                        // its own exceptions.
                        processDirectingCredits()
                        processWritingCredits()
                    } else {
                        // If credits are not included, load them separately
                        AppLogger.d(TAG, "Loading credits separately...")
                        // Suspends until both credit requests finish, so the known-for and image
                        // steps start only afterwards.
                        loadCreditsExplicitly(personId)
                    }

                    // Passes knownForDepartment from the loaded person, so this step must follow
                    // the person fetch.
                    processKnownForMovies(personId)
                    processImages(personId)
                }
            } catch (e: Exception) {
                // Any exception escaping the steps above, including one from the person fetch,
                // sets the generic message. Fields already populated keep their values.
                AppLogger.e(TAG, "Error loading person details: ${e.message}", e)
                _error.value = "Nu s-au putut încărca detaliile actorului"
            } finally {
                _isLoading.value = false
            }
        }
    }

    /**
     * Fetches movie credits and then TV credits one after the other, attaches them to
     * personDetails, and rebuilds all four credit lists from the updated object. Any failure,
     * including in the first request, is only logged, so the screen keeps empty credit lists and
     * shows no error.
     */
    private suspend fun loadCreditsExplicitly(personId: Int) {
        try {
            val movieCredits = withContext(AppDispatchers.IO) {
                movieService.personService.getPersonMovieCredits(personId)
            }
            val tvCredits = withContext(AppDispatchers.IO) {
                movieService.personService.getPersonTvCredits(personId)
            }

            // Through the safe call, a null personDetails stays null, and every credit list below
            // then comes out empty.
            personDetails = personDetails?.withCredits(
                movieCredits = movieCredits,
                tvCredits = tvCredits
            )

            // Uses the same split as loadPersonDetails: acting in a child coroutine, directing and
            // writing inline.
            viewModelScope.launch {
                try {
                    processActingMovieCredits()
                    processActingTVCredits()
                } catch (e: Exception) {
                    AppLogger.e(TAG, "Error processing acting credits: ${e.message}")
                }
            }
            processDirectingCredits()
            processWritingCredits()

            // Either size may print as null when a response or its cast list is null.
            AppLogger.d(TAG, "Loaded ${movieCredits?.cast?.size} movie credits and ${tvCredits?.cast?.size} TV credits")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error loading credits separately: ${e.message}")
        }
    }

    // Populate details from person data
    private fun populateDetails() {
        // Builds display strings only from personDetails, and returns without touching any flow
        // when it is null.
        val details = personDetails ?: return

        _name.value = details.name

        val profilePath = details.profilePath
        // A null or empty path stores "", so the UI tests a single value; otherwise the path is
        // resolved with the w185 size key.
        _profilePath.value = if (profilePath.isNullOrEmpty()) {
            ""
        } else {
            MovieService.resolveImageUrl(profilePath, "w185")
        }

        // A missing biography becomes the empty string rather than null.
        _biography.value = details.biography ?: ""

        // With date and place, the place is joined to the date phrase; with only a place, a
        // place-only phrase is written; with only a date, just the date phrase.
        val birthday = details.birthday
        val placeOfBirth = details.placeOfBirth
        val birthInfo = StringBuilder()
        if (!birthday.isNullOrEmpty()) {
            try {
                // Parses with Locale.US so the numeric yyyy-MM-dd form reads the same on any
                // device, while output uses the device locale so month names are localized. In an
                // English locale, 1950-06-15 becomes 15 June 1950.
                val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val outputFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
                // Both a null parse result and a thrown exception fall back to the raw birthday
                // string.
                val date = inputFormat.parse(birthday)
                if (date != null) {
                    birthInfo.append("Născut(ă) pe ${outputFormat.format(date)}")
                } else {
                    birthInfo.append("Născut(ă) pe $birthday")
                }
            } catch (e: Exception) {
                birthInfo.append("Născut(ă) pe $birthday")
            }
        }
        if (!placeOfBirth.isNullOrEmpty()) {
            // A non-empty builder here means a date phrase was written, so the place is joined to
            // it instead of starting a new phrase.
            if (birthInfo.isNotEmpty()) {
                birthInfo.append(" în ")
            } else {
                birthInfo.append("Născut(ă) în ")
            }
            birthInfo.append(placeOfBirth)
        }
        _formattedBirthInfo.value = birthInfo.toString()

        val deathday = details.deathday
        val deathInfo = StringBuilder()
        // The death line uses the same fallback as the birth line; the age suffix is added only
        // when both dates parse.
        if (!deathday.isNullOrEmpty()) {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            try {
                val outputFormat = SimpleDateFormat("d MMMM yyyy", Locale.getDefault())
                val date = inputFormat.parse(deathday)
                if (date != null) {
                    deathInfo.append("Decedat(ă) pe ${outputFormat.format(date)}")
                } else {
                    deathInfo.append("Decedat(ă) pe $deathday")
                }
                // Age is skipped quietly when the birthday is missing or fails to parse. The inner
                // catch keeps that failure from replacing the death date already written.
                if (!birthday.isNullOrEmpty()) {
                    try {
                        val birthDate = inputFormat.parse(birthday)
                        val deathDate = inputFormat.parse(deathday)
                        if (birthDate != null && deathDate != null) {
                            val birthCal = Calendar.getInstance()
                            birthCal.time = birthDate
                            val deathCal = Calendar.getInstance()
                            deathCal.time = deathDate
                            // The year difference is reduced by one when death falls before that
                            // year's birthday. Example: born 1950-06-15 and died 2000-06-14 gives
                            // 2000 - 1950 = 50, then same month and 14 < 15, so age 49; dying on
                            // 2000-06-15 keeps 50.
                            var age = deathCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
                            if (deathCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH) ||
                                (deathCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH) &&
                                        deathCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
                                age--
                            }
                            deathInfo.append(" la vârsta de $age ani")
                        }
                    } catch (e: Exception) {}
                }
            } catch (e: Exception) {
                // Only the formatter setup, parse or format before the first append can throw to
                // here, so the raw date is written once and never doubled.
                deathInfo.append("Decedat(ă) pe $deathday")
            }
        }
        _formattedDeathInfo.value = deathInfo.toString()
    }

    // Process images for the person
    private suspend fun processImages(personId: Int) {
        // Fetches the gallery on IO and resolves each file path with the w500 size key; on
        // failure, the previous list stays in place.
        try {
            val personImages = withContext(AppDispatchers.IO) {
                movieRepository.getPersonImages(personId)
            }
            val imageUrls = personImages.map { image ->
                MovieService.resolveImageUrl(image.filePath, "w500")
            }
            // Replaces the whole list at once, so observers never see a partial gallery.
            _images.value = imageUrls
            AppLogger.d(TAG, "Processed ${imageUrls.size} images")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error processing images: ${e.message}", e)
        }
    }

    // Process known for movies
    private suspend fun processKnownForMovies(personId: Int) {
        // The repository returns pairs of Movie and KnownForEntry: the movie half feeds the cards,
        // and the entry half feeds the raw list and the role map. A null knownForDepartment is
        // passed through unchanged.
        try {
            val knownForEntries = withContext(AppDispatchers.IO) {
                movieRepository.getPersonKnownFor(personId, personDetails?.knownForDepartment)
            }
            // Keyed by the card's id string, the same form getRoleForMovie receives.
            knownForRoles = knownForEntries.associate { (movie, entry) ->
                movie.id to entry.role
            }
            _knownForMovies.value = knownForEntries.map { it.first }
            _originalKnownForMovies.value = knownForEntries.map { it.second }
            AppLogger.d(TAG, "Processed ${knownForEntries.size} known for movies")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error processing known for movies: ${e.message}", e)
        }
    }

    // Process movie credits for acting
    private fun processActingMovieCredits() {
        try {
            // Missing details or cast yield an empty list, which clears any earlier acting movie
            // cards.
            val credits = personDetails?.movieCredits?.cast ?: emptyList()
            _originalActingMovieCredits.value = credits

            // distinctBy keeps the first entry per id, so a movie with two listed characters
            // yields one card. The sort compares date strings, which for yyyy-MM-dd is
            // chronological, and the empty string used for a missing date sorts last: 2021-03-01,
            // then 2019-11-20, then "".
            val movies = credits
                .distinctBy { it.id }
                .map { cast ->
                    Movie(
                        id = cast.id.toString(),
                        title = cast.title,
                        overview = cast.overview ?: "",
                        posterPath = if (cast.posterPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(cast.posterPath, "w500"),
                        backdropPath = if (cast.backdropPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(cast.backdropPath, "w1280"),
                        releaseDate = cast.releaseDate ?: "",
                        rating = cast.voteAverage,
                        source = MovieSource.TMDB,
                        isMovie = true
                    )
                }
                .sortedByDescending { it.releaseDate }
            _actingMovieCredits.value = movies
            AppLogger.d(TAG, "Processed ${movies.size} acting movie credits")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error processing movie credits: ${e.message}")
        }
    }

    // Process TV credits for acting
    private fun processActingTVCredits() {
        try {
            val credits = personDetails?.tvCredits?.cast ?: emptyList()
            // A show is dropped when its character equals self, himself or herself in any case, or
            // when episodeCount is 2 or less. A two-episode guest role is dropped, a three-episode
            // one is kept, and a null character passes the name checks.
            val filteredCredits = credits.filter { cast ->
                val isSelf = cast.character?.equals("self", ignoreCase = true) == true
                val isHimself = cast.character?.equals("himself", ignoreCase = true) == true
                val isHerself = cast.character?.equals("herself", ignoreCase = true) == true
                val isBriefAppearance = cast.episodeCount <= 2
                
                // Filtrăm atât episoadele de tipul "Self/Himself/Herself" cât și apariţiile scurte (mai puţin de 3 episoade)
                !(isSelf || isHimself || isHerself || isBriefAppearance)
            }
            // Stored after filtering and deduplication, so lookups and cards see the same set of
            // shows.
            _originalActingTVCredits.value = filteredCredits.distinctBy { it.id }

            // releaseDate carries the first-air date, so shows sort by the same string rule as
            // movies.
            val shows = filteredCredits
                .distinctBy { it.id }
                .map { cast ->
                    Movie(
                        id = "tv_${cast.id}",
                        title = cast.name,
                        overview = cast.overview ?: "",
                        posterPath = if (cast.posterPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(cast.posterPath, "w500"),
                        backdropPath = if (cast.backdropPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(cast.backdropPath, "w1280"),
                        releaseDate = cast.firstAirDate ?: "",
                        rating = cast.voteAverage,
                        source = MovieSource.TMDB,
                        isMovie = false
                    )
                }
                .sortedByDescending { it.releaseDate }
            _actingTVCredits.value = shows
            AppLogger.d(TAG, "Processed ${shows.size} acting TV credits")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error processing TV credits: ${e.message}")
        }
    }

    // Process directing credits
    private fun processDirectingCredits() {
        try {
            // Director is matched on job, ignoring case, and a null crew list gives an empty
            // result.
            val directedMovies = personDetails?.movieCredits?.crew?.filter {
                it.job.equals("Director", ignoreCase = true)
            } ?: emptyList()
            val directedTVShows = personDetails?.tvCredits?.crew?.filter {
                it.job.equals("Director", ignoreCase = true)
            } ?: emptyList()
            // Raw lists are deduplicated before they are stored, so the lookup getters return the
            // job of the first entry per id.
            _originalDirectingMovieCredits.value = directedMovies.distinctBy { it.id }
            _originalDirectingTVCredits.value = directedTVShows.distinctBy { it.id }
            // Movie cards come first and show cards follow. The sort below interleaves them by
            // date, and items with equal dates keep this order because sortedByDescending is
            // stable.
            val allDirectingWorks = directedMovies.distinctBy { it.id }.map { crew ->
                Movie(
                    id = crew.id.toString(),
                    title = crew.title,
                    overview = crew.overview ?: "",
                    posterPath = if (crew.posterPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.posterPath, "w500"),
                    backdropPath = if (crew.backdropPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.backdropPath, "w1280"),
                    releaseDate = crew.releaseDate ?: "",
                    rating = crew.voteAverage,
                    source = MovieSource.TMDB,
                    isMovie = true
                )
            } + directedTVShows.distinctBy { it.id }.map { crew ->
                Movie(
                    id = "tv_${crew.id}",
                    title = crew.name,
                    overview = crew.overview ?: "",
                    posterPath = if (crew.posterPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.posterPath, "w500"),
                    backdropPath = if (crew.backdropPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.backdropPath, "w1280"),
                    releaseDate = crew.firstAirDate ?: "",
                    rating = crew.voteAverage,
                    source = MovieSource.TMDB,
                    isMovie = false
                )
            }
            val sortedDirectingWorks = allDirectingWorks.sortedByDescending { it.releaseDate }
            _directingCredits.value = sortedDirectingWorks
            AppLogger.d(TAG, "Processed ${sortedDirectingWorks.size} directing credits")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error processing directing credits: ${e.message}")
        }
    }

    // Process writing credits
    private fun processWritingCredits() {
        try {
            // Selection is by department, so several writing jobs on one title collapse into one
            // card and one lookup entry.
            val writingMovies = personDetails?.movieCredits?.crew?.filter {
                it.department.equals("Writing", ignoreCase = true)
            } ?: emptyList()
            val writingTVShows = personDetails?.tvCredits?.crew?.filter {
                it.department.equals("Writing", ignoreCase = true)
            } ?: emptyList()
            _originalWritingMovieCredits.value = writingMovies.distinctBy { it.id }
            _originalWritingTVCredits.value = writingTVShows.distinctBy { it.id }
            val allWritingWorks = writingMovies.distinctBy { it.id }.map { crew ->
                Movie(
                    id = crew.id.toString(),
                    title = crew.title,
                    overview = crew.overview ?: "",
                    posterPath = if (crew.posterPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.posterPath, "w500"),
                    backdropPath = if (crew.backdropPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.backdropPath, "w1280"),
                    releaseDate = crew.releaseDate ?: "",
                    rating = crew.voteAverage,
                    source = MovieSource.TMDB,
                    isMovie = true
                )
            } + writingTVShows.distinctBy { it.id }.map { crew ->
                Movie(
                    id = "tv_${crew.id}",
                    title = crew.name,
                    overview = crew.overview ?: "",
                    posterPath = if (crew.posterPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.posterPath, "w500"),
                    backdropPath = if (crew.backdropPath.isNullOrEmpty()) "" else MovieService.resolveImageUrl(crew.backdropPath, "w1280"),
                    releaseDate = crew.firstAirDate ?: "",
                    rating = crew.voteAverage,
                    source = MovieSource.TMDB,
                    isMovie = false
                )
            }
            // Uses the same descending date-string order as the directing credits, with undated
            // items last.
            val sortedWritingWorks = allWritingWorks.sortedByDescending { it.releaseDate }
            _writingCredits.value = sortedWritingWorks
            AppLogger.d(TAG, "Processed ${sortedWritingWorks.size} writing credits")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error processing writing credits: ${e.message}")
        }
    }
}
