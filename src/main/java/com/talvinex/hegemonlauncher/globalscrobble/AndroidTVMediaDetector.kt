/*
 * Watches media playback through the system's active MediaSession list and turns it into progress
 * reports and end-of-playback signals for one registered listener. startMonitoring takes a
 * snapshot of the current sessions, attaches a per-session callback built by sessionCallback, and
 * subscribes to sessions being added or removed. Every path funnels into reportProgress, which
 * logs and forwards a MediaProgressInfo when a title and a positive duration exist.
 * activeMediaSessions and lastPlayingStates are shared by the snapshot, the sessions-changed
 * listener and the callbacks, and they decide when onPlaybackChanged fires. Reading sessions
 * depends on HegemonNotificationListenerService holding notification listener access.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.media.MediaMetadata
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.media.session.PlaybackState
import android.os.Handler
import android.os.Looper

import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import com.talvinex.hegemonlauncher.util.AppLogger

/**
 * Detector de contenido multimedia para Android TV.
 *
 * Estrategias:
 *
 * 1. **MediaSession** (vía NotificationListenerService) — lee metadata y
 *    estado de reproducción de las sesiones de media activas.
 *
 * 2. **BroadcastReceiver** — best-effort para eventos de media; solo
 *    registra en el log lo que recibe.
 */
class AndroidTVMediaDetector(private val context: Context) {

