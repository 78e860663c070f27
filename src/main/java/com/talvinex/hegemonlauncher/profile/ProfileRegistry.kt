package com.talvinex.hegemonlauncher.profile

import android.content.Context
import java.io.File
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.math.min

/**
 * Registrul de profiluri: ține lista de profiluri și setările lor (nume, tip, avatar, PIN).
 * Profilul `default` e mereu prezent.
 */
class ProfileRegistry(private val store: KeyValueStore) {

    companion object {
        const val KEY_IDS = "ids"                       // csv cu id-urile profilurilor înregistrate explicit
        const val ATTEMPTS_BEFORE_LOCK = 5
        // Lockout PIN: la fiecare serie de încercări greșite profilul se blochează, cu durata
        // în creștere exponențială (30s → ... → plafon 10 min); starea e persistată.
        private const val BASE_LOCK_MS = 30_000L
        private const val MAX_LOCK_MS = 10 * 60_000L
        // PIN-ul e pur numeric (4–8 cifre).
        private val PIN_REGEX = Regex("[0-9]{4,8}")
        // Key stretching: PIN-ul are un spațiu mic, așa că SHA-256 se iterează de N ori
        // peste (hash || sare), ca brute force-ul offline să devină costisitor.
        private const val HASH_ROUNDS = 20_000

        @JvmStatic
        fun hashPin(salt: String, pin: String): String {
            val md = MessageDigest.getInstance("SHA-256")
            // The first round hashes the salt's hex text followed by the PIN, so the salt is used
            // as characters, not as raw bytes.
            var digest = md.digest((salt + pin).toByteArray(Charsets.UTF_8))
            val saltBytes = salt.toByteArray(Charsets.UTF_8)
            // prima rundă sha256(sare || PIN), apoi sha256(hash || sare) de HASH_ROUNDS ori
            repeat(HASH_ROUNDS) { digest = md.digest(digest + saltBytes) }
            // The result is 64 lowercase hex characters, the same format checkPin compares
            // against.
            return digest.joinToString("") { "%02x".format(it) }
        }
    }

    /**
     * One SecureRandom supplies both the profile ids and the PIN salt bytes.
     */
    private val random: () -> Int = SecureRandom().let { rng -> { rng.nextInt() } }

    fun listProfiles(): List<ProfileInfo> {
        return getProfileIds().map({ readProfile(it) })
    }

    fun getProfileIds(): List<String> {
        // If the key is missing, or an entry is empty or fails ProfileNaming.isValidId, that entry
        // is dropped instead of causing a failure.
        val raw = store.getValue(KEY_IDS)?.split(',')?.filter({ ProfileNaming.isValidId(it) && it.length > 0 }) ?: emptyList()
        // `default` always comes first even though it is never stored, and duplicate ids are
        // removed.
        return listOf("default") + raw.filter({ it != "default" }).distinct()
    }

    /**
     * Creează un profil nou. [name] vid → IllegalArgumentException. Id aleator de 6 caractere,
     * unic în registru și diferit de `default`.
     */
    fun createProfile(name: String, type: ProfileType, avatar: String?): ProfileInfo {
        val cleanName = name.trim()
        require(cleanName.length > 0) { "numele profilului nu poate fi gol" }
        var id: String
        do {
            // floorMod keeps the index in 0..35 even when random() is negative.
            id = buildString { repeat(6) { append("abcdefghijklmnopqrstuvwxyz0123456789"[Math.floorMod(random.invoke(), 36)]) } }
        } while (id in getProfileIds() || id == "default")
        // `default` is left out of the csv because getProfileIds always adds it back.
        val newKeys = (getProfileIds() + id).filter({ it != "default" }).joinToString(",")
        // An unknown avatar maps to null, which deletes the key, so readProfile then returns "".
        store.putAll(mapOf(KEY_IDS to newKeys, "name.$id" to cleanName, "type.$id" to type.name, "avatar.$id" to avatar?.takeIf({ Avatars.isKnownAvatar(it) })))
        return readProfile(id)
    }

