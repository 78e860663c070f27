package com.talvinex.hegemonlauncher.ui.skinfactory

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.talvinex.hegemonlauncher.R
import androidx.compose.ui.graphics.ImageBitmap
import com.talvinex.hegemonlauncher.ui.focus.NavigationDirection
import com.talvinex.hegemonlauncher.ui.focus.TVFocusArea
import com.talvinex.hegemonlauncher.ui.focus.TVFocusManager
import com.talvinex.hegemonlauncher.ui.glass.GlassConfig
import com.talvinex.hegemonlauncher.ui.glass.GlassScenes
import com.talvinex.hegemonlauncher.ui.skin.ResolvedSkin
import com.talvinex.hegemonlauncher.ui.skin.SkinParams
import com.talvinex.hegemonlauncher.ui.skin.editor.CatalogEntry
import com.talvinex.hegemonlauncher.ui.skin.editor.ColorPickerModel
import com.talvinex.hegemonlauncher.ui.skin.editor.EditorSection
import com.talvinex.hegemonlauncher.ui.skin.editor.SkinDraft
import com.talvinex.hegemonlauncher.ui.skin.schema.Param
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

// The skin factory editor's names for draft, controller, picker and glass calls.

internal val SkinDraft.dirty: Boolean get() = modified
internal val SkinDraft.name: String get() = skinName
/** The skin the draft resolves to, drawn by the preview. */
internal val SkinDraft.spec: ResolvedSkin get() = skin
internal fun SkinDraft.valueOf(param: Param<*>): Any = value(param)
internal fun SkinDraft.isOverridden(param: Param<*>): Boolean = hasValue(param)
internal fun SkinDraft.set(param: Param<*>, value: Any?): Boolean = setParam(param, value)

internal fun SkinFactoryController.edit(mutation: (SkinDraft) -> Unit) = mutate(mutation)
/** Drops the draft's own value of [param], back to the skin's default. */
internal fun SkinFactoryController.reset(param: Param<*>) = mutate { it.reset(param) }

internal fun CustomColors.load(context: Context): List<Long> = loadColors(context)
internal fun CustomColors.add(context: Context, color: Long, presets: List<Long>) = saveColor(context, color, presets)

internal val PickerSession.rowIndex: Int get() = index
internal val PickerSession.pickerState: ColorPickerModel get() = model
internal val PickerSession.initialColor: Long get() = initial
internal val ColorPickerModel.argb: Long get() = argbColor

internal fun ParamLabels.paramLabel(entry: CatalogEntry): String = labelForEntry(entry)

/** A colour as #AARRGGBB. */
internal fun colorHex(argb: Long): String = "#" + (argb and 0xFFFFFFFFL).toString(16).uppercase().padStart(8, '0')

/** The skin the factory screens themselves are drawn with. */
internal val FactoryColors.uiSkin: ResolvedSkin get() = skin

internal fun ResolvedSkin.glass(): Boolean = isGlass
internal val ResolvedSkin.blurRadius: Int get() = GlassConfig.getBlurRadii()[blurLevel.coerceIn(0, 2)]
internal fun blurBackdrop(scene: Bitmap, radius: Int): ImageBitmap = GlassScenes.blurBitmap(scene, radius)

// Focus calls of the editor, on the focus manager's public API.

internal val TVFocusManager.backRequested: StateFlow<Boolean> get() = closeOverlayTrigger
internal fun TVFocusManager.consumeBack() = resetCloseOverlay()
internal fun TVFocusManager.clearFocus() { _currentFocusState.value = null }
internal fun TVFocusManager.pushArea(areaId: String) = registerArea(TVFocusArea(areaId))
internal fun TVFocusManager.popArea(areaId: String) = removeArea(areaId)

/** Makes the focusables of [areaId] inactive (or active again), keeping their registration. */
internal fun TVFocusManager.suspendArea(areaId: String) = setAreaActive(areaId, false)
internal fun TVFocusManager.resumeArea(areaId: String) = setAreaActive(areaId, true)
private fun TVFocusManager.setAreaActive(areaId: String, active: Boolean) {
    focusableManager.getFocusIds().filter { focusableManager.getAreaIdOf(it) == areaId }
        .forEach { setFocusableActive(it, active) }
}

/**
 * D-pad presses on the editor's parameter rows and the colour picker's channels go to [interceptor]
 * first; it returns true when it used the press. Null removes it.
 */
internal fun TVFocusManager.setDirectionInterceptor(interceptor: ((NavigationDirection) -> Boolean)?) {
    for (id in (0 until 256).map { "overlay_sf_param_$it" } + listOf(COLOR_H, COLOR_S, COLOR_L, COLOR_A)) setDirectionHandler(id, interceptor)
}

/** The backdrop behind the editor: the glass scene, rendered off the main thread. */
internal object BackdropCapture {
    val latest: Flow<Bitmap?> = flow { emit(withContext(Dispatchers.Default) { GlassScenes.render(0) }) }
}

/** Sets the draft's skin name. */
internal fun SkinFactoryController.rename(name: String) = mutate { it.setParam(SkinParams.name, name) }

/** Writes the picker's colour into the draft entry it edits, as #AARRGGBB. */
internal fun commitPickedColor(controller: SkinFactoryController, session: PickerSession) =
    controller.edit { it.set(session.entry.param, "#%08X".format(session.model.argbColor)) }

/** The preview scenes (home, settings, notifications) offered for a section, by name. */
internal val EditorSection.scenes: List<String>
    @Composable get() = listOf(stringResource(R.string.home), stringResource(R.string.settings), stringResource(R.string.notifications))


/** The help text of a catalog [entry]: its label resource with "_desc" appended, or empty when there is none. */
internal fun ParamLabels.description(entry: CatalogEntry): String =
    with(this) { (LabelSpec.resourceName("skin_p_", entry.param.key) + "_desc").resolveStringResource() }.orEmpty()
