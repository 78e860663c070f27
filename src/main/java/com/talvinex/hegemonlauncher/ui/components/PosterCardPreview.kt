/*
 * Preview that renders a PosterCard at 150 by 225 dp with a sample TMDB-sourced Movie. It lets the
 * card's layout, including how a long title wraps, be checked without running the app.
 */
package com.talvinex.hegemonlauncher.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.model.MovieSource

@Preview(name = "Poster Card Mockup", showBackground = true, widthDp = 150, heightDp = 225)
@Composable
fun PosterCardPreview() {
    // Movie is built with positional arguments, so they must be reordered if the constructor's
    // parameter order changes.
    val mockMovie =
        Movie(
            "123",
            "Sample Movie with a Very Long Title That Should Wrap",
            null,
            "This is a sample movie overview.",
            "/sample_poster_path.jpg",
            "/sample_backdrop_path.jpg",
            "",
            "",
            "2023-01-01",
            8.5,
            MovieSource.TMDB,
            true
        )
    PosterCard(
        mockMovie,
        Modifier
            .width(150.dp)
            .height(225.dp),
        false,
        false,
        null
    )
}
