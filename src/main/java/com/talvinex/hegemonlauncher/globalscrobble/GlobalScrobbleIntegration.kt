/*
 * Turns media activity that the notification listener sees into scrobble jobs queued on
 * BackgroundJobManager. There are three entry points: posted media notifications, progress and
 * playback callbacks from AndroidTVMediaDetector, and MediaSessionMonitor session changes, which
 * fill ScreenContentCache and the SessionCorrelator. All state lives in the companion object and
 * is shared: the three components, the session map, the per-package popup throttle and one IO
 * coroutine scope. initialize is called from processMediaNotificationWithContext and wires the
 * components once. cleanup clears them so that the next initialize builds them again. Status
 * popups go either to an overlay tip or to a system notification, and each package can show at
 * most one every 1500 ms.
 */
package com.talvinex.hegemonlauncher.globalscrobble

import android.app.Notification
import android.content.pm.PackageManager
import android.service.notification.StatusBarNotification
import com.talvinex.hegemonlauncher.util.AppLogger
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.backgroundjobs.BackgroundJobManager
import com.talvinex.hegemonlauncher.backgroundjobs.jobs.GlobalScrobbleJob
import com.talvinex.hegemonlauncher.service.HegemonNotificationListenerService
import com.talvinex.hegemonlauncher.service.SystemNotificationService
import com.talvinex.hegemonlauncher.sync.ProgressOwnerPreferences
import com.talvinex.hegemonlauncher.util.OverlayTipManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Integration class for connecting GlobalScrobble with the existing NotificationListener
 * This class should be used by the HegemonNotificationListenerService to enable global scrobbling
 */
class GlobalScrobbleIntegration {

