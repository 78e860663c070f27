package com.talvinex.hegemonlauncher.ui.mainmenu

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import C.y0_2
import H6.I3_2
import H6.J4_2
import H6.Z3_2
import H6.c4_2
import H6.i4_2
import H6.k4_2
import W.m0_2
import s0.o_2
import s0.r_2
import z0.W_2
import z0.t_2

/**
 * Only two corner arguments are 14, picked per side. The size swaps 26 and 56 between horizontal
 * and vertical sides.
 */
@Composable
fun PeekHandle(side: MenuSide, i: Int, style: MainMenuStyle, m: r_2) { val sh: J.e_2 = when (side) {
    MenuSide.LEFT -> J.f_2.d(0f, 14f, 14f, 0f, 9); MenuSide.RIGHT -> J.f_2.d(14f, 0f, 0f, 14f, 6)
    MenuSide.TOP -> J.f_2.d(0f, 0f, 14f, 14f, 3); MenuSide.BOTTOM -> J.f_2.d(14f, 14f, 0f, 0f, 12)
}; val sz = if (side.isHorizontal) y0_2.g(y0_2.r(o_2.a, 26f), 56f) else y0_2.g(y0_2.r(o_2.a, 56f), 26f); Box(
    modifier = m.e(sz).dockSurface(style.copy(isDock = true, shadow = 0, isAutoHide = true), sh),
    contentAlignment = s0.c_2.y
) { m0_2.b(iconFor(i), null, y0_2.o(o_2.a, 16f), t_2.c(t_2.f, 0.85f)) } }

