/*
 * Wraps one settings-screen click action as a no-argument callback. Each secondary constructor
 * fixes or forwards a branch number and packs its captured objects into five untyped slots plus
 * one MutableState. invoke switches on that branch, casts the slots back to the types the branch
 * expects, and then either writes Compose state directly or launches a suspend helper in the
 * captured CoroutineScope. Because every branch relies on the slot order its constructor used,
 * moving an argument to another slot makes that branch throw ClassCastException when clicked.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.fileshare.db.ShareFileEntity
import com.talvinex.hegemonlauncher.fileshare.scan.TmdbCandidate
import com.talvinex.hegemonlauncher.mediaserver.MediaServerRegistry
import com.talvinex.hegemonlauncher.mediaserver.ServerType
import com.talvinex.hegemonlauncher.mediaserver.db.MediaServerEntity
import com.talvinex.hegemonlauncher.p2p.node.P2pRuntime
import com.talvinex.hegemonlauncher.repository.HegemonListRepository
import com.talvinex.hegemonlauncher.screensaver.source.ScreensaverTheme
import com.talvinex.hegemonlauncher.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

// branch selects which settings action runs; the other slots hold that action's captured values
class SettingsActionInvoker private constructor(
	private val branch: Int,
	private val scope: Any?,
	private val payload: Any?,
	private val extra: Any?,
	private val secondState: Any?,
	private val extraState: Any?,
	private val state: MutableState<Any?>
) : Function0<Unit> {

	/**
	 * Always branch 4: registry is stored as payload, fix as extra, candidate in the secondState
	 * slot and context in the extraState slot, which is the order branch 4 casts them back in.
	 */
	constructor(
		scope: CoroutineScope,
		registry: ShareRegistry,
		fix: ShScreen.Fix,
		candidate: TmdbCandidate,
		context: Context,
		state: MutableState<Any?>
	) : this(4, scope, registry, fix, candidate, context, state)

	/**
	 * Always branch 3: the entity becomes payload, context becomes extra, jobState takes the
	 * secondState slot and the registry the extraState slot.
	 */
	constructor(
		entity: MediaServerEntity,
		context: Context,
		scope: CoroutineScope,
		state: MutableState<Any?>,
		jobState: MutableState<Any?>,
		registry: MediaServerRegistry
	) : this(3, scope, entity, context, jobState, registry, state)

	/**
	 * Always branch 10: the Add screen sits in the scope slot and the servers list in payload,
	 * since this action launches no coroutine.
	 */
	constructor(
		add: MsScreen.Add,
		state: MutableState<Any?>,
		servers: List<*>,
		secondState: MutableState<Any?>,
		extraState: MutableState<Any?>,
		extra: MutableState<Any?>
	) : this(10, add, servers, extra, secondState, extraState, state)

	/**
	 * The caller picks the branch here, so the values passed must match the casts of that branch
	 * in invoke.
	 */
	constructor(
		payload: Any?,
		scope: CoroutineScope,
		state: MutableState<Any?>,
		extra: Any?,
		extraState: Any?,
		secondState: MutableState<Any?>,
		branch: Int
	) : this(branch, scope, payload, extra, secondState, extraState, state)

	constructor(
		scope: Any?,
		payload: Any?,
		extra: Any?,
		state: MutableState<Any?>,
		secondState: MutableState<Any?>,
		extraState: MutableState<Any?>,
		branch: Int
	) : this(branch, scope, payload, extra, secondState, extraState, state)

	constructor(
		scope: Any?,
		payload: String,
		state: MutableState<Any?>,
		secondState: MutableState<Any?>,
		extraState: MutableState<Any?>,
		extra: MutableState<Any?>,
		branch: Int
	) : this(branch, scope, payload, extra, secondState, extraState, state)

	override fun invoke() {
		when (branch) {
			0 -> {
				(scope as CoroutineScope).launch {
					com.talvinex.hegemonlauncher.ui.screens.settings.friendsSettingsEditName(
						payload as FriendsScreen.EditName,
						extra as P2pRuntime,
						state,
						secondState as MutableState<Any?>,
						extraState as MutableState<Any?>
					)
				}
			}
			1 -> {
				// A non-null state marks a save in progress, so repeated clicks do nothing until
				// something resets it to null; setting it before the launch closes the gap before
				// the coroutine starts.
				if (state.value == null) {
					state.value = payload as String
					(scope as CoroutineScope).launch {
						com.talvinex.hegemonlauncher.ui.screens.settings.listManagerSettingsSave(
							payload,
							extra as HegemonListRepository,
							extraState as String,
							secondState as MutableState<Any?>,
							state
						)
					}
				}
			}
			2 -> {
				(scope as CoroutineScope).launch {
					com.talvinex.hegemonlauncher.ui.screens.settings.mediaServersConfirmDisconnect(
						payload as MediaServerRegistry,
						extra as MsScreen.ConfirmDisconnect,
						state,
						secondState as MutableState<Any?>,
						extraState as MutableState<Any?>
					)
				}
			}
			3 -> {
				// The status text is shown at once, before the test coroutine runs, and
				// mediaServersTest receives the same state.
				state.value = (extra as Context).getString(R.string.mediaservers_testing)
				val jobState = secondState as MutableState<Any?>
				// Cancelling the stored Job and storing the new one means only the latest test for
				// this entity keeps running.
				val j = jobState.value as Job?
				j?.cancel()
				jobState.value = (scope as CoroutineScope).launch {
					com.talvinex.hegemonlauncher.ui.screens.settings.mediaServersTest(
						extraState as MediaServerRegistry,
						payload as MediaServerEntity,
						extra as Context,
						state
					)
				}
			}
			4 -> {
				(scope as CoroutineScope).launch {
					com.talvinex.hegemonlauncher.ui.screens.settings.networkSharesSave(
						payload as ShareRegistry,
						extra as ShScreen.Fix,
						secondState as TmdbCandidate,
						extraState as Context,
						state
					)
				}
			}
			5 -> {
				(scope as CoroutineScope).launch {
					com.talvinex.hegemonlauncher.ui.screens.settings.roomsSettingsSave(
						payload as String,
						extra as Lazy<*>,
						state,
						secondState as MutableState<Any?>,
						extraState as MutableState<Any?>
					)
				}
			}
			6 -> {
				(scope as CoroutineScope).launch {
					com.talvinex.hegemonlauncher.ui.screens.settings.roomsSettingsRename(
						payload as RoomsScreen.Rename,
						extra as Lazy<*>,
						state,
						secondState as MutableState<Any?>,
						extraState as MutableState<Any?>
					)
				}
			}
			7 -> {
				val t = payload as ScreensaverTheme
				// The toggle inverts current membership: if the set already holds the theme,
				// enabled is false and the theme gets switched off.
				val enabled = !(state.value as Set<*>).contains(t)
				(scope as CoroutineScope).launch {
					com.talvinex.hegemonlauncher.ui.screens.settings.screensaverToggleTheme(
						extra as SettingsDataStore,
						t,
						enabled,
						extraState as Context,
						secondState as MutableState<Any?>
					)
				}
			}
			8 -> {
				val p = scope as String
				state.value = p
				(secondState as MutableState<Any?>).value = p
				// For these two ids the extraState slot keeps its old value, and every other id
				// stores payload there.
				if (p != "wetrakr_my_lists" && p != "wetrakr_public_lists") {
					(extraState as MutableState<Any?>).value = payload as String
				}
				(extra as MutableState<Any?>).value = false
			}
			9 -> {
				state.value = false
				val selected = secondState as MutableState<Any?>
				val type = scope as ServerType
				// A null selection never equals a type, so the first pick always applies; picking
				// the already selected type only sets state to false.
				if (type != selected.value as ServerType?) {
					selected.value = type
					(extraState as MutableState<Any?>).value = "mediaserver:"
					(extra as MutableState<Any?>).value = payload as String
				}
			}
			10 -> {
				// The state is cleared to an empty string before updateTypeScreen rebuilds the
				// screen for the Add screen's type.
				state.value = ""
				val t = (scope as MsScreen.Add).type
				com.talvinex.hegemonlauncher.ui.screens.settings.updateTypeScreen(
					payload as List<*>,
					secondState as MutableState<Any?>,
					extraState as MutableState<Any?>,
					extra as MutableState<Any?>,
					t,
					null
				)
			}
			11 -> {
				// The title entity may be null, and the Fix built below gets a true flag exactly
				// when extra equals "SHOWS".
				val s0 = scope as ShareFileEntity?
				val f = payload as ShScreen.File
				// falls back to the entry's file name when the stored title is missing or blank
				state.value = (s0?.title?.takeIf { !K9.q_2.L(it) }
					?: f.entry.name.let { K9.q_2.k0('.', it, it) })
				(secondState as MutableState<Any?>).value = null
				(extraState as MutableState<Any?>).value = ShScreen.Fix(f.path, f.entry, extra as String == "SHOWS")
			}
			else -> {
				val context = payload as Context
				// Only a MainActivity can open the folder picker; any other context leaves
				// launched false.
				val activity = context as? MainActivity
				val launched = activity?.launchShareFolderPicker(
					ShareFolderPickedCallback(
						scope as CoroutineScope,
						state,
						extra as ShareRegistry,
						context,
						extraState as String,
						secondState as MutableState<Any?>
					)
				) ?: false
				// When no picker opened, the state switches to a message screen whose return
				// target is Home.
				if (!launched) {
					state.value = ShScreen.Message(context.getString(R.string.shares_no_picker), ShScreen.Home)
				}
			}
		}
	}
}
