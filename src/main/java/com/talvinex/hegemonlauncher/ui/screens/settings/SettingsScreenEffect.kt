/*
 * Serves two roles chosen by ctx. Mode 0 registers open and close category handlers with
 * SettingsMenuNav and returns an AppSettingsScreenOnDispose. Any other mode takes the chosen
 * ContentRow and writes a title, that row and a true visible flag into the three shared states.
 */
package com.talvinex.hegemonlauncher.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.google.android.gms.internal.mlkit_vision_face_bundled.w_2
import com.talvinex.hegemonlauncher.model.ContentRow
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager

class SettingsScreenEffect(
    private val categoryTitle: MutableState<String>,
    private val categoryRowId: MutableState<ContentRow?>,
    private val categoryVisible: MutableState<Boolean>,
    private val ctx: Int,
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        when (ctx) {
            0 -> {
                SettingsMenuNav.setCategoryOpen(SettingsActionFunction(categoryTitle, categoryRowId, 2))
                SettingsMenuNav.setCloseCategory(SettingsToggleAction(19, categoryVisible))
                return AppSettingsScreenOnDispose()
            }
            else -> {
                // Non-zero modes require a ContentRow argument; any other value makes this cast
                // throw.
                val row = value as ContentRow
                categoryTitle.value = w_2.n(TVFocusManager.Companion)
                categoryRowId.value = row
                categoryVisible.value = true
                return Unit
            }
        }
    }
}
