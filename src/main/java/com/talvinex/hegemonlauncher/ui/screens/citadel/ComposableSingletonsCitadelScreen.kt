package com.talvinex.hegemonlauncher.ui.screens.citadel

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import com.talvinex.hegemonlauncher.model.Movie

// Card face that shows the movie's info.
internal val citadelInfoFaceContent: @Composable BoxScope.(Movie) -> Unit = { movie ->
    CitadelInfoFace(movie)
}