    /**
     * Holds the process-wide instance and the name-to-package table, both shared by every caller.
     */
    companion object {
        private const val TAG = "AndroidTVMediaDetector"
        private var instance: AndroidTVMediaDetector? = null

        // Mapeo de nombres de apps TV a su package name.
        private val TV_APP_MAPPING = mapOf(
            "Disney+" to "com.disney.disneyplus",
            "Netflix" to "com.netflix.ninja",
            "HBO" to "com.wbd.stream",
            "HBO Max" to "com.wbd.stream",
            "Prime Video" to "com.amazon.amazonvideo.livingroom",
            "Amazon" to "com.amazon.amazonvideo.livingroom",
            "Plex" to "com.plexapp.android",
            "Kodi" to "org.xbmc.kodi",
            "VLC" to "org.videolan.vlc",
            "Stremio" to "com.stremio.one",
            "Nuvio" to "com.nuvio.tv",
            "Arvio" to "com.arvio.tv"
        )

        /**
         * Resuelve nombre de app TV a su package name.
         * Devuelve null si el nombre no está mapeado.
         */
        fun resolveTvAppName(appName: String?): String? {
            if (appName == null) return null
            // The scan is linear and case-insensitive, with no trimming, and the first match wins:
            // "netflix" gives "com.netflix.ninja", while "hbo" and "HBO Max" both give
            // "com.wbd.stream".
            for ((name, pkg) in TV_APP_MAPPING) {
                if (name.equals(appName, ignoreCase = true)) {
                    AppLogger.d(TAG, "TV app resolved: '$appName' -> '$pkg'")
                    return pkg
                }
            }
            AppLogger.d(TAG, "Unregistered TV app: '$appName' (will check MediaSession availability)")
            return null
        }

        /**
         * Devuelve la instancia única, creada con el applicationContext.
         */
        fun getInstance(context: Context): AndroidTVMediaDetector {
            // The fast path returns the cached instance; otherwise it locks the companion and
            // checks again, so concurrent first calls build only one detector. Using
            // applicationContext keeps the singleton from holding on to an Activity.
            return instance ?: synchronized(this) {
                instance ?: AndroidTVMediaDetector(context.applicationContext).also { instance = it }
            }
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Guards startMonitoring so session callbacks and the sessions-changed listener are not
     * registered twice.
     */
    private var isMonitoring = false
    /**
     * Only one listener is kept, and every notification goes through a safe call, so nothing is
     * delivered while it is null.
     */
    private var progressListener: OnMediaProgressListener? = null

    // BroadcastReceiver para eventos de audio/video en foreground (best-effort)
    private var broadcastReceiver: BroadcastReceiver? = null

    // Tracking de sesiones de media activas por paquete
    private val activeMediaSessions = mutableSetOf<String>()

    // Playback state anterior por paquete (STATE_PLAYING=3, STATE_PAUSED=2, STATE_STOPPED=1)
    // Permite detectar transiciones para señalar fin de reproducción
    private val lastPlayingStates = mutableMapOf<String, Int>()

    interface OnMediaProgressListener {
        fun onMediaProgress(info: MediaProgressInfo)
        fun onPlaybackChanged(packageName: String)
    }

    /**
     * duration and position are milliseconds as read from MediaMetadata and PlaybackState, and
     * state is a PlaybackState constant.
     */
    data class MediaProgressInfo(
        val packageName: String,
        val title: String?,
        val artist: String?,
        val album: String?,
        val duration: Long,
        val position: Long,
        val state: Int,
        val source: String  // "TARGETED_SEARCH", "MediaSession-<origen>"
    ) {
        /**
         * Integer division truncates, so 5,399,999 ms gives 89 minutes.
         */
        val durationMinutes: Int get() = (duration / 60000).toInt()
        val positionMinutes: Int get() = (position / 60000).toInt()
        /**
         * A zero or negative duration gives 0 instead of dividing by zero; position 1,800,000 of
         * 5,400,000 gives 33.33.
         */
        val progressPercent: Float get() = if (duration > 0) {
            (position.toFloat() / duration * 100f)
        } else 0f
    }

    /**
     * Busca progreso de media para un package específico en las sesiones activas.
     * Devuelve null si no hay sesión, metadata, estado o duración.
     */
    fun findProgressForPackage(targetPackage: String): MediaProgressInfo? {
        try {
            AppLogger.d(TAG, "═══ findProgressForPackage: $targetPackage ═══")
            // getActiveSessions with the listener component throws SecurityException when listener
            // access is not granted, and that is caught below.
            val mediaSessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE)
                as MediaSessionManager
            val component = ComponentName(context, HegemonNotificationListenerService::class.java)
            val controllers = mediaSessionManager.getActiveSessions(component)

            AppLogger.d(TAG, "Total active sessions: ${controllers.size}")

            // Primary: buscar controller cuyo packageName coincida
            val controller = controllers.find { it.packageName == targetPackage }
            if (controller != null) {
                AppLogger.d(TAG, "Found controller for $targetPackage (TARGETED_SEARCH)")
                // The report goes out before the null checks below, so the listener may get an
                // update even when this method then returns null.
                reportProgress(controller, "TARGETED_SEARCH")

                // Extraer info después de reportProgress para devolver
                val metadata = controller.metadata ?: return null
                val playback = controller.playbackState ?: return null
                val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                val album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM)
                // getLong returns 0 when the key is absent, so a session without a duration fails
                // the check below and yields null.
                val duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                val position = playback.position
                val state = playback.state

                // Unlike reportProgress, this path does not require a title, so title may be null
                // in the returned info.
                if (duration > 0) {
                    val info = MediaProgressInfo(
                        targetPackage, title, artist, album,
                        duration, position, state, "TARGETED_SEARCH"
                    )
                    AppLogger.d(TAG, "✓ Returning progress: ${info.durationMinutes} min (${info.positionMinutes} min, ${String.format("%.1f", info.progressPercent)}%)")
                    return info
                }
            } else {
                AppLogger.d(TAG, "No controller found for $targetPackage")
                // Log all available sessions for debugging
                for (c in controllers) {
                    AppLogger.d(TAG, "  - Available session: ${c.packageName}")
                }
            }
            // Reached when no controller matched or the duration was not positive.
            return null
        } catch (e: SecurityException) {
            // Errors are logged and swallowed, so the caller sees the same null as when no session
            // exists.
            AppLogger.d(TAG, "SecurityException in findProgressForPackage: ${e.message}")
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error in findProgressForPackage: ${e.message}")
        }
        return null
    }

