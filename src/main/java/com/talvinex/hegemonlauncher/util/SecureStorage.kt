package com.talvinex.hegemonlauncher.util

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.talvinex.hegemonlauncher.calendar.CalendarSyncSetting
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.profile.profilePrefs

/**
 * Helper class pentru stocarea securizată a datelor sensibile
 * Folosește EncryptedSharedPreferences, cu fallback pe SharedPreferences normale
 */
class SecureStorage(private val context: Context) {

    companion object {
        private const val TAG = "SecureStorage"

        // Chei pentru datele sensibile (refresh tokens, API keys)
        const val TOKEN_ACCESS = "access_token"
        const val TOKEN_REFRESH = "refresh_token"
        const val TOKEN_EXPIRES = "expires_at"
        const val TOKEN_USERNAME = "username"
        const val TOKEN_SCOPE = "scope"

        // Opțiuni pentru diferite servicii
        const val SERVICE_WETRAKR = "wetrakr"
        const val SERVICE_TRAKT = "trakt"
        const val SERVICE_OMDB = "omdb"
        const val SERVICE_BILLING = "billing"

        // Keys pentru subscription/billing
        const val SUBSCRIPTION_PURCHASE_TIME = "purchase_time"
        const val SUBSCRIPTION_LAST_CHECK = "last_check_timestamp"
        const val SUBSCRIPTION_EXPIRY_TIME = "expiry_time"
        const val SUBSCRIPTION_STATUS = "subscription_status"
        const val SUBSCRIPTION_IS_ACTIVE = "is_active"
        const val REVIEWER_MODE = "reviewer_mode"

        // Sufixe ale cheilor temporare
        private val TRANSIENT_SUFFIXES = listOf(
            "_state",
            "_user_code",
            "_device_code",
            "_verification_url",
            "_pin_expires_at",
            "_pin_interval"
        )

        @Volatile
        private var INSTANCE: SecureStorage? = null

        /**
         * Double-checked locking. The volatile read skips the lock once the instance exists. Only
         * the application context is kept.
         */
        fun getInstance(context: Context): SecureStorage {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: SecureStorage(context.applicationContext).also { INSTANCE = it }
            }
        }

        /**
         * true pentru cheile care nu țin de billing și nu au un sufix temporar
         */
        fun isSyncableKey(key: String): Boolean {
            // Any billing_ key is non-persistent whatever its suffix. Example: "trakt_device_code"
            // gives false and "trakt_access_token" gives true.
            if (key.startsWith("billing_")) return false
            return TRANSIENT_SUFFIXES.none { key.endsWith(it) }
        }

