/*
 * Builds one Function1 whose behaviour is fixed by the branch number that the chosen public
 * constructor passes in. Each constructor packs its arguments into the generic primary, secondary,
 * tertiary, context, state and target slots of the private constructor, and invoke unpacks them
 * with casts that match that branch's layout. Branches 0 and 1 launch suspend work on the supplied
 * coroutine scope, branches 2 and 3 build, configure and return an EditText for a host view, and
 * branch 4 handles the answer to a profile-deletion prompt. If a slot holds a type other than the
 * one its branch casts to, invoke throws ClassCastException.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.content.Context
import android.net.Uri
import android.widget.EditText
import androidx.compose.runtime.MutableState
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.data.SettingsDataStore
import com.talvinex.hegemonlauncher.fileshare.ShareRegistry
import com.talvinex.hegemonlauncher.profile.ProfileNaming
import com.talvinex.hegemonlauncher.profile.ProfileRegistry
import com.talvinex.hegemonlauncher.profile.ProfileScope
import com.talvinex.hegemonlauncher.profile.ProfileTarget
import com.talvinex.hegemonlauncher.profile.Profiles
import com.talvinex.hegemonlauncher.profile.StorageCatalog
import com.talvinex.hegemonlauncher.profile.StorageEntry
import com.talvinex.hegemonlauncher.profile.StorageKind
import com.talvinex.hegemonlauncher.profile.StorageScope
import com.talvinex.hegemonlauncher.util.SecureStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

/**
 * Callback shared by several settings screens; [branch] selects which handler runs
 * (API key save, local folder pick, search field, server text field, profile deletion).
 */
