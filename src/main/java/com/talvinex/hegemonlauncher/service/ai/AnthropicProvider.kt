/*
 * Sends a conversation to the Anthropic Messages endpoint through Retrofit and returns the reply's
 * first text block, or null. chat runs on the IO dispatcher. It merges system messages into one
 * system string and maps the other turns to AnthropicMessage objects. The Retrofit service is
 * built lazily from the shared HTTP client and the shared Gson instance. Exceptions caught here
 * are logged and turned into null.
 */
package com.talvinex.hegemonlauncher.service.ai

import com.talvinex.hegemonlauncher.api.AnthropicApi
import com.talvinex.hegemonlauncher.api.AnthropicMessage
import com.talvinex.hegemonlauncher.api.AnthropicRequest
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import retrofit2.Retrofit
import retrofit2.HttpException
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.withContext

class AnthropicProvider : AiProvider {
    
    private val name: String = "anthropic"

    private val tag: String = "AnthropicProvider"

    private val gson = AiJson.gson

    private val model: String = "claude-haiku-4-5"

    /**
     * Built on first access, so a chat call that returns before the request never creates the
     * Retrofit service.
     */
    private val api: AnthropicApi by lazy { createApi() }

    override suspend fun chat(messages: List<ChatMessage>, temperature: Double): String? = withContext(AppDispatchers.IO) {
        if (!isAvailable) {
            AppLogger.w(tag, "Anthropic API key is not configured")
            return@withContext null
        }

        try {
            // System texts are joined in list order with a blank line between them, so "A" and "B"
            // give "A\n\nB". An empty or blank result becomes null.
            val systemMessage = messages
                .filter { it.role == ChatRole.SYSTEM }
                .joinToString("\n\n") { it.content }
                .takeIf { it.isNotBlank() }

            val anthropicMessages = messages
                .filter { it.role != ChatRole.SYSTEM }
                .map { message ->
                    AnthropicMessage(
                        role = message.role.wire,
                        content = message.content
                    )
                }

            // A list holding only system messages leaves nothing to send, so the call stops before
            // any network request.
            if (anthropicMessages.isEmpty()) {
                AppLogger.w(tag, "No user/assistant messages to send")
                return@withContext null
            }

            val request = AnthropicRequest(
                model = model,
                system = systemMessage,
                messages = ArrayList(anthropicMessages),
                temperature = temperature
            )

            val response = api.createMessage("", "2023-06-01", request)

            // A body of type "error" means the request failed
            if (response.type == "error") {
                AppLogger.e(tag, "Anthropic API error response received")
                return@withContext null
            }

            // Only the first block typed "text" is used. Earlier blocks of other types are skipped
            // and later text blocks are ignored.
            val textContent = response.content
                ?.firstOrNull { it?.type == "text" }
                ?.text

            if (textContent.isNullOrBlank()) {
                AppLogger.w(tag, "Anthropic returned empty text")
                return@withContext null
            }

            textContent
        } catch (e: HttpException) {
            // Read the error body of the failed response
            try {
                e.response()?.errorBody()?.string()
            } catch (ignored: Exception) {
            }
            AppLogger.e(tag, "Anthropic API HTTP error")
            null
        } catch (e: Exception) {
            // Any other exception, such as a network or JSON parsing failure, ends here with its
            // message logged.
            AppLogger.e(tag, "Anthropic API request failed: ${e.message}")
            null
        }
    }

    override val isAvailable: Boolean
        get() = false

    /**
     * The shared client and Gson instance give this service the same HTTP and JSON settings as
     * GeminiProvider.
     */
    private fun createApi(): AnthropicApi {
        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.anthropic.com/")
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
        return retrofit.create(AnthropicApi::class.java)
    }
}
