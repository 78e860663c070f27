/*
 * Builds a ranked "known for" list for a person from their cast and crew credits. Each credit is
 * filtered, then weighted by billing order or job, episode count and how well it fits the
 * requested department. rankCandidates filters those weighted candidates by votes and rating,
 * merges repeated credits for one title and keeps the top entries by score. selectKnownFor runs a
 * strict pass first and then a relaxed one if too few titles survive.
 */
package com.talvinex.hegemonlauncher.service.movieservice

import kotlin.math.log10
import kotlin.math.pow

object KnownForSelector {
	private const val MIN_RATING = 5.0
	private const val MIN_VOTES_MOVIE = 100
	private const val MIN_VOTES_TV = 60
	/**
	 * Applies only to crew job weights. Cast credits are never cut by this floor.
	 */
	private const val MIN_ROLE_WEIGHT = 0.3
	/**
	 * A cast or crew credit with any of these genre ids is dropped.
	 */
	private val excludedGenres = setOf(10767, 10763, 10764)
	/**
	 * Matches whole words only and ignores case, so "Himself" or "Self - Host" drops the cast
	 * credit. It is checked against cast characters only.
	 */
	private val selfRole = "\\b(self|himself|herself|themselves|archive footage|archival|uncredited|cameo)\\b".toRegex(RegexOption.IGNORE_CASE)

	class Candidate(
		val voteAverage: Double,
		val weight: Double,
		val id: Int,
		val voteCount: Int,
		val year: Int?,
		val title: String,
		val posterPath: String?,
		val role: String,
		val isMovie: Boolean,
	)

	/**
	 * Episode examples: 12 episodes gives 1.1, and 1 episode gives 0.25. A missing count arrives
	 * as 0, which also gives 0.25.
	 */
	fun countWeight(epCount: Int): Double =
		if (epCount >= 30) 1.25 else if (epCount >= 10) 1.1 else if (epCount >= 4) 0.9 else if (epCount >= 2) 0.5 else 0.25

	// Popularity (log of votes) scaled by role weight and the squared normalized rating
	fun score(c: Candidate): Double = (c.voteAverage / 10.0).pow(2) * (log10(c.voteCount + 1.0) * c.weight)

