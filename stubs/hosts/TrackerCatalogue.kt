// Stand-in data: the TMDB stand-in's catalogue (Catalogue, stubs/hosts/catalogue.json) as the tracker stand-ins
// (Trakt, SIMKL, WeTrakr) see it: films and shows with their ids, release and air dates, genres, people and episodes.
package hosts

object TrackerCatalogue {
    val titles: List<TrackerTitle> by lazy {
        Catalogue.titles.map { t ->
            TrackerTitle(
                tmdb = t.id, imdb = t.imdbId, show = t.type == "tv", title = t.name, released = t.date.toString(),
                overview = t.overview, popularity = t.popularity, rating = t.voteAverage, votes = t.voteCount,
                genres = t.genreIds.mapNotNull { Catalogue.genreName(it) }, runtime = t.runtime, language = t.language,
                episodes = t.episodes.map { TrackerEpisode(it.season, it.number, it.name, it.airDate.toString()) },
                people = t.cast.map { it.person.name to it.role } + t.crew.map { it.person.name to "job:${it.role}" },
            )
        }
    }

    /** The catalogue's TMDB id of the person named [name] (0 when none). */
    fun personId(name: String): Int = Catalogue.people.firstOrNull { it.name == name }?.id ?: 0
}
