package com.talvinex.hegemonlauncher.ui.cache

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.talvinex.hegemonlauncher.ui.fragments.HomeFragment
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import java.lang.ref.WeakReference
import kotlin.coroutines.resume

class HomeFragmentLifecycleManager(
    private val context: Context,
    private val fragmentManager: FragmentManager
) : LifecycleObserver {
    private val cacheManager = HomeScreenCacheManager.getInstance()
    /**
     * Weak, so get() can return null and make reattaching a no-op.
     */
    private var cachedHomeFragment: WeakReference<HomeFragment>? = null
    private var isFragmentDetached = false

    /**
     * Releases a HomeFragment by removing it from its FragmentManager.
     * Removes the reference from cache to allow garbage collection.
     */
    fun releaseFragment(fragment: HomeFragment) {
        // A fragment that is not added needs no transaction; only the local reference and flag are
        // reset.
        if (!fragment.isAdded) {
            cachedHomeFragment?.clear()
            cachedHomeFragment = null
            isFragmentDetached = false
            return
        }

        try {
            // State loss is allowed so removal still commits after the host saved its state.
            fragment.parentFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
        catch (e: IllegalStateException) {
            // FragmentManager state does not allow the transaction; ignored
            e.message
        }
        catch (e: Exception) {
            // Unexpected error - ignored
            e.message
        }
        cachedHomeFragment?.clear()
        cachedHomeFragment = null
        isFragmentDetached = false
    }

    /**
     * Detaches and caches a HomeFragment when the cache manager allows it,
     * otherwise releases it.
     */
    fun cacheFragment(fragment: HomeFragment) {
        
        // A true result detaches and caches the fragment; false removes it entirely.
        val hasPressure = cacheManager.updateMemoryPressure(context)
        
        if (hasPressure) {
            if (fragment.fragmentManager == null) {
                return
            }
            val currentFm = fragment.fragmentManager
            // The detach goes through the fragment's own manager when it differs from the injected
            // one; if that fails, the return leaves the flag and cache untouched.
            if (currentFm != null && currentFm != fragmentManager) {
                try {
                    currentFm.beginTransaction().detach(fragment).commitAllowingStateLoss()
                }
                catch (e: IllegalStateException) {
                    e.message
                    return
                }
            }
            else {
                fragmentManager.beginTransaction().detach(fragment).commitAllowingStateLoss()
            }
            isFragmentDetached = true
            cacheManager.cacheHomeFragment(context, fragment)
            cachedHomeFragment = WeakReference(fragment)
        }
        else {
            releaseFragment(fragment)
        }
    }

    /**
     * Caches a HomeFragment without changing its attached state.
     * Use this during navigation to preserve the fragment state.
     */
    fun cacheFragmentOnly(fragment: HomeFragment) {
        try {
            cacheManager.cacheHomeFragment(context, fragment)
            // The detached flag is left as it was.
            cachedHomeFragment = WeakReference(fragment)
        }
        catch (e: Exception) {
            // Error during caching - ignored
            e.message
        }
    }

    /** Forgets [fragment] when it is the one held here; it stays attached (HomeFragment.onStop). */
    fun unregister(fragment: HomeFragment) {
        if (cachedHomeFragment?.get() === fragment) {
            cachedHomeFragment = null
            isFragmentDetached = false
        }
    }

    /**
     * Refreshes the HomeFragment held here by detaching and re-attaching it, which rebuilds its
     * view. A detached or not-added fragment is left alone; a failed commit is ignored.
     */
    fun refreshAll() {
        val fragment = cachedHomeFragment?.get() ?: return
        if (isFragmentDetached || !fragment.isAdded) return
        try {
            fragment.parentFragmentManager.beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss()
        }
        catch (e: Exception) {
            e.message
        }
    }

    fun release() {
        // The fragment is removed only without pressure, but the cache manager is cleared in both
        // cases.
        val hasPressure = cacheManager.updateMemoryPressure(context)
        if (!hasPressure) {
            cachedHomeFragment?.get()?.let { fragment ->
                releaseFragment(fragment)
            }
        }
        cacheManager.clearCacheOnDestroy()
    }

    /**
     * Reattaches the cached HomeFragment if it is currently detached.
     */
    fun removeCachedFragment() {
        val fragment = cachedHomeFragment?.get() ?: return
        if (!isFragmentDetached) return
        try {
            fragmentManager.beginTransaction().attach(fragment).commitAllowingStateLoss()
            // The commit is scheduled, not run, so the view may still be null here and the
            // detached flag then stays set.
            if (fragment.view == null) return
            isFragmentDetached = false
        }
        catch (e: Exception) {
            // Error reattaching cached fragment - ignored
            e.message
        }
    }

    /**
     * Reattaches a cached HomeFragment and waits for its views to be created.
     * Uses FragmentLifecycleCallbacks to detect when the view is ready.
     */
    suspend fun reattachFromCacheAwait(timeout: Long): HomeFragment? {
        val cached = cachedHomeFragment?.get() ?: return null
        if (!isFragmentDetached) {
            // A fragment that was never detached is returned only if it already has a view.
            return if (cached.view != null) cached else null
        }
        
        try {
            fragmentManager.beginTransaction().attach(cached).commitAllowingStateLoss()
            
            // If fragment view is already created, return immediately
            if (cached.view != null) {
                isFragmentDetached = false
                return cached
            }
            
            // Wait for fragment view to be created with timeout
            return withTimeoutOrNull(timeout) {
                suspendCancellableCoroutine { cont ->
                    val callback = object : FragmentManager.FragmentLifecycleCallbacks() {
                        override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                            // Callbacks fire for every fragment of this manager, so only the
                            // identity match with the cached instance resumes the wait.
                            if (f === cached) {
                                // Unregister callback once the view has been created
                                try {
                                    fragmentManager.unregisterFragmentLifecycleCallbacks(this)
                                }
                                catch (e: Exception) {
                                    // Callback already unregistered
                                }
                                
                                // The flag is cleared only once the view exists; after a timeout
                                // it stays set, so a later call attaches again.
                                isFragmentDetached = false
                                cont.resume(cached)
                            }
                        }
                    }
                    
                    // Register callback non-recursively
                    fragmentManager.registerFragmentLifecycleCallbacks(callback, /* recursive = */ false)
                    
                    // Clean up callback if coroutine is cancelled (e.g., timeout)
                    cont.invokeOnCancellation {
                        try {
                            fragmentManager.unregisterFragmentLifecycleCallbacks(callback)
                        }
                        catch (e: Exception) {
                            // Callback already unregistered
                        }
                    }
                }
            }
        }
        catch (e: Exception) {
            // Error reattaching cached fragment - return null
            e.message
            return null
        }
    }

    /**
     * No transaction runs here; the reference and flag are dropped and the cache manager is
     * cleared.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onApplicationDestroy() {
        cachedHomeFragment?.clear()
        cachedHomeFragment = null
        isFragmentDetached = false
        cacheManager.clearCacheOnDestroy()
    }

    companion object {
        private const val HOME_FRAGMENT_TAG = "cached_home_fragment"
        private const val TAG = "HomeFragmentLifecycle"
    }
}
