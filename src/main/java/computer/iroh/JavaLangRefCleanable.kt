package computer.iroh

/**
 * Wraps a [java.lang.ref.Cleaner.Cleanable] as a [UniffiCleaner.Cleanable].
 */
internal class JavaLangRefCleanable(
    val cleanable: java.lang.ref.Cleaner.Cleanable,
) : UniffiCleaner.Cleanable {
    /**
     * Cleaner runs the task at most once, whether it is invoked here or after collection.
     */
    override fun clean() = cleanable.clean()
}
