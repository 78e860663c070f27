/*
 * Sends every call through one private gate, allowed(), and then to android.util.Log at the
 * matching level. ERROR passes the gate unconditionally. Other levels pass only when logging is
 * switched on, the level is at or above the minimum, the tag is not disabled, and, in
 * specific-pages mode, the tag is in the enabled set. The overloads and named channels differ only
 * in how they build the text and which level and tag they pass; a null tag falls back to the app
 * tag. Lambda overloads below ERROR check the gate first, so a filtered message is never built.
 */
package com.talvinex.hegemonlauncher.util

import android.util.Log
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * The app's logger. Process-wide switches live in volatile fields and concurrent sets, so any
 * thread can change or read them. Tags double as page names for the page filters. Errors are
 * always written; other levels only after [enableLogging] and when the page is not filtered out.
 */
object AppLogger {
    private const val TAG = "HegemonLauncher"
    const val TAG_PERFORMANCE = "Performance"
    const val TAG_CHANNELS = "Channels"
    const val TAG_WATCH_NEXT = "WatchNext"

    /**
     * False by default, so until enableLogging runs only errors reach the log.
     */
    @Volatile private var loggingEnabled = false
    @Volatile private var onlySpecificPagesMode = false
    private val disabledPages: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())
    /**
     * Public and mutable, so callers may edit it directly. Its contents are consulted only while
     * specific-pages mode is on.
     */
    val explicitlyEnabledPages: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())
    /**
     * DEBUG is the lowest level, so at this value no level is cut by the minimum check.
     */
    @Volatile private var minLogLevel = LogLevel.DEBUG

    /**
     * Declaration order is the severity order that allowed() compares with <.
     */
    enum class LogLevel { DEBUG, INFO, WARN, ERROR }

    /** True once logging is switched on. */
    val DEBUG: Boolean get() = loggingEnabled

    /** Only the mode flag is cleared; both page sets keep their contents. */
    @JvmStatic fun clearSpecificPagesMode() { onlySpecificPagesMode = false }

    /** The given list becomes the full enabled set; earlier disabled pages are dropped. */
    @JvmStatic fun enableOnlySpecificPages(list: List<String>) {
        onlySpecificPagesMode = true
        explicitlyEnabledPages.clear()
        disabledPages.clear()
        explicitlyEnabledPages.addAll(list)
    }

    @JvmStatic fun enableLogging() { loggingEnabled = true }

    /** After this call the page is in the enabled set and absent from the disabled set. */
    @JvmStatic fun enablePage(page: String?) {
        // A null page is ignored rather than stored.
        if (page == null) return
        disabledPages.remove(page)
        explicitlyEnabledPages.add(page)
    }

    /**
     * Example: in specific-pages mode with {"Channels"} enabled, d("Channels", …) is written,
     * d("Focus", …) is dropped, and e("Focus", …) is still written. The disabled set is checked
     * first, so a page in both sets stays silent.
     */
    private fun allowed(level: LogLevel, tag: String): Boolean {
        if (level == LogLevel.ERROR) return true
        if (!loggingEnabled || level < minLogLevel) return false
        if (tag in disabledPages) return false
        return !onlySpecificPagesMode || tag in explicitlyEnabledPages
    }

    /**
     * A null message is written as the text "null". Log exceptions are swallowed after the gate
     * has already passed.
     */
    private fun emit(level: LogLevel, tag: String?, msg: String?, t: Throwable? = null) {
        val realTag = tag ?: TAG
        if (!allowed(level, realTag)) return
        val text = msg ?: "null"
        try {
            when (level) {
                LogLevel.DEBUG -> Log.d(realTag, text, t)
                LogLevel.INFO -> Log.i(realTag, text, t)
                LogLevel.WARN -> Log.w(realTag, text, t)
                LogLevel.ERROR -> Log.e(realTag, text, t)
            }
        } catch (_: RuntimeException) {
            // android.util.Log stubs throw on a plain JVM; logging must never break the caller.
        }
    }

    /**
     * Example: ("%d items", 3) gives "3 items". A bad pattern or mismatched argument throws and
     * the raw message is kept. With no arguments the message is left untouched, so a literal %
     * needs no escaping.
     */
    private fun format(msg: String?, args: Array<out Any?>): String? =
        if (args.isEmpty() || msg == null) msg else try { String.format(msg, *args) } catch (_: Exception) { msg }

    // Debug
    @JvmStatic fun d(msg: String?) = emit(LogLevel.DEBUG, null, msg)
    @JvmStatic fun d(tag: String?, msg: String?) = emit(LogLevel.DEBUG, tag, msg)
    @JvmStatic fun d(tag: String?, msg: String?, t: Throwable?) = emit(LogLevel.DEBUG, tag, msg, t)
    /**
     * Given three String arguments, Kotlin picks this all-String overload as the most specific. A
     * null section prints as "[null]".
     */
    @JvmStatic fun d(tag: String?, section: String?, msg: String?) = emit(LogLevel.DEBUG, tag, "[$section] $msg")
    @JvmStatic fun d(tag: String?, msg: String?, data: Any?) = emit(LogLevel.DEBUG, tag, "$msg $data")
    /**
     * The source argument is accepted but plays no part in the text.
     */
    @JvmStatic fun d(tag: String?, source: Any?, msg: String?) = emit(LogLevel.DEBUG, tag, msg)
    @JvmStatic fun d(tag: String?, msg: String?, vararg args: Any?) = emit(LogLevel.DEBUG, tag, format(msg, args))
    /**
     * The lambda runs only after the gate passes. emit then checks the gate a second time.
     */
    @JvmStatic fun d(tag: String?, msg: () -> String) { if (allowed(LogLevel.DEBUG, tag ?: TAG)) emit(LogLevel.DEBUG, tag, msg()) }

    // Info
    @JvmStatic fun i(msg: String?) = emit(LogLevel.INFO, null, msg)
    @JvmStatic fun i(tag: String?, msg: String?) = emit(LogLevel.INFO, tag, msg)
    @JvmStatic fun i(tag: String?, msg: String?, data: Any?) = emit(LogLevel.INFO, tag, "$msg $data")
    @JvmStatic fun i(tag: String?, msg: String?, vararg args: Any?) = emit(LogLevel.INFO, tag, format(msg, args))
    @JvmStatic fun i(tag: String?, msg: () -> String) { if (allowed(LogLevel.INFO, tag ?: TAG)) emit(LogLevel.INFO, tag, msg()) }

    // Verbose (written at debug level)
    @JvmStatic fun v(tag: String?, msg: String?) = emit(LogLevel.DEBUG, tag, msg)
    @JvmStatic fun v(tag: String?, msg: () -> String) { if (allowed(LogLevel.DEBUG, tag ?: TAG)) emit(LogLevel.DEBUG, tag, msg()) }

    // Warn
    @JvmStatic fun w(msg: String?) = emit(LogLevel.WARN, null, msg)
    @JvmStatic fun w(tag: String?, msg: String?) = emit(LogLevel.WARN, tag, msg)
    @JvmStatic fun w(tag: String?, msg: String?, t: Throwable?) = emit(LogLevel.WARN, tag, msg, t)
    @JvmStatic fun w(tag: String?, section: String?, msg: String?) = emit(LogLevel.WARN, tag, "[$section] $msg")
    @JvmStatic fun w(tag: String?, msg: String?, data: Any?) = emit(LogLevel.WARN, tag, "$msg $data")
    @JvmStatic fun w(tag: String?, msg: () -> String) { if (allowed(LogLevel.WARN, tag ?: TAG)) emit(LogLevel.WARN, tag, msg()) }
    @JvmStatic fun w(tag: String?, t: Throwable?, msg: () -> String) { if (allowed(LogLevel.WARN, tag ?: TAG)) emit(LogLevel.WARN, tag, msg(), t) }

    // Error
    @JvmStatic fun e(msg: String?) = emit(LogLevel.ERROR, null, msg)
    @JvmStatic fun e(tag: String?, msg: String?) = emit(LogLevel.ERROR, tag, msg)
    @JvmStatic fun e(tag: String?, msg: String?, t: Throwable?) = emit(LogLevel.ERROR, tag, msg, t)
    @JvmStatic fun e(tag: String?, t: Throwable?, msg: String?) = emit(LogLevel.ERROR, tag, msg, t)
    @JvmStatic fun e(tag: String?, section: String?, msg: String?) = emit(LogLevel.ERROR, tag, "[$section] $msg")
    @JvmStatic fun e(tag: String?, msg: String?, data: Any?) = emit(LogLevel.ERROR, tag, "$msg $data")
    @JvmStatic fun e(tag: String?, msg: String?, vararg args: Any?) = emit(LogLevel.ERROR, tag, format(msg, args))
    /**
     * ERROR always passes the gate, so the lambda is always evaluated here.
     */
    @JvmStatic fun e(tag: String?, msg: () -> String) = emit(LogLevel.ERROR, tag, msg())
    @JvmStatic fun e(tag: String?, t: Throwable?, msg: () -> String) = emit(LogLevel.ERROR, tag, msg(), t)
    @JvmStatic fun e(t: Throwable?, msg: () -> String) = emit(LogLevel.ERROR, null, msg(), t)

    // Named channels used by some screens
    @JvmStatic fun debug(msg: String?) = d(msg)
    @JvmStatic fun debug(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun debug(tag: String?, msg: () -> String) = d(tag, msg)
    @JvmStatic fun error(msg: String?) = e(msg)
    @JvmStatic fun warn(msg: String?) = w(msg)
    @JvmStatic fun log(msg: String?) = d(msg)
    @JvmStatic fun log(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun logDebug(tag: String?, msg: String?) = d(tag, msg)
    /**
     * Uses the throwable's message as the text. A null throwable or message ends up as "null".
     */
    @JvmStatic fun logError(t: Throwable?) = emit(LogLevel.ERROR, null, t?.message, t)
    @JvmStatic fun logError(tag: String?, msg: String?) = e(tag, msg)
    @JvmStatic fun logException(tag: String?, t: Throwable?, msg: String?) = e(tag, msg, t)
    @JvmStatic fun init(msg: String?) = i(msg)
    @JvmStatic fun DLS(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun dApp(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun db(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun service(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun focus(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun focusTrace(tag: String?, msg: String?) = v(tag, msg)
    @JvmStatic fun renderTrace(tag: String?, msg: String?) = v(tag, msg)
    @JvmStatic fun spotlight(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun aiDebug(tag: String?, msg: String?) = d(tag, msg)
    @JvmStatic fun aiInfo(tag: String?, msg: String?) = i(tag, msg)
    /**
     * The data is appended only when non-null, e.g. ("sent", 5) gives "sent 5" and ("sent", null)
     * gives "sent".
     */
    @JvmStatic fun pSend(tag: String?, data: Any?, msg: String?) = d(tag, if (data == null) msg else "$msg $data")

    /** The tag an object logs under: its simple class name. */
    @JvmStatic fun logTag(owner: Any?): String = owner?.javaClass?.simpleName ?: TAG

    /** A logger bound to one tag. */
    @JvmStatic fun tag(tag: String?): Tagged = Tagged(tag)

    /**
     * Each call forwards to the matching top-level overload. A null tag therefore logs under the
     * app tag.
     */
    class Tagged(private val tag: String?) {
        fun d(msg: String?) = AppLogger.d(tag, msg)
        fun i(msg: String?) = AppLogger.i(tag, msg)
        fun w(msg: String?) = AppLogger.w(tag, msg)
        fun e(msg: String?) = AppLogger.e(tag, msg)
        fun v(msg: String?) = AppLogger.v(tag, msg)
    }
}
