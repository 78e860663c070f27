/*
 * Maps an integer id to one factory body, so this single function-typed class can stand in for
 * many zero-argument producers of clients, defaults and UI state. Each call to invoke runs its
 * branch again, so branches that run a builder return a new object on every call. Branches that
 * read a singleton or shared object return whatever it exposes at that moment. Two branches act on
 * the overlay controller instead of producing a value, and unknown ids fall through to Unit rather
 * than failing.
 */
package com.talvinex.hegemonlauncher.mediaserver.common

import com.talvinex.hegemonlauncher.mediaserver.discovery.LanDiscovery
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.movieservice.TMDBApi
import com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrApi
import com.talvinex.hegemonlauncher.ui.cache.HomeScreenCompositionCache
import com.talvinex.hegemonlauncher.ui.components.overlay.OverlayController
import com.talvinex.hegemonlauncher.ui.components.vibecheck.VibeCheckFocusMemory
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.homelayout.HomeLayoutMode
import com.talvinex.hegemonlauncher.ui.homelayout.bento.BentoNoExpand
import android.os.SystemClock
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.segmentation.Segmentation
import com.google.mlkit.vision.segmentation.selfie.SelfieSegmenterOptions
import java.net.InetAddress
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.google.gson.GsonBuilder
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Factory bodies for lazily created clients and UI defaults; [id] selects which one
 * [invoke] produces.
 */
class ServiceFactory(val id: Int) : () -> Any? {

    /**
     * The result type is Any?, so callers must cast to the type their id produces, and a wrong
     * cast fails only at the call site.
     */
    override fun invoke(): Any? = when (id) {
        // Shared media-server client: 8s connect / 15s read / 25s end-to-end.
        0 -> OkHttpClient.Builder()
            .addInterceptor(CleartextGuardInterceptor())
            .connectTimeout(8, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .callTimeout(25, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .build()
        1 -> LanDiscovery.getBroadcastAddresses()
        // Same broadcast list as id 1, with one extra address from InetAddress.getByName placed
        // ahead of it.
        2 -> listOf(InetAddress.getByName("")) + LanDiscovery.getBroadcastAddresses()
        3 -> WeTrakrApi.getInstance()
        // Starts from the shared HttpClientProvider client via newBuilder, keeping its settings
        // and raising only the read timeout to 60 seconds.
        4 -> HttpClientProvider.client
            .newBuilder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build()
        // Gives the BCP 47 tag of the device's default locale, read again on each call.
        5 -> Locale.getDefault().toLanguageTag()
        // Uses the default time zone; Locale.US keeps the digits ASCII whatever the device
        // language is.
        6 -> SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        7 -> FaceDetection.getClient(FaceDetectorOptions.Builder().build())
        // Single-image mode treats each input on its own, with no smoothing across frames.
        8 -> Segmentation.getClient(
            SelfieSegmenterOptions.Builder()
                .setDetectorMode(SelfieSegmenterOptions.SINGLE_IMAGE_MODE)
                .build()
        )
        9 -> {
            // Lenient mode lets Gson accept slightly malformed JSON from the movie API instead of
            // throwing.
            val json = GsonBuilder().setLenient().create()
            Retrofit.Builder()
                .baseUrl("https://api.themoviedb.org/3/")
                .addConverterFactory(GsonConverterFactory.create(json))
                .build()
                .create(TMDBApi::class.java)
        }
        // Milliseconds since boot, including deep sleep, and unaffected by wall-clock changes, so
        // it suits measuring intervals.
        10 -> SystemClock.elapsedRealtime()
        11 -> HomeScreenCompositionCache.getOrCreate()
        12 -> VibeCheckFocusMemory
        13 -> {
            // Ids 13 and 14 both ask the overlay controller to close its current overlay, then
            // return Unit so the call still yields a value.
            OverlayController.requestCloseCurrent()
            Unit
        }
        14 -> {
            OverlayController.requestCloseCurrent()
            Unit
        }
        15 -> false
        16 -> false
        // Settled only once both progress values have (almost) reached their end.
        17 -> HomeLayoutMode.infoExitState >= 0.99f && HomeLayoutMode.rowsExitState >= 0.99f
        18 -> TVFocusManager.getInstance()
        19 -> null
        20 -> androidx.compose.ui.geometry.Offset.Zero
        21 -> GlassConfig(0)
        22 -> null
        23 -> true
        24 -> false
        25 -> 2
        // True only while the HomeLayoutMode flag reports that neither spotlight nor backdrop is
        // active.
        26 -> !HomeLayoutMode.isSpotlightOrBackdropActive
        27 -> BentoNoExpand
        28 -> "home_screen"
        else -> Unit
    }
}
