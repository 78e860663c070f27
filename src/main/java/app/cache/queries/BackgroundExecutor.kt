package app.cache.queries

import android.os.Build
import defaults.DefaultValueFactory
import java.util.concurrent.Executor
import java.util.concurrent.RejectedExecutionException

/**
 * Optional executor provided through the composition; text layouts are prepared on it
 * when the device and the text length allow it.
 */
object BackgroundExecutor {
    /**
     * Stays null until runInBackground first checks the processor count, then holds that result.
     */
    @JvmField
    var multiCoreCache: Boolean? = null

    @JvmField
    val ExecutorLocal: e0.l1_2<*> = e0.l1_2(DefaultValueFactory(6))

    @JvmStatic
    fun runOnExecutor(
        text: d1.g_2,
        style: d1.O_2?,
        fontResolver: h1.m_2?,
        placeholders: List<*>?,
        composer: e0.q_2,
        changed: Int,
    ) {
        // When no executor is provided through ExecutorLocal, nothing is prepared in advance.
        val executor = composer.k(ExecutorLocal) as Executor?

        if (executor != null && runInBackground(text.v.length)) {
            // Each branch calls h0 with its own key, and the single r(false) below closes it.
            // Every path must therefore call h0 exactly once.
            composer.h0(-518761746)
            val layoutDirection = composer.k(T0.l0_2.n) as p1.n_2
            val density = composer.k(T0.l0_2.h) as p1.c_2?
            val styleChanged = changed and 0x70 xor 0x30
            try {
                // invalid is true when any input differs from what the composer recorded. A new
                // task is then created and remembered.
                val invalid = (styleChanged > 32 && composer.g(style) || (changed and 0x30) == 32) or
                    composer.e(layoutDirection.ordinal) or
                    composer.i(placeholders) or
                    (if (((changed and 0xe xor 6) <= 4 || !composer.g(text)) && (changed and 6) != 4) false else true) or
                    composer.g(density) or
                    composer.i(fontResolver)
                var task = composer.T()
                // A task is also created when the remembered slot returns e0.l_2.a.
                if (invalid || task === e0.l_2.a) {
                    task = TextPrefetchTask(style, layoutDirection, placeholders, text, density, fontResolver)
                    composer.r0(task)
                }
                // The remembered task is submitted again on every call, not only when it is
                // created.
                executor.execute(task as Runnable)
            } catch (e: RejectedExecutionException) {
                // Nothing is prepared in advance when the executor refuses the task.
            }
        } else {
            composer.h0(-523310345)
        }
        composer.r(false)
    }

    /**
     * Background preparation needs Android P or newer, a text length from 8 up to 999,
     * and at least four processors; the processor check is cached in [multiCoreCache].
     */
    @JvmStatic
    fun runInBackground(textLength: Int): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            textLength >= 8 &&
            textLength < 1000 &&
            (multiCoreCache ?: (Runtime.getRuntime().availableProcessors() >= 4).also { multiCoreCache = it })
}