        // Actualizează setarea de sincronizare a calendarului la modificările token-urilor trakt
        private fun updateCalendarSync(serviceName: String, tokenType: String, tokenValue: String?) {
            // Only trakt changes reach CalendarSyncSetting. A boolean is passed only for a
            // non-null calendar_sync_enabled value; every other case passes null.
            if (serviceName != SERVICE_TRAKT) return
            if (tokenType == "calendar_sync_enabled" && tokenValue != null) {
                CalendarSyncSetting.setEnabled(tokenValue == "true")
            } else {
                CalendarSyncSetting.setEnabled(null)
            }
        }
    }

    private val ENCRYPTED_PREFS_FILENAME = "hegemon_secure_prefs"
    private val ENCRYPTED_BILLING_FILENAME = "hegemon_secure_billing"

    /**
     * Opened lazily, so the profile-scoped file name is resolved on first use. This shared
     * instance then keeps that file.
     */
    internal val encryptedPrefs: SharedPreferences by lazy {
        openEncryptedPrefs()
    }

    /**
     * SharedPreferences encriptate pentru BILLING, per profil.
     *
     * La prima deschidere se preiau cheile billing_ existente din preferințele comune.
     */
    private val billingPrefs: SharedPreferences by lazy {
        openBillingPrefs()
    }

    private fun openBillingPrefs(): SharedPreferences {
        val prefs = openPrefs(ENCRYPTED_BILLING_FILENAME, profileScoped = true)

        // MIGRARE GLOBAL -> PER PROFIL
        // Dacă avem deja chei specifice profilului, nu migrăm nimic.
        try {
            // Migration is skipped as soon as the per-profile file holds any billing_ key.
            val all = prefs.all
            val hasAny = all.isNotEmpty()
            val hasScoped = hasAny && all.keys.any { it.startsWith("billing_") }
            if (hasScoped) return prefs

            // Preluăm cheile existente sub prefix billing_: pe profilul default din encryptedPrefs,
            // altfel din fișierul global (fără profil)
            val activeProfileId = ProfileScope.activeProfile
            // The default profile copies from the profile-scoped main file. Other profiles copy
            // from the unscoped global file.
            val globalPrefs = if (activeProfileId == "default") {
                encryptedPrefs
            } else {
                openPrefs(ENCRYPTED_PREFS_FILENAME, profileScoped = false)
            }
            val globalAll = globalPrefs.all
            // Only String values are copied. Entries of other types are left behind.
            val migrated = globalAll.filterKeys { it.startsWith("billing_") }.filterValues { it is String }.mapValues { it.value as String }
            if (migrated.isNotEmpty()) {
                // commit writes synchronously, so the migrated keys are stored before the prefs
                // are returned.
                prefs.edit().apply {
                    migrated.forEach { (k, v) -> putString(k, v) }
                }.commit()
            }
        } catch (e: Exception) {
            // A failed migration is only logged, and the per-profile prefs are returned as they
            // are.
            AppLogger.e(TAG, "Error migrating billing prefs: ${e.message}")
        }

        return prefs
    }

    private fun openEncryptedPrefs(): SharedPreferences {
        return openPrefs(ENCRYPTED_PREFS_FILENAME, profileScoped = true)
    }

    /**
     * If the master key or the encrypted file cannot be created, plain profile prefs under
     * baseName are used instead. Values are then stored unencrypted.
     */
    private fun openPrefs(baseName: String, profileScoped: Boolean): SharedPreferences {
        val ctx = context

        return try {
            val masterKey = MasterKey.Builder(ctx)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()
            // Profile-scoped files get a name from ProfileScope. Otherwise baseName is used as the
            // file name.
            val prefsName = if (profileScoped) {
                ProfileScope.resolvePath(StorageKind.PREFS, baseName)
            } else baseName
            EncryptedSharedPreferences.create(
                ctx,
                prefsName,
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
            )
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error creating EncryptedSharedPreferences for '$baseName': ${e.message}")
            // fallback pe SharedPreferences normale
            ctx.profilePrefs(baseName)
        }
    }

    // ================== TOKEN MANAGEMENT ==================

    /**
     * Salvează token-urile OAuth pentru un serviciu cu opțiunea de a aștepta commit-ul sincron.
     * 
     * @param serviceName Numele serviciului (ex: "wetrakr", "trakt")
     * @param tokens Token-urile de salvat
     * @param commitSync Dacă true, așteaptă commit-ul sincron (blocant)
     */
    fun saveTokens(serviceName: String, tokens: Map<String, String>, commitSync: Boolean = false) {
        // Each entry is stored as "<service>_<key>", for example trakt with access_token becomes
        // "trakt_access_token". Errors are logged and swallowed, so callers cannot tell whether
        // the save happened.
        try {
            val prefs = getPrefsFor(serviceName)
            val editor = prefs.edit()
            
            // Salvează DOAR ce primim - fără timestamps automate
            tokens.forEach { (key, value) ->
                editor.putString("${serviceName}_$key", value)
            }
            
            // Save with commit for synchronous operations (e.g., UI actions)
            // or apply for asynchronous (background operations)
            if (commitSync) {
                // commit blocks until the write finishes. apply returns at once and writes in the
                // background.
                editor.commit()
            } else {
                editor.apply()
            }

            // An empty token type always sends null, even if the map contains
            // calendar_sync_enabled.
            updateCalendarSync(serviceName, "", null)

            AppLogger.d(TAG, "Tokens saved for $serviceName: ${tokens.keys} (sync: $commitSync)")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error saving tokens for $serviceName: ${e.message}")
        }
    }

    /**
     * Salvează un singur token pentru un serviciu
     */
    fun saveToken(serviceName: String, tokenType: String, tokenValue: String) {
        try {
            val prefs = getPrefsFor(serviceName)
            // Stored with apply, so a read right after this call sees the value in memory before
            // it reaches disk.
            prefs.edit().putString("${serviceName}_$tokenType", tokenValue).apply()

            updateCalendarSync(serviceName, tokenType, tokenValue)

            AppLogger.d(TAG, "Token saved for $serviceName: $tokenType")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error saving token for $serviceName: ${e.message}")
        }
    }

    /**
     * Obține un token pentru un serviciu
     */
    fun getToken(serviceName: String, tokenType: String): String? {
        // Returns null both when the key is missing and when reading fails.
        return try {
            val prefs = getPrefsFor(serviceName)
            val value = prefs.getString("${serviceName}_$tokenType", null)
            // The log records only whether a value exists, never the value itself.
            AppLogger.d(TAG, "Token retrieved for $serviceName: $tokenType = ${if (value != null) "***ENCRYPTED***" else "null"}")
            value
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error retrieving token for $serviceName: ${e.message}")
            null
        }
    }

    /**
     * Șterge token-urile pentru un serviciu
     */
    fun clearService(serviceName: String) {
        try {
            val prefs = getPrefsFor(serviceName)
            val editor = prefs.edit()
            
            // Șterge toate token-urile pentru acest serviciu
            prefs.all.keys.filter { it.startsWith("${serviceName}_") }.forEach { key: String ->
                editor.remove(key)
            }
            
            editor.apply()
            updateCalendarSync(serviceName, "", null)
            AppLogger.d(TAG, "All tokens cleared for $serviceName")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error clearing tokens for $serviceName: ${e.message}")
        }
    }

    /**
     * Șterge un token specific
     */
    fun removeToken(serviceName: String, tokenType: String) {
        try {
            val prefs = getPrefsFor(serviceName)
            prefs.edit().remove("${serviceName}_$tokenType").apply()

            // Passing null here means that removing calendar_sync_enabled also resets the calendar
            // setting to null.
            updateCalendarSync(serviceName, tokenType, null)

            AppLogger.d(TAG, "Token removed for $serviceName: $tokenType")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error removing token for $serviceName: ${e.message}")
        }
    }

    // ================== BILLING/REVIEWER MODE ==================

    /**
     * Setează statusul de reviewer mode
     */
    fun setReviewerMode(isActive: Boolean) {
        try {
            val prefs = getPrefsFor(SERVICE_BILLING)
            val key = "${SERVICE_BILLING}_$REVIEWER_MODE"
            // Stored as a string like every other value here. isReviewerMode treats anything but
            // "true", including a missing key, as false.
            val value = if (isActive) "true" else "false"
            prefs.edit().putString(key, value).apply()

            AppLogger.d(TAG, "Reviewer mode set: $isActive")
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error setting reviewer mode: ${e.message}")
        }
    }

    /**
     * Subscription override for the streaming overlay gate. Off: there is no stored flag and
     * nothing sets one, so the overlay relies on the billing status alone.
     */
    fun isSubscriptionOverrideEnabled(): Boolean = false

    /**
     * Verifică dacă reviewer mode este activ
     */
    fun isReviewerMode(): Boolean {
        return try {
            val prefs = getPrefsFor(SERVICE_BILLING)
            val key = "${SERVICE_BILLING}_$REVIEWER_MODE"
            val value = prefs.getString(key, null)
            val isActive = value == "true"

            AppLogger.d(TAG, "Reviewer mode check: $isActive")
            isActive
        } catch (e: Exception) {
            AppLogger.e(TAG, "Error checking reviewer mode: ${e.message}")
            false
        }
    }

    /**
     * Alege SharedPreferences-urile pentru un serviciu specific
     * BILLING -> billingPrefs (per profil)
     * Alte servicii -> encryptedPrefs
     */
    private fun getPrefsFor(serviceName: String): SharedPreferences {
        // Only billing goes to the billing file. Every other name, including unknown ones, uses
        // encryptedPrefs.
        return when (serviceName) {
            SERVICE_BILLING -> billingPrefs
            else -> encryptedPrefs
        }
    }
}
