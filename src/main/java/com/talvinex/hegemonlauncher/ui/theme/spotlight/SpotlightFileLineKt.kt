/*
 * Draws a row holding a cached storage vector icon and a text line built from the movie's server
 * tech summary. rememberServerTechSummary supplies the summary. Of its video, audio and subtitles
 * parts, those for which K9.q_2.L is false are joined with a spaced dot separator. Change bits
 * worked out from changed and defaults decide whether the body runs or is skipped through b0. On
 * both exits a FileInfoLineRecompose is stored on the scope from composer.w(); its last argument
 * is 0 after the empty-text return and 1 otherwise.
 */
package com.talvinex.hegemonlauncher.ui.theme.spotlight

import C.d_2
import C.r0_2
import C.y0_2
import F0.I_2
import F0.e_2
import F0.g_2
import I6.z_2
import W.b2_2
import W.c2_2
import W.d2_2
import W.m0_2
import com.talvinex.hegemonlauncher.mediaserver.ServerTechSummary
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.ui.dimmed
import com.talvinex.hegemonlauncher.ui.screens.citadel.rememberServerTechSummary
import com.talvinex.hegemonlauncher.ui.skin.Pal
import e0.q_2
import o9.m_2
import s0.o_2
import s0.r_2
import z0.W_2
import z0.t_2

/**
 * Storage-icon line summarizing the attached media info.
 * Renders nothing while the summary is missing or all of its parts are blank.
 */
