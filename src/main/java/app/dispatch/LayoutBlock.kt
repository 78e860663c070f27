/*
 * Places target at the origin of the given scope, with kind choosing which placement call is used.
 * Kind 2 works differently: it calls Q0.d0_2.a and then target.g0 with an explicit packed offset.
 * For right-to-left scopes of nonzero f() it also mirrors the x position. Any kind not listed
 * falls to the n call.
 */
package app.dispatch

class LayoutBlock(
    val target: Q0.e0_2,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(input: Any?): Unit = when (kind) {
        0, 6, 1, 4, 3 -> Q0.d0_2.j(
            input as Q0.d0_2, target, 0, 0
        )

        2 -> {
            val scope = input as Q0.d0_2
            // Mirroring needs both a direction other than Ltr and a nonzero f(). If f() is 0, the
            // plain 0L offset is used even in right-to-left layouts.
            if (scope.e() != p1.n_2.Ltr && scope.f() != 0) {
                // Mirror the zero offset horizontally for right-to-left layouts
                val mirroredX = scope.f() - target.i
                val origin = 0
                Q0.d0_2.a(scope, target)
                target.g0(
                    p1.k_2.d(((mirroredX - origin).toLong() shl 32) or (origin.toLong() and 0xffffffffL), target.y),
                    0.0f,
                    null,
                )
            } else {
                Q0.d0_2.a(scope, target)
                target.g0(p1.k_2.d(0L, target.y), 0.0f, null)
            }
        }

        5, 8, 7 -> Q0.d0_2.h(
            input as Q0.d0_2, target, 0, 0
        )

        9 -> (input as Q0.d0_2).g(target, 0, 0, 0.0f)

        else -> Q0.d0_2.n(
            input as Q0.d0_2, target, 0, 0, null, 12
        )
    }
}
