package com.talvinex.hegemonlauncher.ui.screens.discover

import C.C_2
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import e0.c0_2
import e0.q_2

internal class ContentTypeSection(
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
      // Row layout node with 8dp spacing between the chips
      val spacing = C.j.i(8f)
      val modifier = s0.o_2.a
      val measurePolicy = C.r0_2.a(spacing, s0.c_2.D, composer, 6)
      val compositeKeyHash = composer.T.hashCode()
      val localMap = composer.m()
      val materialized = s0.a_2.d(composer, modifier)
      val constructor = S0.g_2.b
      composer.k0()
      if (composer.S) {
        composer.l(constructor)
      } else {
        composer.u0()
      }
      e0.r_2.N(S0.g_2.f, composer, measurePolicy)
      e0.r_2.N(S0.g_2.e, composer, localMap)
      e0.r_2.z(composer, compositeKeyHash, S0.g_2.g)
      e0.r_2.J(composer, S0.g_2.h)
      e0.r_2.N(S0.g_2.d, composer, materialized)

      val moviesSelected = (criteria.value as DiscoveryCriteria).contentType == ContentType.MOVIES
      composer.h0(-1848350982)
      // Created once and cached in the composer. It reads criteria.value at click time, so it
      // never goes stale and needs no key.
      var onMoviesClick = composer.T()
      if (onMoviesClick == e0.l_2.a) {
        // Switching type clears the genres in both criteria and selectedGenres and resets to page
        // 1, so no genre picked under the other type survives.
        onMoviesClick = {
          criteria.value =
              (criteria.value as DiscoveryCriteria).copy(
                  contentType = ContentType.MOVIES,
                  genres = emptyList(),
                  pageNumber = 1)
          selectedGenres.value = emptySet<String>()
        }
        composer.r0(onMoviesClick)
      }
      composer.r(false)
      // RIGHT leads to the TV chip and DOWN to sort option 0. These tags must match the ids that
      // SortOptionSection builds.
      FilterChip(
          27696,
          onMoviesClick as () -> Unit,
          composer,
          I6.N_2.b(R.string.movies, composer),
          "filter_content_type_movies",
          mapOf(
              NavigationDirection.RIGHT to "filter_content_type_tv",
              NavigationDirection.UP to "filter_close_button",
              NavigationDirection.DOWN to "filter_sort_option_0"),
          moviesSelected)

      val tvSelected = (criteria.value as DiscoveryCriteria).contentType == ContentType.TV_SHOWS
      composer.h0(-1848321188)
      var onTvClick = composer.T()
      if (onTvClick == e0.l_2.a) {
        onTvClick = {
          criteria.value =
              (criteria.value as DiscoveryCriteria).copy(
                  contentType = ContentType.TV_SHOWS, genres = emptyList(), pageNumber = 1)
          selectedGenres.value = emptySet<String>()
        }
        composer.r0(onTvClick)
      }
      composer.r(false)
      // Mirrors the movies chip. Sort option 1 sits below this chip, so DOWN leads there.
      FilterChip(
          27696,
          onTvClick as () -> Unit,
          composer,
          I6.N_2.b(R.string.tv_shows, composer),
          "filter_content_type_tv",
          mapOf(
              NavigationDirection.LEFT to "filter_content_type_movies",
              NavigationDirection.UP to "filter_close_button",
              NavigationDirection.DOWN to "filter_sort_option_1"),
          tvSelected)
      composer.r(true)
    } else {
      composer.b0()
    }
  }
}
