/*
 * Packs many unrelated three-argument callbacks into one class, and the constructor's variant
 * picks the branch that runs on each invoke. Variant 0 wraps a modifier with a draw cache keyed on
 * a colour read from the composer. Variant 1 measures a child with the MainMenu insets added and
 * reports a size with them removed. Every other variant forwards a Long, a
 * UniffiRustFutureContinuationCallback and a Long to one static method of the imported Accepting,
 * Connection, Endpoint and related classes. Arguments are cast without checks, so a wrong type for
 * the chosen variant throws ClassCastException.
 */
package app.cache.queries

import com.talvinex.hegemonlauncher.ui.mainmenu.MainMenu
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuInset
import com.talvinex.hegemonlauncher.ui.mainmenu.MenuInsetPlacement
import computer.iroh.Accepting
import computer.iroh.AddrChangeCallbackImpl
import computer.iroh.Connecting
import computer.iroh.Connection
import computer.iroh.Endpoint
import computer.iroh.EndpointBuilder
import computer.iroh.HomeRelayCallbackImpl
import computer.iroh.Incoming
import computer.iroh.UniffiRustFutureContinuationCallback

/** Three-argument callback whose behaviour is selected by [variant]. */
class DispatchFunction3(@JvmField val variant: Int) : B9.f_2 {

    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        // Any variant outside 0 to 28, negatives included, reaches the else branch and calls
        // Incoming.D0.
        return when (variant) {
            0 -> {
                // Composed modifier drawing with the colour taken from the composition local.
                val modifier = o1 as s0.r_2
                val composer = o2 as e0.q_2
                // On every pass through this branch the block is opened by composer.h0 with this
                // fixed key and closed by composer.r(false) just before the result is returned.
                composer.h0(-2126899193)
                val color = (composer.k(V.w0_2.a) as V.v0_2).a
                val base = s0.o_2.a
                val changed = composer.f(color)
                var cached = composer.T()
                // A new DrawCacheBuilder is built and stored with composer.r0 only when composer.f
                // reports the colour as changed or composer.T returns the e0.l_2.a marker;
                // otherwise the value from composer.T is reused.
                if (changed || cached === e0.l_2.a) {
                    cached = DrawCacheBuilder(0, color)
                    composer.r0(cached)
                }
                val result = modifier.e(w0.f_2.e(base, cached as B9.c_2))
                composer.r(false)
                result
            }
            1 -> {
                // Measures the content with the menu insets added and lays it out without them.
                val scope = o1 as Q0.Q_2
                val measurable = o2 as Q0.N_2
                val constraints = o3 as p1.a_2
                val inset: MenuInset = MainMenu.inset
                val start = scope.l0(inset.start)
                val end = scope.l0(inset.end)
                val vertical = scope.l0(inset.vertical)
                // The child's constraints are the incoming ones grown by the insets, with start
                // plus end added to both width bounds and vertical added to both height bounds. An
                // upper bound for which p1.a_2.d or p1.a_2.c is false becomes Int.MAX_VALUE.
                val minWidth = p1.a_2.j(constraints.a) + start + end
                val packed = constraints.a
                val placeable = measurable.y(
                    p1.b_2.a(
                        minWidth,
                        if (p1.a_2.d(packed)) p1.a_2.h(packed) + start + end else Int.MAX_VALUE,
                        p1.a_2.i(packed) + vertical,
                        if (p1.a_2.c(packed)) p1.a_2.g(packed) + vertical else Int.MAX_VALUE
                    )
                )
                // The reported size takes the insets back off and clamps at zero. A 100-wide child
                // with start 8 and end 12 reports 80, and a 15-wide child gives -5, which is
                // reported as 0.
                val width = placeable.i - start - end
                val layoutWidth = if (width < 0) 0 else width
                val height = placeable.v - vertical
                val layoutHeight = if (height < 0) 0 else height
                // The child is placed at x equal to start and y equal to 0 through
                // MenuInsetPlacement.
                val placement = MenuInsetPlacement(placeable, start, 0)
                scope.S(layoutWidth, layoutHeight, o9.u_2.i, placement)
            }
            // Branches 2 to 28 and the else branch cast the first and third arguments to Long and
            // the second to UniffiRustFutureContinuationCallback. They return whatever the called
            // static method returns.
            2 -> Accepting.a(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            3 -> Accepting.t(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            4 -> AddrChangeCallbackImpl.l(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            5 -> Connecting.B(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            6 -> Connecting.l(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            7 -> Connecting.c(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            8 -> Connection.Q(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            9 -> Connection.m(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            10 -> Connection.T(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            11 -> Connection.t(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            12 -> Connection.j0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            13 -> Connection.y0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            14 -> Connection.b0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            15 -> Endpoint.D(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            16 -> Endpoint.C0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            17 -> Endpoint.t(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            18 -> Endpoint.h0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            19 -> Endpoint.k0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            20 -> Endpoint.F0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            21 -> Endpoint.G0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            22 -> Endpoint.E0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            23 -> Endpoint.D0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            24 -> Endpoint.N0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            25 -> Endpoint.Companion.c(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            26 -> EndpointBuilder.c(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            27 -> HomeRelayCallbackImpl.l(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            28 -> Incoming.B(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
            else -> Incoming.D0(o1 as Long, o2 as UniffiRustFutureContinuationCallback, o3 as Long)
        }
    }
}