    /** Sterge un profil existent (profilul activ sau `default` nu se sterg). */
    fun deleteProfile(profileId: String) {
        require(profileId != "default") { "profilul implicit nu se șterge" }
        // An active id that is no longer registered counts as `default`, which the line above
        // already rejects.
        require(profileId != (store.getValue(ProfileScope.KEY_ACTIVE)?.takeIf({ getProfileIds().contains(it) }) ?: "default")) { "profilul activ nu se șterge" }
        require(getProfileIds().contains(profileId)) { "profil necunoscut: " + profileId }
        val newIds = (getProfileIds() - profileId)
            .filter({ it != "default" }).joinToString(",")
        val pfx = profileId
        // One write removes every per-profile key, including the PIN and lockout state.
        store.putAll(mapOf(KEY_IDS to newIds, "name.$pfx" to null, "type.$pfx" to null, "avatar.$pfx" to null, "pin.$pfx" to null, "fail.$pfx" to null, "lock.$pfx" to null))
    }

    /** Gaseste un profil dupa id. Null daca nu exista. */
    fun findProfile(id: String): ProfileInfo? = if (getProfileIds().contains(id)) readProfile(id) else null

    fun readProfile(profileId: String): ProfileInfo = ProfileInfo(
        id = profileId, name = store.getValue("name.$profileId") ?: "", type = if (store.getValue("type.$profileId") == "KIDS") ProfileType.KIDS else ProfileType.NORMAL,
        avatar = store.getValue("avatar.$profileId") ?: "",
    )

    fun setPin(id: String, pin: String) {
        require(findProfile(id)?.type == ProfileType.KIDS) { "PIN-ul există doar pe profilele Kids" }
        require(PIN_REGEX.matches(pin)) { "PIN-ul are 4 până la 8 cifre" }
        // Each of the 16 bytes is the low byte of a random int, which gives 32 hex characters.
        val salt = ByteArray(16) { random().toByte() }.joinToString("") { "%02x".format(it) }
        // salt:hash — sarea e formată din 16 octeți aleatori, în hex
        store.putAll(mapOf("pin.$id" to "$salt:${hashPin(salt, pin)}", "fail.$id" to null, "lock.$id" to null))
    }

    /** Verifică PIN-ul; încercările greșite repetate blochează profilul (lockout persistent). */
    fun checkPin(nowMs: Long, id: String, pin: String): PinResult {
        val stored = store.getValue("pin.$id") ?: return PinResult.NoPin.INSTANCE
        val lockedUntil = store.getValue("lock.$id")?.toLongOrNull() ?: 0L
        // The lock is checked before hashing, so calls during a lock cost no hash rounds and add
        // no failures.
        if (nowMs < lockedUntil) return PinResult.Locked(lockedUntil)
        val parts = stored.split(':', limit = 2)
        val salt = parts[0]
        // A stored value with no colon gives an empty hash, which never matches the 64-character
        // result.
        val hash = if (1 < parts.size) parts[1] else ""
        // MessageDigest.isEqual does not stop at the first differing byte.
        val ok = MessageDigest.isEqual(hashPin(salt, pin).toByteArray(Charsets.UTF_8), hash.toByteArray(Charsets.UTF_8))
        if (ok) {
            store.putAll(mapOf("fail.$id" to null, "lock.$id" to null))
            return PinResult.Ok.INSTANCE
        }
        // The counter is cleared only on success or by setPin, so each lockout series raises the
        // next duration.
        val tries = (store.getValue("fail.$id")?.toIntOrNull() ?: 0) + 1
        val out = mutableMapOf<String, String?>("fail.$id" to tries.toString())
        if (tries % ATTEMPTS_BEFORE_LOCK == 0) {
            // backoff exponențial pe serie: 5 fail → 30s, 10 → 60s, 15 → 120s, … cap 10 min
            val series = tries / ATTEMPTS_BEFORE_LOCK
            // For example, series 3 gives 30s shl 2 = 120s, series 5 gives 480s, and series 6
            // gives 960s, which is capped to 600s. Limiting the shift to 10 keeps a large series
            // from overflowing.
            val durationMs = min(BASE_LOCK_MS shl (series - 1).coerceAtMost(10), MAX_LOCK_MS)
            val until = nowMs + durationMs
            out["lock.$id"] = until.toString()
            store.putAll(out)
            return PinResult.Locked(until)
        }
        store.putAll(out)
        return PinResult.Wrong(tries)
    }