    /**
     * Inicia el monitoreo de media en Android TV (MediaSession + BroadcastReceiver).
     */
    fun startMonitoring() {
        // isMonitoring is set only at the end and never cleared here. A call that lacks listener
        // access returns before setting it, so a later call tries the MediaSession step again.
        if (isMonitoring) {
            AppLogger.d(TAG, "Monitoring already active, skipping")
            return
        }
        AppLogger.d(TAG, "═══ Starting AndroidTV Media Monitoring ═══")

        // ── 1. MediaSessionManager para metadata real ──
        try {
            val mediaSessionManager = context.getSystemService(Context.MEDIA_SESSION_SERVICE)
                as MediaSessionManager
            val component = ComponentName(context, HegemonNotificationListenerService::class.java)
            // This is only a snapshot; sessions that appear later arrive through the listener
            // registered below.
            val controllers = mediaSessionManager.getActiveSessions(component)

            AppLogger.d(TAG, "Active MediaSessions: ${controllers.size}")
            for (controller in controllers) {
                val pkg = controller.packageName
                // Seeding the set makes the sessions-changed diff treat these packages as known,
                // so they do not get a second callback.
                activeMediaSessions.add(pkg)
                // Inicializar estado de reproducción conocido
                val pb = controller.playbackState
                if (pb != null) {
                    // Seeding the last state lets a session that ends before any state callback
                    // still dispatch onPlaybackChanged if it was playing or paused.
                    lastPlayingStates[pkg] = pb.state
                }
                reportProgress(controller, "INITIAL")
                // Registrar callback para cambios de temas (metadata + estado)
                controller.registerCallback(sessionCallback(controller))
            }

            // Listener para altas y bajas de sesiones
            mediaSessionManager.addOnActiveSessionsChangedListener(
                object : MediaSessionManager.OnActiveSessionsChangedListener {
                    override fun onActiveSessionsChanged(controllers: List<MediaController>?) {
                        // A null list is treated as no sessions, so every tracked package counts
                        // as gone.
                        AppLogger.d(TAG, "Active sessions changed: ${controllers?.size ?: 0}")
                        val currentPackages = controllers?.map { it.packageName }?.toSet()
                            ?: emptySet()
                        // Both differences are taken from the old set before it is replaced:
                        // tracked {A,B} and current {B,C} give wentInactive {A} and newPackages
                        // {C}.
                        val wentInactive = activeMediaSessions - currentPackages
                        val newPackages = currentPackages - activeMediaSessions
                        for (pkg in wentInactive) {
                            AppLogger.d(TAG, "Session died: $pkg")
                            // Solo despachar si la sesión estaba PLAYING o PAUSED
                            val lastState = lastPlayingStates[pkg]
                            if (lastState == PlaybackState.STATE_PLAYING ||
                                lastState == PlaybackState.STATE_PAUSED) {
                                progressListener?.onPlaybackChanged(pkg)
                            }
                            // State is dropped for every dead package whether or not it
                            // dispatched, so a later session from the same package starts fresh.
                            lastPlayingStates.remove(pkg)
                        }
                        activeMediaSessions.clear()
                        activeMediaSessions.addAll(currentPackages)
                        if (controllers != null) {
                            for (controller in controllers) {
                                // Only new packages get a seeded state and a callback; packages
                                // already tracked keep the callback registered earlier.
                                if (controller.packageName in newPackages) {
                                    controller.playbackState?.let {
                                        lastPlayingStates[controller.packageName] = it.state
                                    }
                                    controller.registerCallback(sessionCallback(controller))
                                }
                                // Every live controller is reported, not only new ones, so each
                                // change in the session list re-sends progress for all sessions.
                                reportProgress(controller, "NEW_SESSION")
                            }
                        }
                    }
                }, component)
            AppLogger.d(TAG, "✓ MediaSession monitoring started")
        } catch (e: SecurityException) {
            AppLogger.d(TAG, "SecurityException: NotificationListenerService needed. Error: ${e.message}")
            // A SecurityException skips the receiver and AudioManager steps and leaves
            // isMonitoring false; any other error falls through to step 2.
            return
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error starting MediaSession monitoring: ${e.message}")
        }

        // ── 2. BroadcastReceiver best-effort para eventos de media ──
        try {
            // Intent.ACTION_MEDIA_BUTTON se dispara cuando el usuario presiona
            // botones de media en el control remoto.
            AppLogger.d(TAG, "Registering BroadcastReceiver for TV foreground events")
            // The receiver only logs the action and extras; it feeds neither the listener nor the
            // tracking state.
            broadcastReceiver = object : BroadcastReceiver() {
                override fun onReceive(ctx: Context?, intent: Intent?) {
                    if (intent == null) return
                    val action = intent.action
                    AppLogger.d(TAG, "BroadcastIntent: $action")
                    // Registrar los extras recibidos
                    val extras = intent.extras
                    if (extras != null) {
                        val keys = extras.keySet()
                        AppLogger.d(TAG, "  Extras: ${keys.joinToString(", ")}")
                        for (key in extras.keySet()) {
                            try {
                                // Reading a value can throw when it cannot be unparceled, so each
                                // key is guarded on its own and one bad value does not stop
                                // logging of the rest.
                                val value = extras.get(key)
                                AppLogger.d(TAG, "  [$key] = $value")
                            } catch (e: Exception) {
                                // Ignorar valores no deserializables
                                AppLogger.d(TAG, "  [$key] = <unreadable>")
                            }
                        }
                    }
                }
            }
            // The filter matches on action only, with no data or category, mixing platform
            // constants with plain action strings from music players and TV preview programs.
            val filter = IntentFilter().apply {
                addAction(Intent.ACTION_MEDIA_BUTTON)
                addAction(Intent.ACTION_MEDIA_BUTTON)
                addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                addAction(Intent.ACTION_MEDIA_SCANNER_STARTED)
                addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED)
                addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                // Broadcasts de reproductores de música
                addAction("com.android.music.playstatechanged")
                addAction("com.android.music.playbackcomplete")
                addAction("com.android.music.metachanged")
                // Eventos de programas de vista previa de Android TV
                addAction("android.media.tv.action.PREVIEW_PROGRAM_BROWSABLE_DISABLED")
                addAction("android.media.tv.action.PREVIEW_PROGRAM_ADDED_TO_WATCH_NEXT")
            }
            context.registerReceiver(broadcastReceiver, filter)
            AppLogger.d(TAG, "✓ BroadcastReceiver registered")
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error registering BroadcastReceiver: ${e.message}")
        }

