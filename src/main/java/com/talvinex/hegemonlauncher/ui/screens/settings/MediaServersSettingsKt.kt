/*
 * Renders a TV settings screen for media server entries as one composable that switches on a
 * single MsScreen value kept in screenState. The screens are a home page with three server-type
 * cards, add forms, per-type lists, account and server detail pages, PIN and pick steps,
 * confirmations and messages. Every mutable piece of UI state is created once near the top of
 * MediaServersSettings and handed to small action objects, so actions built in different branches
 * share the same states. The registry's server and account flows feed the lists. The helpers below
 * reset screens, format failures, open the pick step, and build the shared ServerTextInput and
 * ServerTypeCard widgets. Those widgets' explicit focus targets chain the rows together for
 * directional navigation.
 */
@file:JvmName("MediaServersSettingsKt")

package com.talvinex.hegemonlauncher.ui.screens.settings

import I6.N5_2
import W.b2_2
import W.c2_2
import W.d2_2
import android.content.Context
import android.widget.EditText
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.mediaserver.FailReason
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRowSync
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.StreamItemMapper
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.mediaserver.discovery.DiscoveredServer
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexAccountInfo
import com.talvinex.hegemonlauncher.mediaserver.plex.PlexServerResource
import com.talvinex.hegemonlauncher.ui.ComposeGroups
import com.talvinex.hegemonlauncher.ui.components.SelectionToggle
import com.talvinex.hegemonlauncher.ui.components.position.ElementPositionTrackerKt
import com.talvinex.hegemonlauncher.ui.extensions.ModifierExtensionsKt
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.focus.TVFocusableKt
import com.talvinex.hegemonlauncher.ui.glass.GlassHelpersKt
import com.talvinex.hegemonlauncher.ui.skin.Pal
import com.talvinex.hegemonlauncher.ui.skin.Shp
import com.talvinex.hegemonlauncher.ui.skin.SkinCardKt
import com.talvinex.hegemonlauncher.ui.skin.SkinHolder
import java.util.Locale

/**
 * Within the body, menuIndex is used only to build menuItemId. That id goes to ServerTypeCard and
 * ServerTextInput as leftTarget, and to each SettingsActionRow in the same argument position.
 * groupId is passed unchanged to every row, card and input. The screen to show is not a parameter:
 * it comes entirely from the remembered screenState.
 */
