// Stand-in data: the catalogue's released films and shows (Catalogue.kt, aired episodes only) as the playback
// stand-ins - addons, media server, WebDAV share - serve them, found by the ids the app sends.
package hosts

import java.time.LocalDate

object Library {
    class Episode(val season: Int, val number: Int, val name: String, val overview: String? = null, val imdb: String? = null)
    class Title(val tmdb: Int, val imdb: String, val name: String, val year: Int, val movie: Boolean, val rating: Double,
                val genres: List<String>, val overview: String, val released: LocalDate, val episodes: List<Episode>,
                val providers: List<String>)

    val titles: List<Title> by lazy {
        Catalogue.titles.filter { it.released }.map { t ->
            Title(t.id, t.imdbId, t.name, t.date.year, t.type == "movie", t.voteAverage, t.genreIds.mapNotNull { Catalogue.genreName(it) },
                t.overview, t.date, t.episodes.filter { !it.airDate.isAfter(LocalDate.now()) }.map { Episode(it.season, it.number, it.name) },
                t.providers.values.flatMap { it.values.flatten() }.distinct().mapNotNull { id -> Catalogue.providers.firstOrNull { it.id == id }?.name })
        }
    }

    /**
     * The title (and episode) an addon id names: an IMDb id ("tt…", a show's "tt…:season:episode"), a TMDB id
     * ("603", "603:1:2") or a name with its year ("Name (1999)"); null when none is in the library.
     */
    fun find(id: String, movie: Boolean): Pair<Title, Episode?>? {
        val parts = id.split(':')
        val key = parts[0]
        val title = titles.firstOrNull { it.movie == movie && (it.imdb == key || "${it.tmdb}" == key || "${it.name} (${it.year})" == id || it.name == id) }
            ?: return null
        if (movie) return title to null
        val (s, e) = parts.drop(1).map { it.toIntOrNull() ?: return null }.takeIf { it.size == 2 } ?: return null
        return title to (title.episodes.firstOrNull { it.season == s && it.number == e } ?: return null)
    }
}
