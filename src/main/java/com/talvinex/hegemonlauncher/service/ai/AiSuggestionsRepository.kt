package com.talvinex.hegemonlauncher.service.ai

import android.content.Context
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Locale
import kotlin.math.abs
import kotlin.random.Random

/**
 * Provides the quick-start suggestion chips shown on the AI assistant, localized
 * and tailored to the time of day.
 *
 * It asks each available [AiProvider] in turn for a pool of [POOL_SIZE]
 * short, language-native suggestions (cached per language+time-of-day), and
 * falls back to the static `ai_suggestions` string arrays when no provider
 * yields usable suggestions.
 */
class AiSuggestionsRepository(context: Context) {

    private val appContext = context.applicationContext
    /**
     * Providers are tried in this order, and the first one returning usable suggestions wins.
     */
    private val providers: List<AiProvider> = listOf(AnthropicProvider(), MistralProvider())

    // Cache the generated pool for the current language + time-of-day.
    private var cacheKey: String? = null
    private var pool: List<String> = emptyList()
    private val mutex = Mutex()

    /** The current UI language code (e.g. "en", "fr"), from the configuration. */
    private fun currentLanguage(): String {
        val locales = appContext.resources.configuration.locales
        val locale = if (locales.isEmpty) null else locales[0]
        // A locale with no language code falls back to "en".
        return (locale ?: Locale.getDefault()).language.ifBlank { "en" }
    }

    /**
     * Returns [DISPLAY_COUNT] suggestions for the given [day], in the UI
     * language, re-randomised on every call.
     */
    suspend fun getSuggestions(day: TimeOfDay): List<String> {
        val language = currentLanguage()
        val key = "$language:${day.name}"
        // Generation runs inside the lock, so concurrent callers wait for one provider round trip
        // instead of each starting their own.
        val candidates = mutex.withLock {
            // A failed generation leaves cacheKey unset or unchanged, so the next call for this
            // key tries the providers again.
            if (cacheKey != key || pool.isEmpty()) {
                val generated = generatePool(language, day)
                if (generated.isNotEmpty()) {
                    pool = generated
                    cacheKey = key
                    AppLogger.d(TAG, "Cached ${generated.size} suggestions for $key")
                }
            }
            if (cacheKey == key) pool else emptyList()
        }
        // The static arrays are used only when no generated pool is available.
        val source = candidates.ifEmpty {
            appContext.resources.getStringArray(
                when (day) {
                    TimeOfDay.MORNING -> R.array.ai_suggestions_morning
                    TimeOfDay.AFTERNOON -> R.array.ai_suggestions_afternoon
                    TimeOfDay.EVENING -> R.array.ai_suggestions_evening
                    TimeOfDay.LATE_NIGHT -> R.array.ai_suggestions_late_night
                },
            ).toList()
        }
        // Shuffle again for display so even a reused pool shows a new selection.
        return source.shuffled().take(DISPLAY_COUNT).map {
            // Uppercasing through a String lets a first character whose capital form has several
            // characters expand fully.
            it.replaceFirstChar { c -> c.toString().uppercase(Locale.getDefault()) }
        }
    }

    /**
     * Asks the available providers in turn for [POOL_SIZE] suggestions in
     * [language], suited to [day]. Returns an empty list when none succeeds.
     */
    private suspend fun generatePool(language: String, day: TimeOfDay): List<String> {
        // A fresh random seed pushes the model toward a different selection each
        // time it regenerates.
        val seed = abs(Random.nextInt())
        val prompt = """
            You generate quick-start suggestion chips for a movie & TV discovery assistant
            on a TV launcher. The user taps one instead of typing with a remote control.

            CONTEXT: ${day.promptHint}

            RULES:
            - Write every suggestion in the user's language (language code: "$language").
              Natural, idiomatic phrasing — NOT a literal translation from English.
            - Each suggestion is something the USER would say to the assistant, phrased as a
              mood, a craving or a request. Examples of the SHAPE (do not reuse them):
              "something relaxing under 2 hours", "a series to binge tonight".
            - VERY short: 2 to 5 words, max ~30 characters. They render as small pills.
            - NO movie or TV titles, no franchises, no actor or director names. Moods,
              genres, vibes, lengths and occasions only.
            - Match the time of day described above, but keep variety: do not make all
              $POOL_SIZE suggestions the same genre or the same sentence pattern.
            - Be fresh and specific rather than generic. Randomization seed: $seed.
            - No quotes, no emoji, no trailing punctuation, no numbering.

            OUTPUT FORMAT — respond with a SINGLE valid JSON object, nothing else:
            { "suggestions": ["<suggestion 1>", "<suggestion 2>", ...] }

            Return exactly $POOL_SIZE suggestions.
        """.trimIndent()

        val messages = listOf(ChatMessage(ChatRole.USER, prompt))
        for (provider in providers) {
            if (!provider.isAvailable) continue
            val raw = provider.chat(messages, temperature = SUGGESTIONS_TEMPERATURE)
            if (raw == null) {
                AppLogger.w(TAG, "No suggestions response from ${provider.displayName}")
                continue
            }
            try {
                // "```json" must be removed before "```"; in the other order the word "json" would
                // stay in front of the JSON.
                val cleaned = raw.trim()
                    .removePrefix("```json").removePrefix("```").removeSuffix("```")
                    .trim()
                val payload = AiJson.gson.fromJson(cleaned, AiSuggestionsPayload::class.java)
                // Null array entries and a null payload (Gson returns null for empty input) both
                // end up as an empty list.
                val candidates = payload?.suggestions.orEmpty()
                    .mapNotNull { if (it != null) sanitizeSuggestion(it) else null }
                    .distinctBy { it.lowercase(Locale.getDefault()) }
                if (candidates.isNotEmpty()) {
                    AppLogger.d(TAG, "Generated ${candidates.size} suggestions with ${provider.displayName}")
                    return candidates
                }
            } catch (e: Exception) {
                AppLogger.e(TAG, "Suggestion parse failed: ${e.message}")
            }
            AppLogger.w(TAG, "No usable suggestions from ${provider.displayName}")
        }
        return emptyList()
    }

    companion object {
        private const val TAG = "AiSuggestionsRepository"
        private const val POOL_SIZE = 15
        const val DISPLAY_COUNT = 5
        private const val MAX_LENGTH = 40
        // Sampling temperature used when generating the pool.
        private const val SUGGESTIONS_TEMPERATURE = 1.0

        private val LEADING_MARKER = Regex("^\\s*(\\d+[.)]|[-–—•*])\\s*")

        /** Strips quotes/markers/punctuation and rejects empty or overly long items. */
        fun sanitizeSuggestion(raw: String): String? {
            var s = raw.trim()
            s = s.removeSurrounding("\"").trim()
            s = s.replace(LEADING_MARKER, "").trim()
            // Example: " \"1. Something cozy!\" " becomes "Something cozy". The quotes are removed
            // first, then the "1. " marker, then the "!".
            s = s.trim('.', ',', ';', '!').trim()
            // This limit is looser than the prompt's ~30 characters, so slightly long items are
            // still accepted.
            if (s.isBlank() || s.length > MAX_LENGTH) return null
            return s
        }
    }
}
