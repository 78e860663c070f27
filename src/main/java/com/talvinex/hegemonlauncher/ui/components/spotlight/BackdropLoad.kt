/*
 * Suspends the caller until Glide finishes loading a backdrop url, successfully or not, or until
 * TIMEOUT_MS passes. The request's listener resumes the coroutine and schedules clearing the
 * target on the main thread; if the timeout fires first, the cancellation handler clears the
 * request instead. Nothing is returned, so callers only learn that the waiting has ended.
 */
package com.talvinex.hegemonlauncher.ui.components.spotlight

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * Waits, at most [TIMEOUT_MS], until Glide has finished loading an url.
 */
object BackdropLoad {

    /**
     * After 1500 ms withTimeoutOrNull gives up and awaitLoad returns normally, exactly as it does
     * after a finished load.
     */
    const val TIMEOUT_MS = 1500L

    suspend fun awaitLoad(context: Context, url: String?) {
        if (url.isNullOrBlank()) return
        withTimeoutOrNull(TIMEOUT_MS) {
            suspendCancellableCoroutine<Unit> { cont ->
                val glide = Glide.with(context.applicationContext)
                // Size and decode format are part of Glide's cache key, so only later loads with
                // these same settings reuse the stored resource.
                val options = RequestOptions()
                    .override(1280, 720)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                val target = glide.load(url).apply(options)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?, model: Any?,
                            target: Target<Drawable>, isFirstResource: Boolean
                        ): Boolean {
                            // Resumes at most once, and not after a timeout has already cancelled
                            // the wait.
                            if (cont.isActive) cont.resume(Unit) {}
                            // Glide rejects clearing a request from inside its own listener
                            // callback, so the clear is posted to run afterwards.
                            Handler(Looper.getMainLooper()).post { glide.clear(target) }
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable, model: Any,
                            target: Target<Drawable>, dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (cont.isActive) cont.resume(Unit) {}
                            Handler(Looper.getMainLooper()).post { glide.clear(target) }
                            return false
                        }
                    })
                    .submit(1280, 720)
                cont.invokeOnCancellation {
                    try {
                        glide.clear(target)
                    } catch (e: Throwable) {
                        // Clearing the request is best effort.
                    }
                }
            }
        }
    }
}
