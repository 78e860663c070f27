package com.talvinex.hegemonlauncher.globalscrobble

import android.content.ComponentName
import android.content.Context
import android.media.MediaMetadata as AndroidMediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper
import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Watches the active media sessions of other apps (needs notification-listener access) and
 * reports each session's title, duration and position to one listener.
 */
class MediaSessionMonitor private constructor(private val context: Context) {

    companion object {
        private const val TAG = "MediaSessionMonitor"

        @Volatile
        private var instance: MediaSessionMonitor? = null

        fun getOrCreate(context: Context): MediaSessionMonitor =
            instance ?: synchronized(this) {
                instance ?: MediaSessionMonitor(context.applicationContext ?: context).also { instance = it }
            }
    }

    interface OnMediaSessionChangeListener {
        fun onSessionUpdated(session: MediaSessionInfo)
        fun onSessionEnded(packageName: String)
    }

    /** One app's session; [duration] and [position] are in milliseconds. */
    data class MediaSessionInfo(
        val packageName: String,
        val displayTitle: String?,
        val isPlaying: Boolean,
        val duration: Long,
        val position: Long,
        val episodeInfo: ScreenContentCache.EpisodeInfo? = null,
    ) {
        val durationMinutes: Int get() = (duration / 60_000L).toInt()
        val progressPercent: Double get() = if (duration > 0) position * 100.0 / duration else 0.0
    }

    var globalScrobbleManager: GlobalScrobbleManager? = null

    private var listener: OnMediaSessionChangeListener? = null
    private val callbacks = HashMap<String, Pair<MediaController, MediaController.Callback>>()
    private var sessionsListener: MediaSessionManager.OnActiveSessionsChangedListener? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setChangeListener(listener: OnMediaSessionChangeListener?) {
        this.listener = listener
    }

    fun startMonitoring() {
        if (sessionsListener != null) return
        try {
            val manager = context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager
            val component = ComponentName(context, HegemonNotificationListenerService::class.java)
            val sessionsChangedListener = MediaSessionManager.OnActiveSessionsChangedListener { controllers -> onSessionsChanged(controllers.orEmpty()) }
            manager.addOnActiveSessionsChangedListener(sessionsChangedListener, component, handler)
            sessionsListener = sessionsChangedListener
            onSessionsChanged(manager.getActiveSessions(component))
        } catch (e: SecurityException) {
            AppLogger.w(TAG, "Notification listener access needed: ${e.message}")
        } catch (e: Exception) {
            AppLogger.e(TAG, "startMonitoring failed: ${e.message}", e)
        }
    }

    fun stopMonitoring() {
        try {
            sessionsListener?.let {
                (context.getSystemService(Context.MEDIA_SESSION_SERVICE) as MediaSessionManager).removeOnActiveSessionsChangedListener(it)
            }
        } catch (_: Exception) {
        }
        sessionsListener = null
        callbacks.values.forEach { (controller, cb) -> controller.unregisterCallback(cb) }
        callbacks.clear()
    }

    private fun onSessionsChanged(controllers: List<MediaController>) {
        val current = controllers.map { it.packageName }.toSet()
        for (pkg in callbacks.keys - current) {
            callbacks.remove(pkg)?.let { (controller, cb) -> controller.unregisterCallback(cb) }
            listener?.onSessionEnded(pkg)
        }
        for (controller in controllers) {
            if (controller.packageName == context.packageName) continue
            if (!callbacks.containsKey(controller.packageName)) {
                val cb = object : MediaController.Callback() {
                    override fun onPlaybackStateChanged(state: PlaybackState?) = report(controller)
                    override fun onMetadataChanged(metadata: AndroidMediaMetadata?) = report(controller)
                    override fun onSessionDestroyed() {
                        callbacks.remove(controller.packageName)
                        listener?.onSessionEnded(controller.packageName)
                    }
                }
                controller.registerCallback(cb, handler)
                callbacks[controller.packageName] = controller to cb
            }
            report(controller)
        }
    }

    private fun report(controller: MediaController) {
        val metadata = controller.metadata
        val state = controller.playbackState
        val title = metadata?.getString(AndroidMediaMetadata.METADATA_KEY_DISPLAY_TITLE)
            ?: metadata?.getString(AndroidMediaMetadata.METADATA_KEY_TITLE)
        val info = MediaSessionInfo(
            packageName = controller.packageName,
            displayTitle = title,
            isPlaying = state?.state == PlaybackState.STATE_PLAYING,
            duration = metadata?.getLong(AndroidMediaMetadata.METADATA_KEY_DURATION) ?: 0L,
            position = state?.position ?: 0L,
            episodeInfo = ScreenContentCache.getEpisode(controller.packageName),
        )
        listener?.onSessionUpdated(info)
    }
}
