/*
 * Renders the person's acting-credits row as one list item. invoke receives the item scope, the
 * composer and a changed bitmask, and either emits content or only calls composer.b0. The emitted
 * content is a node built from boxPolicy that holds a MovieRow of small poster cards, with a 16f
 * gap before it and a 24f gap after it. The row's title and credits are read from the moviesTitle
 * and actingMovieCredits holders, and its position comes from rowOrder. Its two callbacks are
 * stored in the composer and are rebuilt only when their inputs change.
 */
package com.talvinex.hegemonlauncher.ui.screens

import C.y0_2

import android.content.Context

import com.talvinex.hegemonlauncher.ui.components.movierow.CardSize
import com.talvinex.hegemonlauncher.ui.components.movierow.CardType
import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

import e0.c0_2
import e0.k1_2

internal class PersonDetailMoviesItem(
    private val personId: Int,
    private val onMovieClick: Function2<*, *, *>,
    private val viewModel: PersonDetailViewModel,
    private val context: Context,
    private val totalRows: Int,
    private val moviesTitle: c0_2,
    private val actingMovieCredits: k1_2,
    private val rowOrder: List<String>,
    private val isLoading: k1_2
) : Function3<E.c_2, e0.q_2, Int, Unit> {
    override fun invoke(
        itemScope: E.c_2,
        composer: e0.q_2,
        changed: Int
    ) {
        // With changed = 16, changed and 1 is 0 and (16 and 0x11) equals 16, so the second
        // argument is false; with changed = 17 it is true. When composer.Y returns false, the else
        // branch calls composer.b0 and nothing is emitted.
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            val modifier = s0.o_2.a
            C.d_2.i(composer, y0_2.g(modifier, 16f))

            val boxPolicy = C.r_2.d(s0.c_2.i, false)
            val keyHash = composer.T.hashCode()
            val localMap = composer.m()
            val materialized = s0.a_2.d(composer, modifier)
            val nodeFactory = S0.g_2.b
            composer.k0()
            // composer.S selects between passing nodeFactory to composer.l and calling
            // composer.u0. The five e0.r_2 calls after it then set policy, local map, key hash,
            // update and modifier in that order.
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.u0()
            }
            e0.r_2.N(S0.g_2.f, composer, boxPolicy)
            e0.r_2.N(S0.g_2.e, composer, localMap)
            e0.r_2.z(composer, keyHash, S0.g_2.g)
            e0.r_2.J(composer, S0.g_2.h)
            e0.r_2.N(S0.g_2.d, composer, materialized)

            val title = moviesTitle.value as String
            val movies = N9.a_2.a(actingMovieCredits.value as List<*>)
            val idxWords = rowOrder.indexOf("movies")
            // A rowOrder with no "movies" entry gives -1, which is clamped to 0. For ["knownfor",
            // "movies"] the row index is 1.
            val actual_0 = if (idxWords < 0) 0 else idxWords
            // For personId 42 this gives "movie_row_42". The profile item uses the same id for its
            // row, so the two rows are told apart only by their row index.
            val rowId = "movie_row_$personId"
            val loading = isLoadingValue(isLoading)
            composer.h0(1835173935)
            val clickChanged = composer.g(onMovieClick)
            var onItemClick = composer.T()
            val empty = e0.l_2.a
            if (clickChanged || onItemClick == empty) {
                onItemClick = MovieClickAdapter(3, onMovieClick)
                composer.r0(onItemClick)
            }
            val onItemClickAction = onItemClick as Function1<*, *>
            composer.r(false)
            composer.h0(1835184413)
            // Using `or` rather than `||` means both composer.i checks run on every pass, even
            // when the first one is already true.
            val rowChanged = composer.i(viewModel) or composer.i(context)
            var onRowAction = composer.T()
            if (rowChanged || onRowAction == empty) {
                onRowAction = ViewModelTitleAction(viewModel, context, moviesTitle, 0)
                composer.r0(onRowAction)
            }
            val onRowActionCallback = onRowAction as Function1<*, *>
            composer.r(false)
            MovieRow(
                title, movies, onItemClickAction, onRowActionCallback, null, actual_0, totalRows, null, false, null, 0,
                null, loading, rowId, CardType.POSTER, CardSize.SMALL, null, null, null, null, null, null, null, null,
                null, null, false, null, false, 2, null, null, null, 0L, false, false, false, composer, 0, 1769472,
                1572864, 384, 2080251684, 509
            )
            composer.r(true)

            C.d_2.i(composer, y0_2.g(modifier, 24f))
        } else {
            composer.b0()
        }
    }
}
