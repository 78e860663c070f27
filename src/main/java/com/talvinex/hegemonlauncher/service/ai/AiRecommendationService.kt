/*
 * Runs one assistant turn. A fixed system prompt goes ahead of the caller's history, the providers
 * are asked in order until one returns a parsed response, and picks are resolved only when that
 * response reports ready. The provider list and the resolver are built once per instance and
 * reused. Nothing else is kept between calls, so the caller passes the whole history on each turn.
 */
package com.talvinex.hegemonlauncher.service.ai

import android.content.Context
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Orchestrates a single AI assistant turn:
 *
 *  1. build the conversation (system persona + history),
 *  2. ask the first available provider, failing over to the next on error,
 *  3. resolve any `ready` picks.
 */
class AiRecommendationService(context: Context) {

    private val TAG = "AiRecommendationService"

    /**
     * List order is the failover order: the first entry is tried first, and any entry whose
     * isAvailable is false is skipped without a request.
     */
    private val providers: List<AiProvider> = listOf(
        AnthropicProvider(),
        MistralProvider(),
    )

    private val resolver = AiListResolver(context)

    /**
     * One assistant turn — a line of chat and the recommendations it produced.
     */
    data class AiDiscoveryResult(
        val reply: String,
        val status: AiStatus,
        val resolved: List<ResolvedPick>,
        /** The parsed response straight from the model. */
        private val assistantRaw: AiChatResponse,
    )

    /**
     * language is used only as a code inside the prompt text. Any system messages already in
     * history are discarded below. The method returns null when no provider yields a parsable
     * answer.
     */
    suspend fun chat(
        language: String,
        history: List<ChatMessage>,
    ): AiDiscoveryResult? {
        // Defines the JSON envelope that AiProvider.chat decodes; any status other than ready,
        // compared case-insensitively, is read back as CLARIFYING.
        val system = ChatMessage(
            role = ChatRole.SYSTEM,
            content = """
        You are a friendly movie & TV discovery assistant inside a TV launcher app.
        Your ONLY job is to help the user find movies and TV shows to watch.

        RULES:
        - Talk ONLY about movies and TV shows. If the user asks about anything else,
          politely steer back to helping them find something to watch.
        - Reply in the user's language (language code: "$language"). Keep replies short
          and natural — they are shown as chat bubbles on a TV screen, read from the couch.
          1-2 sentences, no markdown, no bullet lists.
        - Bias toward RECOMMENDING. If the user gives ANY concrete preference
          (mood, genre, era, similar title, length...), set status="ready" and
          return titles immediately. Do NOT keep asking.
        - Only ask ONE short clarifying question when the request is essentially
          empty or contradictory (e.g. just "recommend something" with no hint).
        - When you recommend, return 24 concrete titles. Not fewer — the app
          shows them as a long scrollable row, so quantity and variety matter.
        - Recommend REAL, well-known titles with their correct release year.
          Do NOT invent titles. Prefer titles findable on TMDB.
        - Never include spoilers in "reason".

        OUTPUT FORMAT — respond with a SINGLE valid JSON object, nothing else:
        {
          "reply": "<short text for the user>",
          "status": "clarifying" | "ready",
          "picks": [
            { "title": "<exact title>", "year": <release year int>, "type": "movie" | "tv", "reason": "<why, spoiler-free, one line>" }
          ]
        }

        - When status is "clarifying": "picks" MUST be an empty array [].
        - When status is "ready": "picks" MUST contain the recommendations.
        - "year" and "type" help us match the title correctly — always include them.
    """.trimIndent()
        )

        // Our own system prompt goes first; system messages from the history are dropped.
        val conversation: List<ChatMessage> =
            listOf(system) + history.filter { it.role != ChatRole.SYSTEM }

        // run lets the failure branch log and then return null from chat itself, not just from the
        // elvis expression.
        val response = firstWorkingProvider(conversation) ?: run {
            AppLogger.w(TAG, "AI: every provider failed")
            return null
        }

        // A ready status with an empty picks list still gives no resolved entries. take keeps the
        // resolver's order and cuts the list to MAX_RESULTS, so at most 20 of the 24 titles the
        // prompt asks for can survive.
        val resolved = if (response.status == AiStatus.READY && response.picks.isNotEmpty()) {
            resolver.resolve(response.picks)
                .take(AiRecommendationService.Companion.MAX_RESULTS)
        } else {
            emptyList()
        }
        AppLogger.i(
            TAG, "AI: status=${response.status} picks=${response.picks.size} " +
                    "resolved=${resolved.size}"
        )
        // assistantRaw is private, but as a primary constructor property of a data class it still
        // counts in equals, hashCode and toString.
        return AiDiscoveryResult(
            reply = response.reply,
            status = response.status,
            resolved = resolved,
            assistantRaw = response,
        )
    }

    /** Providers in fixed failover order — the first available one that answers wins. */
    private suspend fun firstWorkingProvider(messages: List<ChatMessage>): AiChatResponse? {
        for (provider in providers) {
            if (!provider.isAvailable) continue
            // The one-argument chat applies DEFAULT_TEMPERATURE. It returns null when the raw call
            // fails or the JSON cannot be decoded, and either case moves on to the next provider.
            val reply = provider.chat(messages)
            if (reply != null) {
                AppLogger.i(TAG, "AI: ${provider.javaClass.simpleName} answered")
                return reply
            }
            AppLogger.w(TAG, "AI: ${provider.javaClass.simpleName} failed, trying next")
        }
        // Reached when no provider is available or each available one returned null.
        return null
    }

    companion object {
        /** Max resolved picks returned in one turn. */
        const val MAX_RESULTS = 20
    }
}
