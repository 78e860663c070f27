package com.talvinex.hegemonlauncher.service.wetrakrservice

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Keeps the latest WeTrakr request failure (token refresh or account call) so the settings screen
 * can explain it. The last issue is kept in memory and in a small preferences file.
 */
object WeTrakrDiagnostics {

    enum class Kind { REJECTED, QUOTA, NETWORK, SERVER, INCOMPLETE }

    enum class Source { REFRESH, ACCOUNT }

    data class Issue(
        val kind: Kind,
        val code: Int,
        val source: Source,
        val detail: String,
        val atMs: Long,
        val untilMs: Long = 0L
    )

    private const val PREFS = "wetrakr_diagnostics"

    @Volatile
    private var appContext: Context? = null

    private val _issueState = MutableStateFlow<Issue?>(null)
    val issueState: StateFlow<Issue?> = _issueState

    /** Gives the store a context and loads the issue saved by an earlier run. */
    fun attachContext(context: Context) {
        if (appContext != null) return
        appContext = context.applicationContext ?: context
        if (_issueState.value == null) _issueState.value = readSaved()
    }

    fun record(kind: Kind, httpStatus: Int = 0, source: Source, extra: String = "") {
        save(Issue(kind, httpStatus, source, extra, System.currentTimeMillis()))
    }

    /** A quota failure also keeps the time until which requests are blocked. */
    fun recordQuota(kind: Kind, httpStatus: Int, untilMs: Long, source: Source, extra: String = "") {
        save(Issue(kind, httpStatus, source, extra, System.currentTimeMillis(), untilMs))
    }

    fun clear() {
        _issueState.value = null
        try {
            appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
        } catch (e: Exception) {
        }
    }

    fun loadLastIssue(): Issue? = _issueState.value ?: readSaved()

    /** "HTTP 503: <first 200 characters of the body>", or just "HTTP 503" for a blank body. */
    fun describeHttpError(code: Int, body: String?): String {
        val text = body?.trim().orEmpty().take(200)
        return if (text.isEmpty()) "HTTP $code" else "HTTP $code: $text"
    }

    fun describeException(e: Throwable): String =
        e.message?.takeIf { it.isNotBlank() }?.let { "${e.javaClass.simpleName}: $it" } ?: e.javaClass.simpleName

    private fun save(issue: Issue) {
        _issueState.value = issue
        try {
            appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.edit()
                ?.putString("kind", issue.kind.name)
                ?.putInt("code", issue.code)
                ?.putString("source", issue.source.name)
                ?.putString("detail", issue.detail)
                ?.putLong("at", issue.atMs)
                ?.putLong("until", issue.untilMs)
                ?.apply()
        } catch (e: Exception) {
        }
    }

    private fun readSaved(): Issue? = try {
        val prefs = appContext?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val kind = prefs?.getString("kind", null)?.let { Kind.valueOf(it) }
        val source = prefs?.getString("source", null)?.let { Source.valueOf(it) }
        if (prefs == null || kind == null || source == null) null
        else Issue(
            kind, prefs.getInt("code", 0), source, prefs.getString("detail", "") ?: "",
            prefs.getLong("at", 0L), prefs.getLong("until", 0L)
        )
    } catch (e: Exception) {
        null
    }
}
