/*
 * Bundles many settings-screen click handlers into one no-argument callback. opCode chooses the
 * handler and decides how the untyped fields source, scope and state are cast. Despite their
 * names, scope is not always a coroutine scope and state is not always a MutableState: each branch
 * reads them as whatever objects it needs. A caller must therefore build the instance with the
 * matching opCode, or a ClassCastException is thrown at click time. Branches either launch a
 * suspend helper on a CoroutineScope or write the next screen into a MutableState.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.widget.EditText
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.fileshare.ShareEntry
import com.talvinex.hegemonlauncher.fileshare.db.ShareConnectionEntity
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.db.MediaAccountEntity
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.p2p.rooms.RoomState
import com.talvinex.hegemonlauncher.p2p.rooms.RoomSummary
import com.talvinex.hegemonlauncher.ui.MainActivity
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.WeTrakrViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SettingsActionLambda(
    private val source: Any?,
    private val scope: Any?,
    private val state: Any?,
    private val opCode: Int,
) : () -> Unit {

    /**
     * For callers that hold a CoroutineScope; it only swaps the first two arguments into the
     * primary order.
     */
    constructor(scope: CoroutineScope, source: Any?, state: Any?, opCode: Int)
        : this(source, scope, state, opCode)

    // The casts pick the primary constructor instead of this one
    constructor(source: Any?, state: MutableState<*>, scope: MutableState<*>, opCode: Int)
        : this(source, scope as Any?, state as Any?, opCode)

    /**
     * Every branch casts at use, so a null or wrongly typed field fails only when the callback
     * runs.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (opCode) {
            // The view model is only checked for null; the launched test receives only state.
            0 -> if ((source as SimklViewModel?) != null) {
                (scope as CoroutineScope).launch { simklTestAction(state as MutableState<*>) }
            }

            // Same as branch 0, for the WeTrakr view model.
            1 -> if ((source as WeTrakrViewModel?) != null) {
                (scope as CoroutineScope).launch { weTrakrTestAction(state as MutableState<*>) }
            }

            // No null check here: source must be a MediaServerRegistry and state the
            // MediaServerEntity to test.
            2 -> {
                (scope as CoroutineScope).launch {
                    mediaServerTestAction(
                        source as MediaServerRegistry,
                        state as MediaServerEntity,
                    )
                }
            }

            // Here state holds a Context, not a MutableState.
            3 -> {
                (scope as CoroutineScope).launch {
                    screensaverConfirmAction(source as SettingsDataStore, state as Context)
                }
            }

            // close the drawer, then report it as closed
            4 -> {
                (source as () -> Unit).invoke()
                (scope as CoroutineScope).launch { (state as (Boolean) -> Unit).invoke(false) }
            }

            // submit the edit field's text, or the stored value when there is no field
            5 -> {
                // An EditText in state wins even when its text is empty; the string in scope is
                // used only when state holds null.
                val text = ((state as MutableState<*>).value as EditText?)?.text?.toString()
                    ?: (scope as MutableState<*>).value as String
                (source as (String) -> Unit).invoke(text)
            }

            // open the picked account if it is known, else go home
            6 -> {
                // An empty account list always leads to Home.
                val accounts = (state as MutableState<*>).value as List<MediaAccountEntity>
                val pick = source as MsScreen.PlexPick
                (scope as MutableState<Any?>).value = if (accounts.any { it.id == pick.account.id })
                    MsScreen.PlexAccount(pick.account.id) else MsScreen.Home
            }

            // Clears the message state first, then moves to the screen the Message names as next.
            7 -> {
                (state as MutableState<Any?>).value = null
                (scope as MutableState<Any?>).value = (source as MsScreen.Message).next
            }

            // cancel the connection job and go back
            8 -> {
                ((state as MutableState<*>).value as Job?)?.cancel()
                (scope as MutableState<Any?>).value = (source as MsScreen.Connecting).backTo
            }

            // Same as branch 8 for the share screens; a null job is skipped, so going back still
            // works when no connection is running.
            9 -> {
                ((state as MutableState<*>).value as Job?)?.cancel()
                (scope as MutableState<Any?>).value = (source as ShScreen.Connecting).backTo
            }

            // play: look up connection name
            10 -> {
                // With no matching connection the name falls back to "SMB"; when source is not a
                // MainActivity nothing is played.
                val connections = (state as MutableState<*>).value as List<ShareConnectionEntity>
                val file = scope as ShScreen.File
                val conn = connections.find { it.id == file.id }
                ((source as Context) as? MainActivity)?.playShareFile(
                    file.id, conn?.name ?: "SMB",
                    file.entry.name, file.entry.path
                )
            }

            // folders are browsed, files are opened
            11 -> {
                // For example, a directory entry with path /a/b replaces the screen with
                // Browse(id, /a/b), keeping the connection id from the current Browse screen.
                val entry = source as ShareEntry
                val curState = scope as ShScreen.Browse
                (state as MutableState<Any?>).value =
                    if (entry.isDir) ShScreen.Browse(curState.id, entry.path) else ShScreen.File(curState.id, entry)
            }

            // Branches 12, 13, 15 and 17 differ only in where the room hex comes from; each passes
            // it to profilesOpenDetailAction with the same two states.
            12 -> profilesOpenDetailAction(
                state as MutableState<*>,
                scope as MutableState<*>,
                (source as RoomsScreen.MemberActions).roomHex
            )

            13 -> profilesOpenDetailAction(
                state as MutableState<*>,
                scope as MutableState<*>,
                (source as RoomsScreen.ConfirmLeave).roomHex
            )

            // The host job is cancelled before leaving the waiting screen, and the same state that
            // held it is passed on as the first argument.
            14 -> {
                ((state as MutableState<*>).value as Job?)?.cancel()
                profilesOpenDetailAction(state, scope as MutableState<*>, (source as RoomsScreen.HostWaiting).roomHex)
            }

            15 -> profilesOpenDetailAction(
                state as MutableState<*>,
                scope as MutableState<*>,
                (source as RoomSummary).roomHex
            )

            // Opens the rename screen prefilled with the current name from the RoomState held in
            // scope.
            16 -> (state as MutableState<Any?>).value =
                RoomsScreen.Rename((source as RoomsScreen.Detail).roomHex, (scope as RoomState).name)

            17 -> profilesOpenDetailAction(
                state as MutableState<*>,
                scope as MutableState<*>,
                (source as RoomsScreen.Rename).roomHex
            )

            // pass the value on and hide the menu
            else -> {
                (source as (Any?) -> Any?).invoke(scope)
                (state as MutableState<Boolean>).value = false
            }
        }
    }
}
