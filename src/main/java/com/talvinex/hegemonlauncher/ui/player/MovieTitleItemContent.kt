/*
 * Draws movieTitle once through b0.e0_2.b with fixed color z0.t_2.e. Its style is the k entry of
 * the object read from b0.g0_2.a, and its modifier is built from s0.o_2.a with 24f as the fourth
 * float argument.
 */
package com.talvinex.hegemonlauncher.ui.player

internal class MovieTitleItemContent(
    private val movieTitle: String
) : Function3<E.c_2, e0.q_2, Int, Unit> {
    override fun invoke(p1: E.c_2, p2: e0.q_2, p3: Int) {
        if (p2.Y(p3 and 1, (p3 and 0x11) != 16)) {
            val style = (p2.k(b0.g0_2.a) as b0.f0_2).k
            val color = z0.t_2.e
            val modifier = C.d_2.E(s0.o_2.a, 0.0f, 0.0f, 0.0f, 24f, 7)
            b0.e0_2.b(
                movieTitle, modifier, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, style,
                p2, 432, 0, 65528
            )
        } else {
            p2.b0()
        }
    }
}
