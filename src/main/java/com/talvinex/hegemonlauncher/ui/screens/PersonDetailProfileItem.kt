/*
 * Renders the person detail header as one list item. It is a full-width row whose left column,
 * 200f wide, shows the profile image, the name and optional birth and death lines, and whose
 * weighted right column shows a "known for" MovieRow. The image is focusable under the id
 * "person_profile_image", calls ContextStateAction with showBiographyDialog on click, and is
 * loaded by g3_2.c through a PersonDetailImageRequest sized from that 200f. Values are read from
 * the k1_2 and c0_2 holders on each pass, and every callback or model is kept in the composer and
 * rebuilt only when the values it is keyed on change. When composer.Y returns false, only
 * composer.b0 runs.
 */
package com.talvinex.hegemonlauncher.ui.screens

import C.r0_2
import C.y0_2

import G6.T2_2
import G6.g3_2

import T0.l0_2

import W.b2_2
import W.c2_2
import W.d2_2

import android.content.Context

import com.talvinex.hegemonlauncher.ui.components.movierow.MovieRow
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.focusId
import com.talvinex.hegemonlauncher.ui.focus.tvFocusable
import com.talvinex.hegemonlauncher.ui.skin.LocalSkin
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.viewmodel.PersonDetailViewModel

import e0.c0_2
import e0.k1_2

