/*
 * Resolves a ContentRowViewModel from the context's ViewModelStore when possible and then passes
 * the movie data, a freshly built TraktService and both view models to
 * FavoriteListManager.handleButtonPress.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.talvinex.hegemonlauncher.service.FavoriteListManager
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Обрабатывает нажатие кнопки избранного на экране деталей фильма.
 * ContentRowViewModel берётся из контекста, если он хранит ViewModel; при ошибке передаётся null.
 */
internal suspend fun addFavoriteFromMovieDetail(
    context: Context,
    favMovieId: String,
    favIsMovie: Boolean,
    favTitle: String,
    localTraktVm: TraktViewModel,
) {
    val contentRowVm = try {
        (context as? ViewModelStoreOwner)?.let { owner ->
            val store = owner.viewModelStore
            // Without a default factory, NewInstanceFactory and empty CreationExtras are used, so
            // ContentRowViewModel then needs a no-argument constructor; if it has none, the lookup
            // throws and becomes null below.
            val hasDefaults = owner is HasDefaultViewModelProviderFactory
            val factory = if (hasDefaults) (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory else ViewModelProvider.NewInstanceFactory()
            val extras = if (hasDefaults) (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras else CreationExtras.Empty
            val provider = ViewModelProvider(store, factory, extras)
            val modelClass = ContentRowViewModel::class
            val qualifiedName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            // This key has the same form as ViewModelProvider's default key, so it returns the
            // same instance that a plain get of ContentRowViewModel on this store would.
            provider["androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName", modelClass.java]
        }
    } catch (e: Throwable) {
        // Any Throwable, including the unnamed-class IllegalArgumentException or a factory
        // failure, yields null instead of aborting the press.
        null
    }
    // Reached whether or not a view model was found; a new TraktService is created from the
    // context on every press.
    FavoriteListManager.handleButtonPress(
        context = context,
        movieId = favMovieId,
        isMovie = favIsMovie,
        movieTitle = favTitle,
        traktService = TraktService(context),
        traktViewModel = localTraktVm,
        contentRowViewModel = contentRowVm,
    )
}
