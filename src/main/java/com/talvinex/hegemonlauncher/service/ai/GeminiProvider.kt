/*
 * Sends a conversation to the Gemini generateContent endpoint through Retrofit and returns the
 * text of the first candidate's first part, or null. chat runs on the IO dispatcher. It folds
 * system messages into one system instruction and maps the other turns to Gemini contents with
 * Gemini role names. It passes the temperature in the generation config. The Retrofit service is
 * created lazily with the shared HTTP client and Gson instance, and any exception is logged and
 * turned into null.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.talvinex.hegemonlauncher.api.GeminiApi
import com.talvinex.hegemonlauncher.api.GeminiContent
import com.talvinex.hegemonlauncher.api.GeminiGenerationConfig
import com.talvinex.hegemonlauncher.api.GeminiPart
import com.talvinex.hegemonlauncher.api.GeminiRequest
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.withContext

class GeminiProvider : AiProvider {
    
    private val name: String = "gemini"

    private val tag: String = "GeminiProvider"

    private val gson = AiJson.gson

    private val model: String = "gemini-2.5-flash"

    private val api: GeminiApi by lazy { createApi() }

    override suspend fun chat(messages: List<ChatMessage>, temperature: Double): String? = withContext(AppDispatchers.IO) {
        if (!isAvailable) {
            AppLogger.w(tag, "Gemini API key is not configured")
            return@withContext null
        }

        try {
            // System texts are joined with blank lines. An empty or blank result becomes null, so
            // no system instruction is built.
            val systemText = messages
                .filter { it.role == ChatRole.SYSTEM }
                .joinToString("\n\n") { it.content }
                .takeIf { it.isNotBlank() }

            // Gemini takes only "user" and "model" as roles. ASSISTANT maps to "model" and every
            // other non-system role maps to "user".
            val contents = messages
                .filter { it.role != ChatRole.SYSTEM }
                .map { message ->
                    GeminiContent(
                        role = when (message.role) {
                            ChatRole.ASSISTANT -> "model"
                            else -> "user"
                        },
                        parts = listOf(GeminiPart(message.content))
                    )
                }

            // The system instruction has no role, only one part holding the joined text.
            val systemInstruction = systemText?.let {
                GeminiContent(role = null, parts = listOf(GeminiPart(it)))
            }

            val request = GeminiRequest(
                contents = contents,
                systemInstruction = systemInstruction,
                generationConfig = GeminiGenerationConfig(
                    temperature = temperature
                )
            )

            val response = api.generateContent(model, "", request)

            // Only the first part of the first candidate is read, and later parts or candidates
            // are dropped. A null at any link of the chain gives null.
            val textContent = response.candidates
                ?.firstOrNull()
                ?.content
                ?.parts
                ?.firstOrNull()
                ?.text

            if (textContent.isNullOrBlank()) {
                AppLogger.w(tag, "Gemini returned empty text")
                return@withContext null
            }

            textContent
        } catch (e: Exception) {
            // HTTP error statuses get no separate handling here and land in this catch with every
            // other exception.
            AppLogger.e(tag, "Gemini API request failed: ${e.message}")
            null
        }
    }

    override val isAvailable: Boolean
        get() = false

    /**
     * Same Retrofit setup as AnthropicProvider, aimed at the Gemini base URL.
     */
    private fun createApi(): GeminiApi {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://generativelanguage.googleapis.com/")
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(GeminiApi::class.java)
    }
}
