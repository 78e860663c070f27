/*
 * Lays out one subtitle choice as a full-width row holding a weighted column and then, when
 * isSelected is true, a "Selected" icon. The column shows the title and, for a non-null source, a
 * row of badges. A null subtitleSource shows "None" and skips the badges. Each of the three nested
 * containers repeats the same steps on p2 with the constructor and setters read from S0.g_2. Every
 * p2.h0 and container start is closed by its own p2.r call, so any added or removed branch must
 * keep those calls paired.
 */
package com.talvinex.hegemonlauncher.ui.player

import com.talvinex.hegemonlauncher.util.SubtitleSource
import java.util.Locale

internal class SubtitleItemContent(
    private val isSelected: Boolean,
    private val subtitleSource: SubtitleSource?
) : Function3<C.C_2, e0.q_2, Int, Unit> {
    override fun invoke(p1: C.C_2, p2: e0.q_2, p3: Int) {
        if (p2.Y(p3 and 1, (p3 and 0x11) != 16)) {
            val companion = s0.o_2.a
            val rowModifier = C.d_2.A(C.y0_2.e(companion, 1.0f), 12f)

            // Outer row
            val rowPolicy = C.r0_2.a(C.j.f, s0.c_2.E, p2, 54)
            val rowHash = p2.T.hashCode()
            val rowLocals = p2.m()
            val rowMaterialized = s0.a_2.d(p2, rowModifier)
            val constructor = S0.g_2.b
            p2.k0()
            if (p2.S) {
                p2.l(constructor)
            } else {
                p2.u0()
            }
            val setMeasurePolicy = S0.g_2.f
            e0.r_2.N(setMeasurePolicy, p2, rowPolicy)
            val setLocals = S0.g_2.e
            e0.r_2.N(setLocals, p2, rowLocals)
            val setHash = S0.g_2.g
            e0.r_2.z(p2, rowHash, setHash)
            val applyHash = S0.g_2.h
            e0.r_2.J(p2, applyHash)
            val setModifier = S0.g_2.d
            e0.r_2.N(setModifier, p2, rowMaterialized)

            if (!(1.0f > 0.0)) {
                D.a_2.a("invalid weight; must be greater than zero")
            }
            // This weight becomes the column's modifier, while the outer row uses rowModifier
            // built from a full-width factor and 12f.
            val weight = C.b0_2(G6.T2_2.f(1.0f, Float.MAX_VALUE), true)

            // Weighted column with title and badges
            val columnPolicy = C.A_2.a(C.j.c, s0.c_2.G, p2, 0)
            val columnHash = p2.T.hashCode()
            val columnLocals = p2.m()
            val columnMaterialized = s0.a_2.d(p2, weight)
            p2.k0()
            if (p2.S) {
                p2.l(constructor)
            } else {
                p2.u0()
            }
            e0.r_2.N(setMeasurePolicy, p2, columnPolicy)
            e0.r_2.N(setLocals, p2, columnLocals)
            t0.n_2.m(columnHash, p2, setHash, p2, applyHash)
            e0.r_2.N(setModifier, p2, columnMaterialized)

            // A null source gives the title "None" and also skips the whole badge block guarded
            // below.
            val title = subtitleSource?.displayName ?: "None"
            val typography = b0.g0_2.a
            val titleStyle = (p2.k(typography) as b0.f0_2).j
            val titleColor = z0.t_2.f
            // isSelected chooses between h1.x_2.C and h1.x_2.z as the fifth argument; this is the
            // only argument of the title that depends on selection.
            b0.e0_2.b(
                title, null, titleColor, 0L, if (isSelected) h1.x_2.C else h1.x_2.z, null, 0L, null, 0L, 0, false,
                0, 0, null, titleStyle, p2, 384, 0, 65498
            )

            // This group is closed after the badge block whether or not the block runs, keeping
            // the p2 calls balanced for null sources.
            p2.h0(1777359466)
            if (subtitleSource != null) {
                // Badge row
                val spacing = C.j.i(8f)
                val badgeRowModifier = C.d_2.E(companion, 0.0f, 4f, 0.0f, 0.0f, 13)
                val badgeRowPolicy = C.r0_2.a(spacing, s0.c_2.D, p2, 6)
                val badgeRowHash = p2.T.hashCode()
                val badgeRowLocals = p2.m()
                val badgeRowMaterialized = s0.a_2.d(p2, badgeRowModifier)
                p2.k0()
                if (p2.S) {
                    p2.l(constructor)
                } else {
                    p2.u0()
                }
                e0.r_2.N(setMeasurePolicy, p2, badgeRowPolicy)
                e0.r_2.N(setLocals, p2, badgeRowLocals)
                t0.n_2.m(badgeRowHash, p2, setHash, p2, applyHash)
                e0.r_2.N(setModifier, p2, badgeRowMaterialized)

                // An embedded track whose title passes the K9.q_2.A check for "[URL:" gets the
                // same ADDON badge as an Addon source; any other embedded track, including one
                // with a null title, gets the EMBEDDED badge.
                if (subtitleSource is SubtitleSource.Embedded) {
                    p2.h0(-387379507)
                    val name = subtitleSource.track.title
                    if (name != null && K9.q_2.A(name, "[URL:", false)) {
                        p2.h0(-386565509)
                        val badgeStyle = (p2.k(typography) as b0.f0_2).l
                        b0.e0_2.b(
                            "\uD83D\uDCE6 ADDON", null, z0.D_2.e(0xFF90CAF9), 0L, null, null, 0L, null, 0L, 0, false,
                            0, 0, null, badgeStyle, p2, 390, 0, 65530
                        )
                        p2.r(false)
                    } else {
                        p2.h0(-386973314)
                        val badgeStyle = (p2.k(typography) as b0.f0_2).l
                        b0.e0_2.b(
                            "\uD83C\uDFAC EMBEDDED", null, z0.D_2.e(0xFFB0B0B0), 0L, null, null, 0L, null, 0L, 0,
                            false, 0, 0, null, badgeStyle, p2, 390, 0, 65530
                        )
                        p2.r(false)
                    }
                    p2.r(false)
                } else if (subtitleSource is SubtitleSource.Addon) {
                    p2.h0(-386077259)
                    val badgeStyle = (p2.k(typography) as b0.f0_2).l
                    b0.e0_2.b(
                        "\uD83D\uDCE6 ADDON", null, z0.D_2.e(0xFF90CAF9), 0L, null, null, 0L, null, 0L, 0, false,
                        0, 0, null, badgeStyle, p2, 390, 0, 65530
                    )
                    p2.r(false)
                } else {
                    // Any SubtitleSource subtype other than Embedded or Addon ends here by
                    // throwing what t0.n_2.e returns.
                    throw t0.n_2.e(-1952160873, p2, false)
                }

                // The language badge is hidden when the track title already shows the language
                val showLang: Boolean
                // Cases: a null title gives true. A title that passes the "[URL:" check gives
                // false. A title that fails both checks gives true. Only a title that passes the "
                // - " check but not the "[URL:" check goes on to the language comparison.
                if (subtitleSource is SubtitleSource.Embedded) {
                    val name = subtitleSource.track.title
                    if (name == null || !K9.q_2.A(name, "[URL:", false)) {
                        if (name != null && K9.q_2.A(name, " - ", false)) {
                            val langName = subtitleSource.track.language
                            val upperLang = langName.uppercase(Locale.ROOT)
                            // The track language is upper-cased with Locale.ROOT before going to
                            // K9.x_2.t with the title; the badge is shown only when that call
                            // returns false.
                            showLang = !K9.x_2.t(name, upperLang, false)
                        } else {
                            showLang = true
                        }
                    } else {
                        showLang = false
                    }
                } else if (subtitleSource is SubtitleSource.Addon) {
                    // Addon sources never get a language badge, whatever their language.
                    showLang = false
                } else {
                    // The same fallthrough as the badge chain above, here throwing A7.J_2.
                    throw A7.J_2(false)
                }

                p2.h0(-1952078716)
                if (showLang) {
                    // subtitleSource is non-null inside this block, so its language is read
                    // directly and upper-cased the same way as in the comparison above.
                    val displayLang = subtitleSource.language.uppercase(Locale.ROOT)
                    val languageStyle = (p2.k(typography) as b0.f0_2).l
                    b0.e0_2.b(
                        displayLang, null, z0.t_2.e, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        languageStyle, p2, 384, 0, 65530
                    )
                }
                // Closes the group keyed -1952078716; the p2.r(true) that follows ends the badge
                // row.
                p2.r(false)
                p2.r(true)
            }
            // Closes the group keyed 1777359466; the p2.r(true) that follows ends the weighted
            // column.
            p2.r(false)
            p2.r(true)

            p2.h0(1865824843)
            if (isSelected) {
                // The icon reuses titleColor and comes after the column, so it follows the title
                // area inside the outer row.
                b0.x_2.b(H6.T3_2.a(), "Selected", null, titleColor, p2, 3120, 4)
            }
            p2.r(false)
            // Ends the outer row, the last open container.
            p2.r(true)
        } else {
            p2.b0()
        }
    }
}
