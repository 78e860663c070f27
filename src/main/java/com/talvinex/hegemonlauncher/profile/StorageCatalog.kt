/*
 * Lists the app's persistent stores (Room databases, DataStore preferences, SharedPreferences
 * files and file-system entries), each tagged with a StorageScope, a free-text note and whether
 * the Kids profile uses the default profile's copy. The list is built once, when the object is
 * first accessed, mostly through three private helpers that fix the kind and set kidsUseDefault to
 * false. The three Room databases that Kids takes from the default profile are written as direct
 * StorageEntry calls instead. A map keyed by the pair of kind and name is then derived from the
 * list, and find answers lookups from that map.
 */
package com.talvinex.hegemonlauncher.profile

/**
 * Catalogul de stocări a aplicației: tot ce persistă date, etichetat cu scope-ul
 * pentru profil.
 */
object StorageCatalog {

    /**
     * P, G and C are short aliases for the three scopes so that each row of entries stays on one
     * readable line; a row's scope is whichever alias it passes.
     */
    private val P = StorageScope.PER_PROFILE
    private val G = StorageScope.GLOBAL
    /**
     * Only screensaver.db and app_icons use SHARED_CACHE.
     */
    private val C = StorageScope.SHARED_CACHE

    /**
     * Rows that call StorageEntry directly pass kidsUseDefault positionally: only
     * stremio_addons.db, mediaserver.db and shares.db pass true, and the four DataStore rows pass
     * false. Because the lookup map is built with associateBy, a second row with the same kind and
     * name would stay in this list but silently replace the first one for find.
     */
    val entries: List<StorageEntry> = listOf(
        // --- Room ---
        roomEntry("movies.db", P, "istoric, progres, watchlist, player_state, metadata (duplicată între profile, acceptat)"),
        roomEntry("smartlists.db", P, "SLM: conținutul rândurilor"),
        StorageEntry(StorageKind.ROOM_DB, "stremio_addons.db", P, "addon-urile de streaming; profilul Kids le folosește pe ale profilului implicit (altfel nu găsește niciun stream)", true),
        StorageEntry(StorageKind.ROOM_DB, "mediaserver.db", P, "Jellyfin/Plex/Emby: conturi și servere; profilul Kids le folosește pe ale profilului implicit (nu poate seta nimic, deci toate sursele rămân disponibile)", true),
        StorageEntry(StorageKind.ROOM_DB, "shares.db", P, "Resurse de rețea (SMB/DLNA/WebDAV/USB): conexiuni, foldere indexate, fișiere potrivite; Kids o folosește pe a profilului implicit, fiindcă serverele publicate în mediaserver.db trimit la conexiunile de aici", true),
        roomEntry("social.db", P, "Echo (prieteni, camere); modulul :p2p"),
        roomEntry("apps.db", P, "AppDbHelper: lista aplicațiilor + is_hidden, order_index, usage_count, last_used; rescan la primul start de profil"),
        roomEntry("hegemon_apps.db", G, "Room AppDatabase, folosit de NotificationRepository; de verificat ce conține și dacă mai e nevoie de el"),
        roomEntry("hegemon_weather.db", G, "cache de vreme; locația aleasă e în weather_preferences (pe profil)"),
        roomEntry("screensaver.db", C, "indexul imaginilor screensaverului; tema/sursa aleasă stă în settings"),

        // --- DataStore Preferences ---
        StorageEntry(StorageKind.DATASTORE, "settings", P, "skin activ, layout, wallpaper, setări Home, mod simplu etc.", false),
        StorageEntry(StorageKind.DATASTORE, "trakt_sync_settings", P, "", false),
        StorageEntry(StorageKind.DATASTORE, "weather_preferences", P, "", false),
        StorageEntry(StorageKind.DATASTORE, "subtitle_offsets", P, "", false),

        // --- SharedPreferences ---
        prefsEntry("app_prefs", P, ""),
        prefsEntry("hegemon_prefs", P, "folosit și de AccessibilityResolver, SaveDataController, Home"),
        // EncryptedSharedPreferences cu token-uri; aceeași cheie Keystore, alt fișier
        prefsEntry("hegemon_secure_prefs", P, "EncryptedSharedPreferences cu token-uri; aceeași cheie Keystore, alt fișier"),
        prefsEntry("hegemon_social", P, "Echo; folosit de FriendsRecsUpdater, WatchPartyJoinNotifier, SkinShare, P2pBootstrap"),
        prefsEntry("hegemon_p2p_runtime", P, "modulul :p2p"),
        prefsEntry("hegemon_sync_prefs", P, ""),
        prefsEntry("simkl_settings", P, "folosit în 5 locuri"),
        prefsEntry("simkl_prefs", P, ""),
        prefsEntry("trakt_preferences", P, ""),
        prefsEntry("trakt_auth_monitor", P, ""),
        prefsEntry("trakt_progress_prefs", P, ""),
        prefsEntry("trakt_pending_sync", P, ""),
        prefsEntry("trakt_list_metadata", P, ""),
        prefsEntry("wetrakr_prefs", P, ""),
        prefsEntry("wetrakr_list_links", P, ""),
        prefsEntry("wetrakr_diag", P, ""),
        prefsEntry("wetrakr_watched_ingest", P, ""),
        prefsEntry("calendar_change_gate", P, "amprenta last_activities după care se reîmprospătează calendarul fiecărui serviciu: descrie calendarul din profilul activ"),
        prefsEntry("global_scrobble_settings", P, ""),
        prefsEntry("movie_favorites", P, ""),
        prefsEntry("favorite_list_prefs", P, ""),
        prefsEntry("content_rows_prefs", P, ""),
        prefsEntry("movie_cache_prefs", P, ""),
        prefsEntry("spotlight_config", P, ""),
        prefsEntry("spotlight_source_map", P, ""),
        prefsEntry("mood_cache", P, ""),
        prefsEntry("rating_prefs", P, ""),
        prefsEntry("hegemon_just_for_you", P, ""),
        prefsEntry("hegemon_mediaserver_rows", P, ""),
        prefsEntry("tab_visibility", P, ""),
        prefsEntry("density_manager_prefs", P, ""),
        prefsEntry("skin_factory", P, ""),
        prefsEntry("hegemon_citadel", P, ""),
        prefsEntry("first_time_initialization", P, ""),
        prefsEntry("walkthrough_prefs", P, ""),

        // --- SharedPreferences, scope GLOBAL ---
        prefsEntry("hegemon_profiles", G, "registrul de profile și profilul activ; citit înainte de orice altă stocare"),
        prefsEntry("kids_curation", G, "ce a ales un adult pentru profilul Kids (rânduri + aplicații permise); adultul scrie, Kids citește"),
        prefsEntry("hegemon_secure_billing", G, "starea abonamentului (cache criptat) și reviewer mode: ale aplicației, nu ale unui profil"),
        prefsEntry("billing_prefs", G, "abonamentul e al contului Google"),
        prefsEntry("app_version_check", G, ""),
        prefsEntry("startup_optimization", G, ""),
        prefsEntry("splash_gate_prefs", G, ""),
        prefsEntry("review_prompt", G, ""),
        prefsEntry("service_error_notifier", G, ""),
        prefsEntry("hegemon_dismissed_notifications", G, ""),
        // sursele TV sunt ale dispozitivului, nu ale profilului de moment
        prefsEntry("tv_inputs", G, "sursele TV sunt ale dispozitivului"),
        prefsEntry("dev_channel_probe", G, ""),

        // --- SharedPreferences, scope PER_PROFILE ---
        prefsEntry("channel_hashes", P, ""),
        prefsEntry("android_channel_repo_prefs", P, "include watch_next_initial_built: fiecare profil își face propriul build Watch Next"),
        prefsEntry("android_channel_list_prefs", P, ""),

        // --- Fișiere ---
        fileEntry("skins", P, "SkinStore"),
        fileEntry("layouts", P, "LayoutStore: Home, Citadel, Discover"),
        fileEntry("icon_styles", P, "IconStyleStore"),
        fileEntry("trakt_list_metadata.json", P, ""),
        fileEntry("p2p", P, "KeyVault: identitatea Echo. Atenție la BlockStoreSeedBackup (backup Google al seed-ului), care presupune o singură identitate pe aplicație"),
        fileEntry("app_icons", C, "iconițele aplicațiilor; cheia include stilul"),
        fileEntry("depth_anything_v2_small_q_v1.onnx", G, ""),
        fileEntry("u2netp_v1.onnx", G, ""),
        fileEntry("last_crash.txt", G, ""),
    )

