/*
 * Builds a MovieDetail from a JSON object for Gson. A nested movie is required, and every other
 * field gets a default when it is absent. The movie is deserialized first through the Gson
 * context, so a missing, null or unparseable movie stops the whole parse with an exception.
 * Genres, cast and ratings are also delegated to the context, while the scalar fields are read
 * directly. Every failure is logged and then rethrown, so Gson still receives the exception.
 */
package com.talvinex.hegemonlauncher.cache

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken

import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.model.Genre
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieDetail
import com.talvinex.hegemonlauncher.model.MovieRating
import com.talvinex.hegemonlauncher.util.AppLogger

import java.lang.reflect.Type

class MovieDetailDeserializer : JsonDeserializer<MovieDetail> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MovieDetail {
        // A JSON array or primitive cannot be read as an object, so the error is logged and
        // rethrown.
        val obj = try {
            json.asJsonObject
        } catch (e: Exception) {
            AppLogger.logError(e)
            throw e
        }

        val movie: Movie = try {
            if (!obj.has("movie") || obj.get("movie").isJsonNull) {
                throw JsonParseException("Movie lipsește sau este null")
            }
            // A failure inside context.deserialize is logged here and turned into null, which the
            // next line replaces with a JsonParseException. The outer catch then logs that second
            // exception too, so one bad movie produces two log entries.
            val parsed: Movie? = try {
                context.deserialize(obj.get("movie"), Movie::class.java)
            } catch (e: Exception) {
                AppLogger.logError(e)
                null
            }
            parsed ?: throw JsonParseException("Deserializare Movie eșuată")
        } catch (e: Exception) {
            AppLogger.logError(e)
            throw e
        }

        val genresE: JsonElement? = obj.get("genres")

        return try {
        // Absent or JSON-null genres become an empty list, as does a null result from the context;
        // cast is handled the same way.
        val genres: List<Genre> = if (genresE != null && !genresE.isJsonNull) context.deserialize<List<Genre>>(genresE, object : TypeToken<List<Genre>>() {}.type) ?: emptyList() else emptyList()

        val castE: JsonElement? = obj.get("cast")
        val cast: List<CastMember> = if (castE != null && !castE.isJsonNull) context.deserialize<List<CastMember>>(castE, object : TypeToken<List<CastMember>>() {}.type) ?: emptyList() else emptyList()

        val director = obj.get("director")?.asString ?: ""

        // An absent runtime or releaseYear becomes 0, and a runtime of 0 also makes the fallback
        // isFullyLoaded false.
        val runtime = obj.get("runtime")?.asInt ?: 0

        val releaseYear = obj.get("releaseYear")?.asInt ?: 0

        val trailerUrl = obj.get("trailerUrl")?.asString ?: ""

        val logoPath = obj.get("logoPath")?.asString ?: ""

        // additionalRatings, when present, must be a JSON array, and each element is deserialized
        // separately as a MovieRating.
        val additionalRatings = obj.get("additionalRatings")?.let { el -> el.asJsonArray.map { item -> context.deserialize<MovieRating>(item, MovieRating::class.java) } } ?: emptyList()

        val sourceList: String? = obj.get("sourceList")?.asString

        // landscapePoster stays null when it is absent or JSON null and is passed on as null.
        // sourceList, by contrast, is stored as an empty string when absent.
        val landscapePoster: String? = if (obj.has("landscapePoster") && !obj.get("landscapePoster").isJsonNull) {
            obj.get("landscapePoster").asString
        } else null

        // Without an explicit flag, the detail counts as loaded once its main parts are present.
        val isFullyLoaded = obj.get("isFullyLoaded")?.takeIf { !it.isJsonNull }?.asBoolean
            ?: (genres.isNotEmpty() && cast.isNotEmpty() && director.isNotEmpty() && runtime > 0)

        // For example, with no flag present, two genres, three cast members, a director and
        // runtime 0 give isFullyLoaded false. Note that releaseYear is stored as year.
        MovieDetail(
            movie = movie,
            genres = genres,
            cast = cast,
            director = director,
            runtime = runtime,
            year = releaseYear,
            trailerUrl = trailerUrl,
            logoPath = logoPath,
            landscapePoster = landscapePoster,
            additionalRatings = additionalRatings,
            sourceList = sourceList ?: "",
            isFullyLoaded = isFullyLoaded
        )
        } catch (e: Exception) {
            AppLogger.logError(e)
            throw e
        }
    }
}
