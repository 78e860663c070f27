/*
 * Wires the SIMKL Retrofit client, its token-backed auth manager and both tracker providers into
 * one UnifiedSyncBridge. createBridge calls createClient, which calls createSimklApi.
 */
package com.talvinex.hegemonlauncher.sync

import android.content.Context
import com.talvinex.hegemonlauncher.api.simkl.SimklApi
import com.talvinex.hegemonlauncher.api.simkl.SimklAuthManager
import com.talvinex.hegemonlauncher.api.simkl.SimklTokenStorage
import com.talvinex.hegemonlauncher.service.HttpClientProvider
import com.talvinex.hegemonlauncher.service.TraktService
import com.talvinex.hegemonlauncher.sync.providers.SimklSyncProvider
import com.talvinex.hegemonlauncher.sync.providers.TraktSyncProvider
import com.talvinex.hegemonlauncher.util.SecureStorage
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the cross-tracker [UnifiedSyncBridge] and the SIMKL client pieces it runs on. */
object UnifiedSyncBridgeFactory {
    /**
     * Retrofit needs a base URL that ends in a slash so that relative endpoint paths resolve under
     * it.
     */
    private const val SIMKL_BASE_URL = "https://api.simkl.com/"

    /** SIMKL API plus its auth manager (tokens in SecureStorage). */
    class SimklClient(val api: SimklApi, val authManager: SimklAuthManager)

    fun createSimklApi(context: Context): SimklApi =
        Retrofit.Builder()
            .baseUrl(SIMKL_BASE_URL)
            .client(HttpClientProvider.client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SimklApi::class.java)

    /**
     * Each call builds a new API instance and new token storage over the application context.
     */
    fun createClient(context: Context): SimklClient {
        val api = createSimklApi(context)
        return SimklClient(api, SimklAuthManager(api, SimklTokenStorage(SecureStorage(context.applicationContext))))
    }

    /**
     * The SIMKL provider and its sync engine share one API instance; the Trakt side reuses the
     * TraktService passed in.
     */
    fun createBridge(context: Context, traktService: TraktService): UnifiedSyncBridge {
        // The application context is used when present, so the bridge and its parts do not hold a
        // short-lived context; the given context is only the fallback.
        val app = context.applicationContext ?: context
        val simkl = createClient(app)
        return UnifiedSyncBridge(
            app,
            TraktSyncProvider(traktService),
            SimklSyncProvider(app, simkl.api, simkl.authManager, SimklSyncEngine(simkl.api, app)),
        )
    }
}
