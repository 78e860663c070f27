/*
 * Captures every argument of one TextComposables.textLayout call so that invoke can repeat it on
 * the composer passed as its first argument. The second argument is ignored, and n9.z_2.a is
 * returned.
 */
package app.cache.queries

/** Restarts the text layout composable with the captured arguments. */
class LayoutInvoker(
    @JvmField val modifier: s0.r_2?,
    @JvmField val text: d1.g_2?,
    @JvmField val onTextLayout: B9.c_2?,
    @JvmField val hasInlineContent: Boolean,
    @JvmField val inlineContent: Map<*, *>?,
    @JvmField val style: d1.O_2?,
    @JvmField val overflow: Int,
    @JvmField val softWrap: Boolean,
    @JvmField val maxLines: Int,
    @JvmField val minLines: Int,
    @JvmField val fontFamilyResolver: h1.m_2?,
    @JvmField val color: z0.w_2?,
    @JvmField val onResult: B9.c_2?,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
) : B9.e_2 {

    override fun invoke(o1: Any?, o2: Any?): Any? {
        val composer = o1 as e0.q_2
        // Only the first change mask gets its lowest bit set, and both masks pass through
        // e0.r_2.Q. The trailing composer and the two masks are passed in the same order as
        // textLayout's parameters.
        val updatedChanged = e0.r_2.Q(changed or 1)
        val updatedChanged1 = e0.r_2.Q(changed1)
        TextComposables.textLayout(
            modifier,
            text,
            onTextLayout,
            hasInlineContent,
            inlineContent,
            style,
            overflow,
            softWrap,
            maxLines,
            minLines,
            fontFamilyResolver,
            color,
            onResult,
            composer,
            updatedChanged,
            updatedChanged1
        )
        return n9.z_2.a
    }
}
