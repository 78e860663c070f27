/*
 * Builds a MoodViewModel and creates its dependencies fresh on each call: a Trakt service, a movie
 * repository, a TMDB Retrofit client wrapped in an image service, and a cache job that shares the
 * same service and repository instances the view model receives.
 */
package com.talvinex.hegemonlauncher.ui.components.vibecheck

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvinex.hegemonlauncher.backgroundjobs.jobs.MoodCacheJob
import com.talvinex.hegemonlauncher.backgroundjobs.jobs.TraktPreferencesJob
import com.talvinex.hegemonlauncher.repository.MovieRepository
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.service.movieservice.MoodImageService
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Factory pentru crearea MoodViewModel cu dependențe
 */
class MoodViewModelFactory(
	private val context: Context
) : ViewModelProvider.Factory {
	
	@Suppress("UNCHECKED_CAST")
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		// Also matches when a supertype such as ViewModel is requested, since isAssignableFrom
		// checks that MoodViewModel can be assigned to the requested class.
		if (modelClass.isAssignableFrom(MoodViewModel::class.java)) {
			val traktService = TraktService(context)
			val movieRepository = MovieRepository(context)
			
			// A new Retrofit client with Gson conversion is built on every create call.
			val retrofitBuilder = Retrofit.Builder()
			retrofitBuilder.baseUrl("https://api.themoviedb.org/3/")
			retrofitBuilder.addConverterFactory(GsonConverterFactory.create())
			val tmdbApi = retrofitBuilder.build().create(TMDBApi::class.java)
			
			val moodImageService = MoodImageService(tmdbApi)
			
			val traktPreferencesJob = TraktPreferencesJob(context, traktService)
			val moodCacheJob = MoodCacheJob(context, traktService, movieRepository, traktPreferencesJob)
			
			return MoodViewModel(context, traktService, movieRepository, moodImageService, moodCacheJob) as T
		}
		// Any other requested class is rejected.
		throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
	}
}