fun FileInfoLine(
    movie: Movie,
    modifier: r_2?,
    maxLines: Int,
    sourceId: String?,
    composer: q_2,
    changed: Int,
    defaults: Int,
) {
    composer.i0(-1519837961)
    // Change flags for the parameters
    val base = if ((changed and 6) == 0) {
        (if (composer.g(movie)) 4 else 2) or changed
    } else {
        // If bits 1–2 of changed are already set, they are kept as they are. Otherwise g(movie)
        // adds 4 or 2; for example, changed = 0 with g true gives base = 4.
        changed
    }
    // 0x30 is always set; continuing the example, dirty = 0x34.
    var dirty = base or 0x30
    val maxLinesDefault = defaults and 4
    if (maxLinesDefault != 0) {
        // When defaults bit 4 is set, maxLines uses its default: 0x1b0 is set and e(maxLines) is
        // never consulted.
        dirty = base or 0x1b0
    } else if ((changed and 0x180) == 0) {
        // Only when changed has no bits in 0x180 does e(maxLines) choose between 256 and 128.
        dirty = dirty or (if (composer.e(maxLines)) 256 else 128)
    }
    val sourceDefault = defaults and 8
    var source = sourceId
    if (sourceDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0xc00) == 0) {
        // The same pattern for sourceId uses mask 0xc00, with g choosing between 2048 and 1024.
        dirty = dirty or (if (composer.g(sourceId)) 2048 else 1024)
    }
    var lines = maxLines
    val usedModifier: r_2?
    if (composer.Y(dirty and 1, (dirty and 0x493) != 1170)) {
        // If defaults bit 2 is set, or modifier is null, the row falls back to o_2.a.
        val rowModifier = if ((defaults and 2) != 0) o_2.a else (modifier ?: o_2.a)
        if (maxLinesDefault != 0) {
            // The default maxLines is 1.
            lines = 1
        }
        var joined: String? = null
        if (sourceDefault != 0) {
            // A default sourceId becomes null before the summary lookup.
            source = null
        }
        // Packs dirty bits 1–3 with bits 10–12 shifted down into bits 4–6; for example, dirty =
        // 0xc34 gives 0x4 or 0x30 = 0x34.
        val summary = rememberServerTechSummary(movie, source, composer, (dirty and 0xe) or ((dirty shr 6) and 0x70))
            .value as ServerTechSummary?
        if (summary != null) {
            val parts = a.a_2.h(arrayOf(summary.video, summary.audio, summary.subtitles)) as Iterable<*>
            val list = ArrayList<Any?>()
            for (part in parts) {
                // Each part is cast to String?, so a non-String element would throw here.
                if (!K9.q_2.L(part as String?)) {
                    list.add(part)
                }
            }
            // joined is set only for a non-null summary; a null summary leaves it null.
            joined = m_2.S(list, "   ·   ", null, null, null, 62)
        }
        val line = joined ?: ""
        // A null summary and an empty joined string both end up here.
        if (line.isEmpty()) {
            val scope = composer.w()
            if (scope != null) {
                // k0 has not run on this path, so the method returns without calling r(true).
                scope.d = FileInfoLineRecompose(movie, rowModifier, lines, source, changed, defaults, 0)
            }
            return
        }

        // Row with the icon and the summary text
        val rowPolicy = r0_2.a(C.j.a, s0.c_2.E, composer, 48)
        val keyHash = composer.T.hashCode()
        val locals = composer.m()
        val materialized = s0.a_2.d(composer, rowModifier)
        val factory = S0.g_2.b
        // k0 must run before the N, z and J calls that fill in rowPolicy, locals, keyHash and the
        // modifier; r(true) below closes it.
        composer.k0()
        if (composer.S) {
            composer.l(factory)
        } else {
            composer.u0()
        }
        e0.r_2.N(S0.g_2.f, composer, rowPolicy)
        e0.r_2.N(S0.g_2.e, composer, locals)
        e0.r_2.z(composer, keyHash, S0.g_2.g)
        e0.r_2.J(composer, S0.g_2.h)
        e0.r_2.N(S0.g_2.d, composer, materialized)

        // Builds the Filled.Storage icon once and caches it
        var storageIcon = z_2.a
        // z_2.a is a shared static field, so the path is built only while it is null and is reused
        // after that.
        if (storageIcon == null) {
            val builder = e_2("Filled.Storage", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val defaultFillType = I_2.a
            val fill = W_2(t_2.b)
            val path = g_2(0)
            // There are six blocks, each starting with u and ending with k, all within the 24 by
            // 24 viewport given to the builder.
            path.u(2.0f, 20.0f)
            path.r(20.0f)
            path.A(-4.0f)
            path.s(2.0f, 16.0f)
            path.A(4.0f)
            path.k()
            path.u(4.0f, 17.0f)
            path.r(2.0f)
            path.A(2.0f)
            path.s(4.0f, 19.0f)
            path.A(-2.0f)
            path.k()
            path.u(2.0f, 4.0f)
            path.A(4.0f)
            path.r(20.0f)
            path.s(22.0f, 4.0f)
            path.s(2.0f, 4.0f)
            path.k()
            path.u(6.0f, 7.0f)
            path.s(4.0f, 7.0f)
            path.s(4.0f, 5.0f)
            path.r(2.0f)
            path.A(2.0f)
            path.k()
            path.u(2.0f, 14.0f)
            path.r(20.0f)
            path.A(-4.0f)
            path.s(2.0f, 10.0f)
            path.A(4.0f)
            path.k()
            path.u(4.0f, 11.0f)
            path.r(2.0f)
            path.A(2.0f)
            path.s(4.0f, 13.0f)
            path.A(-2.0f)
            path.k()
            e_2.a(builder, path.a, fill)
            storageIcon = builder.b()
            z_2.a = storageIcon
        }
        val tint = Pal.dimmed(0.5f)
        // The icon gets the 0.5-dimmed tint and is sized through y0_2.o(o_2.a, 14), followed by an
        // 8 spacer.
        m0_2.b(storageIcon, null, y0_2.o(o_2.a, 14), tint, composer, 432, 0)
        d_2.i(composer, y0_2.r(o_2.a, 8))
        val style = (composer.k(d2_2.b) as c2_2).j
        // (dirty shl 3) and 0x1c00 moves maxLines' change bits up by three; for example, 256
        // becomes 2048.
        b2_2.b(line, null, t_2.c(Pal.textColor(), 0.55f), 0L, null, null, null, 0L, null, null, 0L, 2, false, lines, 0,
            style, composer, 0, ((dirty shl 3) and 0x1c00) or 0x30, 55290)
        // Closes the node opened by k0 above.
        composer.r(true)
        usedModifier = rowModifier
    } else {
        composer.b0()
        // On the skipped path, lines keeps maxLines and source keeps sourceId, even when defaults
        // are flagged.
        usedModifier = modifier
    }
    val scope = composer.w()
    if (scope != null) {
        // The flag is 1 here and 0 on the early return.
        scope.d = FileInfoLineRecompose(movie, usedModifier, lines, source, changed, defaults, 1)
    }
}
