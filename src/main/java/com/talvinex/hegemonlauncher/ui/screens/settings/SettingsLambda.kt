/*
 * Runs one of eight settings-screen callbacks through a single function object, picking the branch
 * by a fixed index and casting the argument, receiver and extra to the types that branch expects.
 * Branches push results into Compose state holders, a Ref holder, a curation store, a sync view
 * model or a TV focus manager. Most branches return Unit, but branch 5 returns a new curation and
 * the last returns a dispose handle. A mismatched type for a given index fails with a
 * ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/** Callbacks of the settings screens; caseIndex selects which one this instance runs. */
class SettingsLambda(val receiver: Any?, val extra: Any?, val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val it: Boolean = (arg as Boolean)
                val context = extra as Context
                // The settings page opens whether or not the flag is set; when it is set, the
                // permission launcher runs in a coroutine, so it is not awaited before the page
                // opens.
                if (it) {
                    (receiver as kotlinx.coroutines.CoroutineScope).launch { tvPermissionLauncher(context) }
                    openTvInputSettings(context)
                } else
                    openTvInputSettings(context)
                return kotlin.Unit
            }
            1 -> {
                val it: Boolean = (arg as Boolean)
                val runtimeEnabled = it
                (extra as MutableState<Boolean>).value = it
                (receiver as com.talvinex.hegemonlauncher.p2p.node.P2pRuntime).setShareSeenSetting(runtimeEnabled);
                return kotlin.Unit
            }
            2 -> {
                val guestId: String = (arg as String)
                (receiver as Ref.ObjectRef<String?>).element = guestId
                val waiting = FriendsScreen.GuestWaiting(guestId)
                (extra as MutableState<Any?>).value = waiting
                return kotlin.Unit
            }
            3 -> {
                val it: Boolean = (arg as Boolean)
                val to: Boolean = it
                val id: String = (extra as com.talvinex.hegemonlauncher.model.ContentRow).id
                (receiver as kotlin.jvm.functions.Function2<String, Boolean, kotlin.Unit>).invoke(id, to)
                return kotlin.Unit
            }
            4 -> {
                val id: String = (arg as String)
                // The value returned by the store's update is written into the state holder so the
                // screen shows the stored curation.
                val curation: KidsCuration = (receiver as com.talvinex.hegemonlauncher.kids.KidsCurationStore).update(CurationLambda(id, 4))
                (extra as MutableState<KidsCuration>).value = curation
                return kotlin.Unit
            }
            5 -> {
                val curation: KidsCuration = (arg as KidsCuration)
                val editingId: String? = (receiver as String?)
                val name: String = (extra as String)
                // A null editing id means a new row is added under a random id; otherwise the
                // existing row is renamed.
                return if (editingId == null) (curation.addRow(randomId(), name)) else (curation.renameRow(editingId, name))
            }
            6 -> {
                val enabled: Boolean = (arg as Boolean)
                (receiver as com.talvinex.hegemonlauncher.viewmodel.SimklViewModel).setProgressSyncEnabled(enabled)
                // Turning Simkl progress sync on switches off Trakt and WeTrakr progress sync, and
                // turning it off leaves them alone.
                if (enabled) {
                    val context = extra as Context
                    com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences.setSyncEnabled(context, false)
                    try {
                        com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrPreferences.setProgressSyncEnabled(context, false)
                    } catch (e: Exception) {
                    }
                }
                return kotlin.Unit
            }
            else -> {
                val scope = arg as DisposableEffectScope
                val area = TVFocusArea(0, 190, "time_settings_overlay", null, null, null, null, null, extra as String)
                val focusManager = receiver as TVFocusManager
                // The area is registered when the effect starts and is removed by the same key
                // when the effect is disposed.
                focusManager.registerArea(area)
                return scope.onDispose { focusManager.unregisterArea("time_settings_overlay") }
            }
        }
    }
}
