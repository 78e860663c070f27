package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.lifecycle.l_2
import androidx.lifecycle.p0_2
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
    // Any failure while resolving the ViewModel, including a class without a qualified name,
    // leaves it null; the button press still goes ahead without it.
    val contentRowVm = try {
        (context as? p0_2)?.let { owner ->
            val store = owner.j()
            // Owners without their own default factory and extras use the shared fallbacks
            // instead.
            val hasDefaults = owner is l_2
            val factory = if (hasDefaults) (owner as l_2).d() else q2.b_2.a
            val extras = if (hasDefaults) (owner as l_2).e() else o2.a_2.b
            val provider = p4.i_2(store, factory, extras)
            val modelClass = ContentRowViewModel::class
            val qualifiedName = modelClass.qualifiedName
                ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            provider.K(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$qualifiedName") as ContentRowViewModel
        }
    } catch (e: Throwable) {
        null
    }
    // A new TraktService is built on every press.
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
