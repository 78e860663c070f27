/*
 * Renders the genre picker for the current content type. GenreSelector receives the selected
 * genres as a Set<String>, a toggle callback and a focus id built from the first entry of
 * themeKeywords. The toggle lambda is built only when composer.T() returns e0.l_2.a.
 */
package com.talvinex.hegemonlauncher.ui.screens.discover

import C.C_2
import e0.c0_2
import e0.q_2

internal class ThemeSection(
  private val criteria: c0_2,
  private val selectedGenres: c0_2,
) : Function3<C_2, q_2, Int, Unit> {

  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(
      scope: C_2,
      composer: q_2,
      changed: Int
  ) {
    if (composer.Y((changed and 1), (changed and 17) != 16)) {
      composer.f0(-1148839944, (criteria.value as DiscoveryCriteria).contentType)
      val contentType = (criteria.value as DiscoveryCriteria).contentType
      val genres = selectedGenres.value as Set<String>
      composer.h0(-1148831914)
      var onGenreToggle = composer.T()
      if (onGenreToggle == e0.l_2.a) {
        // Each call stores a new set: a genre already present is removed, an absent one is added.
        onGenreToggle = { genre: String ->
          val current = selectedGenres.value as Set<String>
          selectedGenres.value =
              if (current.contains(genre)) current - genre
              else current + genre
        }
        composer.r0(onGenreToggle)
      }
      composer.r(false)
      // themeKeywords must be non-empty, since first() throws NoSuchElementException on an empty
      // list.
      GenreSelector(
          contentType,
          genres,
          onGenreToggle as (String) -> Unit,
          "filter_theme_${themeKeywords.first().id}",
          composer,
          384)
      composer.r(false)
    } else {
      composer.b0()
    }
  }
}
