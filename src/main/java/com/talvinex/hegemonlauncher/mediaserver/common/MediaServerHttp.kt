package com.talvinex.hegemonlauncher.mediaserver.common

import com.talvinex.hegemonlauncher.mediaserver.FailReason
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Response
import kotlinx.coroutines.suspendCancellableCoroutine
import java.io.IOException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Shared OkHttp client of the media-server clients; plain HTTP only reaches private hosts. */
object MediaServerHttp {
    // The client is built on first use and reused afterwards: 8s connect / 15s read / 25s end-to-end.
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .addInterceptor(CleartextGuardInterceptor())
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .callTimeout(25, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
    }

    // Three specific types are checked first; any other IOException maps to UNREACHABLE with
    // its simple class name, e.g. "UnknownHostException".
    @JvmStatic
    fun toFailure(e: IOException): Net.Err = when (e) {
        is CleartextRefusedException -> Net.Err(FailReason.CLEARTEXT_REFUSED, null)
        is SocketTimeoutException -> Net.Err(FailReason.TIMEOUT, null)
        is SSLException -> Net.Err(FailReason.TLS_ERROR, null)
        else -> Net.Err(FailReason.UNREACHABLE, e.javaClass.simpleName)
    }
}

/** Suspends a call without blocking the calling thread. */
internal suspend fun Call.await(): Response = suspendCancellableCoroutine { cont ->
    cont.invokeOnCancellation { runCatching { cancel() } }
    enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            if (!cont.isCancelled) cont.resumeWithException(e)
        }

        override fun onResponse(call: Call, response: Response) {
            if (cont.isCancelled) response.close() else cont.resume(response)
        }
    })
}
