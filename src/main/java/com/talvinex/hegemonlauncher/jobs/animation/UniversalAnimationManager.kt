/*
 * Schedules UI animations as jobs on the shared UnifiedJobManager and tracks each pending one by
 * its animation id so callers can query or cancel it. submitAnimation wraps the config and
 * callbacks, builds a UniversalAnimationJob whose listener relays callbacks to an optional caller
 * listener, records the job in activeAnimations, and then schedules it. Tracking entries are
 * dropped when the listener reports completion or failure, or when one of the cancel methods runs.
 * Cancellation goes through the job manager using the job's own id rather than the animation id.
 * One instance is shared process-wide through getInstance.
 */
package com.talvinex.hegemonlauncher.jobs.animation

import com.talvinex.hegemonlauncher.jobs.JobPriority
import com.talvinex.hegemonlauncher.jobs.UnifiedJobManager
import com.talvinex.hegemonlauncher.util.AppLogger
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Universal manager for all UI animations in the app
 * 
 * Runs animations as jobs of the [UnifiedJobManager] and keeps track of the
 * active ones so they can be cancelled.
 */
class UniversalAnimationManager private constructor() {
    
    companion object {
        @Volatile
        private var INSTANCE: UniversalAnimationManager? = null
        
        fun getInstance(): UniversalAnimationManager {
            // Double-checked locking: the @Volatile read skips the lock once the instance exists,
            // and the second null check inside synchronized stops two threads that both saw null
            // from each building an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: UniversalAnimationManager().also { INSTANCE = it }
            }
        }
    }
    
    private val TAG = "UniversalAnimationManager"
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Keyed by the animation id that submitAnimation returns, not by the job's id;
     * ConcurrentHashMap lets it be read and changed from several threads without external locking.
     */
    private val activeAnimations = ConcurrentHashMap<String, UniversalAnimationJob>()
    private val animationListeners = ConcurrentHashMap<String, AnimationProgressListener>()

    init {
        AppLogger.d(TAG, "UniversalAnimationManager initialized")
    }
    
    /**
     * Submit an animation for execution
     */
    fun submitAnimation(
        id: String = UUID.randomUUID().toString(),
        name: String,
        config: AnimationConfig,
        priority: JobPriority = JobPriority.MEDIUM,
        onComplete: suspend (Float) -> Unit,
        fragmentId: String,
        onCancel: suspend () -> Unit = {},
        listener: AnimationProgressListener? = null,
        onFinished: (suspend () -> Unit)? = null
    ): String {
        // The id default is evaluated on each call, so a call without an explicit id gets a fresh
        // random UUID. Passing an id that is already tracked overwrites the earlier map entry. The
        // returned id is the key the job is stored under.
        AppLogger.d(TAG, "Submitting animation: $name (ID: $id)")
        
        val animation = AnimationWrapper.CustomAnimation(config, id, name, onComplete, onCancel, onFinished)
        
        // Create animation job with enhanced listener
        val enhancedListener = if (listener != null) {
            // The start, completion and failure callbacks first notify the caller's listener, then
            // any listener stored under the same id, and only then remove both entries. If the
            // entries were removed first, the lookup in animationListeners would find nothing.
            object : AnimationProgressListener {
                override fun onAnimationStarted(animationId: String, fragmentId: String?) {
                    listener.onAnimationStarted(animationId, fragmentId)
                    animationListeners[animationId]?.onAnimationStarted(animationId, fragmentId)
                    activeAnimations.remove(animationId)
                    animationListeners.remove(animationId)
                }
                
                /**
                 * Progress and cancellation callbacks only relay the event and leave both maps
                 * unchanged.
                 */
                override fun onAnimationProgress(animationId: String, progress: Float) {
                    listener.onAnimationProgress(animationId, progress)
                    animationListeners[animationId]?.onAnimationProgress(animationId, progress)
                }
                
                override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
                    listener.onAnimationCompleted(animationId, result)
                    animationListeners[animationId]?.onAnimationCompleted(animationId, result)
                    activeAnimations.remove(animationId)
                    animationListeners.remove(animationId)
                }
                
                override fun onAnimationFailed(animationId: String, error: String?) {
                    listener.onAnimationFailed(animationId, error)
                    animationListeners[animationId]?.onAnimationFailed(animationId, error)
                    activeAnimations.remove(animationId)
                    animationListeners.remove(animationId)
                }
                
                override fun onAnimationCancelled(animationId: String) {
                    listener.onAnimationCancelled(animationId)
                    animationListeners[animationId]?.onAnimationCancelled(animationId)
                }
            }
        } else {
            // Same bookkeeping as the branch above, without a caller listener to notify first.
            object : AnimationProgressListener {
                override fun onAnimationStarted(animationId: String, fragmentId: String?) {
                    animationListeners[animationId]?.onAnimationStarted(animationId, fragmentId)
                    activeAnimations.remove(animationId)
                    animationListeners.remove(animationId)
                }
                
                override fun onAnimationProgress(animationId: String, progress: Float) {
                    animationListeners[animationId]?.onAnimationProgress(animationId, progress)
                }
                
                override fun onAnimationCompleted(animationId: String, result: AnimationResult) {
                    animationListeners[animationId]?.onAnimationCompleted(animationId, result)
                    activeAnimations.remove(animationId)
                    animationListeners.remove(animationId)
                }
                
                override fun onAnimationFailed(animationId: String, error: String?) {
                    animationListeners[animationId]?.onAnimationFailed(animationId, error)
                    activeAnimations.remove(animationId)
                    animationListeners.remove(animationId)
                }
                
                override fun onAnimationCancelled(animationId: String) {
                    animationListeners[animationId]?.onAnimationCancelled(animationId)
                }
            }
        }
        
        // The job is put into activeAnimations before scheduleJob. If the order were reversed, a
        // callback that arrived before registration would find no entry to remove, and the entry
        // added afterwards would stay.
        val animationJob = UniversalAnimationJob(
            animationWrapper = animation,
            fragmentId = fragmentId,
            priority = priority,
            progressListener = enhancedListener
        )
        
        // Register animation
        activeAnimations[animation.id] = animationJob
        
        // Submit to unified job manager
        UnifiedJobManager.getInstance().scheduleJob(animationJob)
        
        return animation.id
    }
    
    /**
     * Cancel a specific animation
     */
    fun cancelAnimation(animationId: String) {
        AppLogger.d(TAG, "Cancelling animation: $animationId")
        
        // The job is looked up by animation id but cancelled in the job manager by job.id. An
        // unknown or already removed id only logs a warning and cancels nothing.
        val job = activeAnimations[animationId]
        if (job != null) {
            UnifiedJobManager.getInstance().cancelJob(job.id)
            // Removed here directly, because onAnimationCancelled leaves the maps as they are.
            activeAnimations.remove(animationId)
            AppLogger.d(TAG, "Animation cancelled: $animationId")
        } else {
            AppLogger.w(TAG, "Animation not found: $animationId")
        }
    }
    
    /** Cancels every animation this manager still tracks. */
    fun cancelAll() {
        // The keys are copied to a list first, so the set being cancelled stays fixed while
        // cancelAnimation removes entries.
        activeAnimations.keys.toList().forEach { cancelAnimation(it) }
    }

    /**
     * Cancel all carousel-related animations
     */
    fun cancelCarouselAnimations() {
        AppLogger.d(TAG, "Cancelling all carousel animations")
        
        // Matches the job's fragment property against the fixed value SPOTLIGHT_CAROUSEL. filter
        // copies the matches into a new list, so the removals below do not disturb this iteration.
        val carouselAnimations = activeAnimations.values
            .filter { it.fragment == "SPOTLIGHT_CAROUSEL" }
        
        AppLogger.d(TAG, "Found ${carouselAnimations.size} carousel animations to cancel")
        carouselAnimations.forEach { animationJob ->
            UnifiedJobManager.getInstance().cancelJob(animationJob.id)
            // Removal goes through the values view because the animation id key is not at hand
            // here. It drops one map entry whose value is this job object.
            activeAnimations.values.remove(animationJob)
        }
        
        AppLogger.d(TAG, "Carousel animations cancelled")
    }
    
    /**
     * Get all carousel animations
     */
    fun getCarouselAnimations(): List<UniversalAnimationJob> {
        // Returns a new list, so later map changes do not alter it, although the job objects
        // themselves are shared.
        return activeAnimations.values.filter { it.fragment == "SPOTLIGHT_CAROUSEL" }
    }
    
    /**
     * Check if an animation is active
     */
    fun hasAnimation(animationId: String): Boolean {
        // True only while the id is still tracked; after a completion or failure callback, or a
        // cancel through this class, it returns false.
        return activeAnimations.containsKey(animationId)
    }
    
    /**
     * Get an animation
     */
    fun findAnimation(animationId: String): UniversalAnimationJob? {
        // Returns null for ids that were never submitted or are no longer tracked.
        return activeAnimations[animationId]
    }

    // ===== FADE ANIMATIONS =====

    /**
     * Animate fade in
     */
    private fun fadeIn(
        config: AnimationConfig,
        priority: JobPriority = JobPriority.MEDIUM,
        fragmentId: String
    ): String {
        // Submits under a fresh random id with the default no-op onCancel and no caller listener;
        // onComplete only logs the progress value it receives.
        return submitAnimation(
            name = "FadeIn",
            config = config,
            priority = priority,
            onComplete = { progress ->
                AppLogger.d(TAG, "Fade in progress: $progress")
            },
            fragmentId = fragmentId
        )
    }

    /**
     * Same as fadeIn apart from the name and log text.
     */
    private fun fadeOut(
        config: AnimationConfig,
        priority: JobPriority = JobPriority.MEDIUM,
        fragmentId: String
    ): String {
        return submitAnimation(
            name = "FadeOut",
            config = config,
            priority = priority,
            onComplete = { progress ->
                AppLogger.d(TAG, "Fade out progress: $progress")
            },
            fragmentId = fragmentId
        )
    }

    /**
     * Animate pulse effect
     */
    private fun pulse(
        config: AnimationConfig,
        priority: JobPriority = JobPriority.MEDIUM,
        fragmentId: String,
        from: Float,
        to: Float
    ): String {
        // from and to appear only in the log message; the submitted animation is driven by config
        // alone.
        return submitAnimation(
            name = "Pulse",
            config = config,
            priority = priority,
            onComplete = { progress ->
                AppLogger.d(TAG, "Pulse ${from}x -> ${to}x at progress: $progress")
            },
            fragmentId = fragmentId
        )
    }

    // ===== SCALE ANIMATION =====

    /**
     * Animate scale up
     */
    private fun scaleUp(
        config: AnimationConfig,
        priority: JobPriority = JobPriority.MEDIUM,
        fragmentId: String,
        from: Float,
        to: Float
    ): String {
        // As with pulse, from and to are only logged and do not reach the job.
        return submitAnimation(
            name = "ScaleUp",
            config = config,
            priority = priority,
            onComplete = { progress ->
                AppLogger.d(TAG, "Scale up ${from}x -> ${to}x at progress: $progress")
            },
            fragmentId = fragmentId
        )
    }
}