    /** (kind, name) → intrarea. */
    private val index: Map<Pair<StorageKind, String>, StorageEntry> =
        entries.associateBy { it.kind to it.name }

    /**
     * Fixes the kind to ROOM_DB and kidsUseDefault to false. A Room database that the Kids profile
     * should take from the default profile therefore cannot be declared through this helper and
     * needs a direct StorageEntry call.
     */
    private fun roomEntry(name: String, scope: StorageScope, note: String) =
        StorageEntry(StorageKind.ROOM_DB, name, scope, note, kidsUseDefault = false)

    /**
     * Same shape as roomEntry but with kind FILES; names are kept exactly as given, with or
     * without an extension, so callers of find must use the same form.
     */
    private fun fileEntry(name: String, scope: StorageScope, note: String) =
        StorageEntry(StorageKind.FILES, name, scope, note, kidsUseDefault = false)

    /**
     * This is an exact, case-sensitive match on both kind and name, and it returns null for
     * anything not listed. For example, find(ROOM_DB, "movies.db") returns its entry, while
     * find(DATASTORE, "movies.db") and find(ROOM_DB, "movies") return null. The map is built from
     * entries during object initialization, so it must stay declared below entries, or it would
     * read the list before it is set.
     */
    fun find(kind: StorageKind, name: String): StorageEntry? = index[kind to name]
    /**
     * Helper for SharedPreferences rows with kind PREFS and kidsUseDefault false. Encrypted files
     * such as hegemon_secure_prefs get the same kind, so the catalog does not tell them apart from
     * plain ones.
     */
    private fun prefsEntry(name: String, scope: StorageScope, note: String) =
        StorageEntry(StorageKind.PREFS, name, scope, note, kidsUseDefault = false)
}