fun MediaServersSettings(menuIndex: Int, groupId: String, composer: e0.q_2, changed: Int) {
    composer.i0(-1049040813)
    // dirty starts as changed. When changed leaves the 6 bits of menuIndex at zero, the code adds
    // 4 if composer.e(menuIndex) returns true and 2 otherwise. groupId gets 32 or 16 inside the
    // 0x30 pair in the same way. Later calls pass dirty and 0x70, so each child receives groupId's
    // pair unchanged.
    var dirty = if ((changed and 6) == 0) changed or (if (composer.e(menuIndex)) 4 else 2) else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(groupId)) 32 else 16)
    }
    // The body runs only when composer.Y accepts dirty's low bit and the masked comparison.
    // Otherwise the else branch calls b0 and draws nothing new. In both cases the code after the
    // if still sets up the restart scope with the original arguments.
    if (composer.Y(dirty and 1, (dirty and 0x13) != 18)) {
        val context = composer.k(AndroidCompositionLocals_androidKt.d()) as Context
        val empty = e0.l_2.a
        // The scope is built only while the slot still holds the empty marker, so one object is
        // kept. Every click action below that takes scope receives this same instance.
        var scopeValue = composer.T()
        if (scopeValue === empty) {
            scopeValue = e0.r_2.r(composer)
            composer.r0(scopeValue)
        }
        val scope = scopeValue as Q9.A_2
        composer.h0(-90896605)
        var registryValue = composer.T()
        if (registryValue === empty) {
            // MediaServerRegistry.get(context) is called once and the result is stored. The server
            // flow, the account flow and every registry-backed action in all branches use this one
            // registry.
            registryValue = MediaServerRegistry.get(context)
            composer.r0(registryValue)
        }
        val registry = registryValue as MediaServerRegistry
        composer.v()
        // serversState follows registry.serverDao().observeAll() and starts from an empty list.
        // Until entries arrive, the home cards have no subtitle, the type lists are empty, and
        // knownIds excludes nothing from discovery.
        val serversState = e0.r_2.o(registry.serverDao().observeAll(), emptyList<MediaServerEntity>(), null, composer, 48, 2)
        val allServers = serversState.getValue() as List<MediaServerEntity>
        composer.h0(-90888515)
        // The filtered list is rebuilt only when composer.g(allServers) is true or the slot is
        // still empty. An unchanged list therefore keeps the same filtered object, and the actions
        // keyed on composer.i(servers) are not rebuilt.
        val serversChanged = composer.g(allServers)
        var serversValue = composer.T()
        if (serversChanged || serversValue === empty) {
            // Shared entries are not managed from this screen.
            serversValue = (serversState.getValue() as List<MediaServerEntity>).filter { it.type != "SHARE" }
            composer.r0(serversValue)
        }
        // servers, not allServers, feeds every lookup below: the home cards, type lists, detail
        // and account pages, knownIds, and the actions that receive a server list. allServers
        // serves only the change check above.
        val servers = serversValue as List<MediaServerEntity>
        composer.v()
        val accountsState = e0.r_2.o(registry.observeAccounts(), emptyList<MediaAccountEntity>(), null, composer, 48, 2)
        composer.h0(-90882950)
        var selectedIdsValue = composer.T()
        if (selectedIdsValue === empty) {
            // The selection set starts empty. openPick replaces it with every fresh machine id
            // before showing MsScreen.PlexPick, and SelectionToggle receives the state for per-row
            // changes.
            selectedIdsValue = e0.r_2.C(emptySet<String>())
            composer.r0(selectedIdsValue)
        }
        val selectedIdsState = selectedIdsValue as e0.c0_2
        composer.v()
        // The id is built from menuIndex alone; menuIndex 2 gives "app_settings_menu_item_2".
        // Cards, inputs and action rows all receive this same string in their third argument.
        val menuItemId = "app_settings_menu_item_$menuIndex"
        composer.h0(-90879070)
        var screenValue = composer.T()
        if (screenValue === empty) {
            // The screen starts at MsScreen.Home each time this slot is first created. Every
            // navigation in the branches below happens by writing a new MsScreen value into this
            // one state.
            screenValue = e0.r_2.C(MsScreen.Home)
            composer.r0(screenValue)
        }
        val screenState = screenValue as e0.c0_2
        var jobValue = ComposeGroups.nextRememberedValue(-90876907, composer)
        if (jobValue === empty) {
            // The job, status and PIN code states start at null. The five text field states start
            // at the empty string. userText, passwordText and plexTokenText cast to non-null
            // String, so the user, password and token states must never be set to null.
            jobValue = e0.r_2.C(null)
            composer.r0(jobValue)
        }
        val jobState = jobValue as e0.c0_2
        var statusValue = ComposeGroups.nextRememberedValue(-90874984, composer)
        if (statusValue === empty) {
            statusValue = e0.r_2.C(null)
            composer.r0(statusValue)
        }
        val statusState = statusValue as e0.c0_2
        var urlValue = ComposeGroups.nextRememberedValue(-90869619, composer)
        if (urlValue === empty) {
            urlValue = e0.r_2.C("")
            composer.r0(urlValue)
        }
        val urlState = urlValue as e0.c0_2
        var userValue = ComposeGroups.nextRememberedValue(-90868083, composer)
        if (userValue === empty) {
            userValue = e0.r_2.C("")
            composer.r0(userValue)
        }
        val userState = userValue as e0.c0_2
        var passwordValue = ComposeGroups.nextRememberedValue(-90866547, composer)
        if (passwordValue === empty) {
            passwordValue = e0.r_2.C("")
            composer.r0(passwordValue)
        }
        val passwordState = passwordValue as e0.c0_2
        var plexUrlValue = ComposeGroups.nextRememberedValue(-90864915, composer)
        if (plexUrlValue === empty) {
            plexUrlValue = e0.r_2.C("")
            composer.r0(plexUrlValue)
        }
        val plexUrlState = plexUrlValue as e0.c0_2
        var plexTokenValue = ComposeGroups.nextRememberedValue(-90863219, composer)
        if (plexTokenValue === empty) {
            plexTokenValue = e0.r_2.C("")
            composer.r0(plexTokenValue)
        }
        val plexTokenState = plexTokenValue as e0.c0_2
        var pinCodeValue = ComposeGroups.nextRememberedValue(-90861448, composer)
        if (pinCodeValue === empty) {
            pinCodeValue = e0.r_2.C(null)
            composer.r0(pinCodeValue)
        }
        val pinCodeState = pinCodeValue as e0.c0_2
        val urlRevisionValue = ComposeGroups.nextRememberedValue(-90859444, composer)
        // Both revision states start at 0 through w_2.i(0, composer). The URL field reads its
        // revision as externalRevision, and DiscoveredPick receives the same state, so the add
        // form and the manual form each have their own text and revision pair.
        val urlRevisionState = (if (urlRevisionValue === empty)
            com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.i(0, composer) else urlRevisionValue) as e0.c0_2
        val plexUrlRevisionValue = ComposeGroups.nextRememberedValue(-90857684, composer)
        val plexUrlRevisionState = (if (plexUrlRevisionValue === empty)
            com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.i(0, composer) else plexUrlRevisionValue) as e0.c0_2
        var discoveredValue = ComposeGroups.nextRememberedValue(-90852626, composer)
        if (discoveredValue === empty) {
            // The discovered list starts empty. The keyed block below is the only code here,
            // besides the readers, that is handed discoveredState.
            discoveredValue = e0.r_2.C(emptyList<DiscoveredServer>())
            composer.r0(discoveredValue)
        }
        val discoveredState = discoveredValue as e0.c0_2
        composer.v()
        val current = screenState.getValue() as MsScreen
        // Derives the key for the block below. MsScreen.Add gives its own type,
        // MsScreen.PlexManual always gives ServerType.PLEX, and every other screen gives null.
        // Moving from Add to PlexPin, for example, changes the key from the add type to null.
        val discoveryType: ServerType? = if (current is MsScreen.Add) {
            current.type
        } else if (current is MsScreen.PlexManual) {
            ServerType.PLEX
        } else {
            null
        }
        composer.h0(-90843853)
        // The block object is rebuilt when discoveryType or context changes, or on the first pass.
        // It captures the current discoveryType, the context and discoveredState.
        val discoveryChanged = composer.g(discoveryType) or composer.i(context)
        var discoveryValue = composer.T()
        if (discoveryChanged || discoveryValue === empty) {
            discoveryValue = `MediaServersSettingsKt$MediaServersSettings$1$1`(discoveryType, context, discoveredState, null)
            composer.r0(discoveryValue)
        }
        val discoveryEffect = discoveryValue as Function2<Any?, Any?, Any?>
        composer.v()
        // The block is handed to e0.r_2.g with discoveryType as its key, so it is tied to the
        // derived type and not to the whole screen value.
        e0.r_2.g(discoveryEffect, composer, discoveryType)
        // Discovered servers whose machineId already belongs to a stored entry are dropped.
        // Example: stored ids {m1, m2} and discovered m2 and m3 leave [m3], which is shown as row
        // "mediaservers_found_0".
        val knownIds = servers.map { it.machineId }.toSet()
        val newServers = discoveredServers(discoveredState).filter { !knownIds.contains(it.machineId) }
        composer.h0(-90832177)
        var firstRunValue = composer.T()
        if (firstRunValue === empty) {
            // A one-element BooleanArray starting at true, held as a plain array rather than a
            // state object. The screen block below captures it, so the block can read and write it
            // without causing anything to be redrawn.
            firstRunValue = booleanArrayOf(true)
            composer.r0(firstRunValue)
        }
        val firstRun = firstRunValue as BooleanArray
        composer.v()
        composer.h0(-90830169)
        var disposeValue = composer.T()
        if (disposeValue === empty) {
            // SettingsFunction(11) is created once and registered through e0.r_2.c with Unit as
            // its key. That key never changes for the life of this slot.
            disposeValue = SettingsFunction(11)
            composer.r0(disposeValue)
        }
        val disposeEffect = disposeValue as Function1<Any?, Any?>
        composer.v()
        e0.r_2.c(Unit, disposeEffect, composer)
        // The key is the screen's class, not the screen value. Two different MsScreen.Message
        // values therefore give the same key, while going from Home to Add gives a different one.
        val screenClass = (screenState.getValue() as MsScreen)::class
        composer.h0(-90825084)
        // The block is rebuilt only when the firstRun array identity changes or on the first pass.
        // It captures firstRun and screenState.
        val firstRunChanged = composer.i(firstRun)
        var screenEffectValue = composer.T()
        if (firstRunChanged || screenEffectValue === empty) {
            screenEffectValue = `MediaServersSettingsKt$MediaServersSettings$3$1`(firstRun, screenState, null)
            composer.r0(screenEffectValue)
        }
        val screenEffect = screenEffectValue as Function2<Any?, Any?, Any?>
        composer.v()
        e0.r_2.g(screenEffect, composer, screenClass)
        // These three strings are resolved here, before the when, because PlexCardClick,
        // PlexReauthAction, PlexAddServersAction and RegistryAction take them as plain String
        // parameters and have no composer to resolve resources with.
        val pinExpiredText = I6.N_2.b(R.string.mediaservers_plex_pin_expired, composer)
        val noServersText = I6.N_2.b(R.string.mediaservers_plex_no_servers, composer)
        val noNewServersText = I6.N_2.b(R.string.mediaservers_no_new_servers, composer)
        val base = s0.o_2.a
        val scrollModifier = w.y_2.w(C.y0_2.d(base), w.y_2.s(composer), 14)
        // gapLarge (16) and gapTitle (24) are declared once and reused for spacing and padding
        // throughout the branches below, so changing either value changes every screen.
        val gapLarge = 16f
        val columnModifier = C.d_2.A(scrollModifier, gapLarge)
        val columnPolicy = C.A_2.a(C.j.c, s0.c_2.G, composer, 0)
        val keyHash = java.lang.Long.hashCode(e0.r_2.w(composer))
        val locals = composer.C()
        val materialized = s0.a_2.d(composer, columnModifier)
        val nodeFactory = com.google.android.gms.internal.mlkit_vision_face_bundled.w_2.f(S0.h.f, composer)
        if (composer.G()) {
            composer.l(nodeFactory)
        } else {
            composer.u0()
        }
        ComposeGroups.completeLayoutNode(composer,
            ComposeGroups.updateLayoutNode(composer, columnPolicy, composer, locals, keyHash), composer, composer,
            materialized)
        val title = I6.N_2.b(R.string.mediaservers_title, composer)
        val titleStyle = (composer.k(d2_2.b) as c2_2).c()
        val titleColor = Pal.textPrimary
        val titleWeight = N5_2.a()
        val titleModifier = C.y0_2.f(base)
        val gapTitle = 24f
        b2_2.b(title, C.d_2.E(titleModifier, 0.0f, 0.0f, 0.0f, gapTitle, 7), titleColor, 0L, null, titleWeight, null,
            0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, 196656, 0, 65496)
        // Each branch opens its own h0 group and closes it with v as its last call, and the inner
        // groups pair the same way. Keep that pairing when adding or moving code inside a branch.
        when (val screen = screenState.getValue() as MsScreen) {
            is MsScreen.Home -> {
                composer.h0(-1188356836)
                // Only the first "JELLYFIN" entry and the first "EMBY" entry are handed to their
                // card's ServerOpenAction. Every entry of those types still appears in the card
                // subtitle when there is more than one.
                val jellyfinServers = servers.filter { it.type == "JELLYFIN" }
                val jellyfin = jellyfinServers.firstOrNull()
                val plexServer = servers.firstOrNull { it.type == "PLEX" }
                val plexAccount = (accountsState.getValue() as List<MediaAccountEntity>).firstOrNull { it.type == "PLEX" }
                val embyServers = servers.filter { it.type == "EMBY" }
                val emby = embyServers.firstOrNull()
                val jellyfinLogo = R.drawable.logo_jellyfin
                composer.h0(1624259785)
                val jellyfinSubtitle: String?
                if (jellyfinServers.size > 1) {
                    composer.h0(1624261528)
                    var labelValue = composer.T()
                    if (labelValue === empty) {
                        labelValue = SettingsFunction(12)
                        composer.r0(labelValue)
                    }
                    val label = labelValue as (MediaServerEntity) -> CharSequence
                    composer.v()
                    jellyfinSubtitle = jellyfinServers.joinToString(", ", transform = label)
                } else {
                    jellyfinSubtitle = jellyfin?.userName
                }
                composer.v()
                composer.h0(1624263429)
                // The click object is rebuilt only when the first jellyfin entry changes. It
                // captures that entry, which may be null, together with statusState and
                // screenState.
                val jellyfinChanged = composer.g(jellyfin)
                var jellyfinClickValue = composer.T()
                if (jellyfinChanged || jellyfinClickValue === empty) {
                    jellyfinClickValue = ServerOpenAction(jellyfin, statusState, screenState, 1)
                    composer.r0(jellyfinClickValue)
                }
                val onJellyfin = jellyfinClickValue as () -> Unit
                composer.v()
                // groupBits is groupId's bit pair taken from dirty. It is combined with fixed bits
                // for each child call so the child can skip its own check for groupId.
                val groupBits = dirty and 0x70
                // defaults 192 has both the 0x40 and 0x80 bits set, so inside ServerTypeCard the
                // badge and upTarget are replaced by null. This first card therefore has no up
                // target, and down leads to "mediaservers_card_plex".
                ServerTypeCard("mediaservers_card_jellyfin", groupId, menuItemId, jellyfinLogo, "Jellyfin",
                    jellyfinSubtitle, null, null, "mediaservers_card_plex", onJellyfin, composer,
                    groupBits or 0x6006006, 192)
                val plexLogo = R.drawable.logo_plex_x
                // The subtitle prefers the stored account's displayName and falls back to the
                // first matching server's userName. It is null only when both are missing.
                val plexSubtitle = plexAccount?.displayName ?: plexServer?.userName
                // pendingCount is the size of the account's newServerIds, but is null when that
                // size is 0 or there is no account. For example, 3 new ids produce a badge from
                // mediaservers_rescan_found with 3, and 0 ids produce no badge.
                val pendingCount: Int? = if (plexAccount != null) {
                    val size = plexAccount.newServerIds.size
                    if (size <= 0) null else size
                } else {
                    null
                }
                composer.h0(1624285995)
                val plexBadge: String? = if (pendingCount == null) {
                    null
                } else {
                    I6.N_2.c(R.string.mediaservers_rescan_found, arrayOf<Any?>(pendingCount), composer)
                }
                composer.v()
                composer.h0(1624288843)
                // PlexCardClick captures far more than the card itself needs: the PIN, job, URL,
                // token and selection states plus the resolved texts. It is rebuilt whenever any
                // of the checked inputs change, so it never holds an outdated list, account or
                // string.
                val plexChanged = composer.g(plexAccount) or composer.g(plexServer) or composer.i(scope) or
                    composer.i(registry) or composer.i(context) or composer.g(pinExpiredText) or
                    composer.g(noServersText) or composer.i(servers) or composer.g(accountsState) or
                    composer.g(noNewServersText)
                var plexClickValue = composer.T()
                if (plexChanged || plexClickValue === empty) {
                    plexClickValue = PlexCardClick(plexAccount, plexServer, statusState, screenState, scope,
                        pinCodeState, jobState, registry, context, noServersText, pinExpiredText, servers,
                        noNewServersText, accountsState, plexUrlState, plexTokenState, selectedIdsState)
                    composer.r0(plexClickValue)
                }
                val onPlex = plexClickValue as () -> Unit
                composer.v()
                // defaults 0 keeps every argument. This middle card goes up to the jellyfin card
                // and down to the emby card, and is the only card that can show a badge.
                ServerTypeCard("mediaservers_card_plex", groupId, menuItemId, plexLogo, "Plex", plexSubtitle,
                    plexBadge, "mediaservers_card_jellyfin", "mediaservers_card_emby", onPlex, composer,
                    groupBits or 0x6c06006, 0)
                val embyLogo = R.drawable.logo_emby
                composer.h0(1624309949)
                val embySubtitle: String?
                if (embyServers.size > 1) {
                    composer.h0(1624311448)
                    var labelValue = composer.T()
                    if (labelValue === empty) {
                        labelValue = SettingsFunction(13)
                        composer.r0(labelValue)
                    }
                    val label = labelValue as (MediaServerEntity) -> CharSequence
                    composer.v()
                    embySubtitle = embyServers.joinToString(", ", transform = label)
                } else {
                    embySubtitle = emby?.userName
                }
                composer.v()
                composer.h0(1624313209)
                val embyChanged = composer.g(emby)
                var embyClickValue = composer.T()
                if (embyChanged || embyClickValue === empty) {
                    embyClickValue = ServerOpenAction(emby, statusState, screenState, 2)
                    composer.r0(embyClickValue)
                }
                val onEmby = embyClickValue as () -> Unit
                composer.v()
                // defaults 320 sets the 0x40 and 0x100 bits, so the badge and downTarget become
                // null. This last card leads up to the middle card and has no down target.
                ServerTypeCard("mediaservers_card_emby", groupId, menuItemId, embyLogo, "Emby", embySubtitle, null,
                    "mediaservers_card_plex", null, onEmby, composer, groupBits or 0xc06006, 320)
                composer.v()
            }
            is MsScreen.Add -> {
                composer.h0(-1185619350)
                val prompt = I6.N_2.c(R.string.mediaservers_add_prompt,
                    arrayOf<Any?>(StreamItemMapper.serverTypeName(screen.type)), composer)
                b2_2.b(prompt, null, Pal.textSecondary, D9.a_2.c(18), null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, composer, 3072, 0, 131058)
                val gapMedium = 12f
                C.d_2.i(composer, C.y0_2.g(base, gapMedium))
                composer.h0(1624327411)
                // The discovered header and rows appear only when newServers is non-empty. When
                // they are absent, lastFoundId below is null and the URL field gets no up target.
                if (newServers.isNotEmpty()) {
                    b2_2.b(I6.N_2.b(R.string.mediaservers_discovered, composer), null, Pal.textMuted,
                        D9.a_2.c(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                        131058)
                    composer.h0(1624332643)
                    newServers.forEachIndexed { index, server ->
                        val rowId = "mediaservers_found_$index"
                        val label = discoveredLabel(server)
                        composer.h0(-1711788367)
                        val serverChanged = composer.g(server)
                        var pickValue = composer.T()
                        if (serverChanged || pickValue === empty) {
                            // Each row's DiscoveredPick receives urlState and urlRevisionState.
                            // That is the same pair the URL field below reads as its external text
                            // and revision.
                            pickValue = DiscoveredPick(server, urlState, urlRevisionState, 1)
                            composer.r0(pickValue)
                        }
                        val onPick = pickValue as () -> Unit
                        composer.v()
                        DevicesSettingsKt.SettingsActionRow(rowId, groupId, menuItemId, label, onPick, composer,
                            dirty and 0x70)
                    }
                    composer.v()
                    C.d_2.i(composer, C.y0_2.g(base, gapMedium))
                }
                composer.v()
                // Points the URL field's up target at the last discovered row. Three new servers
                // give "mediaservers_found_2"; none give null.
                val lastFoundId = if (newServers.isNotEmpty()) "mediaservers_found_" + newServers.lastIndex else null
                val urlText = urlState.getValue() as String
                val urlHint = I6.N_2.b(R.string.mediaservers_field_url, composer)
                val urlKind = InputKind.URL
                val urlExternal = urlState.getValue() as String
                val urlRevision = (urlRevisionState.getValue() as Number).toInt()
                composer.h0(1624356697)
                var urlChangeValue = composer.T()
                if (urlChangeValue === empty) {
                    urlChangeValue = TextFieldSetter(21, urlState)
                    composer.r0(urlChangeValue)
                }
                val onUrlChange = urlChangeValue as (String) -> Unit
                composer.v()
                val groupBits = dirty and 0x70
                // The URL field links up to the last found row and down to "mediaservers_user".
                // urlState is passed both as the initial text and as the external text, together
                // with urlRevisionState's value as the revision.
                ServerTextInput("mediaservers_url", groupId, menuItemId, lastFoundId, "mediaservers_user", urlText,
                    urlHint, urlKind, urlExternal, urlRevision, onUrlChange, composer, groupBits or 0xc06006, 0)
                val gapSmall = 8f
                C.d_2.i(composer, C.y0_2.g(base, gapSmall))
                val userTextValue = userText(userState)
                val userHint = I6.N_2.b(R.string.mediaservers_field_user, composer)
                val userKind = InputKind.TEXT
                composer.h0(1624366842)
                var userChangeValue = composer.T()
                if (userChangeValue === empty) {
                    userChangeValue = TextFieldSetter(22, userState)
                    composer.r0(userChangeValue)
                }
                val onUserChange = userChangeValue as (String) -> Unit
                composer.v()
                val inputBits = groupBits or 0xc06c06
                // defaults 768 sets the 0x100 and 0x200 bits, so ServerTextInput replaces
                // externalText with null and the revision with 0. The user field is therefore
                // driven only by its initial text and its own edits, and links up to the URL field
                // and down to the password field.
                ServerTextInput("mediaservers_user", groupId, menuItemId, "mediaservers_url", "mediaservers_pass",
                    userTextValue, userHint, userKind, null, 0, onUserChange, composer, inputBits, 768)
                C.d_2.i(composer, C.y0_2.g(base, gapSmall))
                val passwordTextValue = passwordText(passwordState)
                val passwordHint = I6.N_2.b(R.string.mediaservers_field_password, composer)
                val passwordKind = InputKind.PASSWORD
                composer.h0(1624377402)
                var passwordChangeValue = composer.T()
                if (passwordChangeValue === empty) {
                    passwordChangeValue = TextFieldSetter(23, passwordState)
                    composer.r0(passwordChangeValue)
                }
                val onPasswordChange = passwordChangeValue as (String) -> Unit
                composer.v()
                // The password field closes the chain by pointing down to "mediaservers_connect",
                // the id of the connect row rendered just below.
                ServerTextInput("mediaservers_pass", groupId, menuItemId, "mediaservers_user", "mediaservers_connect",
                    passwordTextValue, passwordHint, passwordKind, null, 0, onPasswordChange, composer, inputBits, 768)
                C.d_2.i(composer, C.y0_2.g(base, gapLarge))
                val connectLabel = I6.N_2.b(R.string.mediaservers_connect, composer)
                composer.h0(1624383232)
                // ConnectAction is rebuilt when scope, registry, context or the screen value
                // changes. It receives the URL, user, password and job states, and the screen to
                // return to.
                val connectChanged = composer.i(scope) or composer.i(registry) or composer.i(context) or composer.i(screen)
                var connectValue = composer.T()
                if (connectChanged || connectValue === empty) {
                    connectValue = ConnectAction(screen, scope, screenState, registry, context, urlState, userState,
                        passwordState, jobState)
                    composer.r0(connectValue)
                }
                val onConnect = connectValue as () -> Unit
                composer.v()
                val buttonBits = groupBits or 6
                DevicesSettingsKt.SettingsActionRow("mediaservers_connect", groupId, menuItemId, connectLabel,
                    onConnect, composer, buttonBits)
                val cancelLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624387534)
                val cancelChanged = composer.i(servers) or composer.i(screen)
                var cancelValue = composer.T()
                if (cancelChanged || cancelValue === empty) {
                    // The cancel object receives the current screen, passwordState, the filtered
                    // servers list, and the job, status and screen states. It is rebuilt when the
                    // list or the screen changes.
                    cancelValue = RegistryTask(screen, passwordState, servers, jobState, statusState, screenState)
                    composer.r0(cancelValue)
                }
                val onCancel = cancelValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_cancel", groupId, menuItemId, cancelLabel, onCancel,
                    composer, buttonBits)
                composer.v()
            }
            is MsScreen.TypeList -> {
                composer.h0(-1183485341)
                // Entries are matched by comparing their stored type string with the enum
                // constant's name, so a stored type whose text differs from the ServerType name
                // never appears in this list.
                val typeServers = servers.filter { it.type == screen.type.name }
                val typeName = StreamItemMapper.serverTypeName(screen.type)
                val headerColor = Pal.textPrimary
                val headerSize = D9.a_2.c(26)
                b2_2.b(typeName, null, headerColor, headerSize, null, N5_2.a(), null, 0L, null, null, 0L, 0, false, 0,
                    0, null, composer, 199680, 0, 131026)
                C.d_2.i(composer, C.y0_2.g(base, 12f))
                composer.h0(1624398846)
                typeServers.forEachIndexed { index, server ->
                    val rowId = "mediaservers_ts_$index"
                    // The row label is the server name and its userName joined by a spaced middle
                    // dot. A server with an empty userName still shows the trailing separator.
                    val label = server.name + "  \u00b7  " + server.userName
                    composer.h0(-1711721695)
                    val serverChanged = composer.g(server)
                    var openValue = composer.T()
                    if (serverChanged || openValue === empty) {
                        openValue = ServerOpenAction(server, statusState, screenState, 3)
                        composer.r0(openValue)
                    }
                    val onOpen = openValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow(rowId, groupId, menuItemId, label, onOpen, composer,
                        dirty and 0x70)
                }
                composer.v()
                C.d_2.i(composer, C.y0_2.g(base, 8f))
                val addLabel = I6.N_2.b(R.string.mediaservers_add_servers, composer)
                composer.h0(1624410830)
                val screenChanged = composer.i(screen)
                var addValue = composer.T()
                if (screenChanged || addValue === empty) {
                    // The add row's ScreenNavigation captures this TypeList screen, so it is
                    // rebuilt whenever a different TypeList value is shown.
                    addValue = ScreenNavigation(screen, screenState, 11)
                    composer.r0(addValue)
                }
                val onAdd = addValue as () -> Unit
                composer.v()
                val groupBits = dirty and 0x70
                DevicesSettingsKt.SettingsActionRow("mediaservers_ts_add", groupId, menuItemId, addLabel, onAdd,
                    composer, groupBits or 6)
                val backLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624415577)
                var backValue = composer.T()
                if (backValue === empty) {
                    // The back row's HomeReset is created once and captures only the job, status
                    // and screen states, so it does not depend on which type is being listed.
                    backValue = HomeReset(jobState, statusState, screenState, 4)
                    composer.r0(backValue)
                }
                val onBack = backValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_ts_back", groupId, menuItemId, backLabel, onBack,
                    composer, groupBits or 0x6006)
                composer.v()
            }
            is MsScreen.Connecting -> {
                composer.h0(-1182648124)
                b2_2.b(I6.N_2.b(R.string.mediaservers_connecting, composer), null, Pal.textSecondary, D9.a_2.c(18),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                C.d_2.i(composer, C.y0_2.g(base, gapTitle))
                val cancelLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624426805)
                val screenChanged = composer.i(screen)
                var cancelValue = composer.T()
                if (screenChanged || cancelValue === empty) {
                    // The cancel row gets ScreenStateAction with this Connecting screen and
                    // jobState, and is rebuilt when a new Connecting value is shown.
                    cancelValue = ScreenStateAction(screen, jobState, screenState, 8)
                    composer.r0(cancelValue)
                }
                val onCancel = cancelValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_cancel_connect", groupId, menuItemId, cancelLabel,
                    onCancel, composer, (dirty and 0x70) or 6)
                composer.v()
            }
            is MsScreen.PlexPin -> {
                composer.h0(-1182225656)
                b2_2.b(I6.N_2.c(R.string.mediaservers_plex_pin_instructions, arrayOf<Any?>("plex.tv/link"), composer),
                    null, Pal.textSecondary, D9.a_2.c(18), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 3072, 0, 131058)
                C.d_2.i(composer, C.y0_2.g(base, gapTitle))
                val code = pinCode(pinCodeState)
                composer.h0(1624438218)
                // Until pinCodeState holds a code, devices_host_starting is shown in its place.
                // startPlexPin clears the code before switching to this screen, so each new PIN
                // attempt starts with that text.
                val codeText = code ?: I6.N_2.b(R.string.devices_host_starting, composer)
                composer.v()
                b2_2.b(codeText, null, Pal.textPrimary, D9.a_2.c(56), null, N5_2.a(), h1.n_2.x, 0L, null, null, 0L, 0,
                    false, 0, 0, null, composer, 199680, 0, 130962)
                C.d_2.i(composer, C.y0_2.g(base, gapLarge))
                b2_2.b(I6.N_2.b(R.string.mediaservers_plex_waiting, composer), null, Pal.textMuted, D9.a_2.c(16),
                    null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0, 131058)
                C.d_2.i(composer, C.y0_2.g(base, gapTitle))
                val manualLabel = I6.N_2.b(R.string.mediaservers_plex_manual, composer)
                composer.h0(1624455456)
                var manualValue = composer.T()
                if (manualValue === empty) {
                    // ManualEntryAction is created once with jobState and screenState. It is the
                    // only way out of the PIN screen besides the cancel row below.
                    manualValue = ManualEntryAction(jobState, screenState, 17)
                    composer.r0(manualValue)
                }
                val onManual = manualValue as () -> Unit
                composer.v()
                val buttonBits = (dirty and 0x70) or 0x6006
                DevicesSettingsKt.SettingsActionRow("mediaservers_plex_manual_btn", groupId, menuItemId, manualLabel,
                    onManual, composer, buttonBits)
                val cancelLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624462009)
                var cancelValue = composer.T()
                if (cancelValue === empty) {
                    cancelValue = HomeReset(jobState, statusState, screenState, 5)
                    composer.r0(cancelValue)
                }
                val onCancel = cancelValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_plex_pin_cancel", groupId, menuItemId, cancelLabel,
                    onCancel, composer, buttonBits)
                composer.v()
            }
            is MsScreen.PlexPick -> {
                composer.h0(-1181186784)
                b2_2.b(I6.N_2.b(R.string.mediaservers_plex_pick_multi, composer), null, Pal.textSecondary,
                    D9.a_2.c(18), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                    131058)
                C.d_2.i(composer, C.y0_2.g(base, 12f))
                composer.h0(1624470647)
                screen.servers.forEachIndexed { index, resource ->
                    val selected = selectedIds(selectedIdsState).contains(resource.machineId)
                    val owner = resource.ownerName
                    val sharedBy = (if (owner == null) {
                        null
                    } else {
                        "  \u00b7  " + I6.N_2.c(R.string.mediaservers_shared_by, arrayOf<Any?>(owner), composer)
                    }) ?: ""
                    val rowId = "mediaservers_plex_server_$index"
                    // For example, a checked resource named "Den" with owner "O" gives "☑  Den  ·
                    // " followed by the mediaservers_shared_by text. Without an owner, sharedBy is
                    // "" and nothing follows the name.
                    val label = StringBuilder().append(if (selected) "\u2611  " else "\u2610  ").append(resource.name)
                        .append(sharedBy).toString()
                    composer.h0(-1711643818)
                    // SelectionToggle is rebuilt when the row's checked flag or its resource
                    // changes, so the flag it captures always matches the label drawn in the same
                    // pass.
                    val rowChanged = composer.h(selected) or composer.i(resource)
                    var toggleValue = composer.T()
                    if (rowChanged || toggleValue === empty) {
                        toggleValue = SelectionToggle(1, resource, selectedIdsState, selected)
                        composer.r0(toggleValue)
                    }
                    val onToggle = toggleValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow(rowId, groupId, menuItemId, label, onToggle, composer,
                        dirty and 0x70)
                }
                composer.v()
                C.d_2.i(composer, C.y0_2.g(base, gapLarge))
                val addLabel = I6.N_2.b(R.string.mediaservers_add_selected, composer)
                composer.h0(1624490631)
                val addChanged = composer.i(scope) or composer.i(registry) or composer.i(context) or composer.i(screen)
                var addValue = composer.T()
                if (addChanged || addValue === empty) {
                    // RegistryAction is given this PlexPick screen, which holds the fresh
                    // resources and the account, along with the selection state. It is rebuilt
                    // when scope, registry, context or the screen changes.
                    addValue = RegistryAction(screen, scope, selectedIdsState, screenState, jobState, registry, context)
                    composer.r0(addValue)
                }
                val onAdd = addValue as () -> Unit
                composer.v()
                val buttonBits = (dirty and 0x70) or 6
                DevicesSettingsKt.SettingsActionRow("mediaservers_plex_pick_add", groupId, menuItemId, addLabel, onAdd,
                    composer, buttonBits)
                val cancelLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624495583)
                val cancelChanged = composer.g(accountsState) or composer.i(screen)
                var cancelValue = composer.T()
                if (cancelChanged || cancelValue === empty) {
                    // The cancel row is handed accountsState as well as the screen, so whatever it
                    // decides can look at the current account list.
                    cancelValue = ScreenStateAction(screen, accountsState, screenState, 6)
                    composer.r0(cancelValue)
                }
                val onCancel = cancelValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_plex_pick_cancel", groupId, menuItemId, cancelLabel,
                    onCancel, composer, buttonBits)
                composer.v()
            }
            is MsScreen.PlexAccount -> {
                composer.h0(-1179979117)
                // The account is looked up by id in the latest account list on every pass. If it
                // disappears from the flow, the page switches to the fallback branch below.
                val account = (accountsState.getValue() as List<MediaAccountEntity>)
                    .firstOrNull { it.id == screen.accountId }
                // When no account has screen.accountId, the page shows only a Done row wired to
                // HomeReset, with no header and no server rows.
                if (account == null) {
                    composer.h0(-1179945761)
                    val doneLabel = I6.N_2.b(R.string.devices_done, composer)
                    composer.h0(1624508921)
                    var doneValue = composer.T()
                    if (doneValue === empty) {
                        doneValue = HomeReset(jobState, statusState, screenState, 1)
                        composer.r0(doneValue)
                    }
                    val onDone = doneValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_acct_add", groupId, menuItemId, doneLabel,
                        onDone, composer, (dirty and 0x70) or 0x6006)
                    composer.v()
                } else {
                    composer.h0(-1179733535)
                    val accountName = account.displayName
                    val headerColor = Pal.textPrimary
                    val headerSize = D9.a_2.c(26)
                    b2_2.b(accountName, null, headerColor, headerSize, null, N5_2.a(), null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 199680, 0, 131026)
                    b2_2.b("Plex", null, Pal.textMuted, D9.a_2.c(14), null, null, null, 0L, null, null, 0L, 0, false,
                        0, 0, null, composer, 3078, 0, 131058)
                    val gapMedium = 12f
                    C.d_2.i(composer, C.y0_2.g(base, gapMedium))
                    composer.h0(1624519552)
                    // Only servers whose accountId matches this account are listed. Each row's
                    // index produces ids "mediaservers_acct_server_0",
                    // "mediaservers_acct_server_1" and so on.
                    val accountServers = servers.filter { it.accountId == account.id }
                    accountServers.forEachIndexed { index, server ->
                        composer.h0(1624521382)
                        // A server flagged accessRevoked gets the spaced dot and the
                        // mediaservers_access_revoked text appended to its name. Other servers
                        // show the bare name.
                        val revoked = if (server.accessRevoked) {
                            "  \u00b7  " + I6.N_2.b(R.string.mediaservers_access_revoked, composer)
                        } else {
                            ""
                        }
                        composer.v()
                        val rowId = "mediaservers_acct_server_$index"
                        val label = server.name + revoked
                        composer.h0(-1711597087)
                        val serverChanged = composer.g(server)
                        var openValue = composer.T()
                        if (serverChanged || openValue === empty) {
                            openValue = ServerOpenAction(server, statusState, screenState, 0)
                            composer.r0(openValue)
                        }
                        val onOpen = openValue as () -> Unit
                        composer.v()
                        DevicesSettingsKt.SettingsActionRow(rowId, groupId, menuItemId, label, onOpen, composer,
                            dirty and 0x70)
                    }
                    composer.v()
                    composer.h0(1624531112)
                    // The warning text and the reconnect row appear only when needsReauth is set.
                    // PlexReauthAction receives the same set of states and texts that
                    // PlexCardClick gets on the home screen.
                    if (account.needsReauth) {
                        val reauthText = I6.N_2.b(R.string.mediaservers_reauth_needed, composer)
                        val warningColor = SkinHolder.current.warning
                        val reauthSize = D9.a_2.c(16)
                        b2_2.b(reauthText, C.d_2.B(base, gapLarge, 8f), warningColor, reauthSize, null, null, null,
                            0L, null, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                        val reauthLabel = I6.N_2.b(R.string.mediaservers_connect, composer)
                        composer.h0(1624541599)
                        val reauthChanged = composer.i(scope) or composer.i(registry) or composer.i(context) or
                            composer.g(pinExpiredText) or composer.g(noServersText) or composer.i(servers) or
                            composer.g(accountsState) or composer.g(noNewServersText)
                        var reauthValue = composer.T()
                        if (reauthChanged || reauthValue === empty) {
                            reauthValue = PlexReauthAction(scope, pinCodeState, screenState, jobState, registry,
                                context, noServersText, pinExpiredText, servers, noNewServersText, accountsState,
                                plexUrlState, plexTokenState, selectedIdsState)
                            composer.r0(reauthValue)
                        }
                        val onReauth = reauthValue as () -> Unit
                        composer.v()
                        DevicesSettingsKt.SettingsActionRow("mediaservers_acct_reauth", groupId, menuItemId,
                            reauthLabel, onReauth, composer, (dirty and 0x70) or 6)
                    }
                    composer.v()
                    composer.h0(1624543787)
                    // The count line appears only for a non-empty newServerIds list. It uses the
                    // same mediaservers_rescan_found string as the home card badge, filled with
                    // the list size.
                    if (account.newServerIds.isNotEmpty()) {
                        val foundText = I6.N_2.c(R.string.mediaservers_rescan_found,
                            arrayOf<Any?>(account.newServerIds.size), composer)
                        val accentColor = Pal.accent
                        val foundSize = D9.a_2.c(16)
                        b2_2.b(foundText, C.d_2.B(base, gapLarge, 8f), accentColor, foundSize, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                    }
                    composer.v()
                    C.d_2.i(composer, C.y0_2.g(base, gapMedium))
                    val addLabel = I6.N_2.b(R.string.mediaservers_add_servers, composer)
                    composer.h0(1624557511)
                    val addChanged = composer.i(scope) or composer.i(registry) or composer.g(accountsState) or
                        composer.i(context) or composer.i(servers) or composer.g(noNewServersText) or
                        composer.g(account)
                    var addValue = composer.T()
                    if (addChanged || addValue === empty) {
                        // PlexAddServersAction captures the account, the filtered server list and
                        // noNewServersText, and is rebuilt whenever any of them or the account
                        // list changes.
                        addValue = PlexAddServersAction(account, scope, screenState, jobState, registry, context,
                            accountsState, servers, noNewServersText, plexUrlState, plexTokenState, selectedIdsState)
                        composer.r0(addValue)
                    }
                    val onAdd = addValue as () -> Unit
                    composer.v()
                    val groupBits = dirty and 0x70
                    val buttonBits = groupBits or 6
                    DevicesSettingsKt.SettingsActionRow("mediaservers_acct_add", groupId, menuItemId, addLabel, onAdd,
                        composer, buttonBits)
                    val rescanLabel = I6.N_2.b(R.string.mediaservers_rescan, composer)
                    composer.h0(1624562470)
                    val rescanChanged = composer.i(scope) or composer.i(registry) or composer.i(context) or
                        composer.g(noNewServersText) or composer.g(account)
                    var rescanValue = composer.T()
                    if (rescanChanged || rescanValue === empty) {
                        // The rescan row reuses the RegistryAction type, here built from the
                        // account and noNewServersText, and is rebuilt when the account or that
                        // text changes.
                        rescanValue = RegistryAction(account, scope, screenState, jobState, registry, context,
                            noNewServersText)
                        composer.r0(rescanValue)
                    }
                    val onRescan = rescanValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_acct_rescan", groupId, menuItemId, rescanLabel,
                        onRescan, composer, buttonBits)
                    val disconnectLabel = I6.N_2.b(R.string.mediaservers_disconnect_account, composer)
                    composer.h0(1624567932)
                    val accountChanged = composer.g(account)
                    var disconnectValue = composer.T()
                    if (accountChanged || disconnectValue === empty) {
                        // The disconnect row only hands the account to ScreenNavigation; the
                        // confirmation page below is where RegistryTask runs with the registry.
                        disconnectValue = ScreenNavigation(account, screenState, 7)
                        composer.r0(disconnectValue)
                    }
                    val onDisconnect = disconnectValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_acct_disconnect", groupId, menuItemId,
                        disconnectLabel, onDisconnect, composer, buttonBits)
                    val doneLabel = I6.N_2.b(R.string.devices_done, composer)
                    composer.h0(1624573241)
                    var doneValue = composer.T()
                    if (doneValue === empty) {
                        doneValue = HomeReset(jobState, statusState, screenState, 2)
                        composer.r0(doneValue)
                    }
                    val onDone = doneValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_acct_back", groupId, menuItemId, doneLabel,
                        onDone, composer, groupBits or 0x6006)
                    composer.v()
                }
                composer.v()
            }
            is MsScreen.ConfirmDisconnect -> {
                composer.h0(-1177729633)
                b2_2.b(I6.N_2.b(R.string.mediaservers_disconnect_confirm, composer), null, Pal.textPrimary,
                    D9.a_2.c(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                    131058)
                C.d_2.i(composer, C.y0_2.g(base, gapLarge))
                val noLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624585140)
                val screenChanged = composer.i(screen)
                var noValue = composer.T()
                if (screenChanged || noValue === empty) {
                    // The no row gets ScreenNavigation with this ConfirmDisconnect screen. The yes
                    // row gets RegistryTask with scope, registry, the screen and the job, status
                    // and screen states.
                    noValue = ScreenNavigation(screen, screenState, 8)
                    composer.r0(noValue)
                }
                val onNo = noValue as () -> Unit
                composer.v()
                val buttonBits = (dirty and 0x70) or 6
                DevicesSettingsKt.SettingsActionRow("mediaservers_disc_no", groupId, menuItemId, noLabel, onNo,
                    composer, buttonBits)
                val yesLabel = I6.N_2.b(R.string.mediaservers_disconnect_account, composer)
                composer.h0(1624590736)
                val yesChanged = composer.i(scope) or composer.i(registry) or composer.i(screen)
                var yesValue = composer.T()
                if (yesChanged || yesValue === empty) {
                    yesValue = RegistryTask(scope, registry, screen, jobState, statusState, screenState, 2)
                    composer.r0(yesValue)
                }
                val onYes = yesValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_disc_yes", groupId, menuItemId, yesLabel, onYes,
                    composer, buttonBits)
                composer.v()
            }
            is MsScreen.PlexManual -> {
                composer.h0(-1177087344)
                b2_2.b(I6.N_2.b(R.string.mediaservers_plex_manual_prompt, composer), null, Pal.textSecondary,
                    D9.a_2.c(18), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                    131058)
                val gapMedium = 12f
                C.d_2.i(composer, C.y0_2.g(base, gapMedium))
                composer.h0(1624602017)
                // This repeats the discovered-server rows of the add form, but DiscoveredPick
                // writes through plexUrlState and plexUrlRevisionState, so picks land in this
                // form's URL field and not the add form's.
                if (newServers.isNotEmpty()) {
                    b2_2.b(I6.N_2.b(R.string.mediaservers_discovered, composer), null, Pal.textMuted,
                        D9.a_2.c(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                        131058)
                    composer.h0(1624607249)
                    newServers.forEachIndexed { index, server ->
                        val rowId = "mediaservers_found_$index"
                        val label = discoveredLabel(server)
                        composer.h0(-1711513761)
                        val serverChanged = composer.g(server)
                        var pickValue = composer.T()
                        if (serverChanged || pickValue === empty) {
                            pickValue = DiscoveredPick(server, plexUrlState, plexUrlRevisionState, 0)
                            composer.r0(pickValue)
                        }
                        val onPick = pickValue as () -> Unit
                        composer.v()
                        DevicesSettingsKt.SettingsActionRow(rowId, groupId, menuItemId, label, onPick, composer,
                            dirty and 0x70)
                    }
                    composer.v()
                    C.d_2.i(composer, C.y0_2.g(base, gapMedium))
                }
                composer.v()
                // As in the add form, three new servers give "mediaservers_found_2" as the URL
                // field's up target, and none give null.
                val lastFoundId = if (newServers.isNotEmpty()) "mediaservers_found_" + newServers.lastIndex else null
                val urlText = plexUrlState.getValue() as String
                val urlHint = I6.N_2.b(R.string.mediaservers_plex_field_url, composer)
                val urlKind = InputKind.URL
                val urlExternal = plexUrlState.getValue() as String
                val urlRevision = (plexUrlRevisionState.getValue() as Number).toInt()
                composer.h0(1624632637)
                var urlChangeValue = composer.T()
                if (urlChangeValue === empty) {
                    urlChangeValue = TextFieldSetter(19, plexUrlState)
                    composer.r0(urlChangeValue)
                }
                val onUrlChange = urlChangeValue as (String) -> Unit
                composer.v()
                val groupBits = dirty and 0x70
                ServerTextInput("mediaservers_plex_url", groupId, menuItemId, lastFoundId, "mediaservers_plex_token",
                    urlText, urlHint, urlKind, urlExternal, urlRevision, onUrlChange, composer,
                    groupBits or 0xc06006, 0)
                C.d_2.i(composer, C.y0_2.g(base, 8f))
                val tokenText = plexTokenText(plexTokenState)
                val tokenHint = I6.N_2.b(R.string.mediaservers_field_token, composer)
                val tokenKind = InputKind.PASSWORD
                composer.h0(1624643839)
                var tokenChangeValue = composer.T()
                if (tokenChangeValue === empty) {
                    tokenChangeValue = TextFieldSetter(20, plexTokenState)
                    composer.r0(tokenChangeValue)
                }
                val onTokenChange = tokenChangeValue as (String) -> Unit
                composer.v()
                // The token field uses the password input kind and defaults 768, so it has no
                // external text and no revision. It links up to the plex URL field and down to
                // "mediaservers_plex_connect".
                ServerTextInput("mediaservers_plex_token", groupId, menuItemId, "mediaservers_plex_url",
                    "mediaservers_plex_connect", tokenText, tokenHint, tokenKind, null, 0, onTokenChange, composer,
                    groupBits or 0xc06c06, 768)
                C.d_2.i(composer, C.y0_2.g(base, gapLarge))
                val connectLabel = I6.N_2.b(R.string.mediaservers_connect, composer)
                composer.h0(1624649988)
                val connectChanged = composer.i(scope) or composer.i(context) or composer.i(registry)
                var connectValue = composer.T()
                if (connectChanged || connectValue === empty) {
                    // RegistryAction receives both plexUrlState and plexTokenState, so it works
                    // from the field contents as they are when the row is activated.
                    connectValue = RegistryAction(scope, screenState, jobState, registry, plexUrlState,
                        plexTokenState, context)
                    composer.r0(connectValue)
                }
                val onConnect = connectValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_plex_connect", groupId, menuItemId, connectLabel,
                    onConnect, composer, groupBits or 6)
                val cancelLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624654793)
                var cancelValue = composer.T()
                if (cancelValue === empty) {
                    // FormCancelAction is created once with plexTokenState and the job, status and
                    // screen states.
                    cancelValue = FormCancelAction(plexTokenState, jobState, statusState, screenState, 5)
                    composer.r0(cancelValue)
                }
                val onCancel = cancelValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_plex_manual_cancel", groupId, menuItemId,
                    cancelLabel, onCancel, composer, groupBits or 0x6006)
                composer.v()
            }
            is MsScreen.Detail -> {
                composer.h0(-1175149627)
                // The server is looked up by id in the filtered list on every pass. If it
                // disappears, for example after removal, only a Done row is shown.
                val server = servers.firstOrNull { it.id == screen.serverId }
                if (server == null) {
                    composer.h0(-1175129725)
                    val doneLabel = I6.N_2.b(R.string.devices_done, composer)
                    composer.h0(1624664153)
                    var doneValue = composer.T()
                    if (doneValue === empty) {
                        doneValue = HomeReset(jobState, statusState, screenState, 3)
                        composer.r0(doneValue)
                    }
                    val onDone = doneValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_test", groupId, menuItemId, doneLabel, onDone,
                        composer, (dirty and 0x70) or 0x6006)
                    composer.v()
                } else {
                    composer.h0(-1174908850)
                    val serverName = server.name
                    val headerColor = Pal.textPrimary
                    val headerSize = D9.a_2.c(26)
                    b2_2.b(serverName, null, headerColor, headerSize, null, N5_2.a(), null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 199680, 0, 131026)
                    b2_2.b(I6.N_2.c(R.string.connected_as, arrayOf<Any?>(server.userName), composer), null,
                        Pal.textMuted, D9.a_2.c(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        composer, 3072, 0, 131058)
                    // The stored type is lower-cased, then its first character is upper-cased;
                    // type "ABC" becomes "Abc".
                    val typeName = server.type.lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) }
                    // Blank parts are dropped before joining with a space, so an empty version
                    // leaves just the type name. The first address follows a spaced dot; with no
                    // addresses the line ends in that separator.
                    val infoLine = StringBuilder()
                        .append(listOf(typeName, server.version).filter { !it.isBlank() }.joinToString(" "))
                        .append("  \u00b7  ")
                        .append(server.addresses.firstOrNull() ?: "")
                        .toString()
                    b2_2.b(infoLine, null, Pal.textMuted, D9.a_2.c(14), null, null, null, 0L, null, null, 0L, 0,
                        false, 0, 0, null, composer, 3072, 0, 131058)
                    C.d_2.i(composer, C.y0_2.g(base, 12f))
                    // The row label reflects the entry's syncEnabled flag. ScreenStateAction is
                    // rebuilt when the server changes, so the next label and action follow the
                    // stored flag.
                    val syncLabel = I6.N_2.b(
                        if (server.syncEnabled) R.string.mediaservers_sync_on else R.string.mediaservers_sync_off,
                        composer)
                    composer.h0(1624696373)
                    val syncChanged = composer.i(scope) or composer.i(registry) or composer.g(server)
                    var syncValue = composer.T()
                    if (syncChanged || syncValue === empty) {
                        syncValue = ScreenStateAction(scope, registry, server, 2)
                        composer.r0(syncValue)
                    }
                    val onSync = syncValue as () -> Unit
                    composer.v()
                    val buttonBits = (dirty and 0x70) or 6
                    DevicesSettingsKt.SettingsActionRow("mediaservers_sync", groupId, menuItemId, syncLabel, onSync,
                        composer, buttonBits)
                    val syncDescription = I6.N_2.b(R.string.mediaservers_sync_description, composer)
                    val mutedColor = Pal.textMuted
                    val descriptionSize = D9.a_2.c(13)
                    b2_2.b(syncDescription, C.d_2.B(base, gapLarge, 2f), mutedColor, descriptionSize, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                    C.d_2.i(composer, C.y0_2.g(base, 8f))
                    val testLabel = I6.N_2.b(R.string.mediaservers_test, composer)
                    composer.h0(1624712922)
                    val testChanged = composer.i(context) or composer.i(scope) or composer.i(registry) or
                        composer.g(server)
                    var testValue = composer.T()
                    if (testChanged || testValue === empty) {
                        // RegistryTask gets the server, context, scope, statusState and jobState.
                        // Whatever text it leaves in statusState is shown under the test row by
                        // the block below.
                        testValue = RegistryTask(server, context, scope, statusState, jobState, registry)
                        composer.r0(testValue)
                    }
                    val onTest = testValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_test", groupId, menuItemId, testLabel, onTest,
                        composer, buttonBits)
                    // The status line is drawn only while statusState is non-null. resetToHome and
                    // closeServerForm both set it back to null.
                    val status = statusText(statusState)
                    composer.h0(1624714440)
                    if (status != null) {
                        val statusColor = Pal.textSecondary
                        val statusSize = D9.a_2.c(16)
                        b2_2.b(status, C.d_2.B(base, gapLarge, 4f), statusColor, statusSize, null, null, null, 0L,
                            null, null, 0L, 0, false, 0, 0, null, composer, 3120, 0, 131056)
                    }
                    composer.v()
                    val removeLabel = I6.N_2.b(R.string.remove, composer)
                    composer.h0(1624721848)
                    val removeChanged = composer.g(server)
                    var removeValue = composer.T()
                    if (removeChanged || removeValue === empty) {
                        // The remove row only hands the server to ScreenNavigation; the actual
                        // removal runs from the confirmation page's yes row.
                        removeValue = ScreenNavigation(server, screenState, 9)
                        composer.r0(removeValue)
                    }
                    val onRemove = removeValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_remove", groupId, menuItemId, removeLabel,
                        onRemove, composer, buttonBits)
                    val backLabel = I6.N_2.b(R.string.devices_cancel, composer)
                    composer.h0(1624727388)
                    val backChanged = composer.g(server) or composer.g(accountsState)
                    var backValue = composer.T()
                    if (backChanged || backValue === empty) {
                        // The back row is rebuilt when the server or the account list changes, so
                        // it always captures the current entry and the latest account list.
                        backValue = FormCancelAction(server, accountsState, screenState, statusState, 6)
                        composer.r0(backValue)
                    }
                    val onBack = backValue as () -> Unit
                    composer.v()
                    DevicesSettingsKt.SettingsActionRow("mediaservers_back", groupId, menuItemId, backLabel, onBack,
                        composer, buttonBits)
                    composer.v()
                }
                composer.v()
            }
            is MsScreen.ConfirmRemove -> {
                composer.h0(-1172508644)
                b2_2.b(I6.N_2.b(R.string.mediaservers_remove_confirm, composer), null, Pal.textPrimary,
                    D9.a_2.c(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3072, 0,
                    131058)
                C.d_2.i(composer, C.y0_2.g(base, gapLarge))
                val noLabel = I6.N_2.b(R.string.devices_cancel, composer)
                composer.h0(1624753103)
                val screenChanged = composer.i(screen)
                var noValue = composer.T()
                if (screenChanged || noValue === empty) {
                    // The no row's ScreenNavigation captures this ConfirmRemove value. The yes
                    // row's RegistryAction gets scope, servers, registry, the screen and the job,
                    // status and screen states.
                    noValue = ScreenNavigation(screen, screenState, 10)
                    composer.r0(noValue)
                }
                val onNo = noValue as () -> Unit
                composer.v()
                val buttonBits = (dirty and 0x70) or 6
                DevicesSettingsKt.SettingsActionRow("mediaservers_confirm_no", groupId, menuItemId, noLabel, onNo,
                    composer, buttonBits)
                val yesLabel = I6.N_2.b(R.string.remove, composer)
                composer.h0(1624758287)
                val yesChanged = composer.i(scope) or composer.i(servers) or composer.i(screen) or composer.i(registry)
                var yesValue = composer.T()
                if (yesChanged || yesValue === empty) {
                    yesValue = RegistryAction(scope, servers, registry, screen, jobState, statusState, screenState)
                    composer.r0(yesValue)
                }
                val onYes = yesValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_confirm_yes", groupId, menuItemId, yesLabel, onYes,
                    composer, buttonBits)
                composer.v()
            }
            is MsScreen.Message -> {
                composer.h0(-1171516799)
                // The message text comes straight from the screen value; handleAddResult and
                // openPick build these values with a text and a screen to go to next.
                b2_2.b(screen.text, null, Pal.textPrimary, D9.a_2.c(20), null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, composer, 3072, 0, 131058)
                C.d_2.i(composer, C.y0_2.g(base, gapTitle))
                val doneLabel = I6.N_2.b(R.string.devices_done, composer)
                composer.h0(1624784268)
                val screenChanged = composer.i(screen)
                var doneValue = composer.T()
                if (screenChanged || doneValue === empty) {
                    // ScreenStateAction receives the Message screen and jobState, so it can reach
                    // the follow-up screen stored inside that message.
                    doneValue = ScreenStateAction(screen, jobState, screenState, 7)
                    composer.r0(doneValue)
                }
                val onDone = doneValue as () -> Unit
                composer.v()
                DevicesSettingsKt.SettingsActionRow("mediaservers_message_ok", groupId, menuItemId, doneLabel, onDone,
                    composer, (dirty and 0x70) or 6)
                composer.v()
            }
            else -> {
                composer.h0(1624246752)
                composer.v()
                // Reached only for an MsScreen value outside the listed cases. It closes the group
                // it opened and then throws NoWhenBranchMatchedException.
                throw NoWhenBranchMatchedException()
            }
        }
        composer.u()
    } else {
        composer.b0()
    }
    // When the composer returns a scope, it is given a SettingsRestart built from menuIndex,
    // changed and groupId, so this function can be called again with its original arguments.
    val restartScope = composer.w()
    if (restartScope != null) {
        restartScope.f(SettingsRestart(menuIndex, changed, 4, groupId))
    }
}

