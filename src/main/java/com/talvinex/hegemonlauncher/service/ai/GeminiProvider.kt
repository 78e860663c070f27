package com.talvinex.hegemonlauncher.service.ai

import com.talvinex.hegemonlauncher.api.GeminiApi
import com.talvinex.hegemonlauncher.api.GeminiContent
import com.talvinex.hegemonlauncher.api.GeminiGenerationConfig
import com.talvinex.hegemonlauncher.api.GeminiPart
import com.talvinex.hegemonlauncher.api.GeminiRequest
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import fc.U_2
import gc.a_2
import kotlinx.coroutines.withContext

/**
 * Every failure path logs and returns null rather than throwing, so callers only ever see text or
 * null.
 */
class GeminiProvider : AiProvider {
    
    private val name: String = "gemini"

    private val tag: String = "GeminiProvider"

    private val gson = AiJson.gson

    private val model: String = "gemini-2.5-flash"

    private val api: GeminiApi by lazy { createApi() }

    override suspend fun chat(messages: List<ChatMessage>, temperature: Double): String? = withContext(AppDispatchers.io) {
        if (!isAvailable()) {
            AppLogger.w(tag, "Gemini API key is not configured")
            return@withContext null
        }

        try {
            // System messages are joined with blank lines and sent apart from contents; a blank
            // result becomes null.
            val systemText = messages
                .filter { it.role == ChatRole.SYSTEM }
                .joinToString("\n\n") { it.content }
                .takeIf { it.isNotBlank() }

            val contents = messages
                .filter { it.role != ChatRole.SYSTEM }
                .map { message ->
                    GeminiContent(
                        role = when (message.role) {
                            // Only assistant maps to "model"; every other non-system role goes as
                            // "user".
                            ChatRole.ASSISTANT -> "model"
                            else -> "user"
                        },
                        parts = listOf(GeminiPart(message.content))
                    )
                }

            // The system instruction carries no role, unlike the entries in contents.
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

            // The model goes as a call argument; the request body has no model field.
            val response = api.generateContent(model, "", request)

            // Only the first part of the first candidate is read; a missing link anywhere yields
            // null.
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
            AppLogger.e(tag, "Gemini API request failed: ${e.message}")
            null
        }
    }

    override fun isAvailable(): Boolean {
        return false
    }

    private fun createApi(): GeminiApi {
        val builder = U_2()
        builder.c("https://generativelanguage.googleapis.com/")
        builder.e(HttpClientProvider.client)
        builder.a(a_2.d(gson))
        val retrofit = builder.d()
        return retrofit.b(GeminiApi::class.java)
    }
}