@Suppress("UNCHECKED_CAST")
class SettingsLambda2 private constructor(
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?,
    @JvmField val tertiary: Any?,
    @JvmField val context: Any?,
    @JvmField val state: MutableState<Any?>,
    @JvmField val target: Any?,
    @JvmField val branch: Int,
) : Function1<Any?, Any?> {

    /**
     * Branch 0 layout: the scope, secure storage and settings store fill the first three slots,
     * and saveApiKey later receives state as the picker step and target as the relay list.
     */
    constructor(
        scope: CoroutineScope,
        storage: SecureStorage,
        store: SettingsDataStore,
        context: Context,
        state: MutableState<*>,
        target: MutableState<*>,
    ) : this(scope, storage, store, context, state as MutableState<Any?>, target, 0)

    /**
     * Branch 1 layout: the share registry goes to secondary and the launcher package string goes
     * to tertiary, so invoke reads tertiary back as a String.
     */
    constructor(
        scope: CoroutineScope,
        state: MutableState<*>,
        shareRegistry: ShareRegistry,
        context: Context,
        launcherPackage: String,
        target: MutableState<*>,
    ) : this(scope, shareRegistry, launcherPackage, context, state as MutableState<Any?>, target, 1)

    /**
     * Branch 4 layout: the confirm step is primary, the registry is secondary and the step state
     * is tertiary, while state and target are the two states passed to refreshState.
     */
    constructor(
        context: Context,
        step: Step.ConfirmDelete,
        registry: ProfileRegistry,
        state: MutableState<*>,
        target: MutableState<*>,
        stepState: MutableState<*>,
    ) : this(step, registry, stepState, context, state as MutableState<Any?>, target, 4)

    /**
     * Branch 2 layout: the scope is primary, the binder is secondary and the editor state is
     * tertiary, and target receives the EditText that invoke creates.
     */
    constructor(
        state: MutableState<*>,
        target: MutableState<*>,
        scope: CoroutineScope,
        context: Context,
        binder: MutableState<*>,
        editorState: MutableState<*>,
    ) : this(scope, binder, editorState, context, state as MutableState<Any?>, target, 2)

    /**
     * Branch 3 takes no scope: text, hint and kind fill the first three slots, the change callback
     * sits in the context slot and the message string sits in target.
     */
    constructor(
        text: String,
        hint: String,
        kind: InputKind,
        onValueChange: Function1<*, *>,
        message: String,
        state: MutableState<*>,
    ) : this(text, hint, kind, onValueChange, state as MutableState<Any?>, message, 3)

    /**
     * Returns Unit for branches 0, 1 and 4 and the created view for branches 2 and 3; value must
     * have the type that the selected branch casts it to.
     */
    override fun invoke(value: Any?): Any? {
        when (branch) {
            0 -> {
                val apiKey = value as String
                val store = tertiary as SettingsDataStore
                val pickerStep = state
                val relayList = target as MutableState<Any?>
                val storage = secondary as SecureStorage
                val ctx = context as Context
                (primary as CoroutineScope).launch {
                    saveApiKey(apiKey, storage, store, ctx, pickerStep, relayList)
                }
                return Unit
            }
            1 -> {
                // A null Uri, such as one from a cancelled picker, leaves both states untouched.
                val uri = value as Uri?
                if (uri != null) {
                    val path = ShScreen.Home
                    val c = ShScreen.Connecting(path)
                    val mutableState = state
                    // The screen switches to Connecting before the coroutine starts, so the UI
                    // already shows that state while openLocalFolder runs.
                    mutableState.value = c
                    val shareRegistry = secondary as ShareRegistry
                    val ctx = context as Context
                    val launcherPackage = tertiary as String
                    val sc = (primary as CoroutineScope).launch {
                        openLocalFolder(shareRegistry, uri, ctx, launcherPackage, mutableState)
                    }
                    (target as MutableState<Any?>).value = sc
                }
                return Unit
            }
            2 -> {
                val ctx = value as Context
                val view = EditText(ctx)
                val keyboardController = state
                // state must already hold a String; that String seeds the field, and every later
                // edit is written back to state through doOnTextChanged.
                val str = keyboardController.value as String
                view.setText(str)
                val hint = ctx.getString(R.string.public_lists_search_hint)
                view.setHint(hint)
                view.setSingleLine(true)
                view.setInputType(1)
                view.setImeOptions(3)
                view.setTextColor(-1)
                view.setHintTextColor(-7829368)
                view.setBackgroundColor(0)
                view.setPadding(44, 16, 44, 16)
                view.setFocusableInTouchMode(true)
                (target as MutableState<Any?>).value = view
                view.doOnTextChanged { text, _, _, _ -> keyboardController.value = text.toString() }
                val binder = secondary as MutableState<Any?>
                val editorState = tertiary as MutableState<Any?>
                val scope = primary as CoroutineScope
                val hostContext = context as Context
                // Editor actions are handled by NameEditorActionListener, which gets the scope,
                // the view, the query state, both contexts, the binder and the editor state.
                val callback = NameEditorActionListener(scope, view, keyboardController, hostContext, binder, editorState, ctx)
                view.setOnEditorActionListener(callback)
                view.setOnFocusChangeListener(EditTextFocusListener(view, ctx, 2))
                return view
            }
            3 -> {
                val ctx = value as Context
                val editText = EditText(ctx)
                editText.setText(primary as String)
                // The cursor is placed at the end of the prefilled text, so typing appends to it.
                editText.setSelection(editText.text.length)
                editText.setSingleLine(true)
                val hint = secondary as String
                editText.setHint(hint)
                editText.setHintTextColor(-3355444)
                // The when over InputKind is exhaustive, so any new kind must be given an input
                // type here before this compiles.
                val inputType = when (tertiary as InputKind) {
                    InputKind.URL -> 17
                    InputKind.PASSWORD -> 129
                    InputKind.TEXT -> 524289
                }
                editText.setInputType(inputType)
                editText.setImeOptions(6)
                editText.setTextColor(-1)
                editText.setBackgroundColor(0)
                editText.setPadding(32, 0, 32, 0)
                editText.setGravity(16)
                editText.setTextSize(18f)
                editText.setFocusableInTouchMode(true)
                editText.setOnFocusChangeListener(FocusHighlightListener(ctx, 1))
                // The branch 3 constructor stored the change callback in the context slot, so it
                // is read back from there.
                val onValueChange = context as Function1<Any?, Any?>
                editText.doOnTextChanged { text, _, _, _ -> onValueChange(text.toString()) }
                // target holds the message string from the constructor and is handed to the editor
                // action handler.
                val handler = EditorActionHandler(1, ctx, target as String)
                editText.setOnEditorActionListener(handler)
                state.value = editText
                return editText
            }
            else -> {
                val id = value as String
                // Only the answer "yes" deletes anything; any other answer just returns to
                // Step.Home after this block.
                if (id == "yes") {
                    val profileId = (primary as Step.ConfirmDelete).id
                    val ctx = context as Context
                    Profiles.getRegistry(ctx).deleteProfile(profileId)
                    if (profileId == ProfileScope.getActiveId()) {
                        // Hard invariant surfaced: the active profile is never deletable.
                        throw IllegalArgumentException("profilul activ nu se șterge")
                    }
                    val appContext = ctx.applicationContext
                    if (profileId == "default") {
                        throw IllegalArgumentException("profilul implicit nu se șterge")
                    }
                    // Each catalog entry with per-profile scope becomes a target whose name has
                    // this profile id appended through ProfileNaming, so only this profile's
                    // storage names are matched.
                    val profileTargets = (StorageCatalog.entries as Iterable<StorageEntry>)
                        .filter { it.scope == StorageScope.PER_PROFILE }
                        .map { entry ->
                            ProfileTarget(
                                entry.kind,
                                ProfileNaming.appendProfileId(profileId, entry.name),
                            )
                        }
                    for (target in profileTargets) {
                        // Each target is wrapped in its own runCatching, so one failing delete
                        // does not stop the rest, and its failure is discarded.
                        runCatching {
                            when (target.kind) {
                                StorageKind.ROOM_DB -> appContext.deleteDatabase(target.name)
                                StorageKind.PREFS -> appContext.deleteSharedPreferences(target.name)
                                // DataStore targets resolve to the datastore directory under
                                // filesDir with a .preferences_pb suffix, while FILES targets are
                                // removed as whole directory trees.
                                StorageKind.DATASTORE -> File(
                                    appContext.filesDir,
                                    "datastore/${target.name}.preferences_pb",
                                ).delete()
                                StorageKind.FILES -> File(appContext.filesDir, target.name).deleteRecursively()
                            }
                        }
                    }
                    // The loop variable is out of scope here, so target again means the
                    // constructor's MutableState; the profile list is refreshed only after the
                    // storage cleanup.
                    refreshState(secondary as ProfileRegistry, ctx, state, target as MutableState<Any?>)
                }
                (tertiary as MutableState<Any?>).value = Step.Home
                return Unit
            }
        }
    }
}
