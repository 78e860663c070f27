/*
 * Places target at (offsetX, offsetY) in the scope passed as the argument. Kind 0 uses h, and
 * every other kind uses g with a last argument of 0.0f.
 */
package app.dispatch

class PlacementBlock(
    val offsetX: Int,
    val offsetY: Int,
    val kind: Int,
    val target: Q0.e0_2,
) : (Any?) -> Unit {

    override fun invoke(p1: Any?) = (p1 as Q0.d0_2).let {
        when (kind) {
            0 -> Q0.d0_2.h(it, target, offsetX, offsetY)
            else -> it.g(target, offsetX, offsetY, 0.0f)
        }
    }
}
