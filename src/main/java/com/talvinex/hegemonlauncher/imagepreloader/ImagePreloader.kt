package com.talvinex.hegemonlauncher.imagepreloader

import android.annotation.SuppressLint
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.os.Build
import androidx.collection.LruCache
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.talvinex.hegemonlauncher.model.Movie
import com.talvinex.hegemonlauncher.util.AppDispatchers
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.util.UiPriority
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImagePreloader(private val context: Context) {

    /**
     * The SupervisorJob keeps one failing preload from cancelling its siblings.
     */
    private val preloadScope = CoroutineScope(AppDispatchers.IO + SupervisorJob())
    private val diskWriteDispatcher = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable).apply { priority = Thread.MIN_PRIORITY }
    }.asCoroutineDispatcher()
    // 🛡️ BACKPRESSURE: Limitează scrierile în disk cache aflate în așteptare
    private val pendingDiskWrites = AtomicInteger(0)
    private val tmdbWidthRegex = Regex("/w(\\d+)/")
    private val tokenRefillScope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    
    // 🎯 Debounce pentru stats
    private val statsUpdateDebounceMs = 500L // Update stats maxim odată la 500ms
    
    // 🔧 Track ongoing preload operations to prevent duplicates
    private val preloadingImages = ConcurrentHashMap<String, Long>()  // URL → timestamp
    private val maxPreloadWaitMs = 2000L  // Timeout pentru o preload: 2 secunde
    
    // 🚀 INFLIGHT TRACKING: disk loads in curs, per URL
    private val inflightRequests = ConcurrentHashMap<String, Deferred<Bitmap?>>()
    // 🚀 Limit concurrent image downloads
    private val preloadSemaphore = kotlinx.coroutines.sync.Semaphore(4)
    // 🛡️ CONCURRENCY LIMIT: single permit for heavy disk work
    private val diskWriterSemaphore = Semaphore(1) 
    // 🛡️ Counter for active decoding operations
    private val activeDecoderCount = AtomicInteger(0)
    
    // ⚖️ RATE LIMITING: 12 tokens/sec
    private val requestWindowMs = 1000L
    private val maxRequestTokens = 12
    private val requestSemaphore = Semaphore(maxRequestTokens)
    
    // 🛡️ SAFETY: Limit queue to prevent memory bloat
    private val maxQueuedPreloads = 100
    
    @Volatile private var allowPreloads = true
    private val preloadedCount = AtomicInteger(0)
    private val cacheHitCount = AtomicInteger(0)
    private val cacheMissCount = AtomicInteger(0)
    
    private val _stats = MutableStateFlow(
        PreloaderStats(0, 0, 0, 0f)
    )
    val stats: StateFlow<PreloaderStats> = _stats.asStateFlow()
    
    /**
     * 🔥 DYNAMIC MEMORY CACHE: Adapts to device RAM
     */
    private val memoryCache: LruCache<String, Bitmap> = run {
        // The value is in bytes, despite the name. Example: a 256MB heap gives about 30.7MB. A
        // 512MB heap gives 61MB, clamped to 40MB. A 64MB heap gives 7.7MB, raised to 10MB.
        val cacheSizeMB = (Runtime.getRuntime().maxMemory().toInt() * CACHE_SIZE_PERCENTAGE).toInt()
        val finalCacheSize = cacheSizeMB.coerceIn(MIN_CACHE_SIZE, MAX_CACHE_SIZE)
        AppLogger.d(TAG, "Initialized LruCache with $finalCacheSize bytes (${finalCacheSize / (1024 * 1024)}MB)")

        object : LruCache<String, Bitmap>(finalCacheSize) {
            // Entries are weighed by byteCount, so the LruCache limit is in bytes rather than
            // entry count.
            override fun sizeOf(key: String, bitmap: Bitmap): Int = bitmap.byteCount
        }
    }
    
    private val diskCacheDir = File(context.cacheDir, "glide_cache")
    
    // 🔔 Observer Pattern for Image Readiness
    private val imageReadyListeners = CopyOnWriteArrayList<(String, Bitmap) -> Unit>()

    
    init {
        if (!diskCacheDir.exists()) {
            diskCacheDir.mkdirs()
        }
        
        // 🧠 Register Memory Callbacks
        try {
            context.registerComponentCallbacks(object : ComponentCallbacks2 {
                override fun onLowMemory() {
                    AppLogger.w(TAG, "[ImagePreloader] ⚠️ System low memory! Clearing cache...")
                    clearCache()
                }
                override fun onTrimMemory(level: Int) {
                    try {
                        AppLogger.d(TAG, "[ImagePreloader] ℹ️ Memory trim requested (level=$level)")
                        // Every branch clears the memory cache, whatever the level. The disk cache
                        // is kept.
                        when {
                            // 🔥 Running moderately low or worse
                            level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE -> clearCache()
                            // 🔥 About to be killed
                            level >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE -> clearCache()
                            else -> clearCache()
                        }
                    } catch (_: Throwable) {}
                }
                override fun onConfigurationChanged(newConfig: Configuration) {}
            })
        } catch (_: Throwable) {}
    }
    
    fun clearCache() {
        // 🛡️ Folosește preloadScope pentru operație IO
        preloadScope.launch(AppDispatchers.IO) {
            // Only memory is cleared here. Disk files survive until trimmed or deleted by age.
            clearCacheInternal(clearDisk = false)
        }
    }
    
    private fun clearCacheInternal(clearDisk: Boolean) {
        try {
            synchronized(memoryCache) {
                try {
                    // A target size of -1 can never be reached, so every entry is evicted.
                    memoryCache.trimToSize(-1) // Clear all
                    AppLogger.d(TAG, "Memory LruCache cleared")
                } catch (e: IllegalStateException) {
                    // Cache in curs de modificare - skip
                    AppLogger.d(TAG, "Skipping clearCache - modification in progress: ${e.message}")
                }
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "Error clearing memory cache: ${e.message}")
        }
        
        if (clearDisk) {
            try {
                diskCacheDir.listFiles()?.forEach { file ->
                    file.delete()
                }
                AppLogger.d(TAG, "Disk cache cleared")
            } catch (e: Exception) {
                AppLogger.w(TAG, "Error clearing disk cache: ${e.message}")
            }
        }
    }

    /**
     * Get bitmap from cache immediately if available (Synchronous/Non-blocking)
     */
    fun getCachedBitmap(url: String): Bitmap? {
        // Exact key only. Small bitmaps stored under thumbnail keys are not found here.
        return memoryCache.get(url)
    }

    /**
     * Safe cache lookup used by UI/prefetch paths.
     * Returns null on misses/race conditions instead of throwing.
     */
    fun findCachedBitmap(url: String): Bitmap? {
        // Falls back to the w185 key, and returns null rather than throwing on any failure.
        val direct = runCatching { memoryCache.get(url) }.getOrNull()
        if (direct != null) return direct
        val thumbKey = runCatching { toThumbnailUrl(url) }.getOrNull()
        return if (thumbKey.isNullOrBlank()) null else runCatching { memoryCache.get(thumbKey) }.getOrNull()
    }
    
    fun isCached(url: String): Boolean {
        if (memoryCache.get(url) != null) return true
        
        // Disk entries are named by String.hashCode, matching writeToDiskCache and the disk load.
        // An empty file counts as absent.
        val cacheFile = File(diskCacheDir, url.hashCode().toString())
        return cacheFile.exists() && cacheFile.length() > 0
    }

    /**
     * Stores a bitmap in the memory cache. Small TMDB bitmaps are stored under a thumbnail key
     * instead of the full-size URL.
     */
    fun cacheBitmap(url: String, bitmap: Bitmap) {
        if (url.isBlank()) return
        var minSide = Int.MAX_VALUE
        try {
            minSide = minOf(bitmap.width, bitmap.height)
        } catch (_: Throwable) {}
        try {
            // Logos are always cached under their own URL
            if (url.contains("/logo", ignoreCase = true) ||
                url.contains("/hdlogo/", ignoreCase = true) ||
                url.contains("/clearlogo/", ignoreCase = true) ||
                url.contains("fanart.tv", ignoreCase = true)
            ) {
                memoryCache.put(url, bitmap)
                return
            }
            // Unreadable dimensions leave minSide at Int.MAX_VALUE, so such bitmaps are stored
            // under the URL like large ones.
            if (minSide <= 0 || minSide >= 400) {
                memoryCache.put(url, bitmap)
                return
            }
            // A bitmap at least 3/4 of the requested TMDB width counts as full size
            val requestedWidth = tmdbWidthRegex.find(url)?.groupValues?.get(1)?.toIntOrNull()
            // Example: for a URL requesting w500, a 375 px wide bitmap passes (375 * 4 = 1500 >=
            // 500 * 3 = 1500) and is stored under the URL, but a 185 px bitmap (740 < 1500) falls
            // through to the thumbnail key.
            if (requestedWidth != null && requestedWidth >= 300 && bitmap.width * 4 >= requestedWidth * 3) {
                memoryCache.put(url, bitmap)
                return
            }
            // Small bitmaps go under the w185 thumbnail key, which is the plain URL only when the
            // URL has no w500, w780 or original segment.
            memoryCache.put(toThumbnailUrl(url), bitmap)
        } catch (_: Throwable) {
            try {
                memoryCache.put(url, bitmap)
            } catch (_: Throwable) {}
            return
        }
        // Reached only for small bitmaps. The copy under the w185 key is what the fallback in
        // findCachedBitmap finds. URLs without w500, w780 or original map to themselves and are
        // skipped.
        try {
            val thumbKey = toThumbnailUrl(url)
            if (thumbKey.isNotBlank() && thumbKey != url) {
                memoryCache.put(thumbKey, bitmap)
            }
        } catch (_: Throwable) {}
    }
    
    private suspend fun loadImageFromUrl(url: String, targetWidthPx: Int = 0, targetHeightPx: Int = 0): Bitmap? = try {
        withContext(Dispatchers.IO) {
            val hasTargetSize = targetWidthPx > 0 && targetHeightPx > 0
            val request = Glide.with(context)
                .asBitmap()
                .load(url)
                .priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .disallowHardwareConfig()
                .format(if (prefersArgb(url)) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565)
            val futureTarget = (if (hasTargetSize) request.override(targetWidthPx, targetHeightPx) else request)
                .submit()
            
            // get() blocks the calling thread until Glide finishes, which is why this runs on the
            // IO dispatcher.
            val bitmap = futureTarget.get()
            // The mutable, software-backed copy is what gets compressed to disk and returned.
            bitmap?.toMutableBitmap(url)?.also { mutable ->
                // Cache în background fără blocare
                writeToDiskCache(mutable, url)
            }
        }
    } catch (e: Exception) {
        AppLogger.w(TAG, "Failed to load image from URL: $url (${e.message})")
        null
    }

    /**
     * Loads a bitmap from the disk cache, sharing one in-flight load per URL.
     */
    private suspend fun loadFromDiskCacheAsync(url: String): Bitmap? {
        // The Deferred is lazy, so its body runs only once a caller awaits it. Concurrent callers
        // for the same URL then await one shared disk load.
        val deferred = inflightRequests.getOrPut(url) {
            preloadScope.async(start = CoroutineStart.LAZY) {
                try {
                    val cached = memoryCache.get(url)
                    if (cached != null) return@async cached
                    val cacheFile = File(diskCacheDir, url.hashCode().toString())
                    if (!cacheFile.exists() || cacheFile.length() == 0L) return@async null
                    actualLoadFromDisk(cacheFile, url)
                } finally {
                    // The entry is removed whether the load succeeds, returns null or throws.
                    // Results are not kept here, so the next call after completion starts a new
                    // load.
                    inflightRequests.remove(url)
                }
            }
        }
        return deferred.await()
    }

    private suspend fun actualLoadFromDisk(cacheFile: File, url: String): Bitmap? = withContext(AppDispatchers.IO) {
        var bitmap: Bitmap? = null
        try {
            bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(cacheFile)
                // The software allocator yields a bitmap whose pixels can be read and copied. The
                // decoder's default allocator may produce a hardware bitmap.
                ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                    decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                }
            } else {
                val options = BitmapFactory.Options().apply {
                    // Before API 28, decoding uses 2 bytes per pixel. No alpha is lost, since disk
                    // entries are always JPEG.
                    inPreferredConfig = Bitmap.Config.RGB_565
                    inDither = false
                    inMutable = false
                    inPreferQualityOverSpeed = false
                }
                BitmapFactory.decodeFile(cacheFile.absolutePath, options)
            }
        } catch (_: Throwable) {}
        if (bitmap != null) {
            try {
                memoryCache.put(url, bitmap)
            } catch (_: Exception) {
                // If caching the decoded bitmap throws, the load reports null.
                return@withContext null
            }
        }
        bitmap
    }

    
    fun preloadImage(
        url: String,
        priority: PreloadPriority = PreloadPriority.MEDIUM,
        trackDisposable: Boolean = false,
        targetWidthPx: Int = 0,
        targetHeightPx: Int = 0
    ) {
        if (url.isBlank()) {
            AppLogger.v(TAG, "⚠️ [PRELOAD] Ignorat - URL gol")
            return
        }
        if (!allowPreloads) {
            AppLogger.v(TAG, "🔇 [PRELOAD] Ignorat - allowPreloads=false")
            return
        }
        
        // 🛡️ SAFETY: Protect against queue bloat (e.g. rapid scrolling)
        if (preloadingImages.size >= maxQueuedPreloads) {
            // 🔧 Before rejecting, clean up expired requests
            val now = System.currentTimeMillis()
            var cleaned = 0
            preloadingImages.entries.forEach { (key, timestamp) ->
                if (now - timestamp > maxPreloadWaitMs) {
                    preloadingImages.remove(key)
                    cleaned++
                }
            }
            if (cleaned > 0) {
                AppLogger.d(TAG, "🧹 [PRELOAD] Cleaned ${cleaned} expired requests from tracking map")
            }
            
            // Check again after cleanup
            if (preloadingImages.size >= maxQueuedPreloads) {
                AppLogger.d(TAG, "🛡️ [PRELOAD] Queue limit reached (${preloadingImages.size}/$maxQueuedPreloads), rejecting: $url")
                return
            }
        }
        
        // 🎯 Verifică memory cache PRIMUL (cel mai rapid)
        val cached = findCachedBitmap(url)
        if (cached != null) {
            cacheHitCount.incrementAndGet()
            updateStats()
            AppLogger.v(TAG, "💾 Image found in memory cache: $url")
            return
        }
        
        // 🔧 Use putIfAbsent() for ATOMIC check-and-set in concurrent scenarios
        // If this URL is already being preloaded, skip duplicate request and return immediately.
        val existing = preloadingImages.putIfAbsent(url, System.currentTimeMillis())
        if (existing != null) {
            AppLogger.v(TAG, "🔄 [PRELOAD] Deja în curs de preload, skipping: $url")
            return
        }
        
        preloadScope.launch {
            // Bucla de așteptare pentru un token liber, verificat la fiecare 50ms până la maxPreloadWaitMs
            var acquired = false
            var waitTimeMs = 0L
            val checkIntervalMs = 50L
            // With 2000 ms and 50 ms steps this polls for a token at most 40 times.
            while (waitTimeMs < maxPreloadWaitMs) {
                val gotToken = try {
                    requestSemaphore.tryAcquire()
                } catch (_: Throwable) {
                    false
                }
                if (gotToken) {
                    acquired = true
                    break
                }
                delay(checkIntervalMs)
                waitTimeMs += checkIntervalMs
            }
            
            if (!acquired) {
                // End of wait - remove from tracking since we're giving up
                preloadingImages.remove(url)
                AppLogger.d(TAG, "⏳ preloadImage rate-limited after ${maxPreloadWaitMs}ms: $url")
                return@launch
            }
            
            // Programează restituirea tokenului după fereastra de 1 secundă
            tokenRefillScope.launch {
                try {
                    delay(requestWindowMs)
                } catch (_: Throwable) {}
                try {
                    requestSemaphore.release()
                } catch (_: Throwable) {}
            }

            try {
                AppLogger.d(TAG, "🔄 [PRELOAD] Glide preloading: $url")

                // HIGH requests skip the wait for a quiet UI. Other priorities wait at most
                // UI_BUSY_MAX_WAIT_MS.
                if (priority != PreloadPriority.HIGH) {
                    // Dacă NU e High priority, așteaptă liniștea UI-ului (limitat la UI_BUSY_MAX_WAIT_MS)
                    UiPriority.awaitQuiet(UI_BUSY_MAX_WAIT_MS)
                }
                
                var bitmap: Bitmap? = null
                // 🛡️ Use semaphore to limit concurrent downloads
                preloadSemaphore.acquire()
                try {
                    bitmap = loadImageFromUrl(url, targetWidthPx, targetHeightPx)
                } finally {
                    preloadSemaphore.release()
                }
                
                if (bitmap != null) {
                    cacheBitmap(url, bitmap)
                    
                    // ✨ Notify listeners - image is now in cache 👂
                    notifyImageReady(url, bitmap)
                    
                    AppLogger.v(TAG, "DONE ✅ Preloaded: $url")
                    preloadedCount.incrementAndGet()
                } else {
                    AppLogger.v(TAG, "❌ Failed to preload: $url (null bitmap)")
                    cacheMissCount.incrementAndGet()
                }
                
                updateStats()
                
            } catch (e: Exception) {
                AppLogger.w(TAG, "❌ Failed to preload: $url (${e.message})")
            } finally {
                // 🔧 Remove from preloadingImages map when done
                preloadingImages.remove(url)
            }
        }
    }
    
    suspend fun preloadImageBlocking(url: String, priority: PreloadPriority = PreloadPriority.HIGH): Bitmap? {
        if (url.isBlank()) return null
        return try {
            withContext(AppDispatchers.IO) {
                val futureTarget = Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .priority(if (priority == PreloadPriority.HIGH) Priority.HIGH else Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .submit()
                val bitmap = futureTarget.get()
                val mutable = bitmap?.toMutableBitmap(url)
                if (mutable !== bitmap) Glide.with(context).clear(futureTarget)
                mutable?.also { copy ->
                    try { memoryCache.put(url, copy) } catch (_: Throwable) {}
                }
            }
        } catch (e: Throwable) {
            AppLogger.v(TAG, "preloadImageBlocking failed: $url (${e.message})")
            null
        }
    }

    
    fun preloadImages(urls: List<String>, priority: PreloadPriority) {
        if (urls.isEmpty()) return
        AppLogger.d(TAG, "🔄 preloadImages called with ${urls.size} URLs, priority=$priority")
        urls.forEach { url ->
            preloadImage(url, priority)
        }
    }

    // Shorter call forms used around the app; all go through preloadImage / preloadImageBlocking.
    /** A TMDB path ("/abc.jpg") is widened to its w500 URL; full URLs pass unchanged. */
    fun preload(imagePath: String, priority: PreloadPriority = PreloadPriority.MEDIUM) =
        preloadImage(if (imagePath.startsWith("/")) "https://image.tmdb.org/t/p/w500$imagePath" else imagePath, priority)

    fun preload(urls: List<String>, priority: PreloadPriority) = preloadImages(urls, priority)

    fun preload(url: String, targetWidthPx: Int, targetHeightPx: Int) =
        preloadImage(url, PreloadPriority.MEDIUM, targetWidthPx = targetWidthPx, targetHeightPx = targetHeightPx)

    fun preload(context: Context, url: String) = preloadImage(url, PreloadPriority.HIGH)

    fun preloadLogo(url: String) = preloadImage(url, PreloadPriority.HIGH)

    /** Moves [url] ahead: queued as HIGH (a no-op when cached or already loading). */
    fun prioritize(url: String) = preloadImage(url, PreloadPriority.HIGH)

    fun cancelPending() = cancelAllPreloads()

    /** Brings Glide up ahead of the first row so the first preload does not pay for it. */
    fun warmUp(context: Context) { Glide.get(context) }

    suspend fun loadBitmap(url: String): Bitmap? = findCachedBitmap(url) ?: preloadImageBlocking(url)

    fun logPlaceholderMovieId(movieId: String) {
        if (movieId.startsWith("placeholder_")) {
            AppLogger.v(TAG, "⚠️ Skipping placeholder movie: $movieId")
            return
        }
        AppLogger.v(TAG, "🎬 Preload requested for movie: $movieId")
    }
    
    fun preloadMovieImages(movie: Movie) {
        val urls = mutableListOf<String>()
        
        // Priority 1: Backdrop
        movie.backdropUrl?.let { if (it.isNotBlank()) urls.add(it) }
        // Priority 2: Poster
        movie.posterUrl?.let { if (it.isNotBlank()) urls.add(it) }
        
        // Backdrop is queued before poster. Both are HIGH, so neither waits for a quiet UI.
        preloadImages(urls, PreloadPriority.HIGH)
    }
    
    /**
     * ✨ Progressive Loading for a movie: preloads the first available image
     * (thumbnail, then poster, then backdrop).
     */
    fun preloadMovieProgressive(movie: Movie, priority: PreloadPriority, targetWidthPx: Int, targetHeightPx: Int) {
        // The first non-blank of thumbnail, poster and backdrop is used. With none, nothing is
        // preloaded.
        val posterUrl = movie.thumbnailUrl.takeIf { it.isNotBlank() }
            ?: movie.posterUrl?.takeIf { it.isNotBlank() }
            ?: movie.backdropUrl?.takeIf { it.isNotBlank() }
            ?: return
        preloadImagesProgressive(listOf(posterUrl), priority, targetWidthPx = targetWidthPx, targetHeightPx = targetHeightPx)
    }
    
    /**
     * ✨ Progressive Loading: Preload image with 2-phase strategy
     * Phase 1 (immediate): Load low-res version for instant display
     * Phase 2 (delayed): Load high-res in background for smooth upgrade
     */
    fun preloadImagesProgressive(
        urls: List<String>,
        priority: PreloadPriority,
        fullDelayMs: Long = 50L,
        trackDisposable: Boolean = false,
        targetWidthPx: Int = 0,
        targetHeightPx: Int = 0
    ) {
        if (urls.isEmpty()) return
        AppLogger.d(TAG, "🎬 preloadImagesProgressive: Phase 1 (w185) + Phase 2 (full) for ${urls.size} images, priority=$priority")

        // Example: ".../w500/abc.jpg" becomes ".../w185/abc.jpg". URLs without w500, w780 or
        // original are unchanged, so phase 2 hits the cache or the duplicate check.
        val lowResUrls = urls.map { toThumbnailUrl(it) }

        // Phase 1: immediate preload of low-res placeholders only
        preloadImages(lowResUrls, PreloadPriority.HIGH)

        val delayedPriority = when (priority) {
            PreloadPriority.HIGH -> PreloadPriority.HIGH
            PreloadPriority.MEDIUM -> PreloadPriority.MEDIUM
            PreloadPriority.LOW -> PreloadPriority.LOW
        }

        // Phase 2: delayed preload of full-res with the requested priority (non-blocking)
        preloadScope.launch {
            // Respectăm delay-ul solicitat pentru a evita concurența cu frame-ul iniţial
            delay(fullDelayMs)

            // ⚡️ PARALLEL PRELOADING: one child coroutine per full-res image
            urls.forEach { url ->
                launch {
                    try {
                        preloadImage(url, delayedPriority, trackDisposable, targetWidthPx, targetHeightPx)
                    } catch (e: Throwable) {
                        AppLogger.v(TAG, "Progressive phase 2 failed: $url (${e.message})")
                    }
                }
            }
        }
    }
    
    // ===== LISTENER PATTERN =====
    
    /**
     * Adaugă un listener care va fi notificat cu (url, bitmap) când un bitmap a fost preloadat.
     */
    fun addImageReadyListener(listener: (String, Bitmap) -> Unit) {
        // addIfAbsent and remove compare by equals, so the same lambda instance must be passed to
        // remove it.
        imageReadyListeners.addIfAbsent(listener)
    }
    
    /**
     * Removes a listener for image readiness.
     */
    fun removeImageReadyListener(listener: (String, Bitmap) -> Unit) {
        imageReadyListeners.remove(listener)
    }
    
    /**
     * Suspends preloads temporarily, used during fast scrolling.
     */
    fun suspendPreloads() {
        try {
            // Requests made while suspended are dropped, not queued. Each call schedules its own
            // re-enable 800ms later, so an earlier call's timer can lift a later suspension early.
            allowPreloads = false
            // Re-enable after 800ms
            preloadScope.launch {
                try {
                    delay(800)
                } catch (_: Throwable) {
                }
                enablePreloads()
                AppLogger.v(TAG, "▶️ Resumed preloads after scroll stop")
            }
            AppLogger.v(TAG, "⏸️ Suspended preloads temporarily (will resume in 800ms)")
        } catch (_: Throwable) {
            // ignore if scope canceled
        }
    }
    
    /**
     * Enables preloads (after suspension).
     */
    private fun enablePreloads() {
        allowPreloads = true
    }
    
    /**
     * Updates preloader statistics for debugging/telemetry.
     */
    private fun updateStats() {
        // 🎯 Debounce stats updates - previne excesive UI recompositions
        val now = System.currentTimeMillis()
        // Calls within 500ms of the last update are dropped, so the published stats can lag until
        // a later call. The check on lastStatsUpdateTime lets the very first call through.
        if (now - lastStatsUpdateTime < statsUpdateDebounceMs && lastStatsUpdateTime > 0) {
            return
        }
        
        lastStatsUpdateTime = now
        
        val preloaded = preloadedCount.get()
        val hits = cacheHitCount.get()
        val cacheMisses = cacheMissCount.get()
        val total = hits + cacheMisses
        // Example: 3 hits and 1 miss give 0.75. Misses count only failed network loads, not
        // memory-cache misses.
        val hitRate = if (total > 0) hits.toFloat() / total else 0f
        
        _stats.value = PreloaderStats(preloaded, hits, cacheMisses, hitRate)
    }
    
    @Volatile private var lastStatsUpdateTime = 0L
    
    /**
     * Anulează toate preloadingurile queued
     */
    fun cancelAllPreloads() {
        try {
            // 🛡️ SAFETY: Doar cancel coroutines, NU Glide Requests aici
            preloadScope.coroutineContext[Job]?.children?.forEach { childJob ->
                childJob.cancel()
            }
        } catch (_: Throwable) {
            // ✅ SAFE: Swallow crash la cancellation
        }
        // Clearing the map lets the same URLs be requested again at once.
        preloadingImages.clear()
        AppLogger.d(TAG, "🗑️ [PRELOAD] All active preloads cancelled & queue cleared")
    }
    
    /**
     * Anulează un preloading specific după URL
     */
    fun cancelPreload(url: String) {
        try {
            // This only drops the tracking entry. A job already launched keeps running, and a
            // second request for the URL can now start alongside it.
            preloadingImages.remove(url)
            AppLogger.v(TAG, "🗑️ [PRELOAD] Cancelled preload for: $url")
        } catch (_: Throwable) {}
    }
    
    /**
     * Anulează mai multe preloadingurile după URL-uri
     */
    fun cancelPreloads(urls: Collection<String>) {
        urls.forEach { url ->
            try {
                cancelPreload(url)
            } catch (_: Throwable) {}
        }
    }
    
    /**
     * Notifică toți listener-ii că o imagine este ready.
     * Apelat by preloadImage() after cacheBitmap().
     */
    private fun notifyImageReady(url: String, bitmap: Bitmap) {
        // CopyOnWriteArrayList iterates over a snapshot, so listeners added or removed during a
        // notification affect only later ones. Listeners are called on preloadScope threads, not
        // the main thread.
        imageReadyListeners.forEach { listener ->
            try {
                listener(url, bitmap)
            } catch (_: Throwable) {
                // Ignore listener failures from stale callbacks
            }
        }
    }

    /**
     * Trim disk cache to stay within [DISK_CACHE_MAX_BYTES].
     * Evicts oldest files first (LRU by lastModified).
     */
    private fun trimDiskCacheToBudget() {
        try {
            // .tmp files are left out so an in-progress write is neither counted nor evicted.
            val files = diskCacheDir.listFiles { f -> f.isFile && !f.name.endsWith(".tmp") } ?: return
            val totalSize = files.sumOf { it.length() }
            if (totalSize <= DISK_CACHE_MAX_BYTES) return

            // Evict oldest first until we are under budget
            var currentSize = totalSize
            var evicted = 0
            // Oldest lastModified first. Example: 160MB on disk with a 150MB budget deletes the
            // oldest files until 150MB or less remain. A failed delete does not reduce the running
            // size.
            files.sortedBy { it.lastModified() }.forEach { file ->
                if (currentSize <= DISK_CACHE_MAX_BYTES) return@forEach
                val fileSize = file.length()
                if (file.delete()) {
                    currentSize -= fileSize
                    evicted++
                }
            }
            if (evicted > 0) {
                AppLogger.d(TAG, "🧹 Disk cache trimmed: evicted $evicted files, now ${currentSize / 1024 / 1024}MB (budget ${DISK_CACHE_MAX_BYTES / 1024 / 1024}MB)")
            }
        } catch (e: Exception) {
            AppLogger.w(TAG, "Error trimming disk cache: ${e.message}")
        }
    }

    private fun writeToDiskCache(bitmap: Bitmap, url: String) {
        val cacheFile = File(diskCacheDir, url.hashCode().toString())
        // Skips the write when a non-empty entry already exists.
        if (cacheFile.exists() && cacheFile.length() > 0) return

        // BACKPRESSURE: drop write if too many are already pending
        if (pendingDiskWrites.get() >= MAX_PENDING_DISK_WRITES) {
            return
        }
        pendingDiskWrites.incrementAndGet()

        // Disk writes run one at a time on a single low-priority thread. The counter is
        // decremented in finally.
        preloadScope.launch(diskWriteDispatcher, start = CoroutineStart.ATOMIC) {
            try {
                // Writing to a .tmp file and renaming means the exists/length checks never accept
                // a half-written JPEG.
                val tempFile = File(diskCacheDir, "${cacheFile.name}.tmp")
                FileOutputStream(tempFile).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                }
                tempFile.renameTo(cacheFile)
                // Periodic eviction check
                if (writesSinceEvictionCheck.incrementAndGet() >= DISK_EVICTION_CHECK_INTERVAL) {
                    writesSinceEvictionCheck.set(0)
                    trimDiskCacheToBudget()
                }
            } catch (e: Exception) {
                AppLogger.w(TAG, "Failed to save to disk cache: ${e.message}")
            } finally {
                pendingDiskWrites.decrementAndGet()
            }
        }
    }

    private val writesSinceEvictionCheck = AtomicInteger(0)

    private fun optimizeCache() {
        preloadScope.launch(AppDispatchers.IO) {
            try {
                // Seven days is 604,800,000 ms. Files of any name, including .tmp, older than that
                // are deleted.
                val maxAge = 7L * 24 * 60 * 60 * 1000 // 7 days
                val cutoff = System.currentTimeMillis() - maxAge
                
                diskCacheDir.listFiles()?.forEach { file ->
                    if (file.lastModified() < cutoff) {
                        file.delete()
                        AppLogger.v(TAG, "🧹 Deleted old cache: ${file.name}")
                    }
                }
                
                AppLogger.d(TAG, "🧹 Cache optimization done, deleted files older than 7 days")
            } catch (e: Exception) {
                AppLogger.w(TAG, "Cache optimization failed: ${e.message}")
            }
        }
    }

    /**
     * Preloads spotlight image (backdrop) with HIGH priority after a short delay.
     */
    private fun preloadSpotlightImageProgressive(
        backdropUrl: String,
        trackDisposable: Boolean
    ) {
        preloadScope.launch {
            // Use smaller initial delay for spotlight
            delay(100)
            preloadImage(backdropUrl, PreloadPriority.HIGH, trackDisposable)
        }
    }

    companion object {
        private const val TAG = "ImagePreloader"
        private const val CACHE_SIZE_PERCENTAGE = 0.12
        private const val FULL_CACHE_PERCENTAGE = 0.25
        private const val MEDIUM_CACHE_PERCENTAGE = 0.15
        private const val MIN_CACHE_SIZE = 10 * 1024 * 1024 // 10MB
        private const val MAX_CACHE_SIZE = 40 * 1024 * 1024 // 40MB

        // Disk cache budget: 150MB max
        private const val DISK_CACHE_MAX_BYTES = 150L * 1024 * 1024
        private const val DISK_EVICTION_CHECK_INTERVAL = 25
        
        // BACKPRESSURE: limits pending disk writes
        private const val MAX_PENDING_DISK_WRITES = 16
        // 🛡️ Pauză maximă pentru UI Quiet în preloadImage.
        private const val UI_BUSY_MAX_WAIT_MS = 1500L
        /**
         * The passed context is held for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        @Volatile private var INSTANCE: ImagePreloader? = null
        
        fun getInstance(appContext: Context): ImagePreloader {
            // Double-checked locking on the volatile INSTANCE. The first context passed is the one
            // kept, and later ones are ignored.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: ImagePreloader(appContext).apply {
                    INSTANCE = this
                }
            }
        }

        /** The singleton, or null before it is created; the application may set it at start. */
        var instance: ImagePreloader?
            @JvmName("instanceOrNull") get() = INSTANCE
            @JvmName("putInstance") set(value) {
                INSTANCE = value
            }

        /** The created singleton; same as [requireInstance]. */
        fun getInstance(): ImagePreloader = requireInstance()

        /** True when the singleton has been created. */
        fun isInitialized(): Boolean = INSTANCE != null

        /**
         * Returns the singleton; throws if the process was not initialized.
         */
        fun requireInstance(): ImagePreloader =
            INSTANCE ?: throw IllegalStateException("ImagePreloader nu a fost inițializat. Apelați initialize() mai întâi.")

        /** Maps TMDB poster/backdrop URLs to low-res (w185) URLs. */
        private fun toThumbnailUrl(url: String): String {
            return url
                .replace("w500", "w185")
                .replace("w780", "w185")
                .replace("original", "w185")
        }

        /**
         * Logos and PNGs keep alpha with 4 bytes per pixel. Others use RGB_565 at 2 bytes, for
         * example 500x750 is about 1.5MB versus 750KB.
         */
        private fun prefersArgb(url: String): Boolean =
            url.contains("logo", ignoreCase = true) ||
                url.endsWith(".png", ignoreCase = true)

        private fun Bitmap.toMutableBitmap(url: String?): Bitmap {
            val currentConfig = try {
                config?.name
            } catch (_: Throwable) { null }

            return try {
                when {
                    // The config is compared by name so Bitmap.Config.HARDWARE is never
                    // referenced. That constant exists only from API 26, and referencing it on
                    // older devices would fail at runtime.
                    currentConfig == "HARDWARE" -> {
                        val wantsAlpha = url?.let(::prefersArgb) == true
                        val supportsAlpha = hasAlpha()
                        val targetConfig = if (wantsAlpha || supportsAlpha) {
                            Bitmap.Config.ARGB_8888
                        } else {
                            Bitmap.Config.RGB_565
                        }
                        // copy may return null, and then the original bitmap is kept.
                        copy(targetConfig, true) ?: this
                    }
                    url?.let(::prefersArgb) == true &&
                        config != Bitmap.Config.ARGB_8888 -> {
                        copy(Bitmap.Config.ARGB_8888, true) ?: this
                    }
                    else -> this
                }
            } catch (_: Throwable) {
                this
            }
        }
    }
}
