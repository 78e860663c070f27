/*
 * Fills the movie-detail screen with a centered error message. It shows a headline, then the given
 * error text or a generic fallback, then a focusable back button that logs the click and calls
 * onBackPressed. A LaunchedEffect keyed on error runs each time error changes. For a non-null
 * error, it unregisters the back button's focus id, which is built from movieId.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.focus.unregisterFocus
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.navigation.FocusIdGenerator
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.SkinButton
import com.talvinex.hegemonlauncher.util.AppLogger

private const val TAG = "ErrorView"

@Composable
fun ErrorView(
    error: String?,
    movieId: String,
    onBackPressed: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.error_movie_details_failed),
                color = Pal.textColor,
                style = MaterialTheme.typography.headlineSmall
            )
            Spacer(modifier = Modifier.height(8.dp))
            // A null error shows the generic unknown-error string instead of an empty line.
            Text(
                text = error ?: stringResource(R.string.error_unknown),
                color = Pal.textColor.copy(alpha = 0.7f),
                style = MaterialTheme.typography.titleSmall
            )
            Spacer(modifier = Modifier.height(16.dp))
            // The focus id combines movieId with the "error_back_button" suffix. The
            // LaunchedEffect below builds the same id, so both refer to this button.
            SkinButton(
                onClick = {
                    AppLogger.d(TAG, "Error back button clicked")
                    onBackPressed()
                },
                modifier = Modifier.tvFocusable(FocusIdGenerator.buildFocusId(movieId, "error_back_button"), areaId = "movie_detail_area"),
                elevation = null
            ) {
                Text(text = stringResource(R.string.error_back_button))
            }
        }
    }

    // Keyed on error, so the effect reruns for each new error value and does nothing when error is
    // null.
    LaunchedEffect(error) {
        if (error != null) {
            AppLogger.d(TAG, "Error view rendered: $error")
            unregisterFocus(FocusIdGenerator.buildFocusId(movieId, "error_back_button"))
        }
    }
}
