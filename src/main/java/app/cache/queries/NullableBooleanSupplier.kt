/*
 * Compares the holder's text with the text held in its latest layout result. Variants 0 and 1
 * return false for a null holder and otherwise delegate to a variant-2 instance.
 */
package app.cache.queries

/** Tells whether the last layout result was produced for the holder's current text. */
class NullableBooleanSupplier(
    @JvmField val holder: TextLayoutState?,
    @JvmField val variant: Int,
) : B9.a_2 {

    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val holder = this.holder
                return if (holder != null) NullableBooleanSupplier(holder, 2).invoke() as Boolean else false
            }
            1 -> {
                val holder = this.holder
                return if (holder != null) NullableBooleanSupplier(holder, 2).invoke() as Boolean else false
            }
            else -> {
                // Variant 2 needs a non-null holder and throws otherwise. A null layoutResult
                // value gives a null layoutText, so the result is false unless text is null too.
                val holder = this.holder!!
                val text = holder.text
                val result = holder.layoutResult.value as d1.K_2?
                val layoutText: d1.g_2? = if (result != null) result.a_3?.a else null
                return text == layoutText
            }
        }
    }
}
