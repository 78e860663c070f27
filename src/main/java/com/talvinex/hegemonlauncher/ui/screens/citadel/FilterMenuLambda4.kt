/*
 * Draws the filter menu each time the composer invokes it with a change mask. Unless the call is
 * skipped, it builds a glass surface from the captured shape, the current skin's panel and the
 * grid's menu width. It then emits a node for that surface and hands the captured list state,
 * options, selected index, menu id and pick callback to an inner content lambda. The skin and the
 * width are read again on every invocation, not stored.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import C.y0_2
import E.I_2
import Q0.O_2
import com.talvinex.hegemonlauncher.ui.glass.GlassHelpersKt
import com.talvinex.hegemonlauncher.ui.screens.moviedetail.utils.MinimalBringIntoViewSpecKt
import com.talvinex.hegemonlauncher.ui.skin.SkinElement
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import e0.q0_2

internal class FilterMenuLambda4(
    private val shape: J.e_2,
    private val listState: I_2,
    private val options: List<String>,
    private val selectedIndex: Int,
    private val menuId: Int,
    private val onPick: B9.c_2
) : B9.e_2 {
    override fun invoke(o1: Any?, o2: Any?): Any? {
        val composer = o1 as e0.q_2
        // Only the low two bits matter for skipping: changed = 2 passes (0, false) to composer.Y,
        // while changed = 3 passes (1, true).
        val changed = (o2 as Number).toInt()
        // Skip the body when the composer reports nothing changed
        if (composer.Y(changed and 1, (changed and 3) != 2)) {
            val base = s0.o_2.a
            // The width comes from CitadelLibraryGridKt.getMenuWidth, which the grid file also
            // owns.
            val sized: s0.r_2 = y0_2.r(base, CitadelLibraryGridKt.getMenuWidth())
            val menuShape = shape
            // The captured shape is used twice, once in the glass call and once in the skin-panel
            // value built from base, and SkinElement.CARD picks the glass styling.
            val surface: s0.r_2 = C.d_2.A(
                GlassHelpersKt.glass(
                    sized,
                    menuShape,
                    w.y_2.g(base, SkinHolder.getSkin().getPanel(), shape),
                    null,
                    SkinElement.CARD,
                    composer,
                    1572870,
                    28
                ),
                8
            )
            // Copied to locals so the inner lambda built below captures these values, not this
            // instance.
            val state = listState
            val items = options
            val selected = selectedIndex
            val id = menuId
            val pick = onPick
            // Inlined box layout: emit the node, then provide the bring-into-view spec to its content
            val measurePolicy: O_2 = C.r_2.d(s0.c_2.i, false)
            val compositeKeyHash = composer.T.hashCode()
            val localMap: q0_2 = composer.m()
            val materialized: s0.r_2 = s0.a_2.d(composer, surface)
            val nodeFactory: S0.f_2 = S0.g_2.b
            composer.k0()
            if (composer.S) {
                composer.l(nodeFactory)
            } else {
                composer.u0()
            }
            e0.r_2.N(S0.g_2.f, composer, measurePolicy)
            e0.r_2.N(S0.g_2.e, composer, localMap)
            e0.r_2.z(composer, compositeKeyHash, S0.g_2.g)
            e0.r_2.J(composer, S0.g_2.h)
            e0.r_2.N(S0.g_2.d, composer, materialized)
            // The inner content gets the copied locals and runs under the spec returned by
            // getNoAutoScrollBringIntoViewSpec.
            e0.r_2.a(
                y.e_2.a.a(MinimalBringIntoViewSpecKt.getNoAutoScrollBringIntoViewSpec()),
                m0.j.d(
                    -1690892093,
                    `CitadelLibraryGridKt$FilterMenu$4$1$1`(state, items, selected, id, pick),
                    composer
                ),
                composer,
                56
            )
            composer.r(true)
        } else {
            composer.b0()
        }
        // The built path and the skipped path both return this same value.
        return n9.z_2.a
    }
}