// Vector icons for indices 2..4 are built once and cached in their holders.
fun iconFor(i: Int): F0.f_2 = when (i) {
    // Indices 0 and 1 come from their own functions and are not cached here.
    0 -> J4_2.a()
    1 -> c4_2.a()
    // An empty holder means the icon is not built yet. After the first build every call returns
    // the same stored instance.
    2 -> {
        var icon = k4_2.a
        if (icon == null) {
            // Path coordinates below use the 24 by 24 viewport declared here.
            val builder = F0.e_2("Filled.Home", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = W_2(t_2.b)
            val path = F0.g_2(0)
            path.u(10.0f, 20.0f)
            path.A(-6.0f)
            path.r(4.0f)
            path.A(6.0f)
            path.r(5.0f)
            path.A(-8.0f)
            path.r(3.0f)
            path.s(12.0f, 3.0f)
            path.s(2.0f, 12.0f)
            path.r(3.0f)
            path.A(8.0f)
            path.k()
            // The path is added with the solid fill before build. The holder is set only after
            // build succeeds.
            F0.e_2.a(builder, path.a, fill)
            icon = builder.b()
            k4_2.a = icon
        }
        icon
    }
    3 -> {
        var icon = Z3_2.a
        if (icon == null) {
            val builder = F0.e_2("Filled.Dns", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = W_2(t_2.b)
            val path = F0.g_2(0)
            path.u(20.0f, 13.0f)
            path.q(4.0f)
            path.m(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
            path.A(6.0f)
            path.m(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
            path.r(16.0f)
            path.m(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            path.A(-6.0f)
            path.m(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
            path.k()
            // Each k() closes a subpath. This one is the marker inside the lower box, starting at
            // (7, 19).
            path.u(7.0f, 19.0f)
            path.m(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
            path.w(0.9f, -2.0f, 2.0f, -2.0f)
            path.w(2.0f, 0.9f, 2.0f, 2.0f)
            path.w(-0.9f, 2.0f, -2.0f, 2.0f)
            path.k()
            path.u(20.0f, 3.0f)
            path.q(4.0f)
            path.m(-0.55f, 0.0f, -1.0f, 0.45f, -1.0f, 1.0f)
            path.A(6.0f)
            path.m(0.0f, 0.55f, 0.45f, 1.0f, 1.0f, 1.0f)
            path.r(16.0f)
            path.m(0.55f, 0.0f, 1.0f, -0.45f, 1.0f, -1.0f)
            path.z(4.0f)
            path.m(0.0f, -0.55f, -0.45f, -1.0f, -1.0f, -1.0f)
            path.k()
            path.u(7.0f, 9.0f)
            path.m(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f)
            path.w(0.9f, -2.0f, 2.0f, -2.0f)
            path.w(2.0f, 0.9f, 2.0f, 2.0f)
            path.w(-0.9f, 2.0f, -2.0f, 2.0f)
            path.k()
            F0.e_2.a(builder, path.a, fill)
            icon = builder.b()
            Z3_2.a = icon
        }
        icon
    }
    4 -> {
        var icon = i4_2.a
        if (icon == null) {
            val builder = F0.e_2("Filled.Groups", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = W_2(t_2.b)
            // Unlike the other icons, this path is started by Vb.b_2.d at (12, 12.75) instead of
            // F0.g_2(0).
            val path = Vb.b_2.d(12.0f, 12.75f)
            path.m(1.63f, 0.0f, 3.07f, 0.39f, 4.24f, 0.9f)
            path.m(1.08f, 0.48f, 1.76f, 1.56f, 1.76f, 2.73f)
            path.s(18.0f, 18.0f)
            path.q(6.0f)
            path.t(0.0f, -1.61f)
            path.m(0.0f, -1.18f, 0.68f, -2.26f, 1.76f, -2.73f)
            path.l(8.93f, 13.14f, 10.37f, 12.75f, 12.0f, 12.75f)
            path.k()
            path.u(4.0f, 13.0f)
            path.m(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.m(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.w(-2.0f, 0.9f, -2.0f, 2.0f)
            path.l(2.0f, 12.1f, 2.9f, 13.0f, 4.0f, 13.0f)
            path.k()
            path.u(5.13f, 14.1f)
            path.l(4.76f, 14.04f, 4.39f, 14.0f, 4.0f, 14.0f)
            path.m(-0.99f, 0.0f, -1.93f, 0.21f, -2.78f, 0.58f)
            path.l(0.48f, 14.9f, 0.0f, 15.62f, 0.0f, 16.43f)
            path.z(18.0f)
            path.t(4.5f, 0.0f)
            path.A(-1.61f)
            path.l(4.5f, 15.56f, 4.73f, 14.78f, 5.13f, 14.1f)
            path.k()
            path.u(20.0f, 13.0f)
            path.m(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
            path.m(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
            path.w(-2.0f, 0.9f, -2.0f, 2.0f)
            path.l(18.0f, 12.1f, 18.9f, 13.0f, 20.0f, 13.0f)
            path.k()
            path.u(24.0f, 16.43f)
            path.m(0.0f, -0.81f, -0.48f, -1.53f, -1.22f, -1.85f)
            path.l(21.93f, 14.21f, 20.99f, 14.0f, 20.0f, 14.0f)
            path.m(-0.39f, 0.0f, -0.76f, 0.04f, -1.13f, 0.1f)
            path.m(0.4f, 0.68f, 0.63f, 1.46f, 0.63f, 2.29f)
            path.z(18.0f)
            path.t(4.5f, 0.0f)
            path.z(16.43f)
            path.k()
            path.u(12.0f, 6.0f)
            path.m(1.66f, 0.0f, 3.0f, 1.34f, 3.0f, 3.0f)
            path.m(0.0f, 1.66f, -1.34f, 3.0f, -3.0f, 3.0f)
            path.w(-3.0f, -1.34f, -3.0f, -3.0f)
            path.l(9.0f, 7.34f, 10.34f, 6.0f, 12.0f, 6.0f)
            path.k()
            F0.e_2.a(builder, path.a, fill)
            icon = builder.b()
            i4_2.a = icon
        }
        icon
    }
    else -> I3_2.a()
}
