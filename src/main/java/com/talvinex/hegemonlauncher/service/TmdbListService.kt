package com.talvinex.hegemonlauncher.service

import android.content.Context
import com.google.gson.JsonObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The TMDB chart lists a content row can show. Ids are the row source ids the loaders understand;
 * names are the English titles (TraktListTranslator turns either form into the local title).
 */
class TmdbListService(private val context: Context) {

    data class TmdbList(
        val id: String,
        val name: String
    )

    /** TMDB v3 user lists (https://api.themoviedb.org/3/). */
    interface TmdbListApi {
        @GET("list/{list_id}")
        suspend fun getList(@Path("list_id") listId: String, @Query("api_key") apiKey: String): JsonObject
    }

    suspend fun getAvailableLists(): List<TmdbList> = LISTS

    companion object {
        val api: TmdbListApi by lazy {
            Retrofit.Builder()
                .baseUrl("https://api.themoviedb.org/3/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(TmdbListApi::class.java)
        }

        private val LISTS = listOf(
            TmdbList("trending_movies", "Trending Movies"),
            TmdbList("trending_movies_day", "Trending Movies Day"),
            TmdbList("trending_series", "Trending Series"),
            TmdbList("now_playing", "Now Playing"),
            TmdbList("popular_movies", "Popular Movies"),
            TmdbList("popular_tv_series", "Popular TV Series"),
            TmdbList("top_rated_movies", "Top Rated Movies"),
            TmdbList("top_rated_tv_series", "Top Rated TV Series"),
            TmdbList("upcoming_movies", "Upcoming Movies"),
            TmdbList("on_the_air_tv_series", "On The Air TV Series"),
            TmdbList("hidden_gems", "Hidden Gems")
        )
    }
}
