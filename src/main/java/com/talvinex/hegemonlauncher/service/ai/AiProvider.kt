package com.talvinex.hegemonlauncher.service.ai

import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * One AI backend. It sends an already-built conversation and returns the
 * model's raw text. A `null` result makes the caller fail over to the next
 * provider.
 */
interface AiProvider {

    /** Whether this provider can currently be used. */
    val isAvailable: Boolean

    /** Name used in logs. */
    val displayName: String get() = javaClass.simpleName

    /**
     * Run one chat completion. Returns the assistant's raw text, or `null`
     * on error.
     */
    suspend fun chat(messages: List<ChatMessage>, temperature: Double): String?

    /**
     * Parsed structured variant. Default implementation runs [chat] and
     * decodes the JSON envelope, returning `null` when it cannot be parsed.
     */
    suspend fun chat(messages: List<ChatMessage>): AiChatResponse? {
        val raw = chat(messages, DEFAULT_TEMPERATURE) ?: return null
        return try {
            // A reply wrapped in a ```json or ``` fence is unwrapped so Gson receives the bare
            // JSON object.
            val cleaned = raw.trim()
                .removePrefix("```json")
                .removePrefix("```")
                .removeSuffix("```")
                .trim()
            val payload = AiJson.gson.fromJson(cleaned, AiPayload::class.java) ?: return null
            // Anything other than "ready" (case-insensitive) counts as clarifying, including a
            // missing status.
            val status = when (payload.status?.lowercase()) {
                "ready" -> AiStatus.READY
                else -> AiStatus.CLARIFYING
            }
            val picks = payload.picks.orEmpty().mapNotNull { p ->
                val title = p.title?.trim().orEmpty()
                // Picks with a missing or blank title are dropped. Year, type and reason pass
                // through unchecked.
                if (title.isBlank()) null else AiPick(
                    title = title,
                    year = p.year,
                    type = p.type,
                    reason = p.reason,
                )
            }
            AiChatResponse(payload.reply?.trim().orEmpty(), status, picks)
        } catch (e: Exception) {
            AppLogger.w("AiProvider", "chat parse failed: ${e.message}")
            null
        }
    }

    companion object {
        const val DEFAULT_TEMPERATURE: Double = 0.7
    }
}
