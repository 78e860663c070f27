/*
 * Holds every argument of one TextComposables.basicText call so that invoke can repeat that call
 * with the same values on the composer it receives. The second invoke argument is ignored, and
 * n9.z_2.a is returned.
 */
package app.cache.queries

/** Restarts the text composable with the captured arguments. */
class ComposableInvoker(
    @JvmField val text: d1.g_2?,
    @JvmField val modifier: s0.r_2?,
    @JvmField val style: d1.O_2?,
    @JvmField val onTextLayout: B9.c_2?,
    @JvmField val overflow: Int,
    @JvmField val softWrap: Boolean,
    @JvmField val maxLines: Int,
    @JvmField val minLines: Int,
    @JvmField val inlineContent: Map<*, *>?,
    @JvmField val color: z0.w_2?,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : B9.e_2 {

    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as e0.q_2
        // Sets the lowest bit of changed before passing it through e0.r_2.Q; defaults is passed on
        // unchanged.
        val updatedChanged = e0.r_2.Q(changed or 1)
        TextComposables.basicText(
            text,
            modifier,
            style,
            onTextLayout,
            overflow,
            softWrap,
            maxLines,
            minLines,
            inlineContent,
            color,
            composer,
            updatedChanged,
            defaults
        )
        return n9.z_2.a
    }
}
