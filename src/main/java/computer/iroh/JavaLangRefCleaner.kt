/*
 * Adapts java.lang.ref.Cleaner to UniffiCleaner and wraps each registration, so clean() runs the
 * task early or after the value becomes unreachable.
 */
package computer.iroh

internal class JavaLangRefCleaner : UniffiCleaner {
    val cleaner = java.lang.ref.Cleaner.create()

    override fun register(
        value: Any,
        cleanUpTask: Runnable,
    ): UniffiCleaner.Cleanable =
        JavaLangRefCleanable(
            cleaner.register(
                value,
                cleanUpTask,
            ),
        )
}