	fun selectKnownFor(castList: List<PersonCombinedCastResponse>, crewList: List<PersonCombinedCrewResponse>, department: String?, currentYear: Int, limit: Int): List<KnownForEntry>
	{
		val target = (department ?: "").trim().lowercase()
		val cands = ArrayList<Candidate>()

		for (c in castList) {
			if (c.adult == true) continue
			val isMovie = c.media_type == "movie"
			if (!isMovie && c.media_type != "tv") continue
			val title = (c.title ?: c.name ?: "")
			if (title.isBlank()) continue
			if ((c.genre_ids ?: listOf()).any { it in excludedGenres }) continue
			val role = (c.character ?: "").trim()
			if (selfRole.containsMatchIn(role)) continue
			val dateRaw = if (isMovie) c.release_date else c.first_air_date
			// Takes the first four characters of the date, so "2019-05-01" gives 2019. A missing,
			// unparsable or future year skips the credit.
			val year = dateRaw?.take(4)?.toIntOrNull()
			if (year == null || year > currentYear) continue
			// Worked example: order 4 in a 12-episode show with target "directing" gives 0.7 * 1.1
			// * 0.5 = 0.385.
			val roleWeight = when (c.order) { null -> 0.3; in 0..2 -> 1.0; in 3..5 -> 0.7; in 6..9 -> 0.45; else -> 0.2 }
			val ecWeight = if (isMovie) 1.0 else KnownForSelector.countWeight(c.episode_count ?: 0)
			val matchBoost = if (target.isEmpty() || target == "acting") 1.0 else 0.5
			val weight = roleWeight * ecWeight * matchBoost
			cands.add(KnownForSelector.Candidate(c.vote_average ?: 0.0, weight, c.id, c.vote_count ?: 0, year, title, c.poster_path, role, isMovie))
		}

		for (crew in crewList) {
			if (crew.adult == true) continue
			val isMovie = crew.media_type == "movie"
			if (!isMovie && crew.media_type != "tv") continue
			val title = (crew.title ?: crew.name ?: "")
			if (title.isBlank()) continue
			if ((crew.genre_ids ?: listOf()).any { it in excludedGenres }) continue
			val dateRaw = if (isMovie) crew.release_date else crew.first_air_date
			val year = dateRaw?.take(4)?.toIntOrNull()
			if (year == null || year > currentYear) continue
			val job = (crew.job ?: "").trim()
			val deptRaw = (crew.department ?: "").trim()
			val dept = deptRaw.lowercase()
			val jobLower = job.lowercase()
			// A null weight means the job does not count for this target. Editor (0.2) or producer
			// (0.25) outside its own department also falls out at the floor check below. A writer
			// with no target sits at exactly 0.3 and is kept.
			val jobWeight: Double? = when (jobLower) {
				"director", "creator" -> if (target == "directing" || target == "writing") 1.0 else 0.7
				"writer", "screenplay", "teleplay", "story", "author", "novel" -> if (target == "writing") 0.9 else if (target == "directing") 0.5 else 0.3
				"editor" -> if (target == "editing") 1.0 else 0.2
				"director of photography" -> if (target == "camera") 1.0 else 0.25
				"original music composer", "composer", "music" -> if (target == "sound") 1.0 else 0.25
				"costume design", "production design", "art direction" -> if (target == "art" || target == "costume & make-up") 0.8 else null
				"producer" -> if (target == "production") 0.8 else 0.25
				"executive producer" -> if (target == "production") 0.6 else 0.2
				else -> if (target.isNotEmpty() && target != "acting" && dept == target) 0.4 else null
			}
			if (jobWeight == null || jobWeight < MIN_ROLE_WEIGHT) continue
			val isCreator = job.equals("Creator", ignoreCase = true)
			val weight: Double
			if (isMovie) {
				weight = jobWeight
			} else {
				val ec = crew.episode_count ?: 0
				// Non-creators on TV need at least 3 episodes. Creators skip the episode scaling.
				if (!isCreator && ec < 3) continue
				weight = jobWeight * if (isCreator) 1.0 else KnownForSelector.countWeight(ec)
			}
			// The crew job fills the role slot, so jobs and characters end up merged into one
			// roles string later.
			cands.add(KnownForSelector.Candidate(crew.vote_average ?: 0.0, weight, crew.id, crew.vote_count ?: 0, year, title, crew.poster_path, job, isMovie))
		}

		val out = rankCandidates(cands, MIN_VOTES_MOVIE, MIN_VOTES_TV, MIN_RATING, limit)
		// Fall back to relaxed thresholds when too few titles pass the strict filter
		return if (out.size < kotlin.math.min(limit, 4)) {
			rankCandidates(cands, 10, 10, 0.0, limit)
		} else out
	}

	fun rankCandidates(cands: ArrayList<KnownForSelector.Candidate>, minVoteMovie: Int, minVoteTV: Int, minRating: Double, limit: Int): List<KnownForEntry>
	{
		val eligible = cands.filter { it.voteCount >= (if (it.isMovie) minVoteMovie else minVoteTV) && it.voteAverage >= minRating }
		// Keying by media type and id merges cast and crew credits for the same title, while a
		// movie and a show sharing an id stay separate. Roles are listed in score order, with
		// blanks and duplicates removed.
		return eligible.groupBy { it.isMovie to it.id }.map { group ->
			val best = group.value.maxBy { KnownForSelector.score(it) }
			val roles = group.value.sortedByDescending { KnownForSelector.score(it) }.map { it.role }.filter { it.isNotBlank() }.distinct().joinToString(", ")
			// Score example: rating 8.0, 999 votes, weight 1.0 gives 0.64 * 3 * 1.0 = 1.92.
			KnownForEntry(best.id, best.isMovie, best.title, best.year, best.posterPath, roles, best.voteAverage, best.voteCount, KnownForSelector.score(best))
		}.sortedWith(compareByDescending<KnownForEntry> { it.score }.thenByDescending { it.voteCount }.thenByDescending { it.year ?: 0 }).take(limit)
	}
}
