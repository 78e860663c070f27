/*
 * Runs one of two actions, picked by which secondary constructor built the object. The launch form
 * finds the app's position among the non-hidden apps and reports it through onSelected. It then
 * sets the visibility state and starts the animated menu dismissal, handing over onClick. The
 * overlay form passes its states to openWallpaperPicker. Both forms share the scope, the
 * visibility state and the x, y, scale and alpha states, while each other field is null unless the
 * constructor for its mode filled it.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.skinfactory.openWallpaperPicker
import com.talvinex.hegemonlauncher.util.AppLogger
import kotlinx.coroutines.CoroutineScope

/**
 * The constructor is private so that mode always matches the fields that are non-null, which the
 * !! dereferences in invoke rely on.
 */
internal class AppsLaunchOrOverlayAction private constructor(
    private val mode: Int,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val visibleState: androidx.compose.runtime.MutableState<Boolean>,
    private val xState: androidx.compose.runtime.MutableState<Float>,
    private val yState: androidx.compose.runtime.MutableState<Float>,
    private val scaleState: androidx.compose.runtime.MutableState<Float>,
    private val alphaState: androidx.compose.runtime.MutableState<Float>,
    // mode == 0 → launch action
    private val apps: List<AppInfo>?,
    private val onSelected: ((Int) -> Unit)?,
    private val app: AppInfo?,
    private val onClick: (() -> Unit)?,
    private val animX: Animatable<Float, *>?,
    private val animY: Animatable<Float, *>?,
    private val animScale: Animatable<Float, *>?,
    private val animAlpha: Animatable<Float, *>?,
    // mode == 1 → overlay state
    private val bgBitmaps: SnapshotStateList<Bitmap>?,
    private val bgLabels: SnapshotStateList<String>?,
    private val context: android.content.Context?,
    private val animXref: androidx.compose.runtime.MutableState<Float>?,
    private val animYref: androidx.compose.runtime.MutableState<Float>?,
    private val animScaleRef: androidx.compose.runtime.MutableState<Float>?,
    private val animAlphaRef: androidx.compose.runtime.MutableState<Float>?,
    private val pickerState: androidx.compose.runtime.MutableState<Boolean>?
) : () -> Unit {

    /**
     * Builds the launch form (mode 0). Its parameters interleave each state with its animatable,
     * unlike the grouped order of the primary constructor, so arguments must be matched by name or
     * position with care.
     */
    constructor(
        apps: List<AppInfo>,
        onSelected: (Int) -> Unit,
        visibleState: MutableState<Boolean>,
        app: AppInfo,
        scope: CoroutineScope,
        onClick: () -> Unit,
        xState: MutableState<Float>,
        animX: Animatable<Float, *>,
        yState: MutableState<Float>,
        animY: Animatable<Float, *>,
        scaleState: MutableState<Float>,
        animScale: Animatable<Float, *>,
        alphaState: MutableState<Float>,
        animAlpha: Animatable<Float, *>
    ) : this(
        0, scope, visibleState, xState, yState, scaleState, alphaState,
        apps, onSelected, app, onClick, animX, animY, animScale, animAlpha,
        null, null, null, null, null, null, null, null
    )

    /**
     * Builds the overlay form (mode 1). The animXref to animAlphaRef states stand in for the
     * animatables that the launch form uses.
     */
    constructor(
        scope: CoroutineScope,
        visibleState: MutableState<Boolean>,
        bgBitmaps: SnapshotStateList<Bitmap>,
        bgLabels: SnapshotStateList<String>,
        context: Context,
        xState: MutableState<Float>,
        yState: MutableState<Float>,
        scaleState: MutableState<Float>,
        alphaState: MutableState<Float>,
        animXref: MutableState<Float>,
        animYref: MutableState<Float>,
        animScaleRef: MutableState<Float>,
        animAlphaRef: MutableState<Float>,
        pickerState: MutableState<Boolean>
    ) : this(
        1, scope, visibleState, xState, yState, scaleState, alphaState,
        null, null, null, null, null, null, null, null,
        bgBitmaps, bgLabels, context, animXref, animYref, animScaleRef, animAlphaRef, pickerState
    )

    override fun invoke() {
        when (mode) {
            0 -> {
                AppLogger.d("AppsScreen", "[JUMP] keyboard onSelected fired for app=${app!!.packageName}")
                // Hidden apps are dropped before the search, so the index counts only visible
                // entries: for apps [A, B(hidden), C] and app C, listIdx is 1.
                val filteredNow = apps!!.filter { !it.isHidden }
                // Apps are matched by package name, and the first match wins.
                val listIdx = filteredNow.indexOfFirst { it.packageName == app.packageName }
                // A hidden or absent app gives -1 and skips onSelected, but the flag change and
                // the dismissal below still run.
                if (listIdx >= 0) {
                    onSelected!!(listIdx)
                    AppLogger.d("AppsScreen", "[JUMP] listIdx=$listIdx")
                }
                visibleState.value = true
                // Each state is passed with its matching animatable in x, y, scale, alpha order,
                // along with onClick.
                AppsScreenDismissMenuAnimated(scope, onClick!!, xState, animX!!, yState, animY!!, scaleState, animScale!!, alphaState, animAlpha!!)
                AppLogger.d("AppsScreen", "keyboard launch app ${app.packageName}")
            }
            else -> {
                // Only the mode 1 fields are dereferenced here, and they are all non-null when the
                // overlay constructor was used.
                openWallpaperPicker(
                    scope, visibleState, bgBitmaps!!, bgLabels!!, context!!,
                    xState, yState, scaleState, alphaState,
                    animXref!!, animYref!!, animScaleRef!!, animAlphaRef!!, pickerState!!
                )
            }
        }
    }
}