/**
 * Clears the job and status before switching to Home, so the home screen never starts with a job
 * or status left over from the previous page.
 */
fun resetToHome(jobState: e0.c0_2, statusState: e0.c0_2, screenState: e0.c0_2) {
    jobState.setValue(null)
    statusState.setValue(null)
    screenState.setValue(MsScreen.Home)
}

/**
 * Reads the status as a nullable String. The Detail page relies on null meaning "nothing to show".
 */
fun statusText(state: e0.c0_2): String? {
    return state.getValue() as String?
}

/**
 * Casts to non-null String, so userState must always hold text. Like the password and token
 * states, it starts as "" when created.
 */
fun userText(state: e0.c0_2): String {
    return state.getValue() as String
}

fun passwordText(state: e0.c0_2): String {
    return state.getValue() as String
}

fun plexTokenText(state: e0.c0_2): String {
    return state.getValue() as String
}

/**
 * Nullable by design: null tells the PlexPin page to show its fallback text instead of a code.
 */
fun pinCode(state: e0.c0_2): String? {
    return state.getValue() as String?
}

/**
 * Casts the state's value to a list of discovered servers. The state starts as an empty list, so
 * this is never null before the discovery block writes to it.
 */
fun discoveredServers(state: e0.c0_2): List<DiscoveredServer> {
    return state.getValue() as List<DiscoveredServer>
}