    fun setActiveProfile(id: String) {
        require(getProfileIds().contains(id)) { "profil necunoscut: " + id }
        store.putAll(mapOf(ProfileScope.KEY_ACTIVE to id))
    }

    fun setAvatar(id: String, avatar: String) {
        require(getProfileIds().contains(id)) { "profil necunoscut: " + id }
        require(Avatars.isKnownAvatar(avatar)) { "avatar necunoscut: " + avatar }
        store.putAll(mapOf("avatar.$id" to avatar))
    }

    /**
     * This only checks that a value exists, not that it is in salt:hash form.
     */
    fun hasPin(id: String): Boolean = store.getValue("pin.$id") != null

    /**
     * Redenumește un profil existent.
     * Aruncă IllegalArgumentException dacă id-ul nu există.
     * Numele e salvat cu trim() pentru a fi consistent cu createProfile.
     */
    fun renameProfile(id: String, name: String) {
        require(getProfileIds().contains(id)) { "profil necunoscut: $id" }
        store.putAll(mapOf("name.$id" to name.trim()))
    }

    // The profiles overlay's API: each call works on this registry's store; the context names the active profile, restarts
    // the app on a switch and holds the storage a deleted profile leaves.

    fun all(context: Context): List<ProfileInfo> = listProfiles()

    fun current(context: Context): ProfileInfo = Profiles.getActiveProfile(context)

    /** A new profile; a Kids one with [pin] gets it once it has its id. */
    fun create(context: Context, name: String, avatar: String, type: ProfileType, pin: String?): ProfileInfo {
        if (pin != null) {
            require(type == ProfileType.KIDS) { "PIN-ul există doar pe profilele Kids" }
            require(PIN_REGEX.matches(pin)) { "PIN-ul are 4 până la 8 cifre" }
        }
        val profile = createProfile(name, type, avatar)
        if (pin != null) setPin(profile.id, pin)
        return profile
    }

    /** Stores [profile]'s name, and its avatar when it is a known one. */
    fun update(context: Context, profile: ProfileInfo) {
        renameProfile(profile.id, profile.name.orEmpty())
        if (Avatars.isKnownAvatar(profile.avatar)) setAvatar(profile.id, profile.avatar)
    }

    /** Makes [profile] the active one: the app restarts in a new process on it. */
    fun switchTo(context: Context, profile: ProfileInfo) = Profiles.switchProfile(context, profile.id)

    /** The active profile's PIN is locked out for now. */
    fun isLocked(context: Context): Boolean =
        System.currentTimeMillis() < (store.getValue("lock.${current(context).id}")?.toLongOrNull() ?: 0L)

    /** Whether [pin] opens the active profile (one without a PIN always opens). */
    fun checkPin(context: Context, pin: String): Boolean =
        when (checkPin(System.currentTimeMillis(), current(context).id, pin)) {
            is PinResult.Ok, is PinResult.NoPin -> true
            else -> false
        }

    /** Deletes profile [profileId] and the per-profile storage it leaves (each catalogued name with its id appended). */
    fun delete(context: Context, profileId: String) {
        deleteProfile(profileId)
        val appContext = context.applicationContext
        val profileTargets = StorageCatalog.entries
            .filter { it.scope == StorageScope.PER_PROFILE }
            .map { entry -> ProfileTarget(entry.kind, ProfileNaming.appendProfileId(profileId, entry.name)) }
        for (target in profileTargets) {
            // Each deletion is wrapped on its own, so one failure does not stop the rest.
            runCatching {
                when (target.kind) {
                    StorageKind.ROOM_DB -> appContext.deleteDatabase(target.name)
                    StorageKind.PREFS -> appContext.deleteSharedPreferences(target.name)
                    // DataStore preference files live at filesDir/datastore/<name>.preferences_pb.
                    StorageKind.DATASTORE -> File(appContext.filesDir, "datastore/${target.name}.preferences_pb").delete()
                    StorageKind.FILES -> File(appContext.filesDir, target.name).deleteRecursively()
                }
            }
        }
    }
}
