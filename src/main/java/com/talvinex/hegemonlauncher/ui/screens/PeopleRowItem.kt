/*
 * Converts person search results into cast entries and shows them in a carousel. The up target is
 * the nearest non-empty result row, and the down target is fixed to the search field. A click maps
 * the chosen cast entry back to its person by matching id before calling onPersonClick. The
 * instance forwards calls as a three-argument function to content, so it can serve as a lazy
 * item's body.
 */
package com.talvinex.hegemonlauncher.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.talvinex.hegemonlauncher.model.CastMember
import com.talvinex.hegemonlauncher.service.MovieService
import com.talvinex.hegemonlauncher.service.movieservice.Person
import com.talvinex.hegemonlauncher.ui.components.CastCarousel

internal class PeopleRowItem(
    private val uiState: SearchScreenUIState,
    private val onPersonClick: (Person) -> Unit
) : Function3<LazyItemScope, Composer, Int, Unit> {

    internal val content: @Composable LazyItemScope.() -> Unit = {
        val castMembers = uiState.people.map { person ->
            CastMember(
                    id = person.id,
                    name = person.name,
                    character = "",
                    profilePath = person.profilePath?.let {
                        // A person with no profile path gets a null image; otherwise the path is
                        // resolved at the w185 size.
                        MovieService.resolveImageUrl(
                                it,
                                "w185"
                        )
                    },
                    popularity = person.popularity,
            )
        }

        // Row above People: anime > tv shows > movies > search field
        val focusAbovePeopleRow = when {
            // Anime is checked first because it is the row placed directly above people; example:
            // with only movies present, the third branch sends focus to the movie row.
            uiState.anime.isNotEmpty()  -> rowLabel(2, "search_anime_row") // anime
            uiState.tvShows.isNotEmpty() -> rowLabel(1, "search_row")
            uiState.movies.isNotEmpty()  -> rowLabel(0, "search_row")
            else -> "search_field"
        }

        CastCarousel(
                castMembers,
                3,
                { castMember -> onPersonClick(uiState.people.first { it.id == castMember.id }) },
                focusAbovePeopleRow,
                "search_field",
                "search_people"
        )
    }

    // Runs the composable body with the caller's composer and change flags.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        (content as Function3<LazyItemScope, Composer, Int, Unit>).invoke(itemScope, composer, changed)
    }
}