/**
 * Casts the state's value to the set of selected machine ids. It starts empty and is replaced by
 * openPick.
 */
fun selectedIds(state: e0.c0_2): Set<String> {
    return state.getValue() as Set<String>
}

/**
 * Leaves a server form by clearing the job and status, then chooses where to land from the stored
 * servers of the given type, ignoring the entry whose id is excludedId.
 */
fun closeServerForm(
    servers: List<MediaServerEntity>,
    jobState: e0.c0_2,
    statusState: e0.c0_2,
    screenState: e0.c0_2,
    type: ServerType,
    excludedId: String?
) {
    // Example: two "JELLYFIN" entries with ids 1 and 2 and excludedId 1 go to TypeList for that
    // type. If only id 1 exists, the result is Home. A null excludedId ignores nothing.
    jobState.setValue(null)
    statusState.setValue(null)
    // Go back to the type's list only while other servers of that type remain.
    if (servers.any { it.type == type.name && it.id != excludedId }) {
        screenState.setValue(MsScreen.TypeList(type))
    } else {
        screenState.setValue(MsScreen.Home)
    }
}

/**
 * Starts a new PIN attempt. It resets the code, shows MsScreen.PlexPin, calls c(null) on any job
 * already stored, and stores a new job from Q9.C_2.D built around the startPlexPin$1 block, which
 * receives every state and text it was given.
 */