        // ── 3. AudioManager (solo se obtiene el servicio) ──
        try {
            AppLogger.d(TAG, "Registering AudioManager playback callback")
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE)
                as android.media.AudioManager
        } catch (e: Exception) {
            AppLogger.d(TAG, "AudioManager callback setup: ${e.message}")
        }

        // Reached once the MediaSession step has succeeded or failed with a non-security error;
        // failures in the receiver or AudioManager steps do not prevent it.
        isMonitoring = true
        AppLogger.d(TAG, "═══ AndroidTV Media Monitoring started ═══")
    }

    /**
     * Reporta progreso de la media session y notifica al listener.
     */
    private fun reportProgress(controller: MediaController, source: String) {
        // Every exception is swallowed, so a failing controller cannot break the callback or
        // listener that called this.
        try {
            val pkg = controller.packageName
            val metadata = controller.metadata
            val playback = controller.playbackState

            AppLogger.d(TAG, "═══ MediaSession Progress ($source) ═══")
            AppLogger.d(TAG, "  Package: $pkg")
            AppLogger.d(TAG, "  MatchedMetadata: ${metadata != null}")
            if (metadata != null) {
                val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                val album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM)
                val duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                AppLogger.d(TAG, "  Title: $title, Artist: $artist, Album: $album")
                // Minutes are truncated, so 125,000 ms logs as 2 min.
                AppLogger.d(TAG, "  Duration: ${duration / 60000} min (${duration}ms)")
            }
            if (playback != null) {
                AppLogger.d(TAG, "  Position: ${playback.position / 60000} min")
                AppLogger.d(TAG, "  State: ${playback.state}")
                AppLogger.d(TAG, "  PlaybackSpeed: ${playback.playbackSpeed}")
                if (metadata != null) {
                    val pos = playback.position
                    val dur = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                    if (dur > 0) {
                        // Position 600,000 of 2,400,000 logs "25.0"; String.format uses the
                        // default locale, so the decimal separator may be a comma.
                        AppLogger.d(TAG, "  Progress: ${String.format("%.1f", pos.toFloat() / dur * 100)}%")
                    }
                }
            }
            AppLogger.d(TAG, "  ═══════════════════════")

            // Notificar al listener
            if (metadata != null && playback != null) {
                val title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE)
                val artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST)
                val album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM)
                val duration = metadata.getLong(MediaMetadata.METADATA_KEY_DURATION)
                val position = playback.position
                val state = playback.state

                // Sessions with no title or no positive duration are only logged and never reach
                // the listener.
                if (title != null && duration > 0) {
                    val progressInfo = MediaProgressInfo(
                        packageName = pkg,
                        title = title,
                        artist = artist,
                        album = album,
                        duration = duration,
                        position = position,
                        state = state,
                        source = "MediaSession-$source"
                    )
                    progressListener?.onMediaProgress(progressInfo)
                }
            }
        } catch (e: Exception) {
            AppLogger.d(TAG, "Error reporting progress: ${e.message}")
        }
    }

    private fun sessionCallback(controller: MediaController): MediaController.Callback {
        // The package name is read once, when the callback is built, and is used for every later
        // event on this session.
        val pkg = controller.packageName
        return object : MediaController.Callback() {
            override fun onMetadataChanged(metadata: android.media.MediaMetadata?) {
                AppLogger.d(TAG, "MediaSession Metadata changed: $pkg")
                reportProgress(controller, "METADATA_CHANGED")
            }
            override fun onPlaybackStateChanged(state: PlaybackState?) {
                AppLogger.d(TAG, "MediaSession State changed: $pkg")
                if (state != null) {
                    // The previous state is read before it is overwritten, so the transition can
                    // be detected.
                    val prevState = lastPlayingStates[pkg]
                    // The stored state also drives the sessions-changed listener's decision to
                    // dispatch when this session disappears.
                    lastPlayingStates[pkg] = state.state
                    // STOPPED (1): siempre despacha
                    if (state.state == PlaybackState.STATE_STOPPED) {
                        AppLogger.d(TAG, "Media STOPPED: $pkg, firing onPlaybackChanged")
                        // The previous state is not checked here, so repeated STOPPED updates each
                        // fire again.
                        progressListener?.onPlaybackChanged(pkg)
                    // PLAYING (3) → NONE (0): la reproducción terminó sin pasar por STOPPED
                    } else if (prevState == PlaybackState.STATE_PLAYING && state.state == PlaybackState.STATE_NONE) {
                        AppLogger.d(TAG, "Media PLAYING→NONE: $pkg, firing onPlaybackChanged")
                        progressListener?.onPlaybackChanged(pkg)
                    }
                }
                // Progress is reported after every state change, including a null state, once the
                // end-of-playback check is done.
                reportProgress(controller, "STATE_CHANGED")
            }
        }
    }

    /**
     * Establece el listener para notificaciones de progreso de media.
     */
    fun setProgressListener(listener: OnMediaProgressListener?) {
        // Replaces any earlier listener, and null stops delivery; reports made by startMonitoring
        // reach only a listener that was set before it was called.
        this.progressListener = listener
    }

}
