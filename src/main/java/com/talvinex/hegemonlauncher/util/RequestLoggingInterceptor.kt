package com.talvinex.hegemonlauncher.util

import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Loghează detalii complete pentru cererile HTTP
 */
class RequestLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        val method = request.method

        val headers = request.headers

        // Log format personalizat pentru debugging
        val logBuilder = StringBuilder()
        logBuilder.appendLine("Cerere HTTP: $method $url")

        logBuilder.appendLine("Headers:")
        // Only X-RapidAPI-Key is shortened, to its first and last five characters. Every other
        // header value is logged as it is.
        for ((name, value) in headers) {
            // Nu afișa complet cheia API pentru securitate
            val displayValue = if (name == "X-RapidAPI-Key") {
                "${value.take(5)}...${value.takeLast(5)}"
            } else {
                value
            }
            logBuilder.appendLine("  $name: $displayValue")
        }

        // Log body pentru cereri POST
        request.body?.let {
            // The body is written into a separate buffer and decoded as UTF-8. An empty body adds
            // no line.
            val buffer = Buffer()
            it.writeTo(buffer)
            val bodyContent = buffer.readUtf8()
            if (bodyContent.isNotEmpty()) {
                logBuilder.appendLine("Body: $bodyContent")
            }
        }

        // The request is logged before it is sent, so it shows up even if proceed throws.
        AppLogger.d("HegemonHTORApi", logBuilder.toString())

        val response = chain.proceed(request)

        // Pentru răspunsurile eșuate citim o copie a body-ului, fără a consuma răspunsul
        if (!response.isSuccessful) {
            // peekBody copies the whole error body without consuming it, so whoever receives the
            // response can still read it.
            val errorBody = response.peekBody(Long.MAX_VALUE).string()
            AppLogger.e("HegemonHTORApi", "Răspuns eșuat: $errorBody")
        }

        return response
    }
}