fun startPlexPin(
    scope: Q9.A_2,
    pinCodeState: e0.c0_2,
    screenState: e0.c0_2,
    jobState: e0.c0_2,
    registry: MediaServerRegistry,
    context: Context,
    noServersText: String,
    pinExpiredText: String,
    servers: List<MediaServerEntity>,
    noNewServersText: String,
    accountsState: e0.c0_2,
    plexUrlState: e0.c0_2,
    plexTokenState: e0.c0_2,
    selectedIdsState: e0.c0_2
) {
    // The code is cleared before the screen changes, so the PlexPin page shows its fallback text
    // and not a code from an earlier attempt.
    pinCodeState.setValue(null)
    screenState.setValue(MsScreen.PlexPin)
    // The previous job is read from jobState before the new one is stored, so it is the only job
    // that c(null) can reach.
    val job = jobState.getValue() as Q9.h0_2?
    if (job != null) {
        job.c(null)
    }
    jobState.setValue(
        Q9.C_2.D(
            scope,
            null,
            null,
            `MediaServersSettingsKt$MediaServersSettings$startPlexPin$1`(
                registry,
                context,
                noServersText,
                screenState,
                pinCodeState,
                pinExpiredText,
                servers,
                noNewServersText,
                scope,
                accountsState,
                jobState,
                plexUrlState,
                plexTokenState,
                selectedIdsState,
                null
            ),
            3
        )
    )
}

