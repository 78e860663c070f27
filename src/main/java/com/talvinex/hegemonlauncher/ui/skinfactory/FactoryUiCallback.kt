/*
 * Dispatches a one-argument callback by code for several factory screens. The actions open color
 * sessions for icon parameters or skin catalog entries, commit a picked color, register the rename
 * focus area, cycle a choice control, build the share URL field and report an export result.
 * Subject, support and state are stored untyped, and each branch casts them, so the code chosen at
 * construction fixes the argument types. Codes 3 and 5 return the object they create; every other
 * code returns Unit.
 */
package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import android.text.InputType
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.compose.runtime.MutableState
import com.talvinex.hegemonlauncher.R
import com.talvinex.hegemonlauncher.iconstyle.IconStep
import com.talvinex.hegemonlauncher.iconstyle.IconStyleEditing
import com.talvinex.hegemonlauncher.iconstyle.ParamSpec
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.skin.editor.CatalogEntry
import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel
import com.talvinex.hegemonlauncher.ui.skin.editor.Control
import com.talvinex.hegemonlauncher.ui.skin.editor.EditorSection
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft
import com.talvinex.hegemonlauncher.ui.skin.schema.Param

/**
 * Callback shared by several factory screens; [code] selects which action runs.
 */
@Suppress("UNCHECKED_CAST")
internal class FactoryUiCallback(
    private val subject: Any?,
    private val support: Any?,
    private val state: Any?,
    private val code: Int
) : Function1<Any?, Any?> {

    /**
     * This is the share URL field form: the url becomes the subject, onChange becomes the support,
     * and code 5 selects the EditText builder.
     */
    constructor(onChange: Function1<*, *>, state: MutableState<*>, url: String) : this(url, onChange, state, 5)

    override fun invoke(p1: Any?): Any? {
        return when (code) {
            0 -> {
                val i = p1 as Int
                val s = (subject as List<ParamSpec>)[i]
                val step = support as IconStep?
                if (step != null) {
                    (state as MutableState<Any?>).value =
                        ColorSession(i, s.key, ColorPickerModel(IconStyleEditing.getStepValue(step, s.key) as Long, true))
                }
                Unit
            }
            1 -> {
                val l = p1 as Int
                // Index l is cast to CatalogEntry and its control to Control.Color, so this action
                // fits only color entries.
                val e = (subject as EditorSection).entries[l] as CatalogEntry
                val control = e.control as Control.Color
                (state as MutableState<Any?>).value =
                    PickerSession(l, e, ColorPickerModel((support as SkinDraft).getValue(e.param) as Long, control.allowAlpha))
                Unit
            }
            2 -> {
                val p = p1 as Long
                val session = subject as PickerSession
                session.model.setColor(p)
                (support as SkinFactoryController).mutate(PickerMutation(session, 0))
                val counter = state as MutableState<Int>
                counter.value = counter.value + 1
                Unit
            }
            3 -> {
                val area = TVFocusArea(
                    0,
                    190,
                    "overlay_factory_rename_area",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "overlay_factory_rename_input"
                )
                // The rename area is registered with the manager, and a FactoryRenameDispose built
                // from the manager, context and state is returned.
                val dialog = subject as TVFocusManager
                dialog.registerArea(area)
                FactoryRenameDispose(dialog, support as Context, state as MutableState<*>)
            }
            4 -> {
                val draft = p1 as SkinDraft
                val choice = support as Control.Choice
                val current = state as String
                // Step to the next option, wrapping around; unknown values start from the first one.
                var idx = choice.options.indexOf(current)
                if (idx < 0) {
                    idx = 0
                }
                // With options [a, b, c], the value c gives idx 2 and next 0, so a is chosen. An
                // unknown value gives idx 0 and next 1, so b is chosen. With a single option, the
                // same value is set again.
                val next = (idx + 1) % choice.options.size
                draft.setParam(subject as Param, choice.options[(choice.options.size + next) % choice.options.size])
                Unit
            }
            5 -> {
                val ct = p1 as Context
                // The field is single-line with a URI keyboard and a Done action, and shows white
                // text on a transparent background. It goes into state before its listeners are
                // attached, and it is then returned.
                val et = EditText(ct).apply {
                    setText(subject as String)
                    hint = ct.getString(R.string.skin_share_url_hint)
                    setSingleLine(true)
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
                    imeOptions = EditorInfo.IME_ACTION_DONE
                    setTextColor(0xFFFFFFFF.toInt())
                    setHintTextColor(0xFF888888.toInt())
                    setBackgroundColor(0x00000000)
                    textSize = 16f
                    isFocusableInTouchMode = true
                }
                (state as MutableState<Any?>).value = et
                et.addTextChangedListener(UrlTextWatcher(support as Function1<*, *>))
                et.setOnEditorActionListener(UrlEditorActionListener(ct))
                et
            }
            else -> {
                // True shows the exported message, formatted with support as its string argument;
                // false shows the write error.
                val success = p1 as Boolean
                val ct = subject as Context
                (state as MutableState<Any?>).value = if (success) ct.getString(R.string.skin_share_exported_to_picker, support as String)
                    else ct.getString(R.string.skin_share_err_write)
                Unit
            }
        }
    }
}
