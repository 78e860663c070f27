/*
 * Bundles five screen callbacks into one class: kind picks the branch, and the four slots hold the
 * objects that branch casts back on each call. The branches handle a search result click, an app
 * click, an Animatable-driven graphics layer, a tab switch on HomeScreenCompositionCache and a
 * person's movie label.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.search.SearchViewModel
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("UNCHECKED_CAST")
class ScreenActionLambda2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (kind) {
            0 -> {
                input as Movie
                // Ids starting with "simkl_" go through searchScreenMovieLambda on the first
                // slot's scope. Other ids go straight to the callback, with non-movie ids
                // prefixed, so id "42" with isMovie false becomes "tv_42".
                if (input.id.startsWith("simkl_")) {
                    (first as CoroutineScope).launch {
                        searchScreenMovieLambda(input, third as SearchViewModel, second as (Movie) -> Unit, (fourth as String))
                    }
                } else {
                    (second as (Movie) -> Unit).invoke(input.copy(id = if (input.isMovie) input.id else "tv_${input.id}"))
                }
            }

            1 -> {
                input as AppInfo
                // Clicks are ignored while the second flag is true; otherwise a match sets the
                // focus key from its index and goes to selectApp, and a miss only resets the key
                // to "app_item_0".
                if (!(second as MutableState<Boolean>).value) {
                    val appList = first as List<AppInfo>
                    val clickedFilteredIndex = appList.indexOfFirst { it.packageName == input.packageName }
                    if (clickedFilteredIndex >= 0) {
                        (third as MutableState<String?>).value = "app_item_$clickedFilteredIndex"
                        selectApp(appList, fourth as AppsViewModel, clickedFilteredIndex)
                    } else {
                        (third as MutableState<String?>).value = "app_item_0"
                    }
                }
            }

            2 -> {
                (input as GraphicsLayerScope).apply {
                    translationX = (first as Animatable<Float, AnimationVector1D>).value
                    translationY = (second as Animatable<Float, AnimationVector1D>).value
                    scaleX = (third as Animatable<Float, AnimationVector1D>).value
                    // Both scale axes follow the same Animatable; the cast above has already
                    // narrowed third, so no second cast is needed here.
                    scaleY = third.value
                    alpha = (fourth as Animatable<Float, AnimationVector1D>).value
                    transformOrigin = TransformOrigin.Center
                }
            }

            3 -> {
                input as Int
                (first as HomeScreenCompositionCache).apply {
                    // Saving before selectTab keeps previousTabIndex on the tab being left; when
                    // the third flag is set, that index also goes into the fourth state and the
                    // settings drawer closes.
                    previousTabIndex.value = (second as MutableState<Int>).value
                    selectTab(input, "user_tab_focus")
                    isInAppsDetailView.value = false
                    if ((third as MutableState<Boolean>).value) {
                        (fourth as MutableState<Int>).value = (second as MutableState<Int>).value
                        showSettingsDrawer.value = false
                    }
                }
            }

            else -> {
                val person = input as Movie
                val personId = person.id
                // The role is looked up by the movie's id and combined with the localized
                // known-for string; formatMovieLabel's result replaces the third state's text.
                val sortedRole = (first as PersonDetailViewModel).getRoleForMovie(personId)
                val knownFor = (second as Context).getString(R.string.known_for)
                val labelText = formatMovieLabel(person, knownFor, sortedRole)
                (third as MutableState<String>).value = labelText
            }
        }
    }
}
