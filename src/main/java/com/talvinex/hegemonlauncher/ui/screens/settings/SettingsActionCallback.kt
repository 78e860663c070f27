/*
 * Dispatches one of six settings actions from a single function object, picked by kind. The three
 * untyped fields are cast per kind to a context, list, view model, scope or MutableState, so
 * callers must pass the types that kind expects, or the cast throws. Kinds 0 and 4 store a toggle
 * in state and persist it. Kind 1 builds a text field, kind 2 fills a lazy list with kids app
 * rows, kind 3 moves the profile flow from PIN entry to confirmation, and any other kind switches
 * Trakt progress sync.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import android.view.Gravity
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.core.widget.doOnTextChanged
import com.talvinex.hegemonlauncher.kids.KidsCuration
import com.talvinex.hegemonlauncher.profile.profilePrefs
import com.talvinex.hegemonlauncher.rating.RatingService
import com.talvinex.hegemonlauncher.service.traktservice.TraktProgressPreferences
import com.talvinex.hegemonlauncher.social.P2pBootstrap
import com.talvinex.hegemonlauncher.viewmodel.SimklViewModel
import com.talvinex.hegemonlauncher.viewmodel.TraktViewModel

/** Settings callbacks that act on captured values; [kind] picks the callback. */
class SettingsActionCallback(
    val captured: Any?,
    val extra: Any?,
    val state: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Takes state before extra, unlike the primary constructor, and passes each one to the field
     * of the same name.
     */
    constructor(captured: Any?, state: MutableState<*>, extra: MutableState<*>, kind: Int) :
        this(captured, extra as Any?, state as Any?, kind)

    override fun invoke(p1: Any?): Any? {
        val value = p1
        when (kind) {
            // The switch state is written first; then P2P is set using the captured context and
            // the coroutine scope held in extra.
            0 -> {
                (state as MutableState<Boolean?>).value = value as Boolean
                P2pBootstrap.setEnabled(captured as android.content.Context, value, extra as kotlinx.coroutines.CoroutineScope)
            }
            1 -> {
                val context = value as android.content.Context
                // Each text change is copied into state, and the field itself is stored in extra.
                // The Done action is handled by a listener that gets the context and this field.
                val field = android.widget.EditText(context).apply {
                    setText(captured as String?)
                    hint = context.getString(com.talvinex.hegemonlauncher.R.string.list_name_hint)
                    setSingleLine(true)
                    inputType = android.text.InputType.TYPE_CLASS_TEXT
                    imeOptions = android.view.inputmethod.EditorInfo.IME_ACTION_DONE
                    setTextColor(0xFFFFFFFF.toInt())
                    setHintTextColor(0xFF888888.toInt())
                    setBackgroundColor(0)
                    setPadding(48, 0, 48, 0)
                    gravity = Gravity.CENTER_VERTICAL
                    setTextSize(16f)
                    isFocusableInTouchMode = true
                    requestFocus()
                    doOnTextChanged { text, _, _, _ ->
                        (state as MutableState<String>).value = text?.toString() ?: ""
                    }
                    setOnEditorActionListener(EditorDoneListener(context, this))
                }
                (extra as MutableState<android.widget.EditText?>).value = field
                // Only this kind returns a value other than Unit, and it is the new EditText.
                return field
            }
            2 -> {
                val scope = value as LazyListScope
                val items = captured as List<*>
                val curation = extra as KidsCuration
                val onToggle = state as (Any?) -> Unit
                // Rows are keyed by IndexedSelector(0). Each row gets its index, the whole list,
                // the curation and the toggle callback.
                scope.itemsIndexed(items, key = IndexedSelector(0)) { index, item ->
                    KidsAppRow(index, item, items, curation, onToggle)
                }
            }
            // state is cleared before extra gets the next step. The entered PIN (value) joins the
            // name and avatar from the captured PinCreate; for example, name x, avatar y and PIN
            // 1234 give PinConfirm(x, y, 1234).
            3 -> {
                (state as MutableState<Step?>).value = null
                val create = captured as Step.PinCreate
                (extra as MutableState<Step?>).value = Step.PinConfirm(create.name, create.avatar, value as String)
            }
            // The preference key is the service key plus _auto, so a key of abc is stored as
            // abc_auto in rating_prefs.
            4 -> {
                (state as MutableState<Boolean?>).value = value as Boolean
                (captured as android.content.Context).profilePrefs("rating_prefs").edit().putBoolean((extra as RatingService).key + "_auto", value).apply()
            }
            else -> {
                // Any kind above 4 lands here. Turning Trakt sync on also turns Simkl and WeTrakr
                // progress sync off, while turning it off leaves them alone. An exception while
                // writing the WeTrakr setting is caught, so the Trakt and Simkl changes already
                // made remain.
                val enabled = value as Boolean
                (state as MutableState<Boolean?>).value = enabled
                val traktViewModel = captured as TraktViewModel
                val appContext = traktViewModel.getContext()
                TraktProgressPreferences.setSyncEnabled(appContext, enabled)
                if (enabled) {
                    (extra as SimklViewModel?)?.setProgressSyncEnabled(false)
                    try {
                        val appContext = traktViewModel.getContext()
                        com.talvinex.hegemonlauncher.service.wetrakrservice.WeTrakrPreferences.setProgressSyncEnabled(appContext, false)
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        return Unit
    }
}
