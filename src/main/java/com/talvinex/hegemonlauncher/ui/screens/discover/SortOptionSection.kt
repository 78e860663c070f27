package com.talvinex.hegemonlauncher.ui.screens.discover

import C.C_2
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import e0.c0_2
import e0.q_2

internal class SortOptionSection(private val criteria: c0_2) : Function3<C_2, q_2, Int, Unit> {

  @Suppress("UNCHECKED_CAST")
  override operator fun invoke(
      scope: C_2,
      composer: q_2,
      changed: Int
  ) {
    if (composer.Y((changed and 1), (changed and 17) != 16)) {
      composer.f0(-1148981125, (criteria.value as DiscoveryCriteria).contentType)
      // Options are laid out three per row. With five options the rows hold indices 0, 1, 2 and 3,
      // 4.
      val maxPerRow = 3
      val sortOptions = SortOption.values().toList()
      val optionTexts =
          mapOf(
              SortOption.POPULARITY_DESC to I6.N_2.b(R.string.sort_popularity, composer),
              SortOption.RATING_DESC to I6.N_2.b(R.string.sort_rating, composer),
              SortOption.RELEASE_DATE_DESC to I6.N_2.b(R.string.sort_release_date, composer),
              SortOption.TITLE_ASC to I6.N_2.b(R.string.sort_title, composer),
              SortOption.UPCOMING to I6.N_2.b(R.string.sort_upcoming, composer))

      // Column layout node with 8dp spacing between the rows
      val spacing = 8f
      val columnArrangement = C.j.i(spacing)
      val modifier = s0.o_2.a
      val columnPolicy = C.A_2.a(columnArrangement, s0.c_2.G, composer, 6)
      val columnKeyHash = composer.T.hashCode()
      val columnLocalMap = composer.m()
      val columnModifier = s0.a_2.d(composer, modifier)
      val columnConstructor = S0.g_2.b
      composer.k0()
      if (composer.S) {
        composer.l(columnConstructor)
      } else {
        composer.u0()
      }
      e0.r_2.N(S0.g_2.f, composer, columnPolicy)
      e0.r_2.N(S0.g_2.e, composer, columnLocalMap)
      e0.r_2.z(composer, columnKeyHash, S0.g_2.g)
      e0.r_2.J(composer, S0.g_2.h)
      e0.r_2.N(S0.g_2.d, composer, columnModifier)

      composer.h0(1577235057)
      for ((rowIndex, rowOptions) in
      sortOptions.toList().chunked(maxPerRow).withIndex()) {
        // Row layout node with 8dp spacing between the chips
        val rowPolicy = C.r0_2.a(C.j.i(spacing), s0.c_2.D, composer, 6)
        val rowKeyHash = composer.T.hashCode()
        val rowLocalMap = composer.m()
        val rowModifier = s0.a_2.d(composer, modifier)
        val rowConstructor = S0.g_2.b
        composer.k0()
        if (composer.S) {
          composer.l(rowConstructor)
        } else {
          composer.u0()
        }
        e0.r_2.N(S0.g_2.f, composer, rowPolicy)
        e0.r_2.N(S0.g_2.e, composer, rowLocalMap)
        e0.r_2.z(composer, rowKeyHash, S0.g_2.g)
        e0.r_2.J(composer, S0.g_2.h)
        e0.r_2.N(S0.g_2.d, composer, rowModifier)

        composer.h0(564529027)
        for ((index, sortOption) in rowOptions.withIndex()) {
          // This flat index is used in tags. For example, row 1, index 1 gives 4.
          val globalIndex = rowIndex * maxPerRow + index

          val customActions =
              mutableMapOf<NavigationDirection, String>()

          // LEFT and RIGHT stay within the row, so the chips at each end of a row get no target on
          // that side.
          if (index > 0) {
            customActions[NavigationDirection.LEFT] =
                "filter_sort_option_${globalIndex - 1}"
          }
          if (index < rowOptions.size - 1) {
            customActions[NavigationDirection.RIGHT] =
                "filter_sort_option_${globalIndex + 1}"
          }

          if (rowIndex > 0) {
            val previousRowIndex = (rowIndex - 1) * maxPerRow + index
            if (previousRowIndex < sortOptions.size) {
              customActions[NavigationDirection.UP] =
                  "filter_sort_option_$previousRowIndex"
            }
          } else {
            // The first row points UP to the content type chips: option 0 goes to movies, all
            // others go to TV.
            customActions[NavigationDirection.UP] =
                if (index == 0) "filter_content_type_movies"
                else "filter_content_type_tv"
          }

          // The option below in the same column. For example, option 1 gives 4. Option 2 gives 5,
          // which does not exist, so it falls to the genre row.
          val nextRowIndex = (rowIndex + 1) * maxPerRow + index
          if (nextRowIndex < sortOptions.size) {
            customActions[NavigationDirection.DOWN] =
                "filter_sort_option_$nextRowIndex"
          } else {
            // The grid's bottom edge hands focus to a genre chip whose tag depends on the content
            // type.
            customActions[NavigationDirection.DOWN] =
                if ((criteria.value as DiscoveryCriteria).contentType ==
                    ContentType.MOVIES)
                    "filter_genre_28"
                else "filter_genre_10759"
          }

          val selected = (criteria.value as DiscoveryCriteria).sortBy == sortOption
          composer.h0(1869162179)
          // Unlike the content type callbacks, this one captures sortOption, so it is rebuilt
          // whenever the option changes.
          val optionChanged = composer.g(sortOption)
          var onClick = composer.T()
          if (optionChanged || onClick == e0.l_2.a) {
            onClick = {
              criteria.value =
                  (criteria.value as DiscoveryCriteria).copy(
                      sortBy = sortOption, pageNumber = 1)
            }
            composer.r0(onClick)
          }
          composer.r(false)
          // If an option has no string resource mapping, displayName is used instead.
          FilterChip(
              0,
              onClick as () -> Unit,
              composer,
              optionTexts[sortOption] ?: sortOption.displayName,
              "filter_sort_option_$globalIndex",
              customActions,
              selected)
        }
        composer.r(false)
        composer.r(true)
      }
      com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.w(composer, false, true, false)
    } else {
      composer.b0()
    }
  }
}
