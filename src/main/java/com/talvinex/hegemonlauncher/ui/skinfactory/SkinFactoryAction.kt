/*
 * Each secondary constructor packs its arguments into the six untyped slots and fixes mode: 5 for
 * wallpaper, 1 for sending to a friend, 2 for a new icon style, 4 for export. invoke casts the
 * slots back per mode, so a slot of the wrong type fails only when the handler runs. Results reach
 * the UI only through the captured Compose states.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.IconStep
import com.talvinex.hegemonlauncher.iconstyle.IconStyle
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEditing
import com.talvinex.hegemonlauncher.iconstyle.StepType
import com.talvinex.hegemonlauncher.social.SkinFriend
import com.talvinex.hegemonlauncher.ui.SkinSharingHost
import com.talvinex.hegemonlauncher.ui.skin.store.SkinStore
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Click handlers of the icon style editor, the skin sharing overlay and the wallpaper picker;
// [mode] selects the handler, the other fields hold the values it captured.
class SkinFactoryAction(
	val first: Any?,
	val second: Any?,
	val third: Any?,
	val state: MutableState<*>,
	val fourth: Any?,
	val fifth: Any?,
	val mode: Int,
) : () -> Unit {

	/**
	 * The slots are arranged so that the else branch hands applyWallpaper the arguments in this
	 * constructor's own order.
	 */
	constructor(onDone: () -> Unit, target: WallpaperTarget, state: MutableState<*>, secondState: MutableState<*>, thirdState: MutableState<*>, fourthState: MutableState<*>) :
		this(onDone, target, secondState, state, thirdState, fourthState, 5)

	/**
	 * pendingShare becomes state, whose value mode 1 reads as the (skin id, skin name) pair to
	 * send.
	 */
	constructor(scope: CoroutineScope, pendingShare: MutableState<*>, context: Context, friend: SkinFriend, secondState: MutableState<*>, thirdState: MutableState<*>) :
		this(scope, context, friend, pendingShare, secondState, thirdState, 1)

	/**
	 * Mode 2 reads the slots back so startStyleEdit gets state, secondState, counter, thirdState
	 * and secondCounter in this constructor's order.
	 */
	constructor(context: Context, state: MutableState<*>, secondState: MutableState<*>, counter: MutableIntState, thirdState: MutableState<*>, secondCounter: MutableIntState) :
		this(context, secondState, counter, state, secondCounter, thirdState, 2)

	/**
	 * status becomes state; mode 4 writes its message there and also hands it to
	 * SkinExportHandler.
	 */
	constructor(store: SkinStore, skinId: String, skinName: String, host: SkinSharingHost, context: Context, status: MutableState<*>) :
		this(store, skinId, skinName, status, host, context, 4)

	@Suppress("UNCHECKED_CAST")
	override fun invoke() {
		when (mode) {
			0 -> {
				// A null step type makes mode 0 do nothing. Otherwise the step's stored colour for
				// the session key goes into the picker model and is applied, and the edit counter
				// is bumped.
				val type = first as StepType?
				if (type != null) {
					val step: IconStep = IconStyleEditing.stepFor(type)
					val session = second as ColorSession
					// The cast requires valueFor to return a Long for this key.
					val color = IconStyleEditing.valueFor(step, session.key) as Long
					session.model.setColor(color)
					applyStepColor(third as MutableIntState, state, fourth as MutableIntState, session.key, color)
					val edits = fifth as MutableIntState
					edits.intValue = edits.intValue + 1
				}
			}
			1 -> {
				// No share is pending while state is null. The pair and the other values are read
				// before launching, so later changes to state don't alter this send.
				val pending = state.value as Pair<*, *>?
				if (pending != null) {
					val skinId = pending.first as String
					val skinName = pending.second as String
					val friend = third as SkinFriend
					val fourthState = fourth as MutableState<*>
					val fifthState = fifth as MutableState<*>
					val context = second as Context
					(first as CoroutineScope).launch {
						sendSkinToFriend(context, skinId, friend, skinName, fourthState, fifthState)
					}
				}
			}
			2 -> {
				val context = first as Context
				val name = context.getString(R.string.icon_style_editor_new)
				val style = IconStyle(name, emptyList(), true)
				startStyleEdit(state, second as MutableState<*>, third as MutableIntState, fifth as MutableState<*>, fourth as MutableIntState, style, null, name)
			}
			3 -> {
				val context = second as Context
				val store = third as SkinStore
				val onPicked = SkinPickHandler(2, state, fourth as MutableState<*>, fifth as MutableState<*>, context, store)
				// If pickSkin returns false, the no-picker message is written to state instead.
				if (!(first as SkinSharingHost).pickSkin(onPicked)) {
					(state as MutableState<String?>).value = context.getString(R.string.skin_share_no_picker)
				}
			}
			4 -> {
				// A null export ends the handler without any status message.
				val json = (first as SkinStore).exportJson(second as String)
				if (json != null) {
					val skinName = third as String
					val fileName = SkinTransfer.fileName(skinName)
					val context = fifth as Context
					val status = state as MutableState<String?>
					val onResult = SkinExportHandler(context, fileName, state, 6)
					// The host gets the first chance at the export; only a false return leads to
					// the direct write.
					if (!(fourth as SkinSharingHost).exportSkin(fileName, json, onResult)) {
						// The host did not take the export: write the file to the export folder directly.
						val file = try {
							// A null export folder and an IOException both leave file null, which
							// selects the write-error message.
							SkinTransfer.exportDir(context)?.let { dir ->
								File(dir, SkinTransfer.fileName(skinName)).also { it.writeText(json) }
							}
						} catch (e: IOException) {
							null
						}
						status.value = if (file != null) context.getString(R.string.skin_share_exported, file.absolutePath) else context.getString(R.string.skin_share_err_write)
					}
				}
			}
			else -> applyWallpaper(first as () -> Unit, second as WallpaperTarget, state, third as MutableState<*>, fourth as MutableState<*>, fifth as MutableState<*>)
		}
	}
}
