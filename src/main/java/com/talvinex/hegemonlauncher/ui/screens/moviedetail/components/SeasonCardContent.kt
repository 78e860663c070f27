/*
 * Emits one season card as a function of a composer and a changed mask: a column holding a poster
 * box, then the season title and the episode count. The box holds the season image, an indicator
 * shown when the card is in the viewport without focus, and a badge shown once every episode is
 * watched. What differs between cards comes from the five constructor values, with colors and
 * shapes taken from Pal, Shp and SkinHolder. Each of the three node blocks, column, box and badge,
 * starts with the same k0 branch and is matched later by an r(true) call.
 */
package com.talvinex.hegemonlauncher.ui.screens.moviedetail.components

import C.A_2
import C.j
import C.w_2
import C.y0_2
import G6.g3_2
import I6.N_2
import Q0.O_2
import Q0.V_2
import S0.g_2
import T0.l0_2
import W.b2_2
import W.c2_2
import W.d2_2
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.globalscrobble.MergedLambda
import com.talvinex.hegemonlauncher.model.Season
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import e0.l_2
import e0.q_2
import h1.x_2
import o1.k_2
import s0.h
import s0.o_2
import s0.r_2
import t0.n_2
import v8.p_2
import w.y_2
import z0.t_2

internal class SeasonCardContent(
    private val season: Season,
    private val isSelected: Boolean,
    private val isInViewport: Boolean,
    private val hasFocus: Boolean,
    private val watchedCount: Int,
) : (q_2, Int) -> Unit {
    override fun invoke(composer: q_2, changed: Int) {
        // The body runs only when composer.Y returns true for bit 0 of changed and for a test that
        // is false only when the low two bits are exactly 2: changed 2 gives Y(0, false), changed
        // 1 gives Y(1, true). Otherwise only composer.b0() runs.
        if (composer.Y(changed and 1, (changed and 3) != 2)) {
            val columnAlignment: h = s0.c_2.H
            val modifier: o_2 = o_2.a
            val spacing = 8f
            // spacing, 8f, pads the column's start, end and bottom with 11f on top, and is reused
            // for the indicator offset and the gap under the poster, so changing it moves all
            // three.
            val columnModifier: r_2 = C.d_2.D(modifier, spacing, 11f, spacing, spacing)
            val season = this.season
            val isSelected = this.isSelected
            val isInViewport = this.isInViewport
            val hasFocus = this.hasFocus
            val watchedCount = this.watchedCount
            val columnMeasurePolicy = A_2.a(j.c, columnAlignment, composer, 48)
            val columnHash = composer.T.hashCode()
            val columnLocals = composer.m()
            val columnMaterialized = s0.a_2.d(composer, columnModifier)
            val nodeConstructor = g_2.b
            // When composer.S is true, nodeConstructor goes to composer.l, else composer.u0 runs;
            // the box and badge repeat this branch with the same constructor and the same four g_2
            // setters.
            composer.k0()
            if (composer.S) {
                composer.l(nodeConstructor)
            } else {
                composer.u0()
            }
            val setMeasurePolicy = g_2.f
            e0.r_2.N(setMeasurePolicy, composer, columnMeasurePolicy)
            val setLocals = g_2.e
            e0.r_2.N(setLocals, composer, columnLocals)
            val setHash = g_2.g
            e0.r_2.z(composer, columnHash, setHash)
            val applyHash = g_2.h
            e0.r_2.J(composer, applyHash)
            val setModifier = g_2.d
            e0.r_2.N(setModifier, composer, columnMaterialized)

            // Poster box
            val posterHeight = 150f
            val posterModifier = y0_2.e(y0_2.g(modifier, posterHeight), 1.0f)
            val clippedPoster = w0.f_2.b(posterModifier, Shp.card)
            val centerAlignment: s0.j = s0.c_2.i
            val boxMeasurePolicy: O_2 = C.r_2.d(centerAlignment, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.m()
            val boxMaterialized = s0.a_2.d(composer, clippedPoster)
            composer.k0()
            if (composer.S) {
                composer.l(nodeConstructor)
            } else {
                composer.u0()
            }
            e0.r_2.N(setMeasurePolicy, composer, boxMeasurePolicy)
            e0.r_2.N(setLocals, composer, boxLocals)
            n_2.m(boxHash, composer, setHash, composer, applyHash)
            e0.r_2.N(setModifier, composer, boxMaterialized)
            val boxScope = w_2.a
            // Width and height both go through density.l0, with 104f and posterHeight, 150f, so
            // the height follows the box if posterHeight changes but the width does not.
            val density = composer.k(l0_2.h) as p1.c_2
            val imageWidthPx = density.l0(104f)
            val imageHeightPx = density.l0(posterHeight)
            val contentScale: V_2 = Q0.g_2.a
            val imageAlignment: s0.j = s0.c_2.y
            val imageOptions = p_2(imageAlignment, null, contentScale, null, 0.0f, 122)
            val imageModifier = w0.f_2.b(y0_2.c, Shp.card)
            composer.h0(-1870151900)
            val seasonChanged = composer.g(season)
            var imageModel: Any? = composer.T()
            // A new MergedLambda(12, season) is built and passed to composer.r0 only when
            // composer.g(season) is true or composer.T() gave l_2.a; otherwise the value from
            // composer.T() is used, and the cast below throws if it is not a no-argument function.
            if (seasonChanged || imageModel == l_2.a) {
                imageModel = MergedLambda(12, season)
                composer.r0(imageModel)
            }
            @Suppress("UNCHECKED_CAST")
            val imageModelProvider = imageModel as () -> Any?
            composer.r(false)
            g3_2.c(
                imageModelProvider, imageModifier, null, null,
                SeasonCardImageLambda(imageWidthPx, imageHeightPx), null,
                imageOptions, null, null,
                null, null, composer, 0, 0, 16236,
            )

            // Side indicator while the card is in the viewport without focus
            composer.h0(-1870128229)
            // isInViewport true with hasFocus true draws nothing; the h0 and r(false) around this
            // check run either way.
            if (isInViewport && !hasFocus) {
                val indicatorModifier = C.d_2.x(boxScope.a(y0_2.o(modifier, 6f), s0.c_2.w), -8f, spacing)
                C.r_2.a(y_2.g(indicatorModifier, t_2.c(Pal.highlight, 0.7f), Shp.small), composer, 0)
            }
            composer.r(false)

            // Watched badge once every episode of the season is watched
            val isFullyWatched = watchedCount >= season.episodeCount && season.episodeCount > 0
            composer.h0(-1870104694)
            // The episodeCount > 0 test keeps a season with no episodes from showing the badge
            // when watchedCount is also 0; with episodeCount 10, a count of 10 or more shows it
            // and 9 does not.
            if (isFullyWatched) {
                val badgeAligned = boxScope.a(modifier, centerAlignment)
                val badgePadding = 6f
                val badgeOuter = C.d_2.A(badgeAligned, badgePadding)
                val brushFactory = z0.p_2.Companion
                // Gradient ends are read from SkinHolder.current each time this branch runs.
                val gradientColors = arrayOf(
                    t_2(SkinHolder.current.gradientStart),
                    t_2(SkinHolder.current.gradientEnd),
                )
                val badgeModifier = C.d_2.B(
                    y_2.f(
                        badgeOuter,
                        z0.o_2.a(brushFactory, a.a_2.h(gradientColors), 0.0f, 0.0f, 14),
                        Shp.small,
                        4,
                    ),
                    badgePadding,
                    2f,
                )
                val badgeMeasurePolicy = C.r_2.d(centerAlignment, false)
                val badgeHash = composer.T.hashCode()
                val badgeLocals = composer.m()
                val badgeMaterialized = s0.a_2.d(composer, badgeModifier)
                composer.k0()
                if (composer.S) {
                    composer.l(nodeConstructor)
                } else {
                    composer.u0()
                }
                e0.r_2.N(setMeasurePolicy, composer, badgeMeasurePolicy)
                e0.r_2.N(setLocals, composer, badgeLocals)
                n_2.m(badgeHash, composer, setHash, composer, applyHash)
                e0.r_2.N(setModifier, composer, badgeMaterialized)
                val badgeText = N_2.b(R.string.watched_badge, composer)
                val badgeStyle: d1.O_2 = (composer.k(d2_2.b) as c2_2).m
                val badgeWeight: x_2 = x_2.C
                b2_2.b(
                    badgeText, null, 0L, 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0, 0,
                    d1.O_2.a(badgeStyle, Pal.text, 0L, badgeWeight, null, 0L, null, 0L, null, null, 16777210),
                    composer, 0, 0, 65534,
                )
                // The badge's r(true) comes here, the box's after the next r(false), the column's
                // at the end, the reverse of the order they were opened.
                composer.r(true)
            }
            composer.r(false)
            composer.r(true)
            C.d_2.i(composer, y0_2.g(modifier, spacing))

            // Season title
            val title = season.name
            val titleStyle: d1.O_2
            // Both branches call h0 with their own constant and share the r(false) below, so
            // selected and unselected cards make the same number of calls; selected titles take
            // field g of the c2_2 value, others h.
            if (isSelected) {
                composer.h0(1642377593)
                titleStyle = (composer.k(d2_2.b) as c2_2).g
            } else {
                composer.h0(1642378873)
                titleStyle = (composer.k(d2_2.b) as c2_2).h
            }
            composer.r(false)
            b2_2.b(
                title, null, Pal.text, 0L, null,
                if (isSelected) x_2.C else x_2.z, null, 0L, null, k_2(3), 0L, 2,
                false, 1, 0, titleStyle, composer, 0, 3120, 54746,
            )

            // Episode count
            val episodesText = N_2.c(
                R.string.episodes_count_format,
                arrayOf<Any?>(season.episodeCount),
                composer,
            )
            // The count text gets episodeCount as its only format argument, so 0 is shown as is;
            // the style branch again shares one r(false), taking field j when selected and l
            // otherwise.
            val episodesStyle: d1.O_2
            if (isSelected) {
                composer.h0(1642395125)
                episodesStyle = (composer.k(d2_2.b) as c2_2).j
            } else {
                composer.h0(1642396279)
                episodesStyle = (composer.k(d2_2.b) as c2_2).l
            }
            composer.r(false)
            val textColor = Pal.text
            // Unselected cards pass Pal.text with 0.7f through t_2.c, the same call the indicator
            // color uses; selected ones pass Pal.text unchanged.
            b2_2.b(
                episodesText, null, if (!isSelected) t_2.c(textColor, 0.7f) else textColor, 0L, null,
                if (isSelected) x_2.A else x_2.z, null,
                0L, null, k_2(3), 0L, 2, false, 1,
                0, episodesStyle,
                composer,
                0, 3120, 54746,
            )
            composer.r(true)
        } else {
            composer.b0()
        }
    }
}
