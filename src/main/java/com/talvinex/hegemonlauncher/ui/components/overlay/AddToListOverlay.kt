package com.talvinex.hegemonlauncher.ui.components.overlay

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.service.FavoriteListManager
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.viewmodel.ContentRowViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/**
 * Thin wrapper that passes every argument to ListSelectionOverlay, using addToListButtonId as its
 * focusButtonId, and adds no state of its own. A list the title is added to is confirmed ("Added to Trakt Watchlist").
 */
@Composable
fun AddToListOverlay(
    movieId: String,
    addToListButtonId: String,
    traktViewModel: TraktViewModel,
    traktService: TraktService,
    isMovie: Boolean,
    contentRowViewModel: ContentRowViewModel?,
) {
    ListSelectionOverlay(
        movieId = movieId,
        sourceButtonFocusId = addToListButtonId,
        traktViewModel = traktViewModel,
        traktService = traktService,
        isShow = !isMovie,
        contentRowViewModel = contentRowViewModel,
        onListToggled = LocalContext.current.let { context ->
            { listId: String -> Toast.makeText(context, context.getString(R.string.added_to_list_notification, FavoriteListManager.formatListName(context, listId)), Toast.LENGTH_SHORT).show() }
        },
    )
}
