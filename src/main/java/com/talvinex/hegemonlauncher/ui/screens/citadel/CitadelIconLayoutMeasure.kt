/*
 * Measures a child against square constraints sized from the current iconSize state value,
 * converted through the measure scope. It then returns the scope's result built from the
 * placeable, that size and a CitadelPlaceLambda that places the child.
 */
package com.talvinex.hegemonlauncher.ui.screens.citadel

import Q0.N_2
import Q0.Q_2
import e0.k1_2
import p1.a_2
import p1.f_2

class CitadelIconLayoutMeasure(
    val iconSize: k1_2<*>,
) : B9.f_2<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, measurableArg: Any?, constraintsArg: Any?): Any? {
        val measure = scopeArg as Q_2
        val measurable = measurableArg as N_2
        val constraints = constraintsArg as a_2
        val sizePx = measure.l0((iconSize.value as f_2).i)
        // Square constraints of the icon size, keeping the incoming constraints otherwise
        val placeable = measurable.y(a_2.a(0, 0, sizePx, sizePx, 3, constraints.a))
        return measure.S(placeable.i, sizePx, o9.u_2.i, CitadelPlaceLambda(1, placeable))
    }
}