/**
 * A single-line text field for the forms above. It builds an EditText through EditTextFactory,
 * wires explicit left, up and down focus targets, and can take text pushed from outside through an
 * externalText and externalRevision pair.
 */
fun ServerTextInput(
    id: String,
    groupId: String,
    leftTarget: String,
    upTarget: String?,
    downTarget: String,
    initial: String,
    hintText: String,
    kind: InputKind,
    externalText: String?,
    externalRevision: Int,
    onChange: (String) -> Unit,
    composer: e0.q_2,
    changed: Int,
    defaults: Int
) {
    // revisionArg is a var because the default handling below can replace it with 0, and the
    // restart scope is given this final value.
    var revisionArg = externalRevision
    composer.i0(2145544968)
    // Each parameter has its own bit pair in dirty, filled only when changed leaves that pair
    // zero. For example, id adds 4 when composer.g(id) is true and 2 otherwise, and downTarget
    // adds 16384 or 8192.
    var dirty = if ((changed and 6) == 0) (if (composer.g(id)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(groupId)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(leftTarget)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.g(upTarget)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.g(downTarget)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.g(initial)) 131072 else 65536)
    }
    if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.g(hintText)) 1048576 else 524288)
    }
    if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.g(kind)) 8388608 else 4194304)
    }
    // When defaults has the 0x100 bit, externalText's pair is set to a fixed value without asking
    // the composer, and textArg becomes null further down. The 0x200 bit does the same for the
    // revision, forcing it to 0.
    val textDefault = defaults and 0x100
    var textArg: String?
    if (textDefault != 0) {
        dirty = dirty or 0x6000000
        textArg = externalText
    } else {
        textArg = externalText
        if ((changed and 0x6000000) == 0) {
            dirty = dirty or (if (composer.g(externalText)) 67108864 else 33554432)
        }
    }
    val revisionDefault = defaults and 0x200
    if (revisionDefault != 0) {
        dirty = dirty or 0x30000000
    } else if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.e(revisionArg)) 536870912 else 268435456)
    }
    // The body runs only when composer.Y accepts the low bit and the masked check. Otherwise b0 is
    // called, and the restart scope still receives the same arguments.
    if (composer.Y(dirty and 1, (dirty and 0x12492493) != 306783378)) {
        if (textDefault != 0) {
            textArg = null
        }
        if (revisionDefault != 0) {
            revisionArg = 0
        }
        composer.h0(-1369417151)
        var lastRevisionValue = composer.T()
        val empty = e0.l_2.a
        if (lastRevisionValue === empty) {
            // Last applied revision; external text is pushed into the field only when it changes.
            lastRevisionValue = intArrayOf(revisionArg)
            composer.r0(lastRevisionValue)
        }
        val lastRevision = lastRevisionValue as IntArray
        composer.r(false)
        val context = composer.k(AndroidCompositionLocals_androidKt.b) as Context
        // The focused id comes from TVFocusManager's shared focusedId through e0.r_2.p, so every
        // field reads the same source to see which element currently has focus.
        val focusedIdState = e0.r_2.p(TVFocusManager.getInstance().focusedId, composer)
        composer.h0(-1369411289)
        var editTextValue = composer.T()
        if (editTextValue === empty) {
            // The EditText starts as null and is filled in by EditTextFactory. The focus block and
            // ContextClick both receive this state to reach the view.
            editTextValue = e0.r_2.C(null)
            composer.r0(editTextValue)
        }
        val editTextState = editTextValue as e0.c0_2
        composer.r(false)
        val focusedId = focusedIdState.getValue() as String?
        val editText = editTextState.getValue() as EditText?
        composer.h0(-1369395241)
        // The focus block is rebuilt when the focused id state changes, when id's bit pair equals
        // 4, or when the context changes. It captures id, the focused id state, the EditText state
        // and the context.
        val focusChanged = composer.g(focusedIdState) or ((dirty and 0xe) == 4) or composer.i(context)
        var focusEffectValue = composer.T()
        if (focusChanged || focusEffectValue === empty) {
            val focusEffect = `MediaServersSettingsKt$ServerTextInput$1$1`(id, focusedIdState, editTextState, context, null)
            composer.r0(focusEffect)
            focusEffectValue = focusEffect
        }
        val focusBlock = focusEffectValue as Function2<Any?, Any?, Any?>
        composer.r(false)
        // The focus block is keyed on both the focused id and the current EditText, so the key
        // also changes once the EditText state is filled in.
        e0.r_2.h(focusedId, editText, focusBlock, composer)
        // LEFT and DOWN are always present, but UP only when upTarget is non-null. The first URL
        // field of a form with no discovered rows therefore has no up entry.
        val targets = buildMap {
            put(NavigationDirection.LEFT, leftTarget)
            put(NavigationDirection.DOWN, downTarget)
            if (upTarget != null) {
                put(NavigationDirection.UP, upTarget)
            }
        }
        // The field fills the width at a fixed 56 height and carries its id, which is the string
        // other rows use as their focus targets.
        val sized = TVFocusableKt.focusId(C.y0_2.g(C.y0_2.e(s0.o_2.a, 1.0f), 56f), id)
        composer.h0(-1369376212)
        val contextChanged = composer.i(context)
        var clickValue = composer.T()
        if (contextChanged || clickValue === empty) {
            // ContextClick is rebuilt only when the context changes. It captures the context and
            // the EditText state.
            clickValue = ContextClick(5, context, editTextState)
            composer.r0(clickValue)
        }
        val onClick = clickValue as () -> Unit
        composer.r(false)
        val focusable = TVFocusableKt.tvFocusable(sized, id, groupId, 0, targets, null, false, onClick, null, null,
            false, null, null, null, false, 262036)
        val background = z0.t_2.c(Pal.textMuted, 0.3f)
        val glass = GlassHelpersKt.glassSurface(focusable, background, Shp.field, composer, 0)
        val boxPolicy = C.r_2.d(s0.c_2.i, false)
        val keyHash = java.lang.Long.hashCode(composer.T)
        val locals = composer.m()
        val materialized = s0.a_2.d(composer, glass)
        val nodeFactory = S0.g_2.b
        composer.k0()
        if (composer.S) {
            composer.l(nodeFactory)
        } else {
            composer.u0()
        }
        e0.r_2.N(S0.g_2.f, composer, boxPolicy)
        e0.r_2.N(S0.g_2.e, composer, locals)
        e0.r_2.z(composer, keyHash, S0.g_2.g)
        e0.r_2.J(composer, S0.g_2.h)
        e0.r_2.N(S0.g_2.d, composer, materialized)
        val fillModifier = C.y0_2.c
        composer.h0(1524903096)
        // The factory is rebuilt when the bit pairs for hintText, initial, kind or downTarget
        // report a change, or on the first pass. Those are the only parameters checked here.
        val factoryChanged = (if ((dirty and 0x380000) == 1048576) 1 else 0) or
            (if ((dirty and 0x70000) == 131072) 1 else 0) or
            (if ((dirty and 0x1c00000) == 8388608) 1 else 0) or
            (if ((dirty and 0xe000) == 16384) 1 else 0)
        var factoryValue = composer.T()
        if (factoryChanged != 0 || factoryValue === empty) {
            // EditTextFactory captures initial, hintText, kind, onChange, downTarget and the
            // EditText state.
            val factory = EditTextFactory(initial, hintText, kind, onChange, downTarget, editTextState)
            composer.r0(factory)
            factoryValue = factory
        }
        val createView = factoryValue as (Any?) -> Any?
        composer.r(false)
        composer.h0(1524967492)
        // The update lambda is rebuilt when lastRevision's identity changes, when the revision
        // pair equals 536870912, or when the external text pair equals 67108864. It captures
        // revisionArg, the lastRevision array and textArg.
        val revisionChanged = (dirty and 0x70000000) == 536870912
        val updateChanged = composer.i(lastRevision) or revisionChanged or ((dirty and 0xe000000) == 67108864)
        var updateValue = composer.T()
        if (updateChanged || updateValue === empty) {
            updateValue = E.E_2(revisionArg, lastRevision, textArg, 6)
            composer.r0(updateValue)
        }
        val updateView = updateValue as (Any?) -> Any?
        composer.r(false)
        // s1.j.b receives the create lambda, a fill modifier and the update lambda, and is called
        // last, after the surrounding box has been set up.
        s1.j.b(createView, fillModifier, updateView, composer, 48, 0)
        composer.r(true)
    } else {
        composer.b0()
    }
    val restartScope = composer.w()
    if (restartScope != null) {
        // The restart object is built from textArg and revisionArg after default handling,
        // together with the original changed and defaults values.
        restartScope.d = ServerTextInputRestart(id, groupId, leftTarget, upTarget, downTarget, initial, hintText, kind,
            textArg, revisionArg, onChange, changed, defaults)
    }
}

