/*
 * Captures a composable's arguments in twelve untyped slots so the call can be repeated later.
 * Each secondary constructor fixes kind and decides which argument goes into which slot. invoke
 * reverses that mapping with casts and calls the matching composable, passing its first argument
 * as the composer. The second invoke argument is never read.
 */
package app.cache.queries

import com.talvinex.hegemonlauncher.ui.screens.discover.DiscoverSection

/**
 * Restart lambdas that call a composable again with its captured arguments.
 * [kind] 0 calls [styledText], 1 calls [DiscoverSection]; the slots are named after kind 0.
 */
class ComposableContentLambda private constructor(
    val kind: Int,
    val text: CharSequence?,
    val modifier: Any?,
    val style: Any?,
    val onTextLayout: Any?,
    val overflow: Int,
    val softWrap: Boolean,
    val maxLines: Int,
    val minLines: Int,
    val inlineContent: Any?,
    val color: Any?,
    val changed: Int,
) : Function2<Any?, Any?, Any?> {
    constructor(
        text: d1.g_2?,
        modifier: s0.r_2?,
        style: d1.O_2?,
        onTextLayout: Function1<*, *>?,
        overflow: Int,
        softWrap: Boolean,
        maxLines: Int,
        minLines: Int,
        inlineContent: Map<*, *>?,
        color: z0.w_2?,
        changed: Int,
    ) : this(0, text, modifier, style, onTextLayout, overflow, softWrap, maxLines, minLines, inlineContent, color, changed)

    /**
     * Kind 1 reuses the kind-0 slots: title in text, subtitle in modifier, onSelect in style,
     * items in onTextLayout, count in overflow, selected in softWrap, index in maxLines, limit in
     * minLines, label in inlineContent and focusIndex in color. invoke must read each one back
     * from the same slot.
     */
    constructor(
        title: String?,
        subtitle: String?,
        selected: Boolean,
        onSelect: Function1<*, *>?,
        count: Int,
        index: Int,
        items: List<*>?,
        limit: Int,
        label: String?,
        focusIndex: Int?,
        changed: Int,
    ) : this(1, title, subtitle, onSelect, items, count, selected, index, limit, label, focusIndex, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        composerArgument: Any?,
        flags: Any?,
    ): Any? {
        // Every kind other than 0 takes the DiscoverSection branch.
        when (kind) {
            0 -> {
                val composer = composerArgument as e0.q_2
                // Sets the lowest bit of the stored flags before handing them to e0.r_2.Q, so a
                // stored 6 becomes 7.
                val updatedChanged = e0.r_2.Q(changed or 1)
                styledText(
                    text as d1.g_2?, modifier as s0.r_2?, style as d1.O_2?, onTextLayout as Function1<Any?, Any?>?,
                    overflow, softWrap, maxLines, minLines, inlineContent as Map<*, *>?, color as z0.w_2?,
                    composer, updatedChanged,
                )
            }
            else -> {
                val composer = composerArgument as e0.q_2
                val updatedChanged = e0.r_2.Q(changed or 1)
                DiscoverSection(
                    text as String?, modifier as String?, softWrap, style as Function1<Any?, Any?>?, overflow,
                    maxLines, onTextLayout as List<*>?, minLines, inlineContent as String?, color as Int?,
                    composer, updatedChanged,
                )
            }
        }
        return Unit
    }
}
