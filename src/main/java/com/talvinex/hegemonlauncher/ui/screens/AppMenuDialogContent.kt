/*
 * Draws the app menu dialog by wrapping its body in a glass snapshot backdrop and forwarding every
 * argument to that body unchanged. The alpha, offset and scale Animatables, the initial-value and
 * movement MutableStates, and the callbacks are passed as the same object references. The body and
 * any coroutine started on coroutineScope therefore read and drive one shared set of animation and
 * UI state. This function adds no logic of its own, so a new parameter must be added here and
 * forwarded to appMenuDialogBody.
 */
package com.talvinex.hegemonlauncher.ui.screens

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import com.talvinex.hegemonlauncher.model.AppInfo
import com.talvinex.hegemonlauncher.ui.glass.GlassSnapshotBackdrop
import com.talvinex.hegemonlauncher.viewmodel.AppsViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * As a composable it must be called from composition, and it recomposes when any state it or its
 * body reads changes.
 */
@Composable
internal fun AppMenuDialogContent(
    alphaAnim: Animatable<Float, AnimationVector1D>,
    coroutineScope: CoroutineScope,
    offsetX: Animatable<Float, AnimationVector1D>,
    offsetY: Animatable<Float, AnimationVector1D>,
    scale: Animatable<Float, AnimationVector1D>,
    onDismiss: () -> Unit,
    hasAnimatedIn: MutableState<Boolean>,
    initialOffsetX: MutableState<Float>,
    initialOffsetY: MutableState<Float>,
    initialScale: MutableState<Float>,
    density: Density,
    sourceFocusId: String,
    sortType: String,
    context: Context,
    app: AppInfo,
    onLaunchApp: (String) -> Unit,
    appsViewModel: AppsViewModel,
    apps: List<AppInfo>,
    setMovingAppIndex: (Int) -> Unit,
    movement: MutableState<Int>
) {
    // The backdrop is given C.y0_2.c and hosts the dialog body as its content lambda.
    GlassSnapshotBackdrop(C.y0_2.c) {
        // Named arguments map one to one, so the order of parameters here does not need to match
        // the body's declaration.
        appMenuDialogBody(
            alphaAnim = alphaAnim,
            coroutineScope = coroutineScope,
            offsetX = offsetX,
            offsetY = offsetY,
            scale = scale,
            onDismiss = onDismiss,
            hasAnimatedIn = hasAnimatedIn,
            initialOffsetX = initialOffsetX,
            initialOffsetY = initialOffsetY,
            initialScale = initialScale,
            density = density,
            sourceFocusId = sourceFocusId,
            sortType = sortType,
            context = context,
            app = app,
            onLaunchApp = onLaunchApp,
            appsViewModel = appsViewModel,
            apps = apps,
            setMovingAppIndex = setMovingAppIndex,
            movement = movement
        )
    }
}