/**
 * A full-width home screen card with an icon, title, optional subtitle and optional badge. It
 * carries explicit focus targets and position tracking, and draws through SkinCard with glass tint
 * and border.
 */
fun ServerTypeCard(
    id: String,
    groupId: String,
    leftTarget: String,
    iconRes: Int,
    title: String,
    subtitle: String?,
    badge: String?,
    upTarget: String?,
    downTarget: String?,
    onClick: () -> Unit,
    composer: e0.q_2,
    changed: Int,
    defaults: Int
) {
    composer.i0(233988002)
    var dirty = if ((changed and 6) == 0) (if (composer.g(id)) 4 else 2) or changed else changed
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (composer.g(groupId)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        dirty = dirty or (if (composer.g(leftTarget)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (composer.e(iconRes)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (composer.g(title)) 16384 else 8192)
    }
    if ((0x30000 and changed) == 0) {
        dirty = dirty or (if (composer.g(subtitle)) 131072 else 65536)
    }
    // Bits 0x40, 0x80 and 0x100 in defaults mark badge, upTarget and downTarget as defaulted.
    // Their dirty pairs are then fixed without asking the composer, and the values become null
    // inside the body.
    val badgeDefault = defaults and 0x40
    if (badgeDefault != 0) {
        dirty = dirty or 0x180000
    } else if ((0x180000 and changed) == 0) {
        dirty = dirty or (if (composer.g(badge)) 1048576 else 524288)
    }
    val upDefault = defaults and 0x80
    var upArg = upTarget
    if (upDefault != 0) {
        dirty = dirty or 0xc00000
    } else if ((0xc00000 and changed) == 0) {
        dirty = dirty or (if (composer.g(upTarget)) 8388608 else 4194304)
    }
    val downDefault = defaults and 0x100
    var downArg = downTarget
    if (downDefault != 0) {
        dirty = dirty or 0x6000000
    } else if ((changed and 0x6000000) == 0) {
        dirty = dirty or (if (composer.g(downTarget)) 67108864 else 33554432)
    }
    if ((changed and 0x30000000) == 0) {
        dirty = dirty or (if (composer.i(onClick)) 536870912 else 268435456)
    }
    val badgeArg: String?
    if (composer.Y(dirty and 1, (dirty and 0x12492493) != 306783378)) {
        // The badge, up target and down target become null here when defaulted. Callers passing
        // 192 or 320 rely on this for the cards at the two ends of the list.
        val badgeText = if (badgeDefault != 0) null else badge
        if (upDefault != 0) {
            upArg = null
        }
        if (downDefault != 0) {
            downArg = null
        }
        val cardModifier = ModifierExtensionsKt.focusHighlight(
            TVFocusableKt.focusId(C.d_2.C(C.y0_2.e(s0.o_2.a, 1.0f), 0.0f, 8f, 1), id))
        val shape = Shp.card
        // LEFT is always set, while UP and DOWN are added only when non-null. The first card, with
        // defaults 192, ends up with LEFT and DOWN only.
        val targets = buildMap {
            put(NavigationDirection.LEFT, leftTarget)
            if (upArg != null) {
                put(NavigationDirection.UP, upArg)
            }
            if (downArg != null) {
                put(NavigationDirection.DOWN, downArg)
            }
        }
        // The modifier chain runs in order: full width, vertical padding, focus id, highlight,
        // then tvFocusable with onClick and the card shape, and finally position tracking under
        // the same id.
        val tracked = ElementPositionTrackerKt.trackElementPosition(
            TVFocusableKt.tvFocusable(cardModifier, id, groupId, 0, targets, null, false, onClick, null, null, false,
                null, shape, null, false, 245652), id)
        composer.h0(-176310023)
        // ClickForwarder is rebuilt only when onClick's pair equals 536870912, which is the value
        // added when composer.i(onClick) was true.
        val clickChanged = if ((dirty and 0x70000000) != 536870912) 0 else 1
        var clickValue = composer.T()
        if (clickChanged != 0 || clickValue === e0.l_2.a) {
            clickValue = ClickForwarder(20, onClick)
            composer.r0(clickValue)
        }
        val onCardClick = clickValue as () -> Unit
        composer.r(false)
        val clickable = w.y_2.m(tracked, false, null, onCardClick, 15)
        val tint = GlassHelpersKt.glassTint(z0.t_2.c(Pal.cardBase, 0.4f), composer)
        badgeArg = badgeText
        // The content lambda captures subtitle, title, iconRes and the badge after default
        // handling, so a defaulted badge reaches the content as null.
        SkinCardKt.SkinCard(clickable, Shp.card, tint, 0L, GlassHelpersKt.glassBorder(4f, composer),
            m0.j.d(-509331617, `MediaServersSettingsKt$ServerTypeCard$3`(subtitle, title, iconRes, badgeText), composer),
            composer, 1572864, 24)
    } else {
        composer.b0()
        // On the skip path the badge is passed through as given, so the restart scope always
        // receives a badge value from either branch.
        badgeArg = badge
    }
    val restartScope = composer.w()
    if (restartScope != null) {
        restartScope.d = ServerTypeCardRestart(id, groupId, leftTarget, iconRes, title, subtitle, badgeArg, upArg,
            downArg, onClick, changed, defaults)
    }
}

/**
 * Turns a registry AddResult into a MsScreen.Message and shows it. On success the message leads to
 * Home; on failure it leads to retryScreen.
 */
fun handleAddResult(
    context: Context,
    userState: e0.c0_2,
    passwordState: e0.c0_2,
    screenState: e0.c0_2,
    result: MediaServerRegistry.AddResult,
    retryScreen: MsScreen
) {
    val message: MsScreen.Message
    // On success, user and password are cleared and MediaServerRowSync.requestSync runs before the
    // message is built with the new server's name.
    if (result is MediaServerRegistry.AddResult.Added) {
        userState.setValue("")
        passwordState.setValue("")
        MediaServerRowSync.requestSync(context)
        val text = context.getString(R.string.mediaservers_added, result.server.name)
        message = MsScreen.Message(text, MsScreen.Home)
    } else {
        // Any AddResult that is neither Added nor Failed throws NoWhenBranchMatchedException. On
        // failure, user and password stay set, so a retry screen that reads those states still
        // shows them.
        if (result !is MediaServerRegistry.AddResult.Failed) {
            throw NoWhenBranchMatchedException()
        }
        // The failure text always gets the same fixed type name passed as serverTypeName, which
        // only the wrong-type message uses.
        val text = failureMessage(context, result.reason, result.detail, "Jellyfin")
        message = MsScreen.Message(text, retryScreen)
    }
    screenState.setValue(message)
}

/**
 * Decides the next step after an account's server resources are known. It keeps only resources not
 * already stored and then shows a message, starts a single add, or opens the pick list.
 */
fun openPick(
    servers: List<MediaServerEntity>,
    emptyMessage: String,
    scope: Q9.A_2,
    accountsState: e0.k1_2,
    screenState: e0.c0_2,
    jobState: e0.c0_2,
    registry: MediaServerRegistry,
    context: Context,
    plexUrlState: e0.c0_2,
    plexTokenState: e0.c0_2,
    selectedIdsState: e0.c0_2,
    account: PlexAccountInfo,
    resources: List<PlexServerResource>,
    autoAddSingle: Boolean
) {
    // Example: stored machineIds {a, b} and resources a and c leave only c as fresh.
    val knownIds = servers.map { it.machineId }.toSet()
    val freshResources = resources.filter { !knownIds.contains(it.machineId) }
    // The back target is that account's page when accountsState already lists an account with the
    // same id, and Home otherwise.
    val backScreen: MsScreen = if ((accountsState.getValue() as List<MediaAccountEntity>).any { it.id == account.id }) {
        MsScreen.PlexAccount(account.id)
    } else {
        MsScreen.Home
    }
    // With no fresh resources, only a message is shown, and it returns to the back screen chosen
    // above.
    if (freshResources.isEmpty()) {
        screenState.setValue(MsScreen.Message(emptyMessage, backScreen))
    } else if (freshResources.size == 1 && autoAddSingle) {
        screenState.setValue(MsScreen.Connecting(MsScreen.Home))
        val job = jobState.getValue() as Q9.h0_2?
        if (job != null) {
            job.c(null)
        }
        jobState.setValue(
            Q9.C_2.D(
                scope, null, null,
                `MediaServersSettingsKt$MediaServersSettings$openPick$1`(registry, account, freshResources, context,
                    plexUrlState, plexTokenState, screenState, null),
                3
            )
        )
    } else {
        // Otherwise, including a single fresh resource when autoAddSingle is false, every fresh
        // machine id starts selected and the pick screen receives the fresh list and the account.
        selectedIdsState.setValue(freshResources.map { it.machineId }.toSet())
        screenState.setValue(MsScreen.PlexPick(freshResources, account))
    }
}

/**
 * Maps each FailReason to its own string resource. Only WRONG_SERVER_TYPE uses serverTypeName and
 * only HTTP_ERROR uses detail. A reason outside the listed ones throws
 * NoWhenBranchMatchedException.
 */
fun failureMessage(
    context: Context,
    reason: FailReason,
    detail: String?,
    serverTypeName: String
): String {
    return when (reason) {
        FailReason.INVALID_URL -> context.getString(R.string.mediaservers_err_invalid_url)
        FailReason.UNREACHABLE -> context.getString(R.string.mediaservers_err_unreachable)
        FailReason.TIMEOUT -> context.getString(R.string.mediaservers_err_timeout)
        FailReason.CLEARTEXT_REFUSED -> context.getString(R.string.mediaservers_err_cleartext)
        FailReason.TLS_ERROR -> context.getString(R.string.mediaservers_err_tls)
        FailReason.BAD_CREDENTIALS -> context.getString(R.string.mediaservers_err_credentials)
        FailReason.WRONG_SERVER_TYPE -> context.getString(R.string.mediaservers_err_wrong_type, serverTypeName)
        FailReason.SERVER_CHANGED -> context.getString(R.string.mediaservers_err_changed)
        // A null detail is shown as "?", so the HTTP error string always gets an argument.
        FailReason.HTTP_ERROR -> context.getString(R.string.mediaservers_err_http, detail ?: "?")
        FailReason.BAD_RESPONSE -> context.getString(R.string.mediaservers_err_bad_response)
        FailReason.STORAGE_ERROR -> context.getString(R.string.mediaservers_err_storage)
        else -> throw NoWhenBranchMatchedException()
    }
}

fun discoveredLabel(server: DiscoveredServer): String {
    return server.name + "  \u00b7  " + server.url.removePrefix("http://").removePrefix("https://")
}