    /**
     * Everything sits in the companion, so there is one set of components, maps and coroutine
     * scope for the whole process, whichever listener service instance calls in.
     */
    companion object {
        /**
         * Used only by the AppLogger error calls in the detector callbacks. Every other failure
         * path in this object drops the exception without logging it.
         */
        private const val TAG = "GlobalScrobbleIntegration"
        
        // Active media sessions keyed by package and title
        private val activeMediaSessions = mutableMapOf<String, MediaSessionInfo>()
        
        // Coroutine scope for async operations
        private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        
        // Initialize components
        private var sessionCorrelator: SessionCorrelator? = null
        /**
         * Set only inside initialize and set back to null only by cleanup. Its non-null value is
         * what marks the integration as wired.
         */
        private var mediaSessionMonitor: MediaSessionMonitor? = null
        /**
         * Keeps the detector so that cleanup can detach the progress listener that initialize
         * attached.
         */
        private var androidTVDetector: AndroidTVMediaDetector? = null
        
        /**
         * Data class to store active media session info
         */
        data class MediaSessionInfo(
            val metadata: MediaMetadata,
            val startTime: Long,
            private var lastUpdateTime: Long = System.currentTimeMillis()
        )
        
        // Throttle status popups per package to avoid spam
        private val lastStatusShownByPackage: MutableMap<String, Long> = ConcurrentHashMap()

        /**
         * Initialize global scrobbling components
         */
        fun initialize(context: HegemonNotificationListenerService) {
            /**
             * This null check is the only guard against wiring twice. initialize runs on every
             * processed notification, so after the first run this check is the whole cost. Once
             * cleanup has reset the field, the next call creates the monitor, correlator and
             * detector again and re-registers both listeners.
             */
            if (mediaSessionMonitor == null) {
                mediaSessionMonitor = MediaSessionMonitor.getOrCreate(context)
                sessionCorrelator = SessionCorrelator()
                androidTVDetector = AndroidTVMediaDetector.getInstance(context)
                
                // Register AndroidTVMediaDetector listener to get real progress
                androidTVDetector?.setProgressListener(object : AndroidTVMediaDetector.OnMediaProgressListener {
                    // Each progress report builds metadata and enqueues a job when progress
                    // reaches the threshold. A package that keeps reporting at 15% or more
                    // therefore gets an enqueue call on every report. Reports from this launcher's
                    // own package are ignored.
                    override fun onMediaProgress(progressInfo: AndroidTVMediaDetector.MediaProgressInfo) {
                        // Skip our own package
                        if (progressInfo.packageName == context.packageName) return
                        
                        // Create metadata with REAL progress
                        serviceScope.launch {
                            // Each coroutine catches and logs its own failure, so one bad report
                            // cannot affect other launched work.
                            try {
                                // First try to get episode from ScreenContentCache
                                val cachedEpisode = ScreenContentCache.getEpisode(progressInfo.packageName)
                                // An episode cached by onSessionUpdated (below) or by an
                                // accessibility scan takes priority over parsing. For example, a
                                // cached show "Show" with season 2 and episode 5 gives the title
                                // "Show S2E5", paired with the detector's duration and progress.
                                val metadata = if (cachedEpisode != null) {
                                    MediaMetadata(
                                        title = "${cachedEpisode.showTitle} S${cachedEpisode.seasonNumber}E${cachedEpisode.episodeNumber}",
                                        seasonNumber = cachedEpisode.seasonNumber,
                                        episodeNumber = cachedEpisode.episodeNumber,
                                        duration = progressInfo.durationMinutes,
                                        progress = progressInfo.progressPercent.toInt(),
                                        packageName = progressInfo.packageName,
                                        extractionMethod = "From accessibility scan + real progress: ${cachedEpisode.fullTitle}"
                                    )
                                } else {
                                    // This is the fallback when nothing is cached. A null detector
                                    // title is parsed as the literal "Unknown".
                                    val processor = MediaNotificationProcessor(context)
                                    val parsed = processor.parseTitle(progressInfo.title ?: "Unknown", progressInfo.packageName)

                                    // The title falls back from the parsed title, to the raw
                                    // detector title, to "Unknown". Season and episode stay null
                                    // if parsing found none.
                                    MediaMetadata(
                                        title = parsed?.title ?: progressInfo.title ?: "Unknown",
                                        seasonNumber = parsed?.seasonNumber,
                                        episodeNumber = parsed?.episodeNumber,
                                        duration = progressInfo.durationMinutes,
                                        progress = progressInfo.progressPercent.toInt(),
                                        packageName = progressInfo.packageName,
                                        extractionMethod = "Parsed from title + real progress: ${progressInfo.progressPercent}%"
                                    )
                                }
                                
                                // Reports below 15% are dropped. For example, 14.9 is skipped and
                                // 15.0 is enqueued. The stored progress is truncated by toInt, so
                                // 47.8 becomes 47.
                                if (progressInfo.progressPercent >= 15f) {
                                    // The job instance is registered as the factory for its type
                                    // and then enqueued by that type. Registration has to come
                                    // first so that the manager has something to build when the
                                    // type is enqueued.
                                    val scrobbleJob = GlobalScrobbleJob(context, metadata)
                                    BackgroundJobManager.getInstance().registerJob(scrobbleJob.type) { scrobbleJob }
                                    BackgroundJobManager.getInstance().enqueueJob(scrobbleJob.type)
                                }
                            } catch (e: Exception) {
                                AppLogger.e(TAG, "Progress scrobble failed", e)
                            }
                        }
                    }
                    
                    // When playback changes, this asks the detector for the package's latest
                    // progress and scrobbles only if it is at 80% or more. Lower progress, or no
                    // progress found, enqueues nothing.
                    override fun onPlaybackChanged(packageName: String) {
                        // Skip our own package
                        if (packageName == context.packageName) return
                        
                        // Playback stopped - get final progress
                        serviceScope.launch {
                            try {
                                // The detector is fetched through getInstance here, not through
                                // the androidTVDetector field, so this lookup does not depend on
                                // that field's current value.
                                val progressInfo = AndroidTVMediaDetector.getInstance(context).findProgressForPackage(packageName)
                                if (progressInfo != null && progressInfo.progressPercent >= 80f) {
                                    // High progress, create final scrobble
                                    val processor = MediaNotificationProcessor(context)
                                    val parsed = processor.parseTitle(progressInfo.title ?: "Unknown", progressInfo.packageName)
                                    
                                    // An "SxEy" suffix is added only when both numbers were
                                    // parsed. For example, "Show" with season 1 and episode 3
                                    // becomes "Show S1E3". With only one number, the plain title
                                    // is used.
                                    val finalTitle = if (parsed?.seasonNumber != null && parsed.episodeNumber != null) {
                                        "${parsed.title} S${parsed.seasonNumber}E${parsed.episodeNumber}"
                                    } else {
                                        parsed?.title ?: progressInfo.title ?: "Unknown"
                                    }
                                    
                                    val metadata = MediaMetadata(
                                        title = finalTitle,
                                        seasonNumber = parsed?.seasonNumber,
                                        episodeNumber = parsed?.episodeNumber,
                                        duration = progressInfo.durationMinutes,
                                        progress = progressInfo.progressPercent.toInt(),
                                        packageName = progressInfo.packageName,
                                        extractionMethod = "Final scrobble on stop: ${progressInfo.progressPercent}%"
                                    )
                                    
                                    val scrobbleJob = GlobalScrobbleJob(context, metadata)
                                    BackgroundJobManager.getInstance().registerJob(
                                        scrobbleJob.type
                                    ) { scrobbleJob }
                                    BackgroundJobManager.getInstance().enqueueJob(scrobbleJob.type)
                                }
                            } catch (e: Exception) {
                                AppLogger.e(TAG, "Final scrobble failed", e)
                            }
                        }
                    }
                })
                
                // Start monitoring
                androidTVDetector?.startMonitoring()
                
                // Forward MediaSession changes to the correlator
                mediaSessionMonitor?.setChangeListener(object : MediaSessionMonitor.OnMediaSessionChangeListener {
                    // Session updates never enqueue a job. They only enrich the session with
                    // episode data, cache that data for the progress callback, and pass the
                    // session to the correlator.
                    override fun onSessionUpdated(session: MediaSessionMonitor.MediaSessionInfo) {
                        // Just store for correlation but don't trigger scrobble
                        var enhancedSessionInfo = session

                        // Try to extract episode info from the title if missing
                        val title = enhancedSessionInfo.displayTitle
                        val packageName = enhancedSessionInfo.packageName

                        // Parsing happens only when the monitor supplied no episodeInfo and there
                        // is a display title to parse.
                        if (enhancedSessionInfo.episodeInfo == null && title != null) {
                            // Try to parse title for episode info
                            val processor = MediaNotificationProcessor(context)
                            val parsed = processor.parseTitle(title, packageName)

                            // Both season and episode must be present before anything is cached. A
                            // partial parse leaves the session unchanged.
                            if (parsed != null && parsed.seasonNumber != null && parsed.episodeNumber != null) {
                                // Create EpisodeInfo and store in cache
                                val episodeInfo = ScreenContentCache.EpisodeInfo(
                                    fullTitle = "${parsed.title} S${parsed.seasonNumber}E${parsed.episodeNumber}",
                                    showTitle = parsed.title,
                                    seasonNumber = parsed.seasonNumber,
                                    episodeNumber = parsed.episodeNumber,
                                    timestamp = System.currentTimeMillis()
                                )
                                // The cache is keyed by package, so a later episode from the same
                                // app replaces the earlier one. The progress callback reads that
                                // entry.
                                ScreenContentCache.putEpisode(session.packageName, episodeInfo)

                                // Update the session with this info
                                enhancedSessionInfo = session.copy(episodeInfo = episodeInfo)
                            }
                        }

                        // The correlator update runs on the IO scope. A notification's delayed job
                        // sees it only if it lands within that job's two-second wait.
                        serviceScope.launch {
                            sessionCorrelator?.updateMediaSession(enhancedSessionInfo)
                        }
                    }
                    
                    // An ended session is removed from the correlator, so it can no longer be
                    // matched with later notifications from that package.
                    override fun onSessionEnded(packageName: String) {
                        // Clean up old correlations
                        serviceScope.launch {
                            sessionCorrelator?.removeSession(packageName)
                        }
                    }
                })
                
                // The change listener is attached before monitoring starts, so the first reported
                // change already has a receiver.
                mediaSessionMonitor?.startMonitoring()
            }
        }
        
        /**
         * Handle TV recommendation notifications: parse app name, resolve real progress, and scrobble
         */
        private fun handleTvRecommendation(
            sbn: StatusBarNotification,
            notificationMetadata: MediaMetadata,
            listenerService: HegemonNotificationListenerService
        ) {
            // A recommendation's app is identified from its EXTRA_TEXT description, not from the
            // posting package.
            val extras = sbn.notification.extras
            val description = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
            val resolvedAppTitle = AndroidTVMediaDetector.resolveTvAppName(description)

            // If no app name can be resolved, the recommendation is ignored: no job is queued and
            // no popup is shown.
            if (resolvedAppTitle == null) {
                return
            }

            // Filter out invalid media types
            val mediaProcessor = MediaNotificationProcessor(listenerService)
            // The resolved name has to be in the enabled list and absent from the excluded list.
            // Failing either check ends processing.
            val titleWhitelist = MediaNotificationProcessor.enabledApps()
            val titleBlacklist = MediaNotificationProcessor.excludedApps()
            if (!titleWhitelist.contains(resolvedAppTitle) || titleBlacklist.contains(resolvedAppTitle)) {
                return
            }

            // Look up real playback progress for the resolved package
            val resolvedTvPackage = resolvedAppTitle

            // The resolved name is used as the key for the detector's progress lookup.
            val mediaProgress = AndroidTVMediaDetector.getInstance(listenerService)
                .findProgressForPackage(resolvedTvPackage)

            // Without detector progress nothing happens. With it, a job is enqueued whatever the
            // percentage, because this path has no 15% or 80% threshold.
            if (mediaProgress != null) {
                val resolvedDuration = mediaProgress.durationMinutes
                // The detector's title is preferred. The metadata extracted from the notification
                // supplies the title only when the detector has none.
                val resolvedTitle = mediaProgress.title ?: notificationMetadata.title
                val resolvedMethod =
                    "Enhanced from MediaSession: ${mediaProgress.source}"

                val enhancedMetadata = MediaMetadata(
                    title = resolvedTitle,
                    seasonNumber = null, // Season/episode unknown from title alone
                    episodeNumber = null,
                    duration = resolvedDuration,
                    progress = mediaProgress.progressPercent.toInt(),
                    packageName = resolvedTvPackage,
                    extractionMethod = resolvedMethod
                )
                enhancedMetadata.toString()

                val scrobbleJob = GlobalScrobbleJob(listenerService, enhancedMetadata)
                BackgroundJobManager.getInstance().registerJob(scrobbleJob.type) { scrobbleJob }
                BackgroundJobManager.getInstance().enqueueJob(scrobbleJob.type)

                // Check settings before showing notifications
                try {
                    // Settings are read only after the job has been enqueued, so an exception
                    // anywhere in the popup code is swallowed without affecting the queued
                    // scrobble.
                    val scrobbleManager = GlobalScrobbleManager.create(listenerService)
                    if (scrobbleManager.showNotifications) {
                        val oauthDone = scrobbleManager.isScrobblingAvailable()
                        val scrobbleTitle = listenerService.getString(R.string.scrobble_title_status)
                        // The description depends on whether scrobbling is available. If it is,
                        // the text names the title with either the episode or the movie wording.
                        // If not, a fixed "disabled" text is used.
                        val scrobbleDesc = if (oauthDone) {
                            if (enhancedMetadata.hasSeasonAndEpisode()) {
                                listenerService.getString(R.string.scrobble_monitoring_episode, enhancedMetadata.title)
                            } else {
                                listenerService.getString(R.string.scrobble_monitoring_movie, enhancedMetadata.title)
                            }
                        } else {
                            listenerService.getString(R.string.scrobble_status_disabled)
                        }

                        val pm = listenerService.packageManager
                        // Leanback devices get an overlay tip, and all other devices get a posted
                        // system notification.
                        val isTV = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

                        val now = System.currentTimeMillis()
                        val lastShown = lastStatusShownByPackage[sbn.packageName] ?: 0L
                        // The throttle is keyed by the posting package, which here is the
                        // recommendations package, not the resolved app. For example, if the last
                        // popup was at 10,000 ms, a request at 11,000 ms (1000 ms later) is
                        // skipped and one at 11,600 ms is shown. A package with no entry reads 0,
                        // so its first popup passes.
                        if (now - lastShown >= 1500L) {
                            // The timestamp is recorded before the popup is shown, so a popup that
                            // then fails still counts toward the 1500 ms window.
                            lastStatusShownByPackage[sbn.packageName] = now
                            if (isTV) {
                                OverlayTipManager.showTip(listenerService, scrobbleTitle, scrobbleDesc, ProgressOwnerPreferences.iconResource(listenerService))
                            } else {
                                // The id is derived from the posting package, so repeated status
                                // posts for one package reuse the same id.
                                val notificationId = "status_${sbn.packageName}".hashCode()
                                SystemNotificationService.postNotification(
                                    listenerService,
                                    scrobbleTitle,
                                    scrobbleDesc,
                                    notificationId,
                                    ProgressOwnerPreferences.iconResource(listenerService)
                                )
                            }
                        } else {
                            sbn.packageName
                        }

                    }
                } catch (e: Exception) {
                    e.message
                }
            }
        }
        
        /**
         * Process media notification for global scrobbling with session correlation
         */
        fun processMediaNotificationWithContext(sbn: StatusBarNotification, context: HegemonNotificationListenerService) {
            try {
                sbn.packageName

                val mediaProcessor = MediaNotificationProcessor(context)

                // Only process media notifications
                if (!MediaNotificationProcessor.shouldScrobble(sbn)) {
                    return
                }

                // Extract metadata from notification
                val mediaMetadata = mediaProcessor.extractMetadata(sbn)
                // If no metadata can be extracted, nothing further happens for this notification.
                if (mediaMetadata == null) {
                    return
                }

                mediaMetadata.toString()

                // Show global tip: scrobbling status or monitoring info
                try {
                    // The first popup uses the raw notification metadata. Another one may follow
                    // from the delayed job about 2000 ms later. Since 2000 ms is more than the
                    // 1500 ms throttle, that second popup is not blocked by this one.
                    val scrobbleManager = GlobalScrobbleManager.create(context)

                    if (scrobbleManager.showNotifications) {
                        val oauthDone = scrobbleManager.isScrobblingAvailable()
                        val scrobbleTitle = context.getString(R.string.scrobble_title_status)
                        val scrobbleDesc = if (oauthDone) {
                            if (mediaMetadata.hasSeasonAndEpisode()) {
                                context.getString(R.string.scrobble_monitoring_episode, mediaMetadata.title)
                            } else {
                                context.getString(R.string.scrobble_monitoring_movie, mediaMetadata.title)
                            }
                        } else {
                            context.getString(R.string.scrobble_status_disabled)
                        }

                        // Blank titles and "unknown" in any letter case produce no popup. The job
                        // later in this method is still created for them.
                        if (!mediaMetadata.title.isBlank() && !mediaMetadata.title.equals("unknown", ignoreCase = true)) {
                            val pm = context.packageManager
                            val isTV = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

                            val now = System.currentTimeMillis()
                            val lastShown = lastStatusShownByPackage[sbn.packageName] ?: 0L
                            if (now - lastShown < 1500L) {
                                sbn.packageName
                            } else {
                                lastStatusShownByPackage[sbn.packageName] = now
                                if (isTV) {
                                    OverlayTipManager.showTip(context, scrobbleTitle, scrobbleDesc, ProgressOwnerPreferences.iconResource(context))
                                } else {
                                    val notificationId = "status_${sbn.packageName}".hashCode()
                                    SystemNotificationService.postNotification(
                                        context,
                                        scrobbleTitle,
                                        scrobbleDesc,
                                        notificationId,
                                        ProgressOwnerPreferences.iconResource(context)
                                    )
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.message
                }

                // Initialize components if needed
                initialize(context)
                
                // Handle TV recommendations specially
                if (sbn.packageName == "com.google.android.tvrecommendations") {
                    handleTvRecommendation(sbn, mediaMetadata, context)
                    return
                }
                
                // Add notification to correlator
                serviceScope.launch {
                    // The notification is handed to the correlator so that a matching MediaSession
                    // can be paired with it during the wait below.
                    sessionCorrelator?.addNotification(mediaMetadata, sbn.packageName)
                }
                
                // Track the session
                val sessionKey = sbn.key
                // The key is the notification's key. A repeat of the same notification
                // overwrites the entry and resets startTime.
                activeMediaSessions[sessionKey] = MediaSessionInfo(mediaMetadata, System.currentTimeMillis())

                // Wait for potential MediaSession correlation before creating job
                serviceScope.launch {
                    // The two-second wait gives session updates time to reach the correlator.
                    // cleanup cancels this scope's children, so a wait that is still pending ends
                    // by cancellation and no job is created.
                    delay(2000) // Wait 2 seconds for correlation

                    // The field is read once. If cleanup cleared it, no correlated session is
                    // looked up and the notification's metadata is used.
                    val correlator = sessionCorrelator
                    val correlatedMetadata = correlator?.getCorrelatedSession(mediaMetadata, sbn.packageName)
                    correlatedMetadata?.hasDuration()
                    
                    // Use correlated metadata if available and has duration
                    val finalMetadata = if (correlatedMetadata != null && correlatedMetadata.hasDuration()) {
                        correlatedMetadata.toMediaMetadata()
                    } else {
                        mediaMetadata
                    }
                    
                    // Create and register scrobble job
                    val scrobbleJob = GlobalScrobbleJob(context, finalMetadata)
                    BackgroundJobManager.getInstance().registerJob(
                        scrobbleJob.type
                    ) { scrobbleJob }
                    
                    // Enqueue the job
                    BackgroundJobManager.getInstance().enqueueJob(scrobbleJob.type)

                    // Show scrobbling info based on settings (uses finalMetadata)
                    try {
                        // The second popup reflects the final metadata. It repeats the first
                        // popup's settings check, text choice, title filter and per-package
                        // throttle.
                        val scrobbleManager = GlobalScrobbleManager.create(context)

                        if (scrobbleManager.showNotifications) {
                            val oauthDone = scrobbleManager.isScrobblingAvailable()
                            val scrobbleTitle = context.getString(R.string.scrobble_title_status)
                            val scrobbleDesc = if (oauthDone) {
                                if (finalMetadata.hasSeasonAndEpisode()) {
                                    context.getString(R.string.scrobble_monitoring_episode, finalMetadata.title)
                                } else {
                                    context.getString(R.string.scrobble_monitoring_movie, finalMetadata.title)
                                }
                            } else {
                                context.getString(R.string.scrobble_status_disabled)
                            }

                            if (!finalMetadata.title.isBlank() && !finalMetadata.title.equals("unknown", ignoreCase = true)) {
                                val pm = context.packageManager
                                val isTV = pm.hasSystemFeature(PackageManager.FEATURE_LEANBACK)

                                val now = System.currentTimeMillis()
                                val lastShown = lastStatusShownByPackage[sbn.packageName] ?: 0L
                                if (now - lastShown < 1500L) {
                                    sbn.packageName
                                } else {
                                    lastStatusShownByPackage[sbn.packageName] = now
                                    if (isTV) {
                                        OverlayTipManager.showTip(context, scrobbleTitle, scrobbleDesc, ProgressOwnerPreferences.iconResource(context))
                                    } else {
                                        val notificationId = "status_${sbn.packageName}".hashCode()
                                        SystemNotificationService.postNotification(
                                            context,
                                            scrobbleTitle,
                                            scrobbleDesc,
                                            notificationId,
                                            ProgressOwnerPreferences.iconResource(context)
                                        )
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        e.message
                    }
                }
                
            } catch (e: Exception) {
                e.message
            }
        }
        
        /**
         * Called from the listener service's onDestroy: cancels running scrobble work, stops the
         * session monitor, detaches the TV detector's listener and forgets all sessions, so the
         * next initialize wires everything again.
         */
        fun cleanup() {
            // cancelChildren stops pending delays and launched jobs but keeps the SupervisorJob
            // alive, so the same scope can launch work after a later initialize.
            serviceScope.coroutineContext.cancelChildren()
            // The monitor is stopped before the reference is dropped, because once the field is
            // null nothing here can stop it.
            mediaSessionMonitor?.stopMonitoring()
            mediaSessionMonitor = null
            sessionCorrelator = null
            // Detaching the progress listener stops callbacks from the detector instance reaching
            // this object.
            androidTVDetector?.setProgressListener(null)
            androidTVDetector = null
            // Clearing the throttle map lets the first popup after re-wiring show at once for
            // every package.
            activeMediaSessions.clear()
            lastStatusShownByPackage.clear()
        }

        /**
         * Clean up when notification is removed
         */
        fun endMediaSession(sbn: StatusBarNotification) {
            try {
                sbn.packageName
                // The key is the notification's key, the same one used at insertion.
                val title = sbn.notification.extras.getCharSequence("android.title")?.toString() ?: "Unknown"
                // sbn.key is the same key processMediaNotificationWithContext stored under, so
                // removing a notification finds the entry made when it was posted.
                val sessionKey = sbn.key
                
                // Calculate session duration
                val session = activeMediaSessions[sessionKey]
                // Notifications that were never tracked, such as TV recommendations or ones
                // rejected by the filters, have no entry and are ignored here.
                if (session != null) {
                    val duration = System.currentTimeMillis() - session.startTime
                    val durationMinutes = duration / 60000
                    
                    // Removing the entry keeps the map from growing as media notifications come
                    // and go. A repost with the same key would create a new entry with a fresh
                    // startTime.
                    activeMediaSessions.remove(sessionKey)
                }
                
            } catch (e: Exception) {
                e.message
            }
        }
    }
}