internal class PersonDetailProfileItem(
    private val personId: Int,
    private val context: Context,
    private val showBiographyDialog: c0_2,
    private val profilePath: k1_2,
    private val currentFocusId: k1_2,
    private val name: k1_2,
    private val formattedBirthInfo: k1_2,
    private val formattedDeathInfo: k1_2,
    private val knownForMovies: k1_2,
    private val onMovieClick: Function2<*, *, *>,
    private val viewModel: PersonDetailViewModel,
    private val totalRows: Int,
    private val knownForTitle: c0_2,
    private val rowOrder: List<String>,
    private val isLoading: k1_2
) : Function3<E.c_2, e0.q_2, Int, Unit> {
    override fun invoke(
        itemScope: E.c_2,
        composer: e0.q_2,
        changed: Int
    ) {
        // This is the same gate as in the movies item: with changed = 16 the second argument is
        // false, and the else branch calls composer.b0.
        if (composer.Y(changed and 1, (changed and 0x11) != 16)) {
            val modifier = s0.o_2.a
            val fullWidth = y0_2.e(modifier, 1.0f)
            val spacing = 16f
            // The same 16f spacing value is reused for the gap under the image, so changing
            // spacing moves both.
            val rowModifier = C.d_2.C(fullWidth, spacing, 0.0f, 2)
            val rowArrangement = C.j.i(24f)

            // Outer row: profile column on the left, "known for" row on the right
            val rowPolicy = r0_2.a(rowArrangement, s0.c_2.D, composer, 6)
            val rowKeyHash = composer.T.hashCode()
            val rowLocalMap = composer.m()
            val rowMaterialized = s0.a_2.d(composer, rowModifier)
            val nodeFactory = S0.g_2.b
            composer.k0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.u0()
            }
            val setMeasurePolicy = S0.g_2.f
            e0.r_2.N(setMeasurePolicy, composer, rowPolicy)
            val setLocalMap = S0.g_2.e
            e0.r_2.N(setLocalMap, composer, rowLocalMap)
            val setKeyHash = S0.g_2.g
            e0.r_2.z(composer, rowKeyHash, setKeyHash)
            val nodeUpdate = S0.g_2.h
            e0.r_2.J(composer, nodeUpdate)
            val setModifier = S0.g_2.d
            e0.r_2.N(setModifier, composer, rowMaterialized)

            // Profile column: image, name and life dates
            val profileSize = 200f
            // profileSize fixes the column at 200f. The image size and the pixel size requested
            // from the loader are derived from the same constant, so they stay in step.
            val columnModifier = y0_2.r(modifier, profileSize)
            val columnAlignment = s0.c_2.H
            val columnArrangement = C.j.c
            val columnPolicy = C.A_2.a(columnArrangement, columnAlignment, composer, 48)
            val columnKeyHash = composer.T.hashCode()
            val columnLocalMap = composer.m()
            val columnMaterialized = s0.a_2.d(composer, columnModifier)
            composer.k0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, columnPolicy)
            e0.r_2.N(setLocalMap, composer, columnLocalMap)
            // This call receives columnKeyHash, setKeyHash and nodeUpdate, the same values the
            // outer row passed separately to e0.r_2.z and e0.r_2.J.
            t0.n_2.m(columnKeyHash, composer, setKeyHash, composer, nodeUpdate)
            e0.r_2.N(setModifier, composer, columnMaterialized)

            // The id "person_profile_image" appears in three places: here, in tvFocusable and as
            // an argument to the known-for MovieRow. Renaming it means changing all three.
            val imageModifier = y0_2.o(focusId(modifier, "person_profile_image"), profileSize)
            val shape = J.f_2.a
            // The focus targets share the "movie_row_$personId" prefix passed as rowId to the
            // MovieRows, with suffixes for row 0 and row 1 and their first item. For personId 42,
            // RIGHT leads to "movie_row_42_0_item_0" and DOWN to "movie_row_42_1_item_0".
            val navigation = mapOf(
                NavigationDirection.UP to "back_button",
                NavigationDirection.RIGHT to "movie_row_${personId}_0_item_0",
                NavigationDirection.DOWN to "movie_row_${personId}_1_item_0"
            )
            composer.h0(1120920509)
            val contextChanged = composer.i(context)
            var onProfileClick = composer.T()
            val empty = e0.l_2.a
            // The click action is rebuilt only when context changed or the stored value is still
            // the empty marker. Otherwise the instance stored by composer.r0 on an earlier pass is
            // reused.
            if (contextChanged || onProfileClick == empty) {
                onProfileClick = ContextStateAction(2, context, showBiographyDialog)
                composer.r0(onProfileClick)
            }
            val onProfileClickAction = onProfileClick as Function0<*>
            composer.r(false)
            // The same shape is passed in two slots. The image id and "person_profile_info_area"
            // are given as the first two string arguments, and onProfileClickAction is the click
            // handler.
            val focusModifier = tvFocusable(
                modifier,
                "person_profile_image",
                "person_profile_info_area",
                0,
                navigation,
                null,
                false,
                onProfileClickAction,
                null,
                shape,
                false,
                null,
                shape,
                null,
                false,
                245396
            )

            // The skin decides whether the focus decoration is clipped to the image shape
            composer.h0(-1714760501)
            val skin: ResolvedSkin = LocalSkin.current(composer)
            // When both skin flags are false, shape is applied to imageModifier and focusModifier
            // is added after it. When either flag is true, focusModifier is joined to
            // imageModifier first and shape is applied to the combined chain. For example,
            // clipsFocus true with clipsFocusToShape false takes the else branch.
            val clippedImage = if (!skin.focusStyle().clipsFocus() && !skin.clipsFocusToShape()) {
                w0.f_2.b(imageModifier, shape).e(focusModifier)
            } else {
                w0.f_2.b(imageModifier.e(focusModifier), shape)
            }
            composer.r(false)

            val boxAlignment = s0.c_2.i
            val boxPolicy = C.r_2.d(boxAlignment, false)
            val boxKeyHash = composer.T.hashCode()
            val boxLocalMap = composer.m()
            val boxMaterialized = s0.a_2.d(composer, clippedImage)
            composer.k0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, boxPolicy)
            e0.r_2.N(setLocalMap, composer, boxLocalMap)
            t0.n_2.m(boxKeyHash, composer, setKeyHash, composer, nodeUpdate)
            e0.r_2.N(setModifier, composer, boxMaterialized)
            (currentFocusId.value as String?) == "person_profile_image"
            // sizePx is computed from profileSize with the value read at l0_2.h. It is then handed
            // to PersonDetailImageRequest, which requests a px-by-px square.
            val sizePx = (composer.k(l0_2.h) as p1.c_2).l0(profileSize)
            val contentScale = Q0.g_2.a
            val imageAlignment = s0.c_2.y
            val imageOptions = v8.p_2(imageAlignment, null, contentScale, null, 0.0f, 122)
            val fillSize = y0_2.c
            composer.h0(1606497253)
            val pathChanged = composer.g(profilePath)
            var profileModel = composer.T()
            // The model provider is rebuilt only when profilePath changed. StateReader is given
            // the holder itself, not its current value.
            if (pathChanged || profileModel == empty) {
                profileModel = StateReader(1, profilePath)
                composer.r0(profileModel)
            }
            val profileModelProvider = profileModel as Function0<*>
            composer.r(false)
            // g3_2.c gets the provider for the image model, fillSize, the sized request and
            // imageOptions built from imageAlignment and contentScale.
            g3_2.c(
                profileModelProvider,
                fillSize,
                null,
                null,
                PersonDetailImageRequest(sizePx),
                null,
                imageOptions,
                null,
                null,
                null,
                null,
                composer,
                48,
                0,
                16236
            )
            composer.r(true)

            C.d_2.i(composer, y0_2.g(modifier, spacing))
            val nameText = name.value as String
            val typography = d2_2.b
            // The name uses the typography field e, while the birth and death lines below use
            // field i with the text color passed together with 0.8f.
            val titleStyle = (composer.k(typography) as c2_2).e
            val bold = h1.x_2.C
            val textColor = Pal.textColor()
            b2_2.b(
                nameText,
                y0_2.e(modifier, 1.0f),
                textColor,
                0L,
                null,
                bold,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                titleStyle,
                composer,
                196656,
                0,
                65496
            )

            C.d_2.i(composer, y0_2.g(modifier, 8f))
            composer.h0(1121012835)
            // An empty formatted string leaves out both the line and its text node. The 8f gap
            // above is still emitted.
            if ((formattedBirthInfo.value as String).length > 0) {
                val birthInfo = formattedBirthInfo.value as String
                val bodyStyle = (composer.k(typography) as c2_2).i
                val dimmedColor = z0.t_2.c(Pal.textColor(), 0.8f)
                b2_2.b(
                    birthInfo,
                    y0_2.e(modifier, 1.0f),
                    dimmedColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyStyle,
                    composer,
                    48,
                    0,
                    65528
                )
            }
            // This composer.r(false) sits outside the if, so the block opened by composer.h0 is
            // closed whether or not the birth line was drawn. The death line block below follows
            // the same rule.
            composer.r(false)
            composer.h0(1121028323)
            if ((formattedDeathInfo.value as String).length > 0) {
                val deathInfo = formattedDeathInfo.value as String
                val bodyStyle = (composer.k(typography) as c2_2).i
                val dimmedColor = z0.t_2.c(Pal.textColor(), 0.8f)
                b2_2.b(
                    deathInfo,
                    y0_2.e(modifier, 1.0f),
                    dimmedColor,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    bodyStyle,
                    composer,
                    48,
                    0,
                    65528
                )
            }
            composer.r(false)
            composer.r(true)

            // Right column takes the remaining width
            if (!(1.0f > 0.0)) {
                D.a_2.a("invalid weight; must be greater than zero")
            }
            // The weight of 1.0f is combined with fill true, so this column shares whatever width
            // the row has left after the 200f column and the 24f arrangement gap.
            val weighted = C.b0_2(T2_2.f(1.0f, Float.MAX_VALUE), true)
            val rightPolicy = C.A_2.a(columnArrangement, s0.c_2.G, composer, 0)
            val rightKeyHash = composer.T.hashCode()
            val rightLocalMap = composer.m()
            val rightMaterialized = s0.a_2.d(composer, weighted)
            composer.k0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, rightPolicy)
            e0.r_2.N(setLocalMap, composer, rightLocalMap)
            t0.n_2.m(rightKeyHash, composer, setKeyHash, composer, nodeUpdate)
            e0.r_2.N(setModifier, composer, rightMaterialized)

            composer.h0(1121050200)
            // With an empty knownForMovies list, the right column is still created but holds no
            // MovieRow.
            if (!(knownForMovies.value as List<*>).isEmpty()) {
                val knownForPolicy = C.r_2.d(boxAlignment, false)
                val knownForKeyHash = composer.T.hashCode()
                val knownForLocalMap = composer.m()
                val knownForMaterialized = s0.a_2.d(composer, modifier)
                composer.k0()
                if (composer.S) {
                    composer.l(nodeFactory)
                } else {
                    composer.u0()
                }
                e0.r_2.N(setMeasurePolicy, composer, knownForPolicy)
                e0.r_2.N(setLocalMap, composer, knownForLocalMap)
                t0.n_2.m(knownForKeyHash, composer, setKeyHash, composer, nodeUpdate)
                e0.r_2.N(setModifier, composer, knownForMaterialized)
                val title = knownForTitle.value as String
                val movies = knownForMovies.value as List<*>
                movies.size
                movies.hashCode()
                val movieList = N9.a_2.a(movies)
                // A rowOrder with no "knownfor" entry gives -1, which is clamped to 0. For
                // ["movies"], both this row and the movies row then report index 0.
                val index = rowOrder.indexOf("knownfor")
                val rowIndex = if (index < 0) 0 else index
                val loading = isLoadingValue(isLoading)
                val rowId = "movie_row_$personId"
                composer.h0(1606600173)
                val clickChanged = composer.g(onMovieClick)
                var onItemClick = composer.T()
                if (clickChanged || onItemClick == empty) {
                    onItemClick = MovieClickAdapter(2, onMovieClick)
                    composer.r0(onItemClick)
                }
                val onItemClickAction = onItemClick as Function1<*, *>
                composer.r(false)
                composer.h0(1606612048)
                // The row action also depends on knownForMovies. Because `or` is used, all three
                // checks run on every pass.
                val rowChanged = composer.i(viewModel) or composer.i(context) or composer.g(knownForMovies)
                var onRowAction = composer.T()
                if (rowChanged || onRowAction == empty) {
                    onRowAction = ViewModelRowAction(viewModel, context, knownForTitle, knownForMovies, 4)
                    composer.r0(onRowAction)
                }
                val onRowActionCallback = onRowAction as Function1<*, *>
                composer.r(false)
                // Unlike the movies row, no CardType or CardSize is passed here, and
                // "person_profile_image" is passed, tying the row to the image's focus id.
                MovieRow(
                    title, movieList, onItemClickAction, onRowActionCallback, null, rowIndex, totalRows, null, false,
                    null, 0, null, loading, rowId, null, null, null, null, null, null, "person_profile_image", null,
                    null, null, null, null, false, null, false, 2, null, null, null, 0L, false, false, false,
                    composer, 0, 0, 1575936, 384, 2071961380, 509
                )
                composer.r(true)
            }
            com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.w(composer, false, true, true)
        } else {
            composer.b0()
        }
    }
}
