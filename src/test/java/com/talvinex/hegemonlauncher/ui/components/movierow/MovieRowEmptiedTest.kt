/*
 * Shows one MovieRow in a plain Robolectric activity and lets the main looper run, then swaps its
 * five titles for an empty list and runs the looper again. The test has no assertions: it passes
 * as long as no composition, measure or layout step throws.
 */
package com.talvinex.hegemonlauncher.ui.components.movierow

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import com.talvinex.hegemonlauncher.HegemonApplication
import com.talvinex.hegemonlauncher.model.Movie
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = HegemonApplication::class, qualifiers = "w960dp-h540dp-land-television-xhdpi")
class MovieRowEmptiedTest {
    /** A row shown with titles and then with none (a search or filter that finds nothing) is measured again without failing. */
    @Test
    fun rowWhoseTitlesGoIsMeasuredEmpty() {
        // The list sits in Compose state and is read inside setContent, so assigning it later
        // recomposes the same row instead of building a new one.
        val movies = mutableStateOf(List(5) { Movie(id = "60$it", title = "Title $it") }.toImmutableList())
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { MovieRow(title = "Results", movies = movies.value, onMovieClick = {}, rowIndex = 0, rowCount = 1, rowId = "results") }
        // Five 20 ms idles of the main looper let the row compose and lay out with its five titles
        // before they are taken away.
        repeat(5) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
        movies.value = persistentListOf()
        // This second round runs the recomposition and measure with zero items, where a failure
        // would surface as an exception from the test.
        repeat(5) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }
    }
}
